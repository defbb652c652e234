/*
 * Static helpers for a Blowfish-style cipher: an in-place word reversal and an S-box mix read from
 * MelSdsDaoImpl.instance.sboxes, each offered under several alias names. The public int fields
 * carry no behaviour.
 */
package com.lorrivel.runtime;

public class WordState {

    public int w0;
    public int w1;
    public int w2;
    public int left;
    public int right;
    public int high;
    public int low;
    public int position;
    public int index;
    public int pointer;
    public int xInit;

    /**
     * Swaps from both ends toward the middle. An odd-length array keeps its middle word, so [1, 2,
     * 3] becomes [3, 2, 1], and applying it twice restores the order.
     */
    public static void reverseWords(int[] words) {
        for (int i = 0; i < words.length / 2; i++) {
            int tmp = words[i];
            words[i] = words[words.length - i - 1];
            words[words.length - i - 1] = tmp;
        }
    }

    /**
     * Same formula as BlowfishCore.feistelRound: (S0[top byte] + S1[second byte]) XOR S2[third
     * byte], plus S3[low byte]. It reads the shared instance on every call, so that object and its
     * four 256-entry rows must be set before any call.
     */
    public static int sboxMix(int value) {
        int sboxIndex = MelSdsDaoImpl.instance.sboxes[0][value >>> 24 & 255];
        sboxIndex += MelSdsDaoImpl.instance.sboxes[1][value >>> 16 & 255];
        return MelSdsDaoImpl.instance.sboxes[3][value & 255] + (sboxIndex ^ MelSdsDaoImpl.instance.sboxes[2][value >>> 8 & 255]);
    }

    // The callers name these two steps in several ways; each name below is the same step.

    public static void reverseKeys(int[] words) {
        reverseWords(words);
    }

    public static void mixKeys(int[] words) {
        reverseWords(words);
    }

    public static void prepareKeys(int[] words) {
        reverseWords(words);
    }

    public static void reverseKeySchedule(int[] words) {
        reverseWords(words);
    }

    public static void expandKey(int[] words) {
        reverseWords(words);
    }

    public static void expandKeys(int[] words) {
        reverseWords(words);
    }

    public static void keySchedule(int[] words) {
        reverseWords(words);
    }

    public static void reverseKey(int[] words) {
        reverseWords(words);
    }

    public static int mixWord(int value) {
        return sboxMix(value);
    }

    public static int mix(int value) {
        return sboxMix(value);
    }

    public static int roundValue(int value) {
        return sboxMix(value);
    }

    public static int reverseSBoxes(int value) {
        return sboxMix(value);
    }

    public static int roundFunction(int value) {
        return sboxMix(value);
    }

    public static int feistel(int value) {
        return sboxMix(value);
    }

    public static int transform(int value) {
        return sboxMix(value);
    }
}
