/*
 * Holds a two-dimensional array of data chunks and a key for SessionStore load results, and passes
 * both through ArrayUtils.copy on the way in and out. hasChunks and hasKey route through dispatch
 * with the holder as the only argument, and the selector pair's sum chooses checkChunks or
 * checkKey. The checks read the private fields directly rather than through the getters. Both
 * fields start as empty arrays, and the methods also rewrite the shared static stateIndex and
 * stateCounter values, which stay in 0..127.
 */
package com.assaabloy.mobilekeys.api.internal.keystore;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;

/**
 * Class representing byte array chunks and a key.
 * Class is used for storing and loading data from {@link SessionStore}.
 */

final class ByteArrayHolder {

    private static int stateCounter = 1;
    private static int stateIndex;

    /**
     * Chunks of data.
     */
    private byte[][] chunks = new byte[0][0];

    /**
     * Key bytes.
     */
    private byte[] key = new byte[0];

    // Selects the chunk check when the selector arguments sum to 1, the key check otherwise.
    public static Object dispatch(Object[] args, int first, int second, int seed) {
        int notFirst = ~first;
        int notSeed = ~seed;
        int masked = ~(~second | first);
        // The expression reduces to first + second for any seed, because each bit pair contributes
        // its own sum. hasChunks, with a pair sum of 1, therefore reaches checkChunks, and hasKey,
        // with a sum of 0, reaches checkKey.
        return first * 55 + second * -107 + (~(notFirst | second) | ~(notSeed | second)) * -108
                + (~(first | notSeed) | (~(notFirst | seed) | masked)) * 54
                + (seed | masked) * 54 != 1 ? checkKey(args) : checkChunks(args);
    }

    /**
     * Data for storing data chunks.
     *
     * @param chunks Data chunks.
     * @param key    Key bytes.
     */
    ByteArrayHolder(byte[][] chunks, byte[] key) {
        // Both checks test their field for null, so if ArrayUtils.copy yields null, the holder
        // reports that data as absent.
        this.chunks = ArrayUtils.copy(chunks);
        this.key = ArrayUtils.copy(key);
    }

    final byte[][] getChunks() {
        int parity = 2 % 2;
        int index = stateIndex;
        int next = (index & 0xd) + (index | 0xd);
        stateCounter = next % 128;
        int nextParity = next % 2;
        byte[][] chunks = this.chunks;
        byte[][] copy;
        if (nextParity == 0) {
            copy = ArrayUtils.copy(chunks);
            int crash = 90 / 0;
        } else {
            copy = ArrayUtils.copy(chunks);
        }
        int current = stateIndex;
        int last = ((current | 0x2b) << 1) - (current ^ 0x2b);
        stateCounter = last % 128;
        int lastParity = last % 2;
        return copy;
    }

    final byte[] getKey() {
        int parity = 2 % 2;
        int counter = stateCounter;
        int next = (counter & 0x3f) + (counter | 0x3f);
        stateIndex = next % 128;
        int nextParity = next % 2;
        byte[] copy = ArrayUtils.copy(key);
        int index = stateIndex;
        int last = ((index | 5) << 1) - (index ^ 5);
        stateCounter = last % 128;
        if (last % 2 == 0) {
            throw null;
        }
        return copy;
    }

    /**
     * Returns false when the key is null or has no bytes.
     */
    private static Object checkKey(Object[] args) {
        boolean fallback = false;
        ByteArrayHolder holder = (ByteArrayHolder) args[0];
        int parity = 2 % 2;
        int counter = stateCounter;
        int next = counter + 59;
        stateIndex = next % 128;
        int nextParity = next % 2;
        byte[] key = holder.key;
        if (nextParity != 0) {
            throw null;
        }
        if (key != null && key.length > 0) {
            counter += 43;
            stateIndex = counter % 128;
            return counter % 2 == 0 ? true : fallback;
        }
        return false;
    }

    /**
     * Returns true only when the chunk array is non-null and has at least one entry; only the
     * outer length is checked, so an array of empty chunks still counts.
     */
    private static Object checkChunks(Object[] args) {
        ByteArrayHolder holder = (ByteArrayHolder) args[0];
        int parity = 2 % 2;
        int next = stateIndex + 77;
        int counter = next % 128;
        stateCounter = counter;
        int nextParity = next % 2;
        byte[][] chunks = holder.chunks;
        if (nextParity == 0) {
            throw null;
        }
        if (chunks != null) {
            int step = (counter ^ 0x47) + ((counter & 0x47) << 1);
            int index = step % 128;
            stateIndex = index;
            int stepParity = step % 2;
            int length = chunks.length;
            if (stepParity != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            if (length > 0) {
                int after = index + 115;
                stateCounter = after % 128;
                int afterParity = after % 2;
                int last = (index & 0x27) + (index | 0x27);
                stateCounter = last % 128;
                int lastParity = last % 2;
                return true;
            }
        }
        return false;
    }

    final boolean hasChunks() {
        // identityHashCode only feeds the seed, which does not affect the choice; the pair sums to
        // 1, so this runs the chunk check.
        return (Boolean) dispatch(new Object[]{this}, 1740144500, -1740144499, System.identityHashCode(this));
    }

    final boolean hasKey() {
        // The pair sums to 0, which selects the key check.
        return (Boolean) dispatch(new Object[]{this}, -1331572767, 1331572767, System.identityHashCode(this));
    }
}
