package com.assaabloy.mobilekeys.api.internal;

/**
 * Settings of the SDK that are read at run time. The address of the eligibility server is the system property
 * {@value #ELIGIBILITY_URL_PROPERTY}.
 */
public final class ConfigProvider {
    public static final String ELIGIBILITY_URL_PROPERTY = "com.assaabloy.mobilekeys.eligibility.url";

    private ConfigProvider() {
    }

    /** The base address of the eligibility server. */
    public static String baseUrl() {
        String url = System.getProperty(ELIGIBILITY_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            throw new IllegalStateException("no eligibility server address set (" + ELIGIBILITY_URL_PROPERTY + ")");
        }
        return url;
    }
}
