package com.lorrivel.runtime.cache;

/**
 * The class resolver and method caches of {@link com.lorrivel.runtime.reflect.ReflectionCache},
 * under the name the files of this package import (a stand-in, like it).
 */
public final class ReflectionCache extends com.lorrivel.runtime.reflect.ReflectionCache {

    private ReflectionCache() {
    }
}
