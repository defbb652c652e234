package com.assaabloy.mobilekeys.api.internal.keystore;

import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.bouncycastle.util.encoders.Base64;

/**
 * Data encrypted by a {@link Cipher2}: the cipher text, the nonce (or MAC) it needs, and the name (salt or key alias)
 * it was made under. Stored in preferences as text in one of two encodings.
 */
public final class EncryptedPayload {
    /** How the parts are written as text: hex in older stores, Base64 now. */
    public enum Encoding {
        LEGACY,
        CURRENT;

        String encode(byte[] bytes) {
            if (bytes == null) {
                return null;
            }
            return this == LEGACY ? HexUtils.toHex(bytes) : Base64.toBase64String(bytes);
        }

        byte[] decode(String text) {
            if (text == null) {
                return null;
            }
            return this == LEGACY ? HexUtils.toBytes(text) : Base64.decode(text);
        }
    }

    private final byte[] cipherText;
    private final byte[] nonce;
    private final String name;

    public EncryptedPayload(byte[] cipherText, byte[] nonce, String name) {
        this.cipherText = cipherText;
        this.nonce = nonce;
        this.name = name;
    }

    public EncryptedPayload(String cipherText, Encoding cipherTextEncoding, String nonce, Encoding nonceEncoding,
            String name) {
        this(cipherTextEncoding.decode(cipherText), nonceEncoding.decode(nonce), name);
    }

    /** Gives the name of the payload in args[0]. */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        return ((EncryptedPayload) args[0]).getName();
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public String getName() {
        return name;
    }

    public String encodedCipherText(Encoding encoding) {
        return encoding.encode(cipherText);
    }

    public String encodedMac(Encoding encoding) {
        return encoding.encode(nonce);
    }
}
