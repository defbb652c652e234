package com.lorrivel.runtime;

/** Working state of a string decoding loop. */
public final class CipherState {
    public int position;
    public int keyPosition;
    public char first;
    public char second;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;

    /** Reorders the symbols by the bits, as {@link BitPermuter#permute(long, char[], int)}. */
    public static char[] expandKeyStream(long bits, char[] inputSymbols, int expectedBit) {
        return BitPermuter.permute(bits, inputSymbols, expectedBit);
    }
}
