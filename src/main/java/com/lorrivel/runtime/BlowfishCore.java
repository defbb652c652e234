/*
 * Runs a Blowfish-shaped Feistel network on one 64-bit block given as two ints, with a
 * caller-supplied subkey array and S-boxes.
 */
package com.lorrivel.runtime;

public final class BlowfishCore {

    /**
     * Uses subkeys[0] to subkeys[rounds−1] in the rounds and the last two entries for the final
     * whitening, so 16 rounds expect 18 subkeys. Decryption reverses subkeys in place and reverses
     * them back at the end, so the array is altered while the call runs.
     */
    public static void crypt(int left, int right, boolean encrypt, int rounds,
                             int[] subkeys, int[][] sboxes, int[] out) {
        if (!encrypt) reverseWords(subkeys);

        for (int i = 0; i < rounds; i++) {
            left ^= subkeys[i];
            right ^= feistelRound(left, sboxes);
            int tmp = left; left = right; right = tmp;
        }

        left ^= subkeys[subkeys.length - 2];
        right ^= subkeys[subkeys.length - 1];

        if (!encrypt) reverseWords(subkeys);

        // The halves leave swapped, which undoes the swap from the final round.
        out[0] = right;
        out[1] = left;
    }

    private static void reverseWords(int[] words) {
        for (int i = 0; i < words.length / 2; i++) {
            int tmp = words[i];
            words[i] = words[words.length - i - 1];
            words[words.length - i - 1] = tmp;
        }
    }

    /**
     * Splits val into four bytes from the top, adds the first two S-box entries, XORs the third
     * and adds the fourth; each row needs 256 entries.
     */
    private static int feistelRound(int val, int[][] table) {
        return
            (table[0][val >>> 24] + table[1][val >>> 16 & 0xFF]
                ^ table[2][val >>> 8 & 0xFF]) + table[3][val & 0xFF];
    }
}
