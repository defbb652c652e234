package com.assaabloy.mobilekeys.api.internal.util;

/**
 * Stand-in: builds the state of the app's integrity check ({actual}, {expected}, {report code}) from the checker's
 * value and the check key. The expected value and the way the key folds into it are hidden strings of the
 * hidden-string runtime, so compute throws UnsupportedOperationException instead of letting the check pass.
 */
public final class ChecksumUtil {
    private ChecksumUtil() {
    }

    public static Object[] compute(Object value, Object key) {
        throw new UnsupportedOperationException("integrity check state: hidden in the hidden-string runtime");
    }
}
