package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.session.SecureChannelOps;

/**
 * Asymmetric (ECC) mutual authentication.
 *
 * Stand-in: the tree has the commands of the ECC exchange but not its key agreement; authenticate throws
 * UnsupportedOperationException.
 */
final class AsymmetricAuthentication implements MutualAuthenticationTemplate {

    AsymmetricAuthentication(Session session, SymmetricKeyPair keyPair, AuthenticationKeyset keyset, boolean global,
                             boolean terminalMode) {
    }

    @Override
    public SecureChannelOps authenticate() {
        throw new UnsupportedOperationException("ECC mutual authentication is not in the source tree");
    }
}
