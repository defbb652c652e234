package com.app.crypto;

import app.cipher.ReflectionHelper2;

/**
 * Nesting state of the processors' transactions: one transaction at a time, begun, then
 * committed or aborted. Failures throw a ReflectionHelper2 with reason 1 (a transaction is
 * already in progress) or 2 (no transaction in progress).
 */
public final class Transactions {

    private static int depth;

    private Transactions() {
    }

    /** @return 1 while a transaction is in progress, else 0 */
    public static synchronized int depth() {
        return depth;
    }

    public static synchronized void begin() throws ReflectionHelper2 {
        if (depth != 0) {
            ReflectionHelper2.fail((short) 1);
        }
        depth = 1;
    }

    public static synchronized void commit() throws ReflectionHelper2 {
        if (depth == 0) {
            ReflectionHelper2.fail((short) 2);
        }
        depth = 0;
    }

    public static synchronized void abort() throws ReflectionHelper2 {
        if (depth == 0) {
            ReflectionHelper2.fail((short) 2);
        }
        depth = 0;
    }
}
