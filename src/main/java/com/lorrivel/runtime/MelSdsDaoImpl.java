package com.lorrivel.runtime;

/**
 * Stand-in holder of the substitution tables that {@link WordState#sboxMix(int)} reads. The
 * tables are hidden key material of the string decoder and are not in the source, so they stay
 * empty ({}) and a lookup fails instead of decoding anything.
 */
public final class MelSdsDaoImpl {

    public static final MelSdsDaoImpl instance = new MelSdsDaoImpl();

    public final int[][] sboxes = {};

    private MelSdsDaoImpl() {
    }
}
