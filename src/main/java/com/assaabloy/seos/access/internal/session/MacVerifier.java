/*
 * Compares a computed MAC with a received one using MessageDigest.isEqual, throwing SeosException
 * when lengths, bytes or nullness differ.
 */
package com.assaabloy.seos.access.internal.session;

import com.assaabloy.seos.access.util.SeosException;

import java.security.MessageDigest;

public final class MacVerifier {

    public static void verifyMac(byte[] actualCryptogramMac, byte[] expectedCryptogramMac) {
        if (!MessageDigest.isEqual(actualCryptogramMac, expectedCryptogramMac)) {
            throw new SeosException("Invalid MAC");
        }
    }
}
