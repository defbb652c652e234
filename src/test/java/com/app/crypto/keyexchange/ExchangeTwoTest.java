package com.app.crypto.keyexchange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.codec.ProtocolFactory;
import app.codec.SessionHandle;
import app.codec.Sink;
import app.codec.Source;
import app.codec.StringDecoder;

import com.a.b.keyexchange.ProtocolBase;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.junit.Test;

public class ExchangeTwoTest {

    private static void setDomain(ProtocolBase key, X9ECParameters curve) {
        byte[] p = curve.getCurve().getField().getCharacteristic().toByteArray();
        byte[] a = curve.getCurve().getA().getEncoded();
        byte[] b = curve.getCurve().getB().getEncoded();
        byte[] g = curve.getG().getEncoded(false);
        byte[] n = curve.getN().toByteArray();
        key.encryptRange(p, (short) 0, (short) p.length);
        key.decryptRange(a, (short) 0, (short) a.length);
        key.writeRange(b, (short) 0, (short) b.length);
        key.transmitRange(g, (short) 0, (short) g.length);
        key.writeChunk(n, (short) 0);
    }

    /** A P-256 key pair is generated into the two keys, then ECDSA signs with one and verifies with the other. */
    @Test
    public void generatesAKeyPairThenSignsAndVerifies() {
        X9ECParameters curve = SECNamedCurves.getByName("secp256r1");
        ProtocolBase privateKey = (ProtocolBase) StringDecoder.createElement((byte) 11, (short) 256);
        ProtocolBase publicKey = (ProtocolBase) StringDecoder.createElement((byte) 12, (short) 256);
        setDomain(privateKey, curve);
        setDomain(publicKey, curve);
        new SessionHandle((Source) publicKey, (Sink) privateKey).finish();
        assertTrue(publicKey.isValid());

        byte[] message = "open door 4".getBytes(StandardCharsets.US_ASCII);
        ProtocolFactory signer = ProtocolFactory.create((byte) 17);
        signer.setMode(privateKey, (byte) 1);
        byte[] signature = new byte[80];
        short length = signer.exchange(message, (short) 0, signature, (short) 0);

        ProtocolFactory verifier = ProtocolFactory.create((byte) 17);
        verifier.setMode(publicKey, (byte) 2);
        assertTrue(verifier.verify(message, (short) 0, (short) message.length, signature, (short) 0, length));
        message[0] ^= 1;
        assertFalse(verifier.verify(message, (short) 0, (short) message.length, signature, (short) 0, length));
    }
}
