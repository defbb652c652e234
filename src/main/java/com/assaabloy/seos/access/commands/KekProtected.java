package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

/**
 * A command whose data is protected with the session's key encryption keys.
 */
public interface KekProtected {

    void protect(SymmetricKeyPair kekKeys);
}
