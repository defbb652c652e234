package com.lorrivel.runtime;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Field;

import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;

public class BlowfishCoreTest {

    private static int[] table(BlowfishEngine engine, String name) throws Exception {
        Field field = BlowfishEngine.class.getDeclaredField(name);
        field.setAccessible(true);
        return (int[]) field.get(engine);
    }

    /** Published Blowfish vectors (key, plain, cipher), with the key schedule taken from BouncyCastle. */
    @Test
    public void encryptsAndDecryptsThePublishedVectors() throws Exception {
        String[][] vectors = {
                {"0000000000000000", "0000000000000000", "4EF997456198DD78"},
                {"FEDCBA9876543210", "0123456789ABCDEF", "0ACEAB0FC6A0A28D"},
        };
        for (String[] vector : vectors) {
            BlowfishEngine engine = new BlowfishEngine();
            engine.init(true, new KeyParameter(hex(vector[0])));
            int[] p = table(engine, "P");
            int[][] s = {table(engine, "S0"), table(engine, "S1"), table(engine, "S2"), table(engine, "S3")};
            long plain = Long.parseUnsignedLong(vector[1], 16);
            long cipher = Long.parseUnsignedLong(vector[2], 16);

            int[] out = new int[2];
            BlowfishCore.crypt((int) (plain >>> 32), (int) plain, true, 16, p, s, out);
            assertArrayEquals(new int[]{(int) (cipher >>> 32), (int) cipher}, out);

            BlowfishCore.crypt((int) (cipher >>> 32), (int) cipher, false, 16, p, s, out);
            assertArrayEquals(new int[]{(int) (plain >>> 32), (int) plain}, out);
        }
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
