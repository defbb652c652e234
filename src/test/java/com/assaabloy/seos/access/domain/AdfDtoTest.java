package com.assaabloy.seos.access.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.assaabloy.seos.access.internal.util.HexUtils;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdfDtoTest {

    private static AdfDtoEntry entry(int tag, String value) {
        return AdfDtoEntry.data(new SeosTag(tag), HexUtils.toBytes(value));
    }

    @Test
    public void entriesBecomeObjectsByTag() {
        Map<Integer, WritableSeosObject> objects = new AdfDto(Arrays.asList(
                entry(0x06, "2A0304"), entry(0x5F20, "AA"), entry(0xD6, "2A0305"))).deserialize(null);
        assertTrue(objects.get(0x06) instanceof Oid);
        assertEquals(0x5F20, objects.get(0x5F20).seosTag().tag());
        // a later OID keeps its disabled tag as a plain data object
        assertTrue(objects.get(0xD6) instanceof DataObject);
    }

    @Test
    public void enabledOidMustComeFirstAndTagsOnce() {
        expect(IllegalStateException.class, new AdfDto(Arrays.asList(entry(0x5F20, "AA"), entry(0x06, "2A03"))));
        expect(IllegalArgumentException.class, new AdfDto(Arrays.asList(entry(0x5F20, "AA"), entry(0x5F20, "BB"))));
    }

    private static void expect(Class<? extends RuntimeException> type, AdfDto dto) {
        try {
            dto.deserialize(null);
            fail();
        } catch (RuntimeException e) {
            assertEquals(type, e.getClass());
        }
    }
}
