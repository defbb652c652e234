package com.selbevia.origo.api.hce;

import com.assaabloy.mobilekeys.api.hce.NfcParameters;

/**
 * The NFC (host card emulation) settings handed to the mobile-keys core; it wraps the core's
 * NFC parameters.
 */
public final class OrigoNfcConfiguration {
    private final NfcParameters nfcParameters;

    private OrigoNfcConfiguration(NfcParameters nfcParameters) {
        this.nfcParameters = nfcParameters;
    }

    public NfcParameters getAamsRef() {
        return nfcParameters;
    }

    public static final class Builder {
        private final NfcParameters.Builder builder = new NfcParameters.Builder();

        public Builder unsafeSetAttemptNfcWithScreenOff(boolean attemptNfcWithScreenOff) {
            builder.unsafeSetAttemptNfcWithScreenOff(attemptNfcWithScreenOff);
            return this;
        }

        public OrigoNfcConfiguration build() {
            return new OrigoNfcConfiguration(builder.build());
        }
    }
}
