package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.TerminalAkeParameters;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.session.SecureChannelOps;

/**
 * Asymmetric (ECC) mutual authentication of a terminal towards a card.
 *
 * Stand-in: the tree has the commands of the ECC exchange but not its key agreement; authenticate throws
 * UnsupportedOperationException.
 */
final class TerminalAsymmetricAuthentication implements MutualAuthenticationTemplate {

    TerminalAsymmetricAuthentication(Session terminalSession, SymmetricKeyPair keyPair, Session cardSession,
                                     TerminalAkeParameters parameters) {
    }

    @Override
    public SecureChannelOps authenticate() {
        throw new UnsupportedOperationException("ECC mutual authentication is not in the source tree");
    }
}
