package com.assaabloy.mobilekeys.api.network;

/** Timeouts for the SDK's HTTP transport, in milliseconds. */
public class NetworkParameters {
    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;

    protected NetworkParameters(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
    }

    public int connectTimeout() {
        return connectTimeout;
    }

    public int readTimeout() {
        return readTimeout;
    }

    public int writeTimeout() {
        return writeTimeout;
    }

    public static class Builder {
        private int connectTimeout = 6_000;
        private int readTimeout = 15_000;
        private int writeTimeout = 5_000;

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public NetworkParameters build() {
            return new NetworkParameters(this);
        }
    }
}
