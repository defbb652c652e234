package com.assaabloy.mobilekeys.api.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in in part: the method caches are plain holders and work; the class look-ups would have to decode a hidden
 * class name from the (char, int, int) key, which is not written here, so they throw UnsupportedOperationException.
 */
public final class ReflectionCache {
    public static final Map<Integer, Object> cache = new ConcurrentHashMap<>();
    public static final Map<Integer, Object> methodCache = new ConcurrentHashMap<>();
    public static final Map<Integer, Object> methods = new ConcurrentHashMap<>();

    private ReflectionCache() {
    }

    private static Object hidden() {
        throw new UnsupportedOperationException("hidden class name: decoding is not available");
    }

    public static Object loadClass(char key, int offset, int length) {
        return hidden();
    }

    public static Object classFor(char key, int offset, int length) {
        return hidden();
    }

    public static Object decodeClass(char key, int offset, int length) {
        return hidden();
    }

    public static Object findClass(char key, int offset, int length) {
        return hidden();
    }

    public static Object load(char key, int offset, int length) {
        return hidden();
    }

    public static Object resolve(char key, int offset, int length) {
        return hidden();
    }

    public static Object resolveClass(char key, int offset, int length) {
        return hidden();
    }

    public static Object resolveNonDex(char key, int offset, int length) {
        return hidden();
    }
}
