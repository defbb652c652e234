package com.assaabloy.seos.access;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.auth.MutualAuthenticationFactory;
import com.assaabloy.seos.access.auth.PrivacyKeyset;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.internal.session.DataObjectList;
import com.assaabloy.seos.access.internal.session.MacVerifier;
import com.assaabloy.seos.access.internal.session.Record;
import com.assaabloy.seos.access.internal.session.SecureChannelOps;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.Arrays;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;

/**
 * Opens sessions with the Seos applet on a connection whose applet is already selected.
 *
 * The ADF selection answers with a data object list: the algorithm info ({@code CD}: encryption and hash
 * algorithm ids), the cryptogram ({@code 85}) of the selected OID and the diversifier ({@code CF}), encrypted
 * under the privacy keys, and their CMAC ({@code 8E}).
 */
public final class SeosConnection {

    static final int DIVERSIFIER_TAG = 0xCF;
    private static final int MAC_SIZE = 8;

    private final SecureElementConnection connection;

    public SeosConnection(SecureElementConnection connection) {
        this.connection = connection;
    }

    public Session establishSession(SessionParameters sessionParameters) throws SessionException {
        SessionImpl session = new SessionImpl(this, select(sessionParameters));
        if (sessionParameters.getAuthenticationKeyset() != null) {
            try {
                SecureChannelOps channel = MutualAuthenticationFactory.createTemplate(true, session, null,
                        sessionParameters.getAuthenticationKeyset(), session.selectionResult(),
                        false, false, false).authenticate();
                session.secureWith(channel);
            } catch (SeosException e) {
                throw new SessionException(SessionException.Phase.AUTHENTICATION, "Mutual authentication failed", e);
            }
        }
        return session;
    }

    SelectionResult select(SessionParameters sessionParameters) throws SessionException {
        Select select = sessionParameters.getSelect();
        if (select == null || sessionParameters.getPrivacyKeyset() == null) {
            throw new SessionException(SessionException.Phase.SELECT_DF, "Selection and privacy credential are required");
        }
        byte[] oidObject = select.type() == Select.Type.ADF ? select.adfOid().tlvEncode() : new byte[0];
        try {
            ApduResult result = send(SeosApduFactory.selectAdfCommand(oidObject));
            if (!StatusWord.NO_ERROR.equals(result.status())) {
                throw new SessionException(SessionException.Phase.SELECT_DF,
                        "Selection failed: " + result.status().toHexString());
            }
            return readSelection(result.data(), sessionParameters.getPrivacyKeyset());
        } catch (SeosException e) {
            throw new SessionException(SessionException.Phase.SELECT_DF, "Selection failed", e);
        }
    }

    static SelectionResult readSelection(byte[] response, PrivacyKeyset privacyKeyset) {
        DataObjectList list = DataObjectList.parse(response);
        Record algorithmInfo = list.findByTag(DataObjectList.Tag.ALGORITHM_INFO);
        Record cryptogram = list.findByTag(DataObjectList.Tag.CRYPTOGRAM);
        Record mac = list.findByTag(DataObjectList.Tag.MAC);
        if (algorithmInfo == null || cryptogram == null || mac == null || algorithmInfo.data.length != 2) {
            throw new SeosException("Incomplete selection response: " + list);
        }
        EncryptionAlgorithm encryptionAlgorithm = encryptionAlgorithm(algorithmInfo.data[0]);
        HashAlgorithm hashAlgorithm = hashAlgorithm(algorithmInfo.data[1]);

        SymmetricKeyPair keys = privacyKeyset.privacyKeys(encryptionAlgorithm);
        byte[] expectedMac = keys.macKey().cmac(list.encodeWithoutMac());
        MacVerifier.verifyMac(Arrays.copyOf(expectedMac, MAC_SIZE), mac.data);

        byte[] plain = unpad(keys.encryptionKey().decrypt(cryptogram.data,
                new byte[encryptionAlgorithm.blockSize()], false));
        Oid oid = null;
        Diversifier diversifier = null;
        try {
            SeosInputStream in = new SeosInputStream(plain);
            for (SeosObject object = in.readObject(); object != null; object = in.readObject()) {
                if (object instanceof Oid) {
                    oid = (Oid) object;
                } else if (object.seosTag().tag() == DIVERSIFIER_TAG) {
                    diversifier = new Diversifier(object.seosData());
                }
            }
        } catch (IOException e) {
            throw new SeosException("Failed to read selection cryptogram", e);
        }
        if (diversifier == null) {
            throw new SeosException("Selection response holds no diversifier");
        }
        return new SelectionResult(encryptionAlgorithm, hashAlgorithm, oid, diversifier);
    }

    static byte[] unpad(byte[] padded) {
        try {
            int padding = new ISO7816d4Padding().padCount(padded);
            return Arrays.copyOf(padded, padded.length - padding);
        } catch (InvalidCipherTextException e) {
            throw new SeosException("Invalid padding", e);
        }
    }

    private static EncryptionAlgorithm encryptionAlgorithm(byte id) {
        for (EncryptionAlgorithm algorithm : EncryptionAlgorithm.values()) {
            if (algorithm.algorithmId() == id) {
                return algorithm;
            }
        }
        throw new SeosException("Unsupported encryption algorithm: " + id);
    }

    private static HashAlgorithm hashAlgorithm(byte id) {
        for (HashAlgorithm algorithm : HashAlgorithm.values()) {
            if (algorithm.algorithmId() == id) {
                return algorithm;
            }
        }
        throw new SeosException("Unsupported hash algorithm: " + id);
    }

    ApduResult send(ApduCommand command) {
        try {
            return connection.send(command);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new SeosException("Failed to send " + command, e);
        }
    }
}
