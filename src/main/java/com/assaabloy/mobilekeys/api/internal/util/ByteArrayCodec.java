package com.assaabloy.mobilekeys.api.internal.util;

import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Packs a list of byte arrays into one: each array as a two-byte length (high byte first) and its bytes; a null entry
 * is written as length 0xFFFF with no bytes.
 */
public final class ByteArrayCodec {
    private static final int NULL_LENGTH = 0xFFFF;

    private ByteArrayCodec() {
    }

    /** Joins the chunks in args[0] (a byte[][]) and gives the packed bytes. */
    public static Object join(Object[] args, int first, int second, int time) {
        return join((byte[][]) args[0]);
    }

    static byte[] join(byte[][] chunks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] chunk : chunks) {
            int length = chunk == null ? NULL_LENGTH : chunk.length;
            if (chunk != null && length >= NULL_LENGTH) {
                throw new IllegalArgumentException("chunk too long: " + length);
            }
            out.write(length >> 8);
            out.write(length);
            if (chunk != null) {
                out.write(chunk, 0, chunk.length);
            }
        }
        return out.toByteArray();
    }

    public static byte[][] split(byte[] packed) {
        List<byte[]> chunks = new ArrayList<>();
        int position = 0;
        while (position < packed.length) {
            if (position + 2 > packed.length) {
                throw new IllegalArgumentException("truncated length at " + position);
            }
            int length = ((packed[position] & 0xFF) << 8) | (packed[position + 1] & 0xFF);
            position += 2;
            if (length == NULL_LENGTH) {
                chunks.add(null);
                continue;
            }
            if (position + length > packed.length) {
                throw new IllegalArgumentException("truncated chunk at " + position);
            }
            byte[] chunk = new byte[length];
            System.arraycopy(packed, position, chunk, 0, length);
            chunks.add(chunk);
            position += length;
        }
        return chunks.toArray(new byte[0][]);
    }

    /** The packed chunks as Base64 text, for storing in preferences. */
    public static String encode(byte[][] chunks) {
        return Base64.toBase64String(join(chunks));
    }
}
