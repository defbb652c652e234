/*
 * Builds and checks the encrypted authentication cryptograms exchanged while a session is set up.
 * buildCryptogram joins randomIfd, randomIcc and the ephemeral public key, encrypts them with a
 * fresh zeroed IV of one block, and appends the first 8 bytes of a CMAC over the ciphertext.
 * decryptResponse reverses that for incoming data: it checks the MAC first and decrypts only after
 * the check passes. The verify methods then compare the first two 8-byte plaintext blocks, either
 * with both random challenges or with a counter-derived value and randomIfd.
 */
package com.assaabloy.seos.access.internal.session;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.InvalidCounterException;
import com.assaabloy.seos.access.util.SeosException;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Helpers for building and verifying encrypted authentication cryptograms
 */
public final class Cryptograms {

    /**
     * Fixed challenge patterns used when a caller asks for repeatable values; the fixedOrRandom
     * methods return copies of these arrays, not the arrays themselves.
     */
    private static final byte[] fixedRandom16 = HexUtils.toBytes("81828384858687888990919293949596");
    private static final byte[] fixedRandom8  = HexUtils.toBytes("8181818181818181");

    public static ApduResponseReader buildCryptogram(SymmetricKeyPair keys,
                                                     byte[] randomIfd,
                                                     byte[] randomIcc,
                                                     byte[] ephemeralPublicKeyIfd)
    {
        byte[] unencryptedCryptogram = new FluentOutputStream()
            .write(randomIfd)
            .write(randomIcc)
            .write(ephemeralPublicKeyIfd)
            .toByteArray();

        // The IV array and the false flag here match the arguments decryptResponse passes to
        // decrypt, so each side reverses the other.
        byte[] cryptogram = keys.encryptionKey()
                                .encrypt(unencryptedCryptogram,
                                         new byte[keys.encryptionAlgorithm().blockSize()],
                                         false);
        // The MAC covers the ciphertext, not the plaintext, and only its first 8 bytes are sent,
        // which is the length decryptResponse splits off the end.
        byte[] cryptogramMac  = keys.macKey().cmac(cryptogram);

        byte[] mac = cryptogramMac != null ? Arrays.copyOf(cryptogramMac, 8) : null;

        byte[] cryptogramData = new FluentOutputStream()
            .write(cryptogram)
            .write(mac)
            .toByteArray();

        return new ApduResponseReader(ApduResponseReader.cryptogramTag, cryptogramData);
    }

    /**
     * The plaintext must start with randomIcc and then randomIfd, which is the opposite order to
     * the one buildCryptogram writes; the whole plaintext is returned, including any bytes after
     * the first 16.
     */
    public static byte[] verifyCryptogram(byte[] data,
                                          SymmetricKeyPair keys,
                                          byte[] randomIcc,
                                          byte[] randomIfd)
    {
        byte[] decrypted = decryptResponse(data, keys);

        // If the plaintext is shorter than 16 bytes, copyOfRange pads the range with zeros, so the
        // comparison fails and the method throws a SeosException rather than an index error.
        if (!Arrays.equals(Arrays.copyOfRange(decrypted, 0, 8), randomIcc)) {
            throw new SeosException("Cryptogram data validation failed: " + "R.ICC");
        }
        if (!Arrays.equals(Arrays.copyOfRange(decrypted, 8, 16), randomIfd)) {
            throw new SeosException("Cryptogram data validation failed: " + "R.IFD");
        }

        return decrypted;
    }


    /**
     * Works like verifyCryptogram, except that the first block must equal the value derived from
     * the keys and the expected counter instead of a random challenge.
     */
    public static byte[] verifyCounterCryptogram(byte[]           data,
                                                 SymmetricKeyPair keys,
                                                 short            expectedSendSequenceCounter,
                                                 byte[]           expectedRandomIfd)
    {
        byte[] res = decryptResponse(data, keys);

        checkCounter(keys, Arrays.copyOfRange(res, 0, 8), expectedSendSequenceCounter, "R.ICC");

        final byte[] icc = Arrays.copyOfRange(res, 8, 16);
        if (!Arrays.equals(icc, expectedRandomIfd)) {
            throw new SeosException("Cryptogram data validation failed: " + "R.IFD");
        }

        return res;
    }

    /**
     * The cryptogram tag's value is ciphertext followed by an 8-byte MAC; for a 40-byte value, the
     * CMAC over bytes 0 to 32 must match bytes 32 to 40, and then bytes 0 to 32 are decrypted.
     */
    private static byte[] decryptResponse(byte[] data, SymmetricKeyPair keys) {
        TagDataMap tagMap = ApduResponseReader.parse(data);

        if (!tagMap.hasTag(ApduResponseReader.cryptogramTag)) {
            throw new SeosException("Invalid response, expected response tag in the authentication template");
        }

        byte[] cryptogram = tagMap.getBytes(ApduResponseReader.cryptogramTag);
        byte[] mac = keys.macKey().cmac(Arrays.copyOf(cryptogram, cryptogram.length - 8));
        // MessageDigest.isEqual returns false when exactly one side is null, so a null CMAC result
        // is reported as an invalid MAC.
        MacVerifier.verifyMac(mac != null ? Arrays.copyOf(mac, 8) : null,
                              Arrays.copyOfRange(cryptogram, cryptogram.length - 8, cryptogram.length));

        return keys.encryptionKey().decrypt(Arrays.copyOf(cryptogram, cryptogram.length - 8),
                                            new byte[keys.encryptionAlgorithm().blockSize()],
                                            false);
    }


    /**
     * A new SecureRandom is made on every call; the 16-byte variant below works the same way.
     */
    public static byte[] fixedOrRandom8(boolean fixed) {
        if (fixed) {
            return ArrayUtils.copy(fixedRandom8);
        }
        else {
            byte[] random = new byte[8];
            new SecureRandom().nextBytes(random);
            return random;
        }
    }

    public static byte[] fixedOrRandom16(boolean fixed) {
        if (fixed) {
            return ArrayUtils.copy(fixedRandom16);
        }
        else {
            byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            return random;
        }
    }

    /**
     * Throws {@link InvalidCounterException} when the data matches the counter read from it
     * instead of {@code expectedSendSequenceCounter}
     */
    public static void checkCounter(SymmetricKeyPair keys,
                                    byte[] iv,
                                    short expectedSendSequenceCounter,
                                    String expectedDataDescription)
    {
        // On a mismatch, the first two bytes of iv are read as a big-endian counter (0x00 0x05
        // gives 5) and the value is derived again; a match there means only the counter differs,
        // and anything else counts as corrupt data.
        byte[] bytes = ArrayUtils.copy(SessionKeyDeriver.deriveKeys(keys, expectedSendSequenceCounter).randomIfd);
        if (!Arrays.equals(iv, bytes)) {
            short actualSendSequenceCounter = ByteBuffer.wrap(iv).getShort();

            byte[] expected = ArrayUtils.copy(SessionKeyDeriver.deriveKeys(keys, actualSendSequenceCounter).randomIfd);
            boolean correctForActualSendSequenceCounter = Arrays.equals(iv, expected);

            if (correctForActualSendSequenceCounter) {
                throw new InvalidCounterException(actualSendSequenceCounter);
            } else {
                throw new SeosException("Cryptogram data validation failed: " +
                                        expectedDataDescription);
            }
        }
    }
}
