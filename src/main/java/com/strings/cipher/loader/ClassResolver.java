package com.strings.cipher.loader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in: resolveClass would decode the hidden name of the class to load, so it throws
// UnsupportedOperationException. The caches are plain maps, kept for real.
public final class ClassResolver {
    // Method look-ups already made, by their key.
    public static final Map<Integer, Object> methodCache = new ConcurrentHashMap<>();

    private ClassResolver() {
    }

    public static Object resolveClass(int length, char key, int offset) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
