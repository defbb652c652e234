package com.assaabloy.seos.access.apdu;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.HexUtils;

import java.util.Arrays;

/**
 * An APDU response: the data followed by the status word.
 */
public final class ApduResult {

    private final byte[] bytes;

    public ApduResult(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            throw new IllegalArgumentException("An APDU response ends with a two-byte status word");
        }
        this.bytes = ArrayUtils.copy(bytes);
    }

    public StatusWord status() {
        return StatusWord.parse(Arrays.copyOfRange(bytes, bytes.length - 2, bytes.length));
    }

    /** The response data, without the status word. */
    public byte[] data() {
        return Arrays.copyOf(bytes, bytes.length - 2);
    }

    public byte[] toBytes() {
        return ArrayUtils.copy(bytes);
    }

    public String toHexString() {
        return HexUtils.toHex(bytes);
    }

    @Override
    public String toString() {
        return "ApduResult{" + toHexString() + '}';
    }
}
