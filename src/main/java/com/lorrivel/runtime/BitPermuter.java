/*
 * Reorders a char array by one bit of a mask per position; the int fields are plain public
 * holders.
 */
package com.lorrivel.runtime;

public final class BitPermuter {

    public int low;
    public int high;
    public int index;
    public int position;
    public int offset;
    public int base;
    public int cursor;
    public int keyIndex;
    public int outIndex;
    public int outputIndex;

    public BitPermuter() {
    }

    /**
     * Characters whose bit i of bits equals expectedBit fill slots 0–3 in order, and the rest fill
     * slots 4 upward; once that back region is full, further characters take the next front slot.
     * Example: bits 0b0101, "abcdef" and expectedBit 1 give "acefbd". Java masks the shift
     * distance to six bits, so index 64 reuses bit 0.
     */
    public static char[] permute(long bits, char[] inputSymbols, int expectedBit) {
        char[] permutedChars = new char[inputSymbols.length];

        int front = 0;
        int back = 4;
        for (int i = 0; i < inputSymbols.length; i++) {
            if ((bits >>> i & 1L) == expectedBit && front < 4) {
                permutedChars[front] = inputSymbols[i];
            } else {
                if (back < permutedChars.length) {
                    permutedChars[back] = inputSymbols[i];
                    back++;
                    continue;
                }
                permutedChars[front] = inputSymbols[i];
            }
            front++;
        }
        return permutedChars;
    }

    public static char[] expand(long bits, char[] inputSymbols, int expectedBit) {
        return permute(bits, inputSymbols, expectedBit);
    }
}
