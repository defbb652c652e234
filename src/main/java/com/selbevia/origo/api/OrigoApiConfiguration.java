package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.NetworkParameters;
import com.assaabloy.mobilekeys.api.analytics.AnalyticsConfiguration;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.selbevia.origo.api.hce.OrigoNfcConfiguration;

/**
 * The application's identity and settings that OrigoMobileKeysApi.initialize hands to the
 * mobile-keys core.
 */
public final class OrigoApiConfiguration {
    private final String applicationId;
    private final String applicationDescription;
    private final String applicationIdForNotification;
    private final Environment environment;
    private final OrigoNfcConfiguration nfcConfiguration;
    private final NetworkParameters networkParameters;
    private final AnalyticsConfiguration analyticsConfiguration;

    private OrigoApiConfiguration(Builder builder) {
        this.applicationId = builder.applicationId;
        this.applicationDescription = builder.applicationDescription;
        this.applicationIdForNotification = builder.applicationIdForNotification;
        this.environment = builder.environment;
        this.nfcConfiguration = builder.nfcConfiguration;
        this.networkParameters = builder.networkParameters;
        this.analyticsConfiguration = builder.analyticsConfiguration;
    }

    public String applicationId() {
        return applicationId;
    }

    public String applicationDescription() {
        return applicationDescription;
    }

    public String applicationIdForNotification() {
        return applicationIdForNotification;
    }

    public Environment environment() {
        return environment;
    }

    public NfcParameters nfcParameters() {
        return nfcConfiguration == null ? null : nfcConfiguration.getAamsRef();
    }

    public NetworkParameters networkParameters() {
        return networkParameters;
    }

    public AnalyticsConfiguration analyticsConfiguration() {
        return analyticsConfiguration;
    }

    public static final class Builder {
        private String applicationId;
        private String applicationDescription;
        private String applicationIdForNotification;
        private Environment environment;
        private OrigoNfcConfiguration nfcConfiguration;
        private NetworkParameters networkParameters;
        private AnalyticsConfiguration analyticsConfiguration;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public Builder setApplicationIdForNotification(String applicationIdForNotification) {
            this.applicationIdForNotification = applicationIdForNotification;
            return this;
        }

        public Builder setNfcParameters(OrigoNfcConfiguration nfcConfiguration) {
            this.nfcConfiguration = nfcConfiguration;
            return this;
        }

        public Builder setAnalyticsConfiguration(AnalyticsConfiguration analyticsConfiguration) {
            this.analyticsConfiguration = analyticsConfiguration;
            return this;
        }

        public OrigoApiConfiguration build() {
            return new OrigoApiConfiguration(this);
        }
    }
}
