package com.app.crypto.keyexchange;

import app.codec.Sink;
import app.codec.Source;
import app.codec.StatusWordException;

import com.a.b.keyexchange.EcKeyAgreement;
import com.a.b.keyexchange.FloatElement;

import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;

/**
 * Generates a key pair into a public key (source) and a private key (sink) of the same family.
 * EC keys take the domain set on the private key; the modulus and exponent keys cannot be filled
 * yet, so they are refused (reason 3).
 */
public final class KeyExchange {

    private final Source source;
    private final Sink sink;

    /** @throws StatusWordException with reason 3 unless the pair is an EC public and private key */
    public KeyExchange(Source source, Sink sink) throws StatusWordException {
        if (!(source instanceof EcKeyAgreement) || !(sink instanceof FloatElement)) {
            StatusWordException.throwStatus((short) 3);
        }
        this.source = source;
        this.sink = sink;
    }

    /** Generates a new pair: the private scalar goes into the sink, the point into the source. */
    public void finish() throws StatusWordException {
        FloatElement privateKey = (FloatElement) sink;
        EcKeyAgreement publicKey = (EcKeyAgreement) source;
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(privateKey.getDomainParameters(), new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        privateKey.setPublicKey(pair.getPrivate());
        publicKey.setPublicKey(pair.getPublic());
    }
}
