package com.assaabloy.seos.access.apdu;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;

import java.util.Arrays;

/**
 * A short ISO 7816-4 command APDU: CLA INS P1 P2, optional data (Lc) and optional Le.
 */
public final class ApduCommand {

    private static final byte INS_SELECT = (byte) 0xA4;
    private static final byte P1_SELECT_BY_AID = 0x04;

    private final byte cla;
    private final byte ins;
    private final byte p1;
    private final byte p2;
    private byte[] data;
    private final Integer le;

    public ApduCommand(byte cla, byte ins, byte p1, byte p2, byte[] data, Integer le) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        this.data = data != null ? ArrayUtils.copy(data) : new byte[0];
        this.le = le;
    }

    /** Parses the four cases of a short APDU. */
    public static ApduCommand parse(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            throw new IllegalArgumentException("An APDU has at least four header bytes");
        }
        if (bytes.length == 4) {
            return new ApduCommand(bytes[0], bytes[1], bytes[2], bytes[3], null, null);
        }
        if (bytes.length == 5) {
            return new ApduCommand(bytes[0], bytes[1], bytes[2], bytes[3], null, bytes[4] & 0xFF);
        }
        int lc = bytes[4] & 0xFF;
        if (lc == 0 || bytes.length < 5 + lc || bytes.length > 6 + lc) {
            throw new IllegalArgumentException("APDU length does not match Lc: " + HexUtils.toHex(bytes));
        }
        byte[] data = Arrays.copyOfRange(bytes, 5, 5 + lc);
        Integer le = bytes.length == 6 + lc ? Integer.valueOf(bytes[5 + lc] & 0xFF) : null;
        return new ApduCommand(bytes[0], bytes[1], bytes[2], bytes[3], data, le);
    }

    public static ApduCommand parseHexString(String hex) {
        return parse(HexUtils.toBytes(hex));
    }

    /** CLA INS P1 P2. */
    public byte[] getHeader() {
        return new byte[]{cla, ins, p1, p2};
    }

    public byte[] getData() {
        return ArrayUtils.copy(data);
    }

    public void setData(byte[] data) {
        this.data = data != null ? ArrayUtils.copy(data) : new byte[0];
    }

    public boolean isSelectAid() {
        return ins == INS_SELECT && p1 == P1_SELECT_BY_AID;
    }

    public byte[] toBytes() {
        FluentOutputStream out = new FluentOutputStream().write(getHeader());
        if (data.length > 0) {
            out.write((byte) data.length).write(data);
        }
        if (le != null) {
            out.write((byte) (int) le);
        }
        return out.toByteArray();
    }

    public String toHexString() {
        return HexUtils.toHex(toBytes());
    }

    @Override
    public String toString() {
        return "ApduCommand{" + toHexString() + '}';
    }
}
