package app.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteArraysTest {

    @Test
    public void comparesSignedAndReadsBigEndianShorts() {
        byte[] buffer = {(byte) 0x80, 1, (byte) 0xFF, 1};
        assertEquals(-1, ByteArrays.compare(buffer, (short) 0, buffer, (short) 1, (short) 1));
        assertEquals(0, ByteArrays.compare(buffer, (short) 1, buffer, (short) 3, (short) 1));
        assertEquals(-255, ByteArrays.readShort(buffer, (short) 2));

        assertEquals(3, ByteArrays.writeShort(buffer, (short) 1, (short) 0x1234));
        assertArrayEquals(new byte[]{(byte) 0x80, 0x12, 0x34, 1}, buffer);
        assertEquals(4, ByteArrays.copy(buffer, (short) 0, buffer, (short) 2, (short) 2));
        assertArrayEquals(new byte[]{(byte) 0x80, 0x12, (byte) 0x80, 0x12}, buffer);
    }
}
