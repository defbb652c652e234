package com.lorrivel.support;

import com.lorrivel.runtime.BitPermuter;

/** Working state of a string decoding loop. */
public final class Cursor2 {
    public int index;
    public int keyIndex;

    /** Reorders the symbols by the bits, as {@link BitPermuter#permute(long, char[], int)}. */
    public static char[] transform(long bits, char[] inputSymbols, int expectedBit) {
        return BitPermuter.permute(bits, inputSymbols, expectedBit);
    }
}
