package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.EndpointInfo;

import java.util.Date;

/**
 * The endpoint (this installation) as the mobile-keys core knows it, with the facade's version.
 */
public class OrigoEndpointInfo {
    private final EndpointInfo endpointInfo;
    private String sdkVersion;

    public OrigoEndpointInfo(EndpointInfo endpointInfo) {
        this.endpointInfo = endpointInfo;
    }

    public String getSeosId() {
        return endpointInfo.getSeosId();
    }

    public String getServer() {
        return endpointInfo.getServer();
    }

    public String getEndpointAppVersion() {
        return endpointInfo.getEndpointAppVersion();
    }

    public Date getLastServerSyncDate() {
        return endpointInfo.getLastServerSyncDate();
    }

    public boolean isPersonalized() {
        return endpointInfo.isPersonalized();
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
