package com.assaabloy.mobilekeys.api.ble.reflect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SegmentReassemblyTest {

    private static Segment onWire(Segment segment) {
        byte[] bytes = segment.getBytes();
        byte[] data = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, data, 0, data.length);
        return new Segment(Segment.Kind.fromCode(bytes[0]), bytes[0] & 31, data);
    }

    @Test
    public void headerByteCarriesKindAndSegmentsToFollow() {
        byte[] bytes = new Segment(Segment.Kind.FIRST, 2, new byte[]{9}).getBytes();
        assertArrayEquals(new byte[]{0x22, 9}, bytes);
        assertTrue(new Segment(Segment.Kind.END_OF_TRANSMISSION, 0, new byte[]{1}).isEndOfTransmission());
    }

    @Test
    public void firstMiddleLastAreJoinedInOrder() {
        PacketReader reader = new PacketReader();
        reader.append(onWire(new Segment(Segment.Kind.FIRST, 2, new byte[]{1, 2})));
        reader.append(onWire(new Segment(Segment.Kind.MIDDLE, 1, new byte[]{3})));
        assertFalse(reader.isComplete());
        reader.append(onWire(new Segment(Segment.Kind.LAST, 0, new byte[]{4, 5})));

        assertTrue(reader.isComplete());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, reader.getApdu());

        reader.append(new Segment(Segment.Kind.SINGLE, 0, new byte[]{7}));
        assertArrayEquals(new byte[]{7}, reader.getApdu());
    }

    @Test
    public void segmentOutOfOrderIsRefused() {
        PacketReader reader = new PacketReader();
        reader.append(new Segment(Segment.Kind.FIRST, 2, new byte[]{1}));
        try {
            reader.append(new Segment(Segment.Kind.LAST, 0, new byte[]{2}));
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(false, reader.isComplete());
        }
    }
}
