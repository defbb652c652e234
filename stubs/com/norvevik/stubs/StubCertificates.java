package com.norvevik.stubs;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.openssl.PEMParser;
import org.spongycastle.openssl.jcajce.JcaPEMWriter;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

/**
 * Test stand-in: the certificate authority of the API server stand-in. It makes a CA, a TLS
 * certificate for 127.0.0.1 and signs the phone's certificate requests, all in memory with
 * SpongyCastle.
 */
public final class StubCertificates {
    /**
     * The TLS provider of the stand-ins' side (API server, readers, ACUs), asked for by name: the
     * one Robolectric installs first (Conscrypt), whatever provider the tests give the phone.
     */
    static final String TLS_PROVIDER = "Conscrypt";

    private final KeyPair caKeys;
    private final X509Certificate caCertificate;

    public StubCertificates() {
        try {
            caKeys = ecKeys();
            caCertificate = sign(new X500Principal("CN=Stub Access CA,O=Stub"), caKeys.getPublic(), true, null);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make the stub CA", e);
        }
    }

    static KeyPair ecKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp384r1"));
        return generator.generateKeyPair();
    }

    public X509Certificate getCaCertificate() {
        return caCertificate;
    }

    /** A certificate for the public key, signed by the CA; with an IP address name when ip is set. */
    public X509Certificate sign(X500Principal subject, PublicKey key, boolean ca, String ip) throws Exception {
        return sign(subject, key, ca, ip, java.util.Collections.<String>emptyList());
    }

    /** As sign, with DNS names besides the IP address. */
    public X509Certificate sign(X500Principal subject, PublicKey key, boolean ca, String ip, java.util.List<String> dnsNames) throws Exception {
        Date from = new Date(System.currentTimeMillis() - 3600_000L);
        Date to = new Date(System.currentTimeMillis() + 365L * 24 * 3600_000L);
        X500Principal issuer = caCertificate == null ? subject : caCertificate.getSubjectX500Principal();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer,
                new BigInteger(64, new SecureRandom()), from, to, subject, key);
        if (ip != null || !dnsNames.isEmpty()) {
            java.util.List<GeneralName> names = new java.util.ArrayList<>();
            if (ip != null) {
                names.add(new GeneralName(GeneralName.iPAddress, ip));
            }
            for (String dns : dnsNames) {
                names.add(new GeneralName(GeneralName.dNSName, dns));
            }
            builder.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(names.toArray(new GeneralName[0])));
        }
        if (ca) {
            builder.addExtension(Extension.basicConstraints, true, new org.spongycastle.asn1.x509.BasicConstraints(true));
        }
        PrivateKey signer = caKeys.getPrivate();
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA384withECDSA").build(signer)));
    }

    /** Signs a PEM certificate request and returns the certificate as PEM. */
    public String signRequest(String csrPem) throws Exception {
        PKCS10CertificationRequest request;
        try (PEMParser parser = new PEMParser(new StringReader(csrPem))) {
            request = (PKCS10CertificationRequest) parser.readObject();
        }
        JcaPKCS10CertificationRequest jca = new JcaPKCS10CertificationRequest(request);
        X509Certificate certificate = sign(new X500Principal(request.getSubject().toString()), jca.getPublicKey(), false, null);
        return pem(certificate);
    }

    public static String pem(Object object) throws Exception {
        StringWriter text = new StringWriter();
        try (JcaPEMWriter writer = new JcaPEMWriter(text)) {
            writer.writeObject(object);
        }
        return text.toString();
    }
}
