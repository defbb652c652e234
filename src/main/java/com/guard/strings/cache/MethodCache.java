package com.guard.strings.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in: loadClass would decode the hidden name of the class to load, so it throws
// UnsupportedOperationException. The caches are plain maps, kept for real.
public final class MethodCache {
    // Method look-ups already made, by their key.
    public static final Map<Integer, Object> cache = new ConcurrentHashMap<>();

    private MethodCache() {
    }

    public static Object loadClass(int length, char key, int offset) {
        throw new UnsupportedOperationException("stand-in: hidden-string runtime");
    }
}
