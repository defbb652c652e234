package com.norvevik.stubs;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.Enumeration;

import javax.security.auth.x500.X500Principal;

import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test stand-in for the device's "AndroidKeyStore", which Robolectric does not have: a JCA
 * provider of that name whose key store keeps entries in memory and whose RSA key pair generator
 * stores the pair under the alias of the KeyGenParameterSpec, with a self-signed certificate, as
 * the device does. install() registers it once per JVM.
 */
public final class FakeAndroidKeyStore extends Provider {
    static final KeyStore STORE;

    static {
        try {
            STORE = KeyStore.getInstance("PKCS12");
            STORE.load(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "test stand-in for the Android key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
    }

    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new FakeAndroidKeyStore());
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            try { return STORE.getKey(alias, new char[0]); } catch (Exception e) { return null; }
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            try { return STORE.getCertificateChain(alias); } catch (Exception e) { return null; }
        }
        @Override public Certificate engineGetCertificate(String alias) {
            try { return STORE.getCertificate(alias); } catch (Exception e) { return null; }
        }
        @Override public Date engineGetCreationDate(String alias) {
            try { return STORE.getCreationDate(alias); } catch (Exception e) { return null; }
        }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            try { STORE.setKeyEntry(alias, key, new char[0], chain); } catch (Exception e) { throw new IllegalStateException(e); }
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            try { STORE.setCertificateEntry(alias, cert); } catch (Exception e) { throw new IllegalStateException(e); }
        }
        @Override public void engineDeleteEntry(String alias) {
            try { STORE.deleteEntry(alias); } catch (Exception e) { throw new IllegalStateException(e); }
        }
        @Override public Enumeration<String> engineAliases() {
            try { return STORE.aliases(); } catch (Exception e) { throw new IllegalStateException(e); }
        }
        @Override public boolean engineContainsAlias(String alias) {
            try { return STORE.containsAlias(alias); } catch (Exception e) { return false; }
        }
        @Override public int engineSize() {
            try { return STORE.size(); } catch (Exception e) { return 0; }
        }
        @Override public boolean engineIsKeyEntry(String alias) {
            try { return STORE.isKeyEntry(alias); } catch (Exception e) { return false; }
        }
        @Override public boolean engineIsCertificateEntry(String alias) {
            try { return STORE.isCertificateEntry(alias); } catch (Exception e) { return false; }
        }
        @Override public String engineGetCertificateAlias(Certificate cert) {
            try { return STORE.getCertificateAlias(cert); } catch (Exception e) { return null; }
        }
        @Override public void engineStore(OutputStream stream, char[] password) {
        }
        @Override public void engineLoad(InputStream stream, char[] password) {
        }
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;

        @Override
        public void initialize(int keysize, SecureRandom random) {
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(2048);
                KeyPair pair = generator.generateKeyPair();
                X500Principal name = new X500Principal("CN=" + alias);
                X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                        new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(0), new Date(4102444800000L), name, pair.getPublic())
                                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
                STORE.setKeyEntry(alias, pair.getPrivate(), new char[0], new Certificate[]{certificate});
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException("cannot make the key pair", e);
            }
        }
    }
}
