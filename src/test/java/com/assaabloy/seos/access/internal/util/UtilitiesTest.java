package com.assaabloy.seos.access.internal.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void bitOperationsSetClearAndTestBits() {
        assertEquals(0x0D, BitOperation.setBit(0x05, 3, true));
        assertEquals(0x01, BitOperation.setBit(0x05, 2, false));
        assertEquals((byte) 0x81, BitOperation.setBit((byte) 0x01, 7, true));
        assertEquals(0x04, BitOperation.setBit(0x04, 0, 0));
        assertTrue(BitOperation.isBitSet((byte) 0x80, 7));
        assertFalse(BitOperation.isBitSet((byte) 0x7F, 7));
        assertTrue(BitOperation.isBitSet((byte) 0x01, 0));
        assertEquals((byte) 0x34, BitOperation.asByte(0x1234));
    }

    @Test
    public void byteUtilitiesConvertJoinAndTrim() {
        assertArrayEquals(HexUtils.toBytes("0000000000000102"), ByteUtils.longToByteArray(0x102L));
        assertArrayEquals(HexUtils.toBytes("FFFFFFFE"), ByteUtils.intToByteArray(-2));
        assertArrayEquals(HexUtils.toBytes("8001"), ByteUtils.shortToByteArray((short) 0x8001));
        assertEquals((short) 0x7F, ByteUtils.byteArrayToShort(new byte[]{0x7F}));
        assertEquals((short) 0x0102, ByteUtils.byteArrayToShort(new byte[]{1, 2}));
        assertArrayEquals(HexUtils.toBytes("010203"),
                ByteUtils.join(new byte[]{1}, new byte[0], new byte[]{2, 3}));
        assertArrayEquals(HexUtils.toBytes("0100"), ByteUtils.trimLeadingZeros(HexUtils.toBytes("000100")));
        assertArrayEquals(new byte[0], ByteUtils.trimLeadingZeros(new byte[2]));
    }

    @Test
    public void validatorAndHexRejectBadInput() {
        assertEquals("00FF7F", HexUtils.toHex(HexUtils.toBytes("00ff7F")));
        assertThrows(() -> HexUtils.toBytes("0G"));
        assertThrows(() -> DataValidator.length(new byte[3], 4, "key"));
        assertThrows(() -> DataValidator.length(new byte[3], 4, 8, "key"));
        assertThrows(() -> DataValidator.notNegative(-1, "counter"));
        DataValidator.length(new byte[4], 4, 8, "key");
    }

    private static void assertThrows(Runnable runnable) {
        try {
            runnable.run();
        } catch (IllegalArgumentException expected) {
            return;
        }
        throw new AssertionError("expected IllegalArgumentException");
    }
}
