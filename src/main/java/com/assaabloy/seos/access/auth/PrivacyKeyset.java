package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

/**
 * The keys that protect the selection of an ADF.
 */
public interface PrivacyKeyset {

    SymmetricKeyPair privacyKeys(EncryptionAlgorithm algorithm);

    byte keyReference();
}
