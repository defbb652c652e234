package com.lorrivel.runtime;

public final class WordState {

    public int w0;
    public int w1;
    public int w2;

    public static void reverseWords(int[] words) {
        for (int i = 0; i < words.length / 2; i++) {
            int tmp = words[i];
            words[i] = words[words.length - i - 1];
            words[words.length - i - 1] = tmp;
        }
    }

    public static int sboxMix(int value) {
        int sboxIndex = MelSdsDaoImpl.instance.sboxes[0][value >>> 24 & 255];
        sboxIndex += MelSdsDaoImpl.instance.sboxes[1][value >>> 16 & 255];
        return MelSdsDaoImpl.instance.sboxes[3][value & 255] + (sboxIndex ^ MelSdsDaoImpl.instance.sboxes[2][value >>> 8 & 255]);
    }
}
