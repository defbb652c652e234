package com.selbevia.origo.api;

/**
 * Helpers for the extra data readers advertise, as sent with the statistics.
 */
public final class OrigoAdditionalMetadata {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private OrigoAdditionalMetadata() {
    }

    // Upper-case hex, two digits a byte; no data gives an empty string.
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
