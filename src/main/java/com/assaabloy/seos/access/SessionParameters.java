package com.assaabloy.seos.access;

import com.assaabloy.seos.access.auth.PrivacyKeyset;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;

/**
 * How a session opens: what it selects, with which privacy keys, and the authentication keys if any.
 */
public final class SessionParameters {

    private final Select select;
    private final PrivacyKeyset privacyKeyset;
    private final SymmetricAuthenticationKeyset authenticationKeyset;

    private SessionParameters(Select select, PrivacyKeyset privacyKeyset,
                              SymmetricAuthenticationKeyset authenticationKeyset) {
        this.select = select;
        this.privacyKeyset = privacyKeyset;
        this.authenticationKeyset = authenticationKeyset;
    }

    Select getSelect() {
        return select;
    }

    PrivacyKeyset getPrivacyKeyset() {
        return privacyKeyset;
    }

    SymmetricAuthenticationKeyset getAuthenticationKeyset() {
        return authenticationKeyset;
    }

    public static class Builder {
        private Select select;
        private PrivacyKeyset privacyKeyset;
        private SymmetricAuthenticationKeyset authenticationKeyset;

        public Builder setSelection(Select select) {
            this.select = select;
            return this;
        }

        public Builder setPrivacyKeyset(PrivacyKeyset privacyKeyset) {
            this.privacyKeyset = privacyKeyset;
            return this;
        }

        public Builder setAuthenticationKeyset(SymmetricAuthenticationKeyset authenticationKeyset) {
            this.authenticationKeyset = authenticationKeyset;
            return this;
        }

        public SessionParameters build() {
            return new SessionParameters(select, privacyKeyset, authenticationKeyset);
        }
    }
}
