package com.lorrivel.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class KeystreamInputStreamTest {

    private static InputStream open(byte[] data) throws IOException {
        return new KeystreamInputStream(new ByteArrayInputStream(data), 0x1234, 0x5678, (short) 6, 0x9ABC, 0x0F0F);
    }

    /** The stream XORs a keystream that depends only on the seeds, and drops the padding its last byte counts. */
    @Test
    public void xorsTheKeystreamAndDropsThePadding() throws IOException {
        byte[] plain = "ten bytes!".getBytes(StandardCharsets.US_ASCII);
        byte[] padded = new byte[12];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        padded[10] = 2;
        padded[11] = 2;

        byte[] keystream = new byte[12];
        assertEquals(12, open(new byte[18]).read(keystream, 0, 12));
        byte[] cipher = new byte[12];
        for (int i = 0; i < 12; i++) {
            cipher[i] = (byte) (padded[i] ^ keystream[i]);
        }

        InputStream stream = open(cipher);
        byte[] read = new byte[16];
        assertEquals(10, stream.read(read, 0, 16));
        assertArrayEquals(plain, java.util.Arrays.copyOf(read, 10));
        assertEquals(-1, stream.read());
    }
}
