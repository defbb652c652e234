package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

/**
 * The flags of a keyset. The first byte of the keyset data names the kind of keyset; the rest are the
 * kind's own flags. The tree does not name this encoding; it is chosen here.
 */
public abstract class KeysetFlags {

    public enum KeyType {
        PRIVACY_KEY((byte) 0x01),
        AUTHENTICATION_KEY((byte) 0x02),
        AUTHENTICATION_KEY_AKE((byte) 0x03),
        SHARED_SECRET((byte) 0x04);

        private final byte code;

        KeyType(byte code) {
            this.code = code;
        }

        static KeyType fromCode(byte code) {
            for (KeyType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            throw new IllegalStateException("Unknown keyset flag type: " + code);
        }
    }

    private final KeyType keyType;
    private final byte[] flags;

    KeysetFlags(KeyType keyType, byte[] flags) {
        this.keyType = keyType;
        this.flags = ArrayUtils.copy(flags);
    }

    public static KeyType getKeyType(byte[] keysetData) {
        if (keysetData == null || keysetData.length == 0) {
            throw new IllegalStateException("Unknown keyset flag type");
        }
        return KeyType.fromCode(keysetData[0]);
    }

    static byte[] flagsOf(byte[] keysetData) {
        byte[] flags = new byte[keysetData.length - 1];
        System.arraycopy(keysetData, 1, flags, 0, flags.length);
        return flags;
    }

    /** The keyset data: the kind byte, then the flags. */
    public byte[] encode() {
        byte[] encoded = new byte[flags.length + 1];
        encoded[0] = keyType.code;
        System.arraycopy(flags, 0, encoded, 1, flags.length);
        return encoded;
    }
}
