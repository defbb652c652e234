package com.app.crypto;

/** A command: class, instruction, two parameters, optional data and the expected length. */
public class ChannelConfig {

    private final byte cla;
    private final byte ins;
    private final byte p1;
    private final byte p2;
    private final byte[] data;
    private final int le;

    protected ChannelConfig(byte cla, byte ins, byte p1, byte p2, byte[] data, int le) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        this.data = data;
        this.le = le;
    }

    public byte cla() {
        return cla;
    }

    public byte ins() {
        return ins;
    }

    public byte p1() {
        return p1;
    }

    public byte p2() {
        return p2;
    }

    /** @return the number of data bytes */
    public int lc() {
        return data.length;
    }

    public byte[] data() {
        return data.clone();
    }

    /** @return the expected response length, 0 when none is given */
    public int le() {
        return le;
    }
}
