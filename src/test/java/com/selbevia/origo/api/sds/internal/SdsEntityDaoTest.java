package com.selbevia.origo.api.sds.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdsEntityDaoTest {
    // The DAO answers at once, so the continuation is never resumed.
    private static final Continuation<Object> NONE = new Continuation<Object>() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
        }
    };

    private TestOrigoSdsDb db;
    private SdsEntityDao dao;

    @Before
    public void setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TestOrigoSdsDb.class)
                .allowMainThreadQueries().build();
        dao = new SdsEntityDao(db);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @SuppressWarnings("unchecked")
    private List<String> strings(Object result) {
        return (List<String>) result;
    }

    @Test
    public void valuesAreFoundByKeyPrefixAndStatusAndRemovedByKeyAndStatus() {
        dao.saveEntities(new OrigoSdsEntity[]{
                new OrigoSdsEntity(1L, "v1", "ab1", 1),
                new OrigoSdsEntity(2L, "v2", "ab2", 0),
                new OrigoSdsEntity(3L, "v3", "cd1", 1)}, NONE);
        dao.insertEntry(4L, "ab3", "v4", NONE);

        assertEquals("v2", dao.getValue("ab2", NONE));
        assertNull(dao.getValue("zz", NONE));
        List<String> keys = strings(dao.getAllKeys("ab", NONE));
        Collections.sort(keys);
        assertEquals(Arrays.asList("ab1", "ab2", "ab3"), keys);
        assertEquals(Collections.singletonList("v1"), strings(dao.getByStatus(1, "ab", NONE)));

        // the entry goes only when both its key and its status match
        dao.deleteByKeyAndStatus(0, "ab1", NONE);
        assertEquals("v1", dao.getValue("ab1", NONE));
        dao.deleteByKeyAndStatus(1, "ab1", NONE);
        assertNull(dao.getValue("ab1", NONE));

        dao.deleteKeys(Arrays.asList("ab2", "cd1"), NONE);
        dao.deleteByKey("ab3", NONE);
        assertEquals(Collections.emptyList(), strings(dao.getAllKeys("", NONE)));
    }
}
