package app.cipher;

import java.util.Arrays;

/**
 * Identifier of a registered processor: 5 to 16 bytes. Two keys are equal when their bytes are
 * equal, so a key can be used to look a processor up in a map.
 */
public final class CipherKey {

    /** The identifier bytes. */
    public final byte[] key;

    public CipherKey(byte[] buffer, short offset, byte length) {
        key = Arrays.copyOfRange(buffer, offset, offset + length);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CipherKey && Arrays.equals(key, ((CipherKey) other).key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key);
    }
}
