/*
 * Expands two ints into four longs: the first packs high above low, and each later one is
 * 1812433253 × (prev ^ prev >> 30) + i.
 */
package com.lorrivel.runtime;

public final class KeystreamSeeder {

    static long[] seedState(int high, int low) {
        long[] state = new long[4];
        state[0] = (long)(high & 0xFFFFFFFFL) << 32 | (long)(low & 0xFFFFFFFFL);
        for (int i = 1; i < 4; i++) {
            state[i] = (1812433253L * (state[i - 1] ^ (state[i - 1] >> 30)) + i);
        }
        return state;
    }
}
