/*
 * Keeps a user's access credentials on the device: per-user secrets sit in small encrypted text
 * files of "key,value" lines, and private keys and certificates sit in one BKS key store that is
 * saved to a file. A random password, wrapped by an RSA key pair held in the Android key store,
 * protects the BKS file, and its first 16 bytes form the AES key for the text files, so
 * getKeyStorePassword runs under every read and write. A text-file save reads the current file
 * into a map, merges the change and re-encrypts the whole file. Certificates are stored under
 * aliases ending in "-0", "-1" and so on, read back in index order by getCertificatesByPrefix, and
 * then put into fresh in-memory key stores for TLS, JWT signing and PEM export. The loaded BKS
 * store is cached in a field, and clearAllFiles drops that cache.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.amazonaws.util.StringInputStream;
import com.norvevik.mobileaccesscore.helium.MobileNfcCredential;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.X509v1CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.jcajce.provider.asymmetric.x509.CertificateFactory;
import org.spongycastle.openssl.jcajce.JcaPEMWriter;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.spongycastle.util.io.pem.PemObject;
import org.spongycastle.util.io.pem.PemObjectGenerator;
import org.spongycastle.util.io.pem.PemWriter;

class CredentialStore
{
    private final String securityName;         // name given to worker threads
    /**
     * Signs the CSR in generateUserCsr and the JWT in signJwt; the self-signed placeholder
     * certificate and signWithUserKey use SHA256withECDSA instead.
     */
    private final String signatureAlgorithm;
    /**
     * Ends each entry line in every text file; readEntries and the other parsers split on it, so
     * changing it makes files that already exist unreadable as entries.
     */
    private final String lineSeparator;
    /**
     * Separates the key from the value on each line. The parsers split at its first occurrence, so
     * values may contain further commas but keys may not.
     */
    private final String fieldSeparator;

    /**
     * Lazily loaded cache of the BKS store; null means the next getBksKeyStore call loads it again
     * from the file, or starts an empty store.
     */
    private KeyStore bksKeyStore;
    /**
     * Supplies the files directory that every stored file name is appended to.
     */
    private Context context;

    CredentialStore(Context context)
    {
        this.securityName = "titanium_security";
        this.signatureAlgorithm = "SHA384withECDSA";
        this.lineSeparator = "\n";
        this.fieldSeparator = ",";
        this.bksKeyStore = null;

        this.context = context;

        // load the BKS key store up front
        try
        {
            // Loading only warms the cache here. If it fails, the field stays null, and the next
            // getBksKeyStore call tries the load again.
            this.getBksKeyStore();
        }
        catch (CertificateException |
                NoSuchAlgorithmException |
                NoSuchProviderException |
                IOException |
                InvalidAlgorithmParameterException |
                KeyStoreException |
                NoSuchPaddingException |
                UnrecoverableKeyException |
                InvalidKeyException e)
        {
            OpenpathLogging.e("failed to load key store", e);
        }
    }


    /**
     * Rewrites one text file with a single entry set: the current entries are read, the user's
     * value replaces any earlier value under the same key, and the whole map is encrypted back to
     * the file. With no file yet, readEntries returns an empty map, so the first save creates a
     * one-line file.
     */
    private void storeEntry(String userIdentifier, String value, String fileName) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            NoSuchProviderException,
            BadPaddingException,
            KeyStoreException,
            IllegalBlockSizeException
    {
        HashMap<String, String> entries = this.readEntries(fileName);
        entries.put(userIdentifier, value);
        String storedText = "";
        for (String userKey : entries.keySet())
        {
            // Line order follows the HashMap's iteration order; readers build maps again, so that
            // order doesn't matter. A line break inside a value would split the entry when the
            // file is read.
            storedText = storedText + userKey + this.fieldSeparator + entries.get(userKey) + this.lineSeparator;
        }
        this.encryptToFile(storedText, this.context.getFilesDir() + fileName);
    }

    /**
     * Returns the Android key store, first creating an RSA key pair under the wrapping alias if
     * none exists. That pair encrypts the random password which getKeyStorePassword writes to
     * disk.
     */
    private KeyStore loadAndroidKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, NoSuchProviderException, InvalidAlgorithmParameterException
    {
        KeyStore androidKs = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store is loaded with no stream or password; its entries are kept by the
        // platform, not in a file.
        androidKs.load(null);
        String androidKsAlias = "opPassAlias";
        if (!androidKs.containsAlias(androidKsAlias))
        {
            // Create a new key pair to store our encrypted file password
            OpenpathLogging.v("generating new password keypair");
            KeyPairGenerator kpg;
            kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            // Only PKCS#1 padding is allowed for this key, which matches the
            // "RSA/NONE/PKCS1Padding" ciphers used to wrap and unwrap the password.
            kpg.initialize(new KeyGenParameterSpec.Builder(
                    androidKsAlias,
                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .build());
            kpg.generateKeyPair();
        }
        OpenpathLogging.v("loaded password keypair");
        return androidKs;
    }

    /**
     * Returns the shared password for the BKS file and the AES text files. It is read back from
     * the wrapped password file when possible; otherwise a new password is generated, wrapped with
     * the RSA public key and written, replacing the old file. Data encrypted under an earlier
     * password no longer decrypts after a new one is made.
     */
    private String getKeyStorePassword() throws KeyStoreException,
            NoSuchProviderException,
            NoSuchAlgorithmException,
            InvalidAlgorithmParameterException,
            UnrecoverableKeyException,
            IOException,
            CertificateException,
            InvalidKeyException,
            NoSuchPaddingException
    {
        KeyStore androidKs = this.loadAndroidKeyStore();

        String opPasswordStoreName = "op-ks-pass";
        File opPasswordFile = new File(this.context.getFilesDir() + opPasswordStoreName);

        String opPassword;
        String androidKsAlias = "opPassAlias";

        // loadAndroidKeyStore has just created the alias if it was absent, so in practice the else
        // branch runs when the password file is missing.
        if (opPasswordFile.exists() && androidKs.containsAlias(androidKsAlias))
        {
            OpenpathLogging.v("loading password from file and decrypting");
            int size = (int) opPasswordFile.length();
            byte[] encryptedBytes = new byte[size];
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(opPasswordFile));
            buf.read(encryptedBytes, 0, encryptedBytes.length);
            //noinspection TryFinallyCanBeTryWithResources
            try
            {
                // Android key store keys take no password, hence the null.
                PrivateKey privateKey = (PrivateKey) androidKs.getKey(androidKsAlias, null);

                Cipher inputCipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
                inputCipher.init(Cipher.DECRYPT_MODE, privateKey);
                ByteArrayInputStream bais = new ByteArrayInputStream(encryptedBytes);
                CipherInputStream cipherInputStream = new CipherInputStream(bais, inputCipher);
                ArrayList<Byte> values = new ArrayList<Byte>();
                int nextByte;
                // Drains the decrypting stream one byte at a time; the plaintext is one short
                // password, so collecting it in a list costs little.
                while ((nextByte = cipherInputStream.read()) != -1)
                {
                    values.add((byte) nextByte);
                }

                byte[] bytes = new byte[values.size()];
                for (int i = 0; i < bytes.length; i++)
                {
                    bytes[i] = values.get(i).byteValue();
                }
                // Decoded as UTF-8. The password holds only ASCII digits and letters, so this
                // matches the bytes produced by getBytes when it was written.
                opPassword = new String(bytes, 0, bytes.length, "UTF-8");
                OpenpathLogging.v("loaded password from file");
            }
            finally
            {
                buf.close();
            }
        }
        else
        {
            // 130 random bits printed in radix 32 give at most 26 characters (130 / 5 = 26), each
            // one 0-9 or a-v.
            opPassword = new BigInteger(130, new SecureRandom()).toString(32);
            OpenpathLogging.v("generated new password");

            OpenpathLogging.v("encrypting new password and saving to file");

            // The public half comes from the certificate that the Android key store created with
            // the pair.
            PublicKey publicKey = androidKs.getCertificate(androidKsAlias).getPublicKey();

            Cipher outputCipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            outputCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] bytes = opPassword.getBytes();
            ByteArrayOutputStream ciphertextStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(ciphertextStream, outputCipher);
            cipherOutputStream.write(bytes);
            cipherOutputStream.close();
            byte[] encryptedBytes = ciphertextStream.toByteArray();
            // Overwrites any existing password file, so later reads decrypt with this password.
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(opPasswordFile));
            outputStream.write(encryptedBytes);
            outputStream.close();
        }

        return opPassword;
    }

    /**
     * Encrypts the whole text with AES and overwrites the named file. The key is the password's
     * bytes cut or padded to 16 bytes, and readEncryptedFile must derive it the same way, or
     * decryption fails with a padding error.
     */
    private void encryptToFile(String clearText, String fileName) throws CertificateException,
            NoSuchAlgorithmException,
            KeyStoreException,
            NoSuchProviderException,
            InvalidAlgorithmParameterException,
            IOException,
            NoSuchPaddingException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException,
            UnrecoverableKeyException
    {
        String encryptionPass = this.getKeyStorePassword();
        byte[] encodedPass = encryptionPass.getBytes();
        // pad working key to max size of 16 bytes
        byte[] key = new byte[16];
        // For the usual 26-character password, only the first 16 bytes are copied; a shorter
        // password leaves the rest of the key array at its initial zero bytes.
        int keySize = encodedPass.length < key.length ? encodedPass.length : key.length;
        System.arraycopy( encodedPass, 0, key, 0, keySize );
        SecretKeySpec skeySpec = new SecretKeySpec(key,"AES");

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // Encodes with the platform default charset, which readEncryptedFile also uses when it
        // decodes.
        byte[] results = cipher.doFinal(clearText.getBytes());

        File file = new File(fileName);
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
        outputStream.write(results);
        outputStream.close();
    }

    /**
     * Writes the cached BKS store to its file, protected by the shared password that
     * getBksKeyStore later uses to load it. Changes made through setKeyEntry, setCertificateEntry
     * or deleteEntry exist only in memory until this runs.
     */
    private void saveBksKeyStore() throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            NoSuchProviderException,
            KeyStoreException
    {
        KeyStore bksKeyStore = this.getBksKeyStore();
        String keyStoreName = "op-bks-ks";
        FileOutputStream fos = new FileOutputStream(this.context.getFilesDir() + keyStoreName);
        bksKeyStore.store(fos, this.getKeyStorePassword().toCharArray());
        fos.close();
    }

    /**
     * Returns the decrypted text of the file, or an empty string when the file doesn't exist. So
     * readers of a file that was never saved see no entries rather than an error.
     */
    private String readEncryptedFile(String fileName) throws IOException,
            NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidKeyException,
            CertificateException,
            NoSuchProviderException,
            KeyStoreException,
            InvalidAlgorithmParameterException,
            UnrecoverableKeyException,
            BadPaddingException,
            IllegalBlockSizeException
    {
        String plaintext = "";
        File file = new File(fileName);

        if (file.exists())
        {
            int size = (int) file.length();
            byte[] encryptedBytes = new byte[size];
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(encryptedBytes, 0, encryptedBytes.length);
            buf.close();

            String encryptionPass = this.getKeyStorePassword();
            byte[] encodedPass = encryptionPass.getBytes();
            // pad working key to max size of 16 bytes
            byte[] key = new byte[16];
            int keySize = encodedPass.length < key.length ? encodedPass.length : key.length;
            System.arraycopy( encodedPass, 0, key, 0, keySize );
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // If the password has been regenerated since the file was written, the derived key
            // differs and doFinal throws, usually BadPaddingException.
            byte[] output = cipher.doFinal(encryptedBytes);
            plaintext = new String(output, 0, output.length);
        }

        return plaintext;
    }

    /**
     * Builds a task for loadUserTokenRevisions that reads the access-token file and keeps entries
     * whose key starts with the filter. Keys are "<user>-<key>" as written by storeEntries, so
     * user "bob" matches "bob-acu1". Any failure is logged and yields an empty map, so the task
     * never throws.
     */
    private Callable<HashMap<String, String>> createAccessTokenLoader(final String userFilter)
    {
        return new Callable<HashMap<String, String>>()
        {
            @Override
            public HashMap<String, String> call()
            {
                HashMap<String, String> accessTokens;
                try
                {
                    accessTokens = CredentialStore.this.readEntries("op-access-tokens");
                    HashMap<String, String> filteredAccessTokens = new HashMap<String, String>();
                    for (String key : accessTokens.keySet()) {
                        if (key.startsWith(userFilter))
                            filteredAccessTokens.put(key, accessTokens.get(key));
                    }
                    accessTokens = filteredAccessTokens;
                }
                catch (Exception e)
                {
                    accessTokens = new HashMap<String, String>();
                    OpenpathLogging.e("loadUserAccessTokensAsync error ", e);
                }
                return accessTokens;
            }
        };
    }

    /**
     * Counterpart of the access-token loader for the ACU config file. It keeps keys that start
     * with the filter and returns an empty map on any error.
     */
    private Callable<HashMap<String, String>> createAcuConfigLoader(final String userFilter)
    {
        return new Callable<HashMap<String, String>>()
        {
            @Override
            public HashMap<String, String> call()
            {
                HashMap<String, String> acuConfigs;
                try
                {
                    acuConfigs = CredentialStore.this.readEntries("op-acu-configs");
                    HashMap<String, String> filteredAcuConfigs = new HashMap<String, String>();
                    for (String key : acuConfigs.keySet()) {
                        if (key.startsWith(userFilter))
                            filteredAcuConfigs.put(key, acuConfigs.get(key));
                    }
                    acuConfigs = filteredAcuConfigs;
                }
                catch (Exception e)
                {
                    acuConfigs = new HashMap<String, String>();
                    OpenpathLogging.e("loadUserAcuConfigsAsync error ", e);
                }
                return acuConfigs;
            }
        };
    }

    /**
     * Parses an encrypted text file into a map. Each line splits at its first comma:
     * "alice,abc,def" gives key "alice" and value "abc,def". Empty lines and lines with no comma
     * are skipped, and a later duplicate key overwrites an earlier one.
     */
    private HashMap<String, String> readEntries(String fileName) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            NoSuchProviderException,
            IllegalBlockSizeException
    {
        // string store entries are delineated by line breaks
        // build up our return map and return it
        String store = this.readEncryptedFile(this.context.getFilesDir() + fileName);
        HashMap<String, String> entries = new HashMap<String, String>();
        for (String line : store.split(this.lineSeparator))
        {
            if (line.length() > 0)
            {
                if (line.indexOf(this.fieldSeparator.charAt(0)) == -1)
                {
                    continue;
                }
                // Only the first field is taken from this split; the value comes from the
                // substring after the first comma, so commas in the value are kept.
                String[] fields = line.split(this.fieldSeparator);
                String key = fields[0];
                String rest = line.substring(line.indexOf(this.fieldSeparator) + 1);
                entries.put(key, rest);
            }
        }
        return entries;
    }

    /**
     * Looks up the user's AWS thing name. It returns an empty string when the user has none or
     * when reading the file fails, so callers can't tell those cases apart.
     */
    String getThingName(String user)
    {
        OpenpathLogging.v("loading thingName for " + user);
        String thingName = "";
        try
        {
            HashMap<String, String> thingNames;
            thingNames = this.getThingNames();
            for (String key : thingNames.keySet())
            {
                if (key.equals(user))
                {
                    thingName = thingNames.get(key);
                    break;
                }
            }
        }
        catch (Exception e)
        {
            OpenpathLogging.e("got error loading userOpal thingName", e);
        }
        return thingName;
    }

    /**
     * Stores three values as one entry joined by colons, "key:id:token", which the matching loader
     * further down splits back at the colons.
     */
    void saveAllegionCredentials(String userIdentifier, String subscriptionKey, String integrationId, String accessToken) throws
            IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            NoSuchProviderException,
            IllegalBlockSizeException
    {
        OpenpathLogging.d("saving UserAllegionCredentials integrationId = " + integrationId);
        this.storeEntry(userIdentifier, subscriptionKey + ":" + integrationId + ":" + accessToken, "op-allegion-credentials");
    }

    /**
     * Returns every user's API token, keyed by user identifier; an empty map when nothing has been
     * saved.
     */
    HashMap<String, String> getApiTokens() throws CertificateException,
            NoSuchAlgorithmException,
            KeyStoreException,
            NoSuchProviderException,
            InvalidAlgorithmParameterException,
            IOException,
            UnrecoverableKeyException,
            NoSuchPaddingException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException
    {
        OpenpathLogging.v("loading api tokens from file and decrypting");
        return this.readEntries("op-api-tokens");
    }

    void saveApiToken(String userIdentifier, String token) throws CertificateException,
            NoSuchAlgorithmException,
            KeyStoreException,
            NoSuchProviderException,
            InvalidAlgorithmParameterException,
            IOException,
            UnrecoverableKeyException,
            NoSuchPaddingException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException
    {
        OpenpathLogging.v("adding api token for " + userIdentifier + " to api tokens file");
        this.storeEntry(userIdentifier, token, "op-api-tokens");
    }

    /**
     * Merges one user's connection data into the connection-data file. getAwsConnectionData keeps
     * everything after the first comma of a line, so a JSON value containing commas survives the
     * round trip.
     */
    void saveAwsConnectionData(String userIdentifier, String connectionData) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            NoSuchProviderException,
            KeyStoreException,
            BadPaddingException,
            IllegalBlockSizeException
    {
        OpenpathLogging.v("adding aws connection data for " + userIdentifier + " to aws connection data file");
        HashMap<String, String> connectionDataMap = this.getAwsConnectionData();
        connectionDataMap.put(userIdentifier, connectionData);
        StringBuilder newFileData = new StringBuilder();
        for (String userKey : connectionDataMap.keySet())
        {
            newFileData.append(userKey).append(this.fieldSeparator).append(connectionDataMap.get(userKey)).append(this.lineSeparator);
        }
        OpenpathLogging.v("encrypting aws connection data and writing to file");
        this.encryptToFile(newFileData.toString(), this.context.getFilesDir() + "op-aws-connection-data");
    }

    /**
     * Merges one user's thing name into its file. getThingNames reads back only the text up to the
     * next comma, so a name is kept whole only when it has none.
     */
    void saveThingName(String userIdentifier, String thingName) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            NoSuchProviderException,
            BadPaddingException,
            KeyStoreException,
            IllegalBlockSizeException
    {
        OpenpathLogging.v("adding thing name for " + userIdentifier + " to thing name file");
        HashMap<String, String> thingNameMap = this.getThingNames();
        thingNameMap.put(userIdentifier, thingName);
        StringBuilder newFileData = new StringBuilder();
        for (String userKey : thingNameMap.keySet())
        {
            newFileData.append(userKey).append(this.fieldSeparator).append(thingNameMap.get(userKey)).append(this.lineSeparator);
        }
        OpenpathLogging.v("encrypting things names and writing to file");
        this.encryptToFile(newFileData.toString(), this.context.getFilesDir() + "op-aws-thing-name");
    }

    /**
     * Signs the ASCII bytes of the payload with the user's EC private key from the BKS store, and
     * returns the DER signature in Base64 on a single line. The key is stored with a null password
     * by generateUserCsr, so it is read back with null.
     */
    String signWithUserKey(String userIdentifier, String payload) throws NoSuchAlgorithmException,
            CertificateException,
            NoSuchPaddingException,
            UnrecoverableKeyException,
            IOException,
            KeyStoreException,
            NoSuchProviderException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            SignatureException
    {

        KeyStore bksKeyStore = this.getBksKeyStore();
        String keyAlias = "opKeyAlias-" + userIdentifier;

        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign( (PrivateKey)bksKeyStore.getKey(keyAlias, null) );
        signature.update(payload.getBytes(StandardCharsets.US_ASCII));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /**
     * Builds a mutual-TLS socket factory for the user: the AWS CA store decides which servers are
     * trusted, and the user's private key with its IoT certificate is presented as the client
     * identity. Any exception, including an empty CA chain, is logged and gives null, so callers
     * must check for null.
     */
    SSLSocketFactory createSslSocketFactory(String userIdentifier)
    {
        SSLSocketFactory factory;
        try
        {
            Certificate[] caChain = this.getCaCertificates(userIdentifier);
            // The check uses the chain stored under the CA prefix, not the AWS CA chain that the
            // trust store is built from below.
            if (caChain.length < 1)
            {
                throw new Exception("CA chain is not available");
            }
            KeyStore awsCaStore = this.createAwsCaKeyStore(userIdentifier);
            KeyStore awsKeyStore = this.createAwsKeyStore(userIdentifier);
            OpenpathLogging.d(TrustManagerFactory.getDefaultAlgorithm());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(awsCaStore);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
            // The key entry was set with a null password in createAwsKeyStore, so the key manager
            // is initialised with null as well.
            kmf.init(awsKeyStore, null);
            TrustManager[] trustManagerFactory = tmf.getTrustManagers();
            // The feature flag chooses between the holder class and a plain TLSv1.2 context; both
            // receive the same key and trust managers.
            if(FeatureFlag.ALNP_AWS.isEnabled())
            {
                SslContextHolder  sslContext = new SslContextHolder();
                sslContext.init(kmf.getKeyManagers(), trustManagerFactory);
                factory = sslContext.getSocketFactory();
            }
            else
            {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(kmf.getKeyManagers(), trustManagerFactory, new SecureRandom());
                factory = sslContext.getSocketFactory();
            }
        }
        catch (Exception e)
        {
            factory = null;
            OpenpathLogging.e("cannot return SSLSocketFactory", e);
        }
        return factory;
    }

    /**
     * Returns the user's IoT certificates, in stored index order. addAwsIotCert stores only index
     * 0, so this is normally one certificate or none.
     */
    Certificate[] getAwsIotCertificates(String user) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            NoSuchProviderException,
            KeyStoreException
    {
        return getCertificatesByPrefix("opAwsCertAlias-" + user);
    }

    /**
     * True only when at least one IoT certificate is stored; any error reading the store also
     * gives false.
     */
    boolean hasAwsIotCert(String userIdentifier)
    {
        boolean hasAwsIotCert;
        try
        {
            Certificate[] awsIotCerts = this.getAwsIotCertificates(userIdentifier);
            hasAwsIotCert = awsIotCerts.length > 0;
        }
        catch (Exception e)
        {
            hasAwsIotCert = false;
            OpenpathLogging.e("error checking userOpal's IoT cert present", e);
        }
        return hasAwsIotCert;
    }

    /**
     * Pairs the user's private key with the IoT certificates as its chain in a new in-memory store
     * of the default type, so a KeyManagerFactory can use it for TLS client authentication.
     */
    KeyStore createAwsKeyStore(String userIdentifier) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableEntryException,
            KeyStoreException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            InvalidKeyException,
            NoSuchProviderException
    {
        OpenpathLogging.v("loading aws keypair and cert");
        KeyStore bksKeyStore = this.getBksKeyStore();
        String alias = "opKeyAlias-" + userIdentifier;
        PrivateKey key = (PrivateKey) bksKeyStore.getKey(alias, null);
        Certificate[] cert = this.getAwsIotCertificates(userIdentifier);
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType()) ;
        keyStore.load(null);
        // setKeyEntry needs a non-empty chain for a private key, so this throws when no IoT
        // certificate has been stored yet.
        keyStore.setKeyEntry("opAwsKeyAlias-" + userIdentifier, key, null, cert);
        return keyStore;
    }

    /**
     * Builds an in-memory trust store from the user's AWS CA certificates, read in index order.
     */
    KeyStore createAwsCaKeyStore(String userIdentifier) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableEntryException,
            KeyStoreException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            InvalidKeyException,
            NoSuchProviderException
    {
        OpenpathLogging.v("loading AWS root cert");
        Certificate[] caChain = this.getCertificatesByPrefix("opAwsCaCertAlias-" + userIdentifier);
        KeyStore caStore = KeyStore.getInstance(KeyStore.getDefaultType()) ;
        caStore.load(null, null);
        for (Certificate certificate : caChain)
        {
            caStore.setCertificateEntry("ca-certificate", certificate);
        }
        return caStore;
    }

    /**
     * Pairs the user's private key with the user certificate chain from addUserCerts in a fresh
     * in-memory BKS store. The alias stays "opKeyAlias-<user>", which is where signJwt looks for
     * the entry.
     */
    KeyStore createUserKeyStore(String userIdentifier) throws CertificateException,
            NoSuchAlgorithmException,
            IOException,
            NoSuchProviderException,
            KeyStoreException,
            UnrecoverableEntryException,
            NoSuchPaddingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException
    {
        OpenpathLogging.v("loading keypair and cert");
        KeyStore bksKeyStore = this.getBksKeyStore();
        String alias = "opKeyAlias-" + userIdentifier;
        PrivateKey key = (PrivateKey) bksKeyStore.getKey(alias, null);
        Certificate[] cert = this.getCertificatesByPrefix( "opCertAlias-" + userIdentifier);
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(null);
        keyStore.setKeyEntry(alias, key, null, cert);
        return keyStore;
    }

    /**
     * Synchronous version of the access-token loader: it keeps keys starting with the user, but
     * read and decryption errors propagate to the caller instead of yielding an empty map.
     */
    HashMap<String, String> loadUserAccessTokens(String user) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            NoSuchProviderException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            IllegalBlockSizeException
    {
        HashMap<String, String> accessTokens = this.readEntries("op-access-tokens");
        HashMap<String, String> filteredAccessTokens = new HashMap<String, String>();
        for (String key : accessTokens.keySet())
        {
            if (key.startsWith(user))
            {
                filteredAccessTokens.put(key, accessTokens.get(key));
            }
        }
        return filteredAccessTokens;
    }

    /**
     * Synchronous version of the ACU config loader, with the same prefix filter; errors propagate.
     */
    HashMap<String, String> loadUserAcuConfigs(String user) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            NoSuchProviderException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            IllegalBlockSizeException
    {
        HashMap<String, String> acuConfigs = this.readEntries("op-acu-configs");
        HashMap<String, String> filteredAcuConfigs = new HashMap<String, String>();
        for (String key : acuConfigs.keySet())
        {
            if (key.startsWith(user))
            {
                filteredAcuConfigs.put(key, acuConfigs.get(key));
            }
        }
        return filteredAcuConfigs;
    }

    /**
     * Returns the user's three stored values under fixed names, or an empty map when the user has
     * no entry.
     */
    HashMap<String, String> loadAllegionCredentials(String userIdentifier) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            NoSuchProviderException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            IllegalBlockSizeException
    {
        HashMap<String, String> entries = this.readEntries("op-allegion-credentials");
        HashMap<String, String> credentials = new HashMap<String, String>();
        String storedValue = entries.get(userIdentifier);
        if (storedValue != null)
        {
            // stored as subscriptionKey:integrationId:accessToken
            String[] fields = storedValue.split(":");
            credentials.put("subscriptionKey", fields[0]);
            credentials.put("integrationId", fields[1]);
            credentials.put("accessToken", fields[2]);
        }
        return credentials;
    }

    /**
     * Makes a version-1 certificate for the key pair, with issuer and subject both set to the
     * given DN, serial number 1, and validity from now to 20 years ahead. It serves only as a
     * placeholder chain so the private key can be stored before the signed certificate arrives.
     */
    private Certificate createSelfSignedCertificate(KeyPair keyPair, String dn) throws
        OperatorCreationException, CertificateException
    {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        Date startDate = now.getTime(); // time from which certificate is valid
        now.add(Calendar.YEAR, 20); // 20 years is a long certificate lifetime
        Date endDate = now.getTime(); // time after which certificate is not valid
        BigInteger serialNumber = BigInteger.ONE; // serial number for certificate
        X500Name dnName = new X500Name(dn);

        SubjectPublicKeyInfo keyInfo = SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded());
        X509v1CertificateBuilder v1CertGen = new X509v1CertificateBuilder(
                dnName, // issuer DN
                serialNumber, // serial number of certificate
                startDate, // start of validity
                endDate, // end of validity
                dnName, // subject DN (same as issuer for self-signed)
                keyInfo); // public key info

        JcaContentSignerBuilder contentSignerBuilder = new JcaContentSignerBuilder("SHA256withECDSA");
        X509CertificateHolder v1CertHolder = v1CertGen.build(contentSignerBuilder.build(keyPair.getPrivate()));
        JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
        return converter.getCertificate(v1CertHolder);
    }

    /**
     * Returns at once; the merge into the ACU config file runs on a new single worker thread.
     * Errors there are only logged, so the caller can't learn whether the save succeeded.
     */
    void saveBatchAcuConfigs(String user, HashMap<String, String> acuConfigs)
    {
        ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(this.securityName));
        executor.submit(() ->
        {
            try
            {
                OpenpathLogging.v("adding " + acuConfigs.size() + " acuConfigs/phoneConfigs for " + user + " to file");
                // storeEntries is synchronized, so batches from several calls write the file one
                // after another and don't overwrite each other's merges.
                CredentialStore.this.storeEntries(user, acuConfigs, "op-acu-configs");
            }
            catch (Exception e)
            {
                OpenpathLogging.e("saveBatchUserAcuConfigs error ", e);
            }
        });
        // shutdown lets the submitted task finish and only stops the executor from taking new
        // work, so the thread ends after the save.
        executor.shutdown();
    }

    /**
     * Generates a secp384r1 key pair, builds a PEM-encoded PKCS#10 request for it, and stores the
     * private key in the BKS store under "opKeyAlias-<user>" with a self-signed placeholder chain
     * before saving the store. Calling it again replaces the user's key, so certificates issued
     * for the earlier key no longer match it.
     */
    String generateUserCsr(String user, String company) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            KeyStoreException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            InvalidKeyException,
            NoSuchProviderException,
            OperatorCreationException
    {
        OpenpathLogging.v("generating new user keypair");
        // generate the EC key pair
        ECGenParameterSpec ecSpec = new ECGenParameterSpec( "secp384r1");
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(ecSpec);
        KeyPair keyPair = g.generateKeyPair();

        // build the distinguished name for the request
        String colonReplacement = "\\+";
        String distinguishedName = "C=US,ST=CA,L=Example City,O=Example Access Co.,OU=" + company.replace("+", colonReplacement) + ",CN=" + user;

        // create a certificate signing request
        JcaPKCS10CertificationRequestBuilder v1CsrGen = new JcaPKCS10CertificationRequestBuilder(
                new X500Principal(distinguishedName), // subject of the request
                keyPair.getPublic()); // public key info

        JcaContentSignerBuilder contentSignerBuilder = new JcaContentSignerBuilder(this.signatureAlgorithm);
        PKCS10CertificationRequest certHolder = v1CsrGen.build(contentSignerBuilder.build(keyPair.getPrivate()));

        // encode the cert request as PEM text
        PemObject pemObject = new PemObject("CERTIFICATE REQUEST", certHolder.getEncoded());
        StringWriter stringWriter = new StringWriter();
        JcaPEMWriter pemWriter = new JcaPEMWriter(stringWriter);
        pemWriter.writeObject(pemObject);
        pemWriter.close();
        stringWriter.close();

        // store user key and self-signed cert in the BKS key store
        Certificate[] selfSignedChain = new Certificate[] { this.createSelfSignedCertificate(keyPair, distinguishedName) };
        KeyStore bksKeyStore = this.getBksKeyStore();
        // A private key entry needs a certificate chain, which is why the self-signed certificate
        // is built; the real user certificates are stored separately by addUserCerts under their
        // own aliases.
        bksKeyStore.setKeyEntry("opKeyAlias-" + user, keyPair.getPrivate(), null, selfSignedChain);
        // Without this save, the new key would exist only in the cached store and would be lost
        // when the app restarts.
        this.saveBksKeyStore();
        OpenpathLogging.v("returning csr");

        return stringWriter.toString();
    }

    /**
     * Removes every BKS alias that begins with the prefix, for example "opCertAlias-bob-0" and
     * "opCertAlias-bob-1" for prefix "opCertAlias-bob". It doesn't save the store; each caller
     * saves after adding the replacements.
     */
    private void deleteKeyStoreEntries(String alias) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            KeyStoreException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            InvalidKeyException,
            NoSuchProviderException
    {
        KeyStore bksKeyStore = this.getBksKeyStore();
        Enumeration<String> aliases = bksKeyStore.aliases();
        while(aliases.hasMoreElements())
        {
            String keyAlias = aliases.nextElement();
            if (keyAlias.startsWith(alias))
            {
                OpenpathLogging.v("deleting " + keyAlias + " from keystore");
                bksKeyStore.deleteEntry(keyAlias);
            }
        }
    }

    /**
     * Removes the user's entries, including any "<user>-" batch keys, from two credential files
     * through deleteFileEntry.
     */
    void deleteAllegionData(String userIdentifier) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            NoSuchProviderException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            IllegalBlockSizeException
    {
        this.deleteFileEntry(userIdentifier, "op-allegion-credentials");
        this.deleteFileEntry(userIdentifier, "op-allegion-payloads");
    }


    /**
     * Rewrites the file without the user's lines: the one keyed by the user and the batch lines
     * keyed "<user>-". Deleting from a missing file writes an empty encrypted file.
     */
    private void deleteFileEntry(String user, String fileName) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            NoSuchProviderException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            IllegalBlockSizeException
    {
        HashMap<String, String> entries = this.readEntries(fileName);
        String storedText = "";
        for (String userIdentifier : entries.keySet())
        {
            // For user "bob" this drops "bob" and "bob-acu1" but keeps "bobby", because the prefix
            // test includes the hyphen.
            if (!userIdentifier.equals(user) && !userIdentifier.startsWith(user + "-"))
            {
                storedText = storedText + userIdentifier + this.fieldSeparator + entries.get(userIdentifier) + this.lineSeparator;
            }
        }
        this.encryptToFile(storedText, this.context.getFilesDir() + fileName);
    }

    /** Produces a JWT.
     *
     * @param userOpal user opal to sign JWT with
     * @param payload JWT payload
     * @return JWT string
     */
    String signJwt(String userOpal, String payload)
    {
        // Returns a signed JWT, or null when the key store, the private key or the signing step
        // fails; each failure is logged first.
        KeyStore androidKeyStore;
        try
        {
            androidKeyStore = this.createUserKeyStore(userOpal);
        }
        catch (CertificateException
                | NoSuchAlgorithmException
                | KeyStoreException
                | NoSuchProviderException
                | InvalidAlgorithmParameterException
                | UnrecoverableKeyException
                | NoSuchPaddingException
                | InvalidKeyException
                | IOException e)
        {
            OpenpathLogging.e("could not load android keystore, [exception] = " + e.getMessage());
            return null;
        }
        catch (UnrecoverableEntryException e)
        {
            androidKeyStore = null;
            e.printStackTrace();
        }

        PrivateKey privateKey;
        try
        {
            String alias = "opKeyAlias-" + userOpal;
            // The cast fails with ClassCastException when the alias holds only a certificate,
            // which the catch below turns into a null result.
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)androidKeyStore.getEntry(alias, null);
            privateKey = privateKeyEntry.getPrivateKey();
        }
        catch (KeyStoreException
                | NoSuchAlgorithmException
                | UnrecoverableEntryException
                | ClassCastException e)
        {
            OpenpathLogging.e("could not get private key, [exception] = " + e.getMessage());
            return null;
        }

        // The builder's header and claims are added before serializing, because the signature
        // covers the serialized bytes.
        JwtBuilder jwt = new JwtBuilder(payload).addHeader().addPayloadClaims();

        try
        {
            Signature signature = Signature.getInstance(this.signatureAlgorithm);
            signature.initSign(privateKey);
            signature.update(jwt.serialize());
            byte[] jwtHash = signature.sign();
            return jwt.sign(jwtHash);
        }
        catch (Exception e)
        {
            OpenpathLogging.e("could not get signed JWT, [exception] = " + e.getMessage());
        }
        return null;
    }

    /**
     * Replaces the user's CA chain, or the AWS CA chain when owner is AWS. The chain comes from
     * JSON of the form {"caChain":[{"pem":...},...]}, and each certificate is stored as
     * "<alias>-<index>" before the store is saved.
     */
    void addCaChain(String userIdentifier, String signedChain, CertOwner owner) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            NoSuchProviderException,
            KeyStoreException,
            JSONException
    {
        OpenpathLogging.v("add ca chain to user keypair");
        String alias = owner == CertOwner.AWS ? "opAwsCaCertAlias-" + userIdentifier : "opCaCertAlias-" + userIdentifier;
        // Old entries are removed first, so a shorter new chain leaves no stale higher-indexed
        // certificates behind for getCertificatesByPrefix to count.
        this.deleteKeyStoreEntries(alias);
        JSONObject signedChainJSON = new JSONObject(signedChain);
        JSONArray certList = signedChainJSON.getJSONArray("caChain");
        CertificateFactory cf = new CertificateFactory();
        Certificate[] chain = new Certificate[certList.length()];
        for (int i = 0; i < certList.length(); i++)
        {
            String pem = certList.getJSONObject(i).getString("pem");
            chain[i] = cf.engineGenerateCertificate(new StringInputStream(pem));
        }
        KeyStore ks = this.getBksKeyStore();
        for (int c = 0; c < chain.length; c ++)
        {
            // The "-<index>" suffix starting at 0 is what getCertificatesByPrefix expects when it
            // rebuilds the array in order.
            ks.setCertificateEntry(alias + "-" + c, chain[c]);
        }
        this.saveBksKeyStore();
    }

    /**
     * Saves the six NFC fields as one comma-joined value in the NFC file. getNfcCredential splits
     * it back in the same order, so the order here and there must match.
     */
    void addNfcData(String userIdentifier, MobileNfcCredential nfcCredential) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            NoSuchProviderException,
            IllegalBlockSizeException
    {
        OpenpathLogging.v("add nfc data to user keypair");
        this.storeEntry(userIdentifier, nfcCredential.appId + "," +
                nfcCredential.appReadKeyNumber + "," +
                nfcCredential.appReadKey + "," +
                nfcCredential.fileNumber + "," +
                nfcCredential.fileOffset + "," +
                nfcCredential.fileData,
                "op-nfc-data");
    }

    /**
     * Deletes every stored text file, the password file and the BKS file, removes the wrapping RSA
     * key, and drops the cached store. The next operation then starts from an empty store and a
     * newly generated password.
     */
    void clearAllFiles() throws KeyStoreException,
            CertificateException,
            NoSuchAlgorithmException,
            IOException
    {
        File file = new File(this.context.getFilesDir() + "op-api-tokens");
        if (file.exists())
        {
            file.delete();
        }

        file = new File(this.context.getFilesDir() + "op-nfc-data");
        if (file.exists())
        {
            file.delete();
        }

        file = new File(this.context.getFilesDir() + "op-aws-credentials");
        if (file.exists())
        {
            file.delete();
        }

        file = new File(this.context.getFilesDir() + "op-aws-connection-data");
        if (file.exists())
        {
            file.delete();
        }

        file = new File(this.context.getFilesDir() + "op-aws-thing-name");
        if (file.exists())
        {
            file.delete();
        }

        file = new File(this.context.getFilesDir() + "op-aws-client-ids");
        if (file.exists())
        {
            file.delete();
        }

        file = new File(this.context.getFilesDir() + "op-allegion-credentials");
        if (file.exists())
        {
            file.delete();
        }

        file = new File(this.context.getFilesDir() + "op-allegion-payloads");
        if (file.exists())
        {
            file.delete();
        }

        file = new File(this.context.getFilesDir() + "op-access-tokens");
        if (file.exists())
        {
            file.delete();
        }

        file = new File(this.context.getFilesDir() + "op-acu-configs");
        if (file.exists())
        {
            file.delete();
        }

        file = new File(this.context.getFilesDir() + "op-ks-pass");
        if (file.exists())
        {
            file.delete();
        }

        file = new File(this.context.getFilesDir() + "op-bks-ks");
        if (file.exists())
        {
            file.delete();
        }

        // Removing the alias means getKeyStorePassword will create a new key pair and password
        // instead of trying to unwrap a file that no longer exists.
        KeyStore androidKs = KeyStore.getInstance("AndroidKeyStore");
        androidKs.load(null);
        String androidKsAlias = "opPassAlias";
        if (androidKs.containsAlias(androidKsAlias))
        {
            androidKs.deleteEntry(androidKsAlias);
        }

        // Without clearing the cache, the old in-memory store would keep serving keys and
        // certificates after its file was deleted.
        this.bksKeyStore = null;
    }

    /**
     * Lets PemWriter write one certificate as a "CERTIFICATE" PEM block. If the certificate can't
     * be encoded, it logs the error and returns null instead of throwing.
     */
    private class PemCertificateGenerator implements PemObjectGenerator
    {

        Certificate certificate;

        /** Creates a new {@link org.spongycastle.util.io.pem.PemObjectGenerator} object.
         *
         */
        PemCertificateGenerator(Certificate certificate)
        {
            this.certificate = certificate;
        }

        /** Generate a pem object.
         *
         * @return a pem object.
         */
        @Override
        public PemObject generate()
        {
            PemObject pemObject;
            try
            {
                pemObject = new PemObject("CERTIFICATE", this.certificate.getEncoded());
            }
            catch (CertificateEncodingException e)
            {
                pemObject = null;
                OpenpathLogging.e("failed to generate pem", e);
            }
            return pemObject;
        }
    }

    /**
     * Returns the cached BKS store, loading it on first use from the saved file with the shared
     * password, or creating an empty store when no file exists. On failure nothing is cached, so
     * the next call tries again.
     */
    private KeyStore getBksKeyStore() throws CertificateException,
            NoSuchAlgorithmException,
            IOException,
            NoSuchProviderException,
            KeyStoreException,
            InvalidAlgorithmParameterException,
            UnrecoverableKeyException,
            NoSuchPaddingException,
            InvalidKeyException
    {
        OpenpathLogging.v("loadBKSKeyStore " + this.bksKeyStore);

        if (this.bksKeyStore == null)
        {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            if (new File(this.context.getFilesDir() + "op-bks-ks").exists())
            {
                FileInputStream fis = new FileInputStream(this.context.getFilesDir() + "op-bks-ks");
                // The password must be fetched before loading; if it was regenerated since the
                // file was saved, the load fails with an integrity or IO error.
                keyStore.load(fis, this.getKeyStorePassword().toCharArray());
            }
            else
            {
                keyStore.load(null);
            }
            this.bksKeyStore = keyStore;
        }
        return this.bksKeyStore;
    }

    /**
     * Replaces the user's certificate chain from JSON with a "certificate" PEM and a "certChain"
     * array of {"pem":...}. The leaf is stored at index 0 and the chain entries at 1..n, which is
     * the layout getUserCertPem and getUserChainPems read from.
     */
    void addUserCerts(String userIdentifier, String certChain) throws IOException,
            KeyStoreException,
            CertificateException,
            NoSuchPaddingException,
            UnrecoverableKeyException,
            NoSuchAlgorithmException,
            InvalidKeyException,
            NoSuchProviderException,
            InvalidAlgorithmParameterException,
            JSONException
    {
        OpenpathLogging.v("adding user certs to user keypair");
        String alias = "opCertAlias-" + userIdentifier;
        this.deleteKeyStoreEntries(alias);
        JSONObject userCertChain = new JSONObject(certChain);
        JSONArray certList = userCertChain.getJSONArray("certChain");
        CertificateFactory cf = new CertificateFactory();
        // One slot more than the JSON array, for the leaf certificate; a two-entry certChain gives
        // a three-certificate chain.
        Certificate[] chain = new Certificate[certList.length() + 1];
        chain[0] = cf.engineGenerateCertificate(new StringInputStream(userCertChain.getString("certificate")));
        for (int i = 0; i < certList.length(); i++)
        {
            String pem = certList.getJSONObject(i).getString("pem");
            chain[i + 1] = cf.engineGenerateCertificate(new StringInputStream(pem));
        }
        KeyStore bksKeyStore = this.getBksKeyStore();
        for (int c = 0; c < chain.length; c ++)
        {
            bksKeyStore.setCertificateEntry(alias + "-" +c, chain[c]);
        }
        this.saveBksKeyStore();
    }

    /**
     * Parses the AWS credentials file into user -> [id, secret, region]. Each line must have
     * exactly three commas; any other line is skipped.
     */
    HashMap<String, ArrayList<String>> getAwsCredentials() throws CertificateException,
            NoSuchAlgorithmException,
            KeyStoreException,
            NoSuchProviderException,
            InvalidAlgorithmParameterException,
            IOException,
            UnrecoverableKeyException,
            InvalidKeyException,
            NoSuchPaddingException,
            BadPaddingException,
            IllegalBlockSizeException
    {
        OpenpathLogging.v("loading aws credentials from file and decrypting");
        String fileName = "op-aws-credentials";
        String txt = this.readEncryptedFile(this.context.getFilesDir() + fileName);
        HashMap<String, ArrayList<String>> hashmap = new HashMap<String, ArrayList<String>>();
        for (String line : txt.split(this.lineSeparator))
        {
            // Counts commas by comparing lengths: "bob,id,secret,us-east-1" is 24 characters long
            // and 21 once the commas are removed, so the count is 3 and the line is accepted.
            int fieldCount = line.length() - line.replace(this.fieldSeparator, "").length();
            if (line.length() > 0 && fieldCount == 3)
            {
                String user = line.split(this.fieldSeparator)[0];
                ArrayList<String> list = new ArrayList<String>();
                list.add(line.split(this.fieldSeparator)[1]);
                list.add(line.split(this.fieldSeparator)[2]);
                list.add(line.split(this.fieldSeparator)[3]);
                hashmap.put(user, list);
                OpenpathLogging.v("loaded aws credential from file for user " + user);
            }
        }
        return hashmap;
    }

    /**
     * Stores one IoT certificate from the JSON "certificate" field at index 0, replacing any
     * earlier one, then saves the store.
     */
    void addAwsIotCert(String userIdentifier, String awsCert) throws IOException,
            KeyStoreException,
            CertificateException,
            NoSuchPaddingException,
            UnrecoverableKeyException,
            NoSuchAlgorithmException,
            InvalidKeyException,
            NoSuchProviderException,
            InvalidAlgorithmParameterException,
            JSONException
    {
        OpenpathLogging.v("adding user AWS IoT certs to user keypair");
        // The alias already ends in "-0", so getAwsIotCertificates, searching by the prefix
        // without the index, finds it at position 0.
        String alias = "opAwsCertAlias-" + userIdentifier + "-0";
        this.deleteKeyStoreEntries(alias);
        JSONObject userCertChain = new JSONObject(awsCert);
        CertificateFactory cf = new CertificateFactory();
        Certificate certificate = cf.engineGenerateCertificate(new StringInputStream(userCertChain.getString("certificate")));
        KeyStore ks = this.getBksKeyStore();
        ks.setCertificateEntry(alias, certificate);
        this.saveBksKeyStore();
    }

    /**
     * Merges a batch into a text file under keys "<fixture>-<key>" and rewrites the file. It is
     * synchronized on this instance, so background batches launched at the same time don't lose
     * each other's entries.
     */
    private synchronized void storeEntries(String fixture, HashMap<String, String> entries, String fileName) throws
            IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            NoSuchProviderException,
            BadPaddingException,
            KeyStoreException,
            IllegalBlockSizeException
    {
        // reads all entries from the file, adds the new ones under prefixed keys, and saves the file
        HashMap<String, String> batchEntries = this.readEntries(fileName);
        for (String entriesKey : entries.keySet()) {
            // Batch key "acu1" for user "bob" is stored as "bob-acu1", which the prefix filters
            // and deleteFileEntry recognise as belonging to "bob".
            batchEntries.put(fixture + "-" + entriesKey, entries.get(entriesKey));
        }
        StringBuilder newFileData = new StringBuilder();
        for (String userKey : batchEntries.keySet())
        {
            newFileData.append(userKey).append(this.fieldSeparator).append(batchEntries.get(userKey)).append(this.lineSeparator);
        }
        this.encryptToFile(newFileData.toString(), this.context.getFilesDir() + fileName);
    }

    /**
     * Rebuilds the NFC credential saved by addNfcData, or returns null when the user has none. A
     * stored value that doesn't parse throws NumberFormatException or
     * ArrayIndexOutOfBoundsException to the caller.
     */
    MobileNfcCredential getNfcCredential(String userIdentifier) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            NoSuchProviderException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            IllegalBlockSizeException
    {
        MobileNfcCredential credential = null;
        HashMap<String, String> entries = this.readEntries("op-nfc-data");
        if (entries.containsKey(userIdentifier)) {
            // The stored value starts after the key's comma, so it splits into the six fields: for
            // "A1,2,K,3,0,D", the app id is "A1", the key number 2, the key "K", the file number
            // 3, the offset 0 and the data "D".
            String[] fields = entries.get(userIdentifier).split(this.fieldSeparator);
            credential = new MobileNfcCredential(
                    fields[0],
                    Integer.parseInt(fields[1]),
                    fields[2],
                    Integer.parseInt(fields[3]),
                    Integer.parseInt(fields[4]),
                    fields[5]
            );
        }
        return credential;
    }

    /**
     * Builds an in-memory trust store from the user's CA chain, naming the certificates by
     * position. Only the userIdentifier argument is used.
     */
    KeyStore createCaKeyStore(String user, String userIdentifier) throws KeyStoreException,
            CertificateException,
            NoSuchAlgorithmException,
            IOException,
            NoSuchProviderException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException
    {
        OpenpathLogging.v("loading ca");
        String[] aliases = new String[]{"org", "intermediate3", "intermediate2", "root"};
        Certificate[] caChain = this.getCaCertificates(userIdentifier);

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType()) ;
        keyStore.load(null, null);
        for (int c = 0; c < caChain.length; c ++)
        {
            // Index 0 is stored as "org" and index 3 as "root"; the name table has four entries,
            // so a chain longer than four throws ArrayIndexOutOfBoundsException.
            keyStore.setCertificateEntry(aliases[c], caChain[c]);
        }
        return keyStore;
    }

    /**
     * Parses the thing-name file. Each non-empty line maps its first field to its second, and
     * anything after a further comma is dropped.
     */
    HashMap<String, String> getThingNames() throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            NoSuchProviderException,
            IllegalBlockSizeException
    {
        OpenpathLogging.v("loading thingNames from file and decrypting");
        String fileName = "op-aws-thing-name";
        String txt = this.readEncryptedFile(this.context.getFilesDir() + fileName);
        HashMap<String, String> hashmap = new HashMap<String, String>();
        for (String line : txt.split(this.lineSeparator))
        {
            if (line.length() > 0)
            {
                // A non-empty line with no comma throws ArrayIndexOutOfBoundsException here, which
                // getThingName catches and logs.
                hashmap.put(line.split(this.fieldSeparator)[0], line.split(this.fieldSeparator)[1]);
            }
        }
        return hashmap;
    }

    /**
     * Returns the user's leaf certificate, index 0 from addUserCerts, as PEM text, or an empty
     * string when that slot is null.
     */
    String getUserCertPem(String user) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            KeyStoreException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            InvalidKeyException,
            NoSuchProviderException
    {
        Certificate[] userCertChain = this.getCertificatesByPrefix("opCertAlias-" + user);
        // Indexing throws ArrayIndexOutOfBoundsException when no user certificates are stored at
        // all.
        Certificate userCert = userCertChain[0];
        String certPemText = "";
        if (userCert != null)
        {
            try (StringWriter stringWriter = new StringWriter())
            {
                try (PemWriter pemWriter = new PemWriter(stringWriter))
                {
                    pemWriter.writeObject(new PemCertificateGenerator(userCert));
                }
                certPemText = stringWriter.toString();
            }
        }
        return certPemText;
    }

    /**
     * Returns the chain saved by addCaChain with owner USER, in index order.
     */
    Certificate[] getCaCertificates(String userOpal) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            NoSuchProviderException,
            KeyStoreException
    {
        return getCertificatesByPrefix("opCaCertAlias-" + userOpal);
    }

    /**
     * Parses the connection-data file. Each value is everything after the first comma, so JSON
     * containing commas is kept whole for getAwsEndpoint.
     */
    HashMap<String, String> getAwsConnectionData() throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            NoSuchProviderException,
            IllegalBlockSizeException
    {
        OpenpathLogging.v("loading aws connection data from file and decrypting");
        String fileName = "op-aws-connection-data";
        String txt = this.readEncryptedFile(this.context.getFilesDir() + fileName);
        HashMap<String, String> hashmap = new HashMap<String, String>();
        for (String line : txt.split(this.lineSeparator))
        {
            if (line.length() > 0)
            {
                hashmap.put(line.split(this.fieldSeparator)[0], line.substring(line.indexOf(this.fieldSeparator) + 1));
            }
        }
        return hashmap;
    }

    /**
     * Removes the user's lines from each file, including prefixed access token and ACU config
     * keys. Keystore certificates and keys are not touched here.
     */
    void deleteUserData(String user) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            NoSuchProviderException,
            IllegalBlockSizeException
    {
        // The thing-name and connection-data files are not among those cleaned here.
        this.deleteFileEntry(user, "op-api-tokens");
        this.deleteFileEntry(user, "op-nfc-data");
        this.deleteFileEntry(user, "op-aws-credentials");
        this.deleteFileEntry(user, "op-aws-client-ids");
        this.deleteFileEntry(user, "op-allegion-credentials");
        this.deleteFileEntry(user, "op-allegion-payloads");
        this.deleteAccessAndAcuData(user);
    }

    /**
     * Asynchronous, like saveBatchAcuConfigs. Concurrent batches are serialised by storeEntries.
     */
    void saveBatchAccessTokens(String user, HashMap<String, String> accessTokens)
    {
        ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(this.securityName));
        executor.submit(() ->
        {
            try
            {
                OpenpathLogging.v("adding " + accessTokens.size() + " + accessTokens for " + user + " to file");
                CredentialStore.this.storeEntries(user, accessTokens, "op-access-tokens");
            }
            catch (Exception e)
            {
                OpenpathLogging.e("saveBatchUserAccessTokens error ", e);
            }
        });
        // The executor accepts no more tasks, and its thread ends once the save has run.
        executor.shutdown();
    }

    /**
     * Collects every certificate whose alias starts with the prefix, then orders them by the
     * "-<index>" suffix. Prefix "opCertAlias-bob" with entries "-0" and "-1" gives a two-element
     * array in that order; no matching aliases gives an empty array.
     */
    private Certificate[] getCertificatesByPrefix(String certPrefix) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            KeyStoreException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            InvalidKeyException,
            NoSuchProviderException
    {
        KeyStore bksKeyStore = this.getBksKeyStore();
        HashMap<String, Certificate> certMap = new HashMap<String, Certificate>();
        Enumeration<String> aliases = bksKeyStore.aliases();
        while(aliases.hasMoreElements())
        {
            String keyAlias = aliases.nextElement();
            if (keyAlias.startsWith(certPrefix))
            {
                certMap.put(keyAlias, bksKeyStore.getCertificate(keyAlias));
            }
        }

        Certificate[] caChain = new Certificate[certMap.size()];
        for (int c = 0; c < certMap.size(); c ++)
        {
            // The lookup assumes indexes run from 0 to count minus 1 with no gaps; when they
            // don't, a slot is left null.
            caChain[c] = certMap.get(certPrefix + "-" + c);
        }
        return caChain;
    }

    /**
     * Returns PEM text for the chain certificates above the leaf, starting at index 1, as stored
     * by addUserCerts; a lone leaf gives an empty list.
     */
    ArrayList<String> getUserChainPems(String user) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            KeyStoreException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            InvalidKeyException,
            NoSuchProviderException
    {
        ArrayList<String> certificateChain = new ArrayList<String>();
        Certificate[] userCerts = this.getCertificatesByPrefix("opCertAlias-" + user);

        for (int u = 1; u < userCerts.length; u++)
        {
            Certificate userCert = userCerts[u];
            String certPemText;
            try (StringWriter stringWriter = new StringWriter())
            {
                try (PemWriter pemWriter = new PemWriter(stringWriter))
                {
                    pemWriter.writeObject(new PemCertificateGenerator(userCert));
                }
                certPemText = stringWriter.toString();
                certificateChain.add(certPemText);
            }
        }

        return certificateChain;
    }

    /**
     * Reads the "endpoint" field from the user's connection-data JSON, returning an empty string
     * when there is no entry or when reading or parsing fails.
     */
    String getAwsEndpoint(String userIdentifier)
    {
        OpenpathLogging.d("getting AWS endpoint");
        String endpoint = "";
        try
        {
            HashMap<String, String> connectionDataMap;
            connectionDataMap = this.getAwsConnectionData();
            for (String key : connectionDataMap.keySet())
            {
                if (key.equals(userIdentifier) && connectionDataMap.get(key) != null)
                {
                    endpoint = new JSONObject(connectionDataMap.get(key)).getString("endpoint");
                    break;
                }
            }
        }
        catch (Exception e)
        {
            OpenpathLogging.e("got error getting AWS connection endpoint", e);
        }
        return endpoint;
    }

    /**
     * Returns the chain saved by addCaChain with owner AWS, in index order.
     */
    Certificate[] getAwsCaCertificates(String userOpal) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            NoSuchProviderException,
            KeyStoreException
    {
        return getCertificatesByPrefix("opAwsCaCertAlias-" + userOpal);
    }

    /**
     * Fills the placeholders by position: the first argument follows "opal:", the second "alpha:",
     * the third "user:" and the fourth "mobile:".
     */
    String formatIotCertCredential(String mobileOpal, String heliumSdkVersion, String userOpal, String acuOpal)
    {
        return String.format("credentialIotCert:opal:%s:helium:alpha:%s:user:%s:mobile:%s",
                mobileOpal, heliumSdkVersion, userOpal, acuOpal);
    }

    /**
     * Replaces the user's id, secret and region in the credentials file, keeping other users'
     * entries. getAwsCredentials skips any line whose comma count isn't three, so the entry is
     * read back only when none of the three values contains a comma.
     */
    void saveAwsCredentials(String userIdentifier, String id, String secret, String region) throws
            IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            NoSuchProviderException,
            KeyStoreException,
            BadPaddingException,
            IllegalBlockSizeException
    {
        OpenpathLogging.v("adding aws credentials for " + userIdentifier + " to aws credentials file");
        HashMap<String, ArrayList<String>> credentialsMap = this.getAwsCredentials();
        ArrayList<String> credentials = new ArrayList<>();
        credentials.add(id);
        credentials.add(secret);
        credentials.add(region);
        credentialsMap.put(userIdentifier, credentials);
        String newFileData = "";
        for (String userKey : credentialsMap.keySet())
        {
            newFileData = newFileData + userKey
                    + this.fieldSeparator + credentialsMap.get(userKey).get(0)
                    + this.fieldSeparator  + credentialsMap.get(userKey).get(1)
                    + this.fieldSeparator + credentialsMap.get(userKey).get(2) + this.lineSeparator;
        }
        OpenpathLogging.v("encrypting aws credentials and writing to file");
        this.encryptToFile(newFileData, this.context.getFilesDir() + "op-aws-credentials");
    }

    /**
     * Access tokens and ACU configs are stored under "<user>-<key>" by storeEntries. Lines keyed by
     * the bare user or by "<user>-" are removed.
     */
    void deleteAccessAndAcuData(String userIdentifier) throws IOException,
            CertificateException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchPaddingException,
            BadPaddingException,
            KeyStoreException,
            NoSuchProviderException,
            IllegalBlockSizeException
    {
        this.deleteFileEntry(userIdentifier, "op-access-tokens");
        this.deleteFileEntry(userIdentifier, "op-acu-configs");
    }

    /**
     * Gives every worker thread the same name and maximum priority; the executors that use it
     * start only one thread each.
     */
    private class NamedThreadFactory implements ThreadFactory
    {
        private final String threadName;

        public NamedThreadFactory(String threadName)
        {
            this.threadName = threadName;
        }

        @Override
        public Thread newThread(Runnable runnable)
        {
            Thread th = new Thread(runnable, this.threadName);
            th.setPriority(Thread.MAX_PRIORITY);
            return th;
        }
    }

    /**
     * Maps each ACU opal to its token revision for the user, reading the token file on a worker
     * thread and waiting for the result. Iteration stops at the first token JSON without a
     * "revision" field; pairs gathered before it are kept. Errors are logged and return what was
     * collected so far.
     */
    HashMap<String,String> loadUserTokenRevisions(String user)
    {
        HashMap<String,String> userTokenRevisions = new HashMap<>();
        try
        {
            userTokenRevisions = new HashMap<>();
            ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(this.securityName));
            Future<HashMap<String, String>> results = executor.submit(createAccessTokenLoader(user));
            // get() blocks this thread until the loader finishes; the loader catches its own
            // errors, so the wait ends with a map.
            for (String tokenJson: results.get().values())
            {
                JSONObject token = new JSONObject(tokenJson);
                if (!token.has("revision"))
                {
                    break;
                }
                userTokenRevisions.put(token.getString("acuOpal"), token.getString("revision"));
            }
            executor.shutdown();
        }
        catch (Exception e)
        {
            OpenpathLogging.e("loadUserTokenRevisions error ", e);
        }
        return userTokenRevisions;
    }

    /**
     * Maps each ACU opal to the "hash" of its config for the user. Iteration stops at the first
     * config JSON without a "phoneConfig" field, and errors are logged without being thrown.
     */
    HashMap<String,String> loadUserPhoneConfigHashes(String user)
    {
        HashMap<String, String> userPhoneConfigHashes = new HashMap<>();
        try
        {
            userPhoneConfigHashes = new HashMap<>();
            ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(this.securityName));
            Future<HashMap<String, String>> results = executor.submit(this.createAcuConfigLoader(user));
            for (String configJson: results.get().values())
            {
                JSONObject config = new JSONObject(configJson);
                if (!config.has("phoneConfig"))
                {
                    break;
                }
                userPhoneConfigHashes.put(config.getString("acuOpal"), config.getString("hash"));
            }
            executor.shutdown();
        }
        catch (Exception e)
        {
            OpenpathLogging.e("loadUserPhoneConfigHashes error ", e);
        }
        return userPhoneConfigHashes;
    }

    /**
     * Selects the alias prefix addCaChain stores a chain under: AWS uses the AWS CA prefix, and
     * any other value uses the user CA prefix.
     */
    enum CertOwner
    {
        USER,
        AWS,
    }
}
