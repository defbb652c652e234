package com.lorrivel.runtime;

/** Working state of a string decoding loop. */
public final class DecodeState {
    public int position;
    public int keyPosition;
    public int index;
    public int offset;
    public char first;
    public char second;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;

    /** Reorders the symbols by the bits, as {@link BitPermuter#permute(long, char[], int)}. */
    public static char[] prepare(long bits, char[] inputSymbols, int expectedBit) {
        return BitPermuter.permute(bits, inputSymbols, expectedBit);
    }
}
