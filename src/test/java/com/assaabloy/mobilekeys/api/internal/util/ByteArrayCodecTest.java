package com.assaabloy.mobilekeys.api.internal.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ByteArrayCodecTest {

    @Test
    public void joinedChunksSplitBackIncludingEmptyAndNull() {
        byte[][] chunks = {{1, 2, 3}, {}, null, {(byte) 0xFF}};

        byte[] packed = (byte[]) ByteArrayCodec.join(new Object[]{chunks}, 0, 0, 0);

        // 2-byte length before each chunk: 00 03 | 00 00 | FF FF (null) | 00 01
        assertArrayEquals(new byte[]{0, 3, 1, 2, 3, 0, 0, (byte) 0xFF, (byte) 0xFF, 0, 1, (byte) 0xFF}, packed);
        byte[][] split = ByteArrayCodec.split(packed);
        assertEquals(4, split.length);
        assertArrayEquals(chunks[0], split[0]);
        assertArrayEquals(chunks[1], split[1]);
        assertNull(split[2]);
        assertArrayEquals(chunks[3], split[3]);
    }

    @Test(expected = IllegalArgumentException.class)
    public void truncatedChunkIsRejected() {
        ByteArrayCodec.split(new byte[]{0, 5, 1, 2});
    }
}
