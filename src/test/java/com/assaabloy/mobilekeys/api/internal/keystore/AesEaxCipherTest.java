package com.assaabloy.mobilekeys.api.internal.keystore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AesEaxCipherTest {
    private static final byte[] KEY = new byte[16];
    private static final byte[] NONCE = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    @Test
    public void encryptsWithA128BitTagAndDecryptsBack() {
        byte[] clear = "mobile key data".getBytes(StandardCharsets.UTF_8);

        byte[] sealed = AesEaxCipher.encrypt(clear, KEY, NONCE);

        assertEquals(clear.length + 16, sealed.length);
        assertArrayEquals(clear, AesEaxCipher.decrypt(sealed, KEY, NONCE));
    }

    @Test
    public void alteredCipherTextFailsAsDecryptionFailure() {
        byte[] sealed = AesEaxCipher.encrypt(new byte[]{42, 43, 44}, KEY, NONCE);
        sealed[0] ^= 1;

        try {
            AesEaxCipher.decrypt(sealed, KEY, NONCE);
            fail("tampered data must not decrypt");
        } catch (ApiException e) {
            assertEquals(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e.getErrorStatus());
        }
    }
}
