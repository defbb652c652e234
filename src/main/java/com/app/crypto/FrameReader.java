package com.app.crypto;

import java.util.Arrays;

/**
 * A command read from its short encoding: CLA INS P1 P2, then either nothing, Le alone, Lc and
 * Lc data bytes, or Lc, the data and Le. A length byte of 0 in Le stands for 256.
 */
public final class FrameReader extends ChannelConfig {

    public FrameReader(byte[] frame) {
        super(frame[0], frame[1], frame[2], frame[3], dataOf(frame), leOf(frame));
    }

    private static byte[] dataOf(byte[] frame) {
        if (frame.length <= 5) {
            return new byte[0];
        }
        int lc = frame[4] & 0xFF;
        if (lc == 0 || frame.length < 5 + lc) {
            throw new IllegalArgumentException("invalid command length");
        }
        return Arrays.copyOfRange(frame, 5, 5 + lc);
    }

    private static int leOf(byte[] frame) {
        int leIndex;
        if (frame.length == 5) {
            leIndex = 4;
        } else if (frame.length > 5 && frame.length == 6 + (frame[4] & 0xFF)) {
            leIndex = frame.length - 1;
        } else {
            return 0;
        }
        int le = frame[leIndex] & 0xFF;
        return le == 0 ? 256 : le;
    }
}
