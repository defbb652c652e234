package com.a.b.keyexchange;

import app.codec.FramedWriter;
import app.codec.StatusWordException;

import java.math.BigInteger;
import java.util.Arrays;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;

/**
 * EC private key: the domain of {@link ProtocolBase} and the secret scalar, written by
 * writeFooter from (size + 7) / 8 bytes at the offset, or set from BouncyCastle parameters.
 */
public final class FloatElement extends ProtocolBase implements FramedWriter {

    private byte[] scalar;

    public FloatElement(byte type, short length) {
        super(type, length);
    }

    @Override
    public void writeFooter(byte[] payload, short seed) throws StatusWordException {
        int length = (shortValue + 7) / 8;
        if (seed < 0 || seed + length > payload.length) {
            StatusWordException.throwStatus((short) 1);
        }
        scalar = Arrays.copyOfRange(payload, seed, seed + length);
    }

    /** Takes the scalar of an ECPrivateKeyParameters. */
    @Override
    public void setPublicKey(CipherParameters key) {
        byte[] value = ((ECPrivateKeyParameters) key).getD().toByteArray();
        int length = (shortValue + 7) / 8;
        scalar = new byte[length];
        int copied = Math.min(value.length, length);
        System.arraycopy(value, value.length - copied, scalar, length - copied, copied);
    }

    /** @return the key as ECPrivateKeyParameters */
    @Override
    public CipherParameters toPublicKey() {
        if (!isValid()) {
            StatusWordException.throwStatus((short) 2);
        }
        return new ECPrivateKeyParameters(new BigInteger(1, scalar), getDomainParameters());
    }

    @Override
    public boolean isValid() {
        return isDomainInitialized() && scalar != null;
    }
}
