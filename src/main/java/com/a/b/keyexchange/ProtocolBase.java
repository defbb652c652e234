package com.a.b.keyexchange;

import app.codec.StatusWordException;

import java.math.BigInteger;
import java.util.Arrays;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.math.ec.ECCurve;

/**
 * Base of the EC keys over a prime field: holds the domain parameters written through the
 * BufferWriter range operations (each takes a payload, an offset seed and a length desc):
 * encryptRange the field prime p, decryptRange the coefficient a, writeRange the coefficient b,
 * transmitRange the encoded generator G, and writeChunk the order r, read from seed to the end
 * of the payload. The cofactor is 1. flush clears the domain.
 */
public abstract class ProtocolBase extends StringCipher {

    private byte[] prime;
    private byte[] coefficientA;
    private byte[] coefficientB;
    private byte[] generator;
    private byte[] order;

    protected ProtocolBase(byte type, short size) {
        this.byteValue = type;
        this.shortValue = size;
    }

    /** Sets the key from BouncyCastle parameters. */
    public abstract void setPublicKey(CipherParameters key);

    /** @return the key as BouncyCastle parameters */
    public abstract CipherParameters toPublicKey();

    public void encryptRange(byte[] payload, short seed, short desc) throws StatusWordException {
        prime = copy(payload, seed, desc);
    }

    public void decryptRange(byte[] payload, short seed, short desc) throws StatusWordException {
        coefficientA = copy(payload, seed, desc);
    }

    public void writeRange(byte[] payload, short seed, short desc) throws StatusWordException {
        coefficientB = copy(payload, seed, desc);
    }

    public void transmitRange(byte[] payload, short seed, short desc) throws StatusWordException {
        generator = copy(payload, seed, desc);
    }

    public void writeChunk(byte[] payload, short seed) throws StatusWordException {
        order = copy(payload, seed, (short) (payload.length - seed));
    }

    public void flush() {
        prime = coefficientA = coefficientB = generator = order = null;
    }

    private static byte[] copy(byte[] payload, short seed, short desc) throws StatusWordException {
        if (desc <= 0 || seed < 0 || seed + desc > payload.length) {
            StatusWordException.throwStatus((short) 1);
        }
        return Arrays.copyOfRange(payload, seed, seed + desc);
    }

    public boolean isDomainInitialized() {
        return prime != null && coefficientA != null && coefficientB != null && generator != null
                && order != null;
    }

    /**
     * @return the domain as BouncyCastle parameters
     * @throws StatusWordException with reason 2 if a domain parameter is not set
     */
    public ECDomainParameters getDomainParameters() throws StatusWordException {
        if (!isDomainInitialized()) {
            StatusWordException.throwStatus((short) 2);
        }
        BigInteger n = new BigInteger(1, order);
        ECCurve curve = new ECCurve.Fp(new BigInteger(1, prime), new BigInteger(1, coefficientA),
                new BigInteger(1, coefficientB), n, BigInteger.ONE);
        return new ECDomainParameters(curve, curve.decodePoint(generator), n, BigInteger.ONE);
    }
}
