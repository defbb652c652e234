package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.analytics.AnalyticsConfiguration;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.tsm.Environment;

/** What the application tells the SDK about itself when it initializes it. */
public final class ApiConfiguration {
    /** Gives the event code that the SDK attaches to the statistics it reports. */
    public interface EventParameters {
        short eventCode();
    }

    private final String applicationId;
    private final String applicationDescription;
    private final String appIdForNotification;
    private final Environment environment;
    private final EventParameters eventParameters;
    private final NfcParameters nfcParameters;
    private final NetworkParameters networkParameters;
    private final AnalyticsConfiguration analyticsConfiguration;

    private ApiConfiguration(Builder builder) {
        this.applicationId = builder.applicationId;
        this.applicationDescription = builder.applicationDescription;
        this.appIdForNotification = builder.appIdForNotification;
        this.environment = builder.environment;
        this.eventParameters = builder.eventParameters;
        this.nfcParameters = builder.nfcParameters != null ? builder.nfcParameters : new NfcParameters.Builder().build();
        this.networkParameters = builder.networkParameters != null ? builder.networkParameters
                : new NetworkParameters.Builder().build();
        this.analyticsConfiguration = builder.analyticsConfiguration;
    }

    public String applicationId() {
        return applicationId;
    }

    public String applicationDescription() {
        return applicationDescription;
    }

    public String appIdForNotification() {
        return appIdForNotification;
    }

    /** The server environment the application asked for, or null for the one the invitation code names. */
    public Environment environment() {
        return environment;
    }

    public EventParameters eventParameters() {
        return eventParameters;
    }

    public NfcParameters nfcParameters() {
        return nfcParameters;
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
        private String appIdForNotification;
        private Environment environment;
        private EventParameters eventParameters;
        private NfcParameters nfcParameters;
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

        public Builder setAppIdForNotification(String appIdForNotification) {
            this.appIdForNotification = appIdForNotification;
            return this;
        }

        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder setEventParameters(EventParameters eventParameters) {
            this.eventParameters = eventParameters;
            return this;
        }

        public Builder setNfcParameters(NfcParameters nfcParameters) {
            this.nfcParameters = nfcParameters;
            return this;
        }

        public Builder setNetworkParameters(NetworkParameters networkParameters) {
            this.networkParameters = networkParameters;
            return this;
        }

        public Builder setAnalyticsConfiguration(AnalyticsConfiguration analyticsConfiguration) {
            this.analyticsConfiguration = analyticsConfiguration;
            return this;
        }

        public ApiConfiguration build() {
            return new ApiConfiguration(this);
        }
    }
}
