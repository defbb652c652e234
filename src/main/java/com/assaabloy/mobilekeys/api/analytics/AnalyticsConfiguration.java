package com.assaabloy.mobilekeys.api.analytics;

/** Whether the SDK collects and sends analytics events. */
public class AnalyticsConfiguration {
    private volatile boolean enabled;

    protected AnalyticsConfiguration(Builder builder) {
        this.enabled = builder.enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class Builder {
        private boolean enabled = true;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public AnalyticsConfiguration build() {
            return new AnalyticsConfiguration(this);
        }
    }
}
