package com.app.crypto.keyexchange;

import app.codec.Decoder;
import app.codec.ProtocolFactory;
import app.codec.StatusWordException;

import com.a.b.keyexchange.EcKeyAgreement;
import com.a.b.keyexchange.FloatElement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.ECDSASigner;

/**
 * Signature with a key pair. Type 17 is ECDSA over SHA-1 with a DER-encoded (r, s): mode 1
 * signs with an EC private key (FloatElement), mode 2 verifies with an EC public key
 * (EcKeyAgreement). The other types (9 to 13, 24) sign with modulus and exponent keys, which no
 * caller can fill yet, so setMode reports them uninitialized (reason 2).
 *
 * Data goes in through sendBuffer; exchange signs it followed by input[inOffset..end), verify
 * checks a signature of the data followed by the given range.
 */
public final class ExchangeTwo extends ProtocolFactory {

    private final byte type;
    private byte mode;
    private Decoder key;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public ExchangeTwo(byte type) {
        this.type = type;
    }

    @Override
    public void setMode(Decoder instance, byte params) throws StatusWordException {
        if (params != 1 && params != 2) {
            StatusWordException.throwStatus((short) 1);
        }
        if (!instance.isValid()) {
            StatusWordException.throwStatus((short) 2);
        }
        boolean ecKey = params == 1 ? instance instanceof FloatElement : instance instanceof EcKeyAgreement;
        if (type != 17 || !ecKey) {
            StatusWordException.throwStatus((short) 1);
        }
        key = instance;
        mode = params;
        data.reset();
    }

    @Override
    public void sendBuffer(byte[] input, short offset, short length) throws StatusWordException {
        requireMode(mode);
        data.write(input, offset, length);
    }

    @Override
    public short exchange(byte[] input, short inOffset, byte[] output, short outOffset) throws StatusWordException {
        requireMode((byte) 1);
        ECDSASigner signer = new ECDSASigner();
        signer.init(true, new ParametersWithRandom(((FloatElement) key).toPublicKey(), new SecureRandom()));
        BigInteger[] rs = signer.generateSignature(digest(input, inOffset, (short) (input.length - inOffset)));
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new ASN1Integer(rs[0]));
        vector.add(new ASN1Integer(rs[1]));
        byte[] signature;
        try {
            signature = new DERSequence(vector).getEncoded();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.arraycopy(signature, 0, output, outOffset, signature.length);
        return (short) signature.length;
    }

    @Override
    public boolean verify(byte[] input, short offset, short length, byte[] expected, short expectedOffset,
                          short expectedLength) throws StatusWordException {
        requireMode((byte) 2);
        byte[] hash = digest(input, offset, length);
        BigInteger r;
        BigInteger s;
        try {
            ASN1Sequence sequence = ASN1Sequence.getInstance(
                    Arrays.copyOfRange(expected, expectedOffset, expectedOffset + expectedLength));
            r = ASN1Integer.getInstance(sequence.getObjectAt(0)).getValue();
            s = ASN1Integer.getInstance(sequence.getObjectAt(1)).getValue();
        } catch (RuntimeException e) {
            return false;
        }
        ECDSASigner signer = new ECDSASigner();
        signer.init(false, (ECPublicKeyParameters) ((EcKeyAgreement) key).toPublicKey());
        return signer.verifySignature(hash, r, s);
    }

    private void requireMode(byte wanted) throws StatusWordException {
        if (key == null || mode != wanted) {
            StatusWordException.throwStatus((short) 5);
        }
    }

    private byte[] digest(byte[] input, short offset, short length) {
        data.write(input, offset, length);
        byte[] message = data.toByteArray();
        data.reset();
        SHA1Digest sha1 = new SHA1Digest();
        sha1.update(message, 0, message.length);
        byte[] hash = new byte[sha1.getDigestSize()];
        sha1.doFinal(hash, 0);
        return hash;
    }
}
