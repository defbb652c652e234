/*
 * Encrypts and decrypts byte arrays with AES in EAX mode through BouncyCastle, and makes 128-bit
 * random keys. The package-level encrypt and decrypt calls pack their three arrays into an Object
 * array and pass it to dispatch, whose selector pair picks encryptData or decryptData. Both paths
 * build a new EAXBlockCipher on every call, with a 128-bit tag and the caller's IV as nonce, so no
 * cipher state carries over between calls. Stream failures become ApiException with a data-storage
 * error code. Every path also rewrites the shared static stateIndex and stateCounter values, which
 * stay in 0..127.
 */
package com.assaabloy.mobilekeys.api.internal.keystore;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.io.CipherInputStream;
import org.bouncycastle.crypto.io.CipherOutputStream;
import org.bouncycastle.crypto.modes.AEADBlockCipher;
import org.bouncycastle.crypto.modes.EAXBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Handles AES EAX ciphering.
 */

final class AesEaxCipher {

    private static int stateIndex;
    private static int stateCounter = 1;

    /**
     * Fills 16 bytes from a newly created SecureRandom; the caller must keep this key and the IV,
     * because decrypt needs both unchanged.
     */
    static byte[] randomKey() {
        int parity = 2 % 2;
        byte[] aesKey = new byte[16]; // 128 bits
        new SecureRandom().nextBytes(aesKey);
        int counter = stateCounter;
        int next = (counter ^ 0x31) + ((counter & 0x31) << 1);
        stateIndex = next % 128;
        int nextParity = next % 2;
        return aesKey;
    }

    static byte[] decrypt(byte[] ciphertext, byte[] aesKey, byte[] iv) {
        // The selector pair sums to 0 (-866033793 + 866033793), so dispatch takes the decryption
        // path; the time-based seed does not change that choice.
        return (byte[]) dispatch(new Object[]{ciphertext, aesKey, iv}, -866033793, 866033793, (int) System.currentTimeMillis());
    }

    static byte[] encrypt(byte[] cleartext, byte[] aesKey, byte[] iv) {
        // The pair sums to 1 (1729439337 + -1729439336), so dispatch takes the encryption path.
        return (byte[]) dispatch(new Object[]{cleartext, aesKey, iv}, 1729439337, -1729439336, (int) System.currentTimeMillis());
    }

    // Selects encryption when the selector arguments sum to 1, decryption otherwise.
    public static Object dispatch(Object[] args, int first, int second, int seed) {
        int notSeed = ~seed;
        // For every bit position and either seed bit, the mixed bitwise and arithmetic terms add
        // up to that bit of first plus that bit of second. The whole expression therefore equals
        // first + second, and only the pair's sum decides the path. For example, bits first=1,
        // second=0 give -559 + 560 = 1 when the seed bit is 0.
        return first * -559 + second * 561 + ~(notSeed | first) * -560 + ~(seed | (~second | first)) * -560
                + (~(~first | second) | ~(second | notSeed)) * 560 != 1
                ? decryptData(args) : encryptData(args);
    }

    private static Object encryptData(Object[] args) {
        byte[] cleartext = (byte[]) args[0];
        byte[] aesKey = (byte[]) args[1];
        byte[] iv = (byte[]) args[2];
        int parity = 2 % 2;
        AEADBlockCipher cipher = new EAXBlockCipher(new AESEngine());
        // true selects encryption and 128 is the tag length in bits, so the output is the
        // cleartext plus 16 bytes; for example, 20 bytes in give 36 bytes out.
        cipher.init(true, new AEADParameters(new KeyParameter(aesKey), 128, iv));
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        CipherOutputStream cipherStream = new CipherOutputStream(output, cipher);

        try {
            cipherStream.write(cleartext);
            // Closing the cipher stream runs the final EAX step that writes the tag; without it
            // the output would lack the tag and a later decryption could not verify it.
            cipherStream.close();
            output.close();
        } catch (IOException e) {
            // The IOException is not attached as the cause here, unlike on the decryption path.
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }

        int next = stateIndex + 63;
        int counter = stateCounter = next % 128;
        int nextParity = next % 2;
        int following = counter + 55;
        stateIndex = following % 128;
        int followingParity = following % 2;
        return output.toByteArray();
    }

    private static Object decryptData(Object[] args) {
        byte[] ciphertext = (byte[]) args[0];
        byte[] aesKey = (byte[]) args[1];
        byte[] iv = (byte[]) args[2];
        int parity = 2 % 2;
        AEADBlockCipher cipher = new EAXBlockCipher(new AESEngine());
        // Must use the same key, IV and tag length as encryption; a mismatch or altered ciphertext
        // makes the tag check fail when the stream ends.
        cipher.init(false, new AEADParameters(new KeyParameter(aesKey), 128, iv));
        ByteArrayInputStream input = new ByteArrayInputStream(ciphertext);
        CipherInputStream cipherStream = new CipherInputStream(input, cipher);

        byte[] plaintext;
        try {
            // The tag is verified when the stream reaches its end, so a bad tag shows up as an
            // IOException from this read. It then becomes DATA_STORAGE_DECRYPTION_FAILED with the
            // cause attached.
            plaintext = readAll(cipherStream);
        } catch (IOException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e);
        }

        int next = stateCounter + 3;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            int crash = 91 / 0;
        }
        return plaintext;
    }

    /**
     * Drains the stream 16 bytes at a time into a growing buffer until read returns -1, then
     * closes the stream; a read that returns 0 bytes simply loops again.
     */
    private static byte[] readAll(InputStream input) throws IOException {
        int parity = 2 % 2;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[16];
        int next = stateIndex + 35;
        stateCounter = next % 128;
        int nextParity = next % 2;

        while (true) {
            int read = input.read(buffer);
            if (-1 == read) {
                break;
            }
            int step = stateCounter + 109;
            stateIndex = step % 128;
            int stepParity = step % 2;
            // Only the count actually read is copied, because the last read may fill the buffer
            // only partly, for example 5 of 16 bytes.
            output.write(buffer, 0, read);
        }
        input.close();
        output.close();
        byte[] result = output.toByteArray();
        int index = stateIndex;
        int last = (index ^ 5) + ((index & 5) << 1);
        stateCounter = last % 128;
        int lastParity = last % 2;
        return result;
    }
}
