package com.selbevia.origo.analytics.data.sds.roomdb;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import java.util.Arrays;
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
public class DeviceProbeDaoTest {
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

    private TestMelDb db;
    private DeviceProbeDao_Impl dao;

    @Before
    public void setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TestMelDb.class)
                .allowMainThreadQueries().build();
        dao = new DeviceProbeDao_Impl(db);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @SuppressWarnings("unchecked")
    private List<MelSdsEntity> page(int number) {
        return (List<MelSdsEntity>) dao.getPage(number, NONE);
    }

    @Test
    public void pagesAreOldestFirstAndFiftyLong() {
        MelSdsEntity[] rows = new MelSdsEntity[51];
        for (int i = 0; i < rows.length; i++) {
            // stored newest first, so the order comes from the query
            rows[i] = new MelSdsEntity("k" + i, "p" + i, 1000L - i, "s");
        }
        dao.insertAll(rows, NONE);

        assertEquals(51, dao.count(NONE));
        List<MelSdsEntity> first = page(0);
        assertEquals(50, first.size());
        assertEquals("k50", first.get(0).getKey());
        assertEquals(950L, first.get(0).getTimestamp());
        List<MelSdsEntity> second = page(1);
        assertEquals(1, second.size());
        assertEquals("k0", second.get(0).getKey());
    }

    @Test
    public void deletesRemoveOnlyTheRowsTheyName() {
        dao.insertAll(new MelSdsEntity[]{
                new MelSdsEntity("a", "1", 100L, "s"),
                new MelSdsEntity("b", "2", 200L, "s"),
                new MelSdsEntity("c", "3", 300L, "s"),
                new MelSdsEntity("d", "4", 400L, "s")}, NONE);

        dao.deleteBefore(200L, NONE);
        assertEquals(3, dao.count(NONE));
        dao.deleteByKeys(Arrays.asList("b", "x"), NONE);
        dao.deleteByKey("d", NONE);
        List<MelSdsEntity> left = page(0);
        assertEquals(1, left.size());
        assertEquals("c", left.get(0).getKey());
        dao.deleteById(left.get(0).getId(), NONE);
        assertEquals(0, dao.count(NONE));
    }
}
