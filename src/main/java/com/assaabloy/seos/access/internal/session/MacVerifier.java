package com.assaabloy.seos.access.internal.session;

import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.util.Arrays;

public final class MacVerifier {

    /**
     * Both arrays must have the same length and the same bytes. Null on only one side fails, and
     * two nulls count as a match.
     */
    public static void verifyMac(byte[] actualCryptogramMac, byte[] expectedCryptogramMac) {
        if (!Arrays.equals(actualCryptogramMac, expectedCryptogramMac)) {
            throw new SeosException("Invalid MAC, " +
                                    "expected: " + HexUtils.toHex(expectedCryptogramMac) + ", " +
                                    "calculated: " + HexUtils.toHex(actualCryptogramMac));
        }
    }
}
