package com.lorrivel.runtime.reflect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the class resolver of the hidden-string runtime. The maps are the real caches
 * of looked-up methods and members, keyed by the callers' ids. loadClass, resolveClass and
 * findClass would have to decode a hidden class name from their three arguments (a length, a
 * key character and an offset into a hidden table); that table is not in the source, so they
 * throw UnsupportedOperationException instead of naming a class.
 */
public class ReflectionCache {

    public static final Map<Integer, Object> methodCache = new ConcurrentHashMap<>();
    public static final Map<Integer, Object> methods = new ConcurrentHashMap<>();
    public static final Map<Integer, Object> cache = new ConcurrentHashMap<>();
    public static final Map<Integer, Object> weakKey1 = new ConcurrentHashMap<>();
    public static final Map<Integer, Object> memberCache = new ConcurrentHashMap<>();

    protected ReflectionCache() {
    }

    /** Stand-in: would decode a hidden class name; throws UnsupportedOperationException. */
    public static Object loadClass(int length, char key, int offset) {
        throw new UnsupportedOperationException("hidden class name: the name table is not in the source");
    }

    /** Stand-in: would decode a hidden class name; throws UnsupportedOperationException. */
    public static Object resolveClass(int length, char key, int offset) {
        return loadClass(length, key, offset);
    }

    /** Stand-in: would decode a hidden class name; throws UnsupportedOperationException. */
    public static Object findClass(int length, char key, int offset) {
        return loadClass(length, key, offset);
    }
}
