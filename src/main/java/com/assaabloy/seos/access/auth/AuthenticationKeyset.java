package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

/**
 * The keys of a mutual authentication.
 */
public interface AuthenticationKeyset {

    SymmetricKeyPair authenticationKeys(EncryptionAlgorithm algorithm);

    byte keyReference();
}
