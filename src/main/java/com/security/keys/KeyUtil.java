package com.security.keys;

// Stand-in: no file in the tree says what protection applyProtection puts on a key,
// so it throws UnsupportedOperationException instead of guessing.
public final class KeyUtil {

    private KeyUtil() {
    }

    public static void applyProtection(KeyBase key) {
        throw new UnsupportedOperationException("key protection not available");
    }
}
