package com.lorrivel.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TeaCbcInputStreamTest {

    // (sqrt(5) - 1) * 2^15 = 40503.3..., kept in a short
    private static final int DELTA = (short) 40503;

    /** Encrypts with TEA rounds (the stream's round keys for a non-zero variant), CBC and a pad count byte. */
    private static byte[] encrypt(byte[] plain, int[] key, int variant, byte[] iv, int rounds) {
        int k0 = key[1];
        int k1 = k0 * variant;
        int k2 = variant ^ k0;
        int k3 = key[0];
        int pad = 8 - plain.length % 8;
        ByteBuffer in = ByteBuffer.allocate(plain.length + pad).put(plain);
        while (in.hasRemaining()) {
            in.put((byte) pad);
        }
        in.flip();
        ByteBuffer out = ByteBuffer.allocate(in.capacity());
        long chain = ByteBuffer.wrap(iv).getLong();
        while (in.hasRemaining()) {
            long block = in.getLong() ^ chain;
            int v0 = (int) (block >>> 32);
            int v1 = (int) block;
            for (int j = 1; j <= rounds; j++) {
                int sum = DELTA * j;
                v0 += ((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >>> 5) + k1);
                v1 += ((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >>> 5) + k3);
            }
            chain = ((long) v0 << 32) | (v1 & 0xFFFFFFFFL);
            out.putLong(chain);
        }
        return out.array();
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[5];
        for (int n; (n = stream.read(chunk, 0, chunk.length)) != -1; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void decryptsCbcBlocksAndDropsThePadding() throws IOException {
        int[] key = {0x01234567, 0x89ABCDEF};
        byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] plain = "seventeen letters".getBytes(StandardCharsets.US_ASCII);
        byte[] cipher = encrypt(plain, key, 7, iv, 16);

        InputStream stream = new TeaCbcInputStream(new ByteArrayInputStream(cipher), key, 7, iv, 32, 3);

        assertEquals(plain[0], stream.read());
        assertArrayEquals(new String(plain, StandardCharsets.US_ASCII).substring(1).getBytes(StandardCharsets.US_ASCII),
                readAll(stream));
    }

    @Test
    public void rejectsInputThatIsNotWholeBlocks() throws IOException {
        InputStream stream = new TeaCbcInputStream(new ByteArrayInputStream(new byte[12]),
                new int[]{1, 2}, 3, new byte[8], 8, 3);
        assertEquals(8, stream.skip(8));
        try {
            stream.read();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("unexpected block size", expected.getMessage());
        }
    }
}
