package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.assaabloy.seos.access.domain.SelectionResult;

/** Endpoint information read from the Seos applet: its parameters and the SDK's data object. */
public final class InvitationEndpointInfo implements EndpointInfo {
    private final EndpointData endpointData;
    private final Environment environment;
    private final EndpointParameters parameters;
    private final SelectionResult selectionResult;
    private final int endpointState;
    private final DeviceState deviceState;

    public InvitationEndpointInfo(EndpointData endpointData, Environment environment, EndpointParameters parameters,
            SelectionResult selectionResult, int endpointState, DeviceState deviceState) {
        this.endpointData = endpointData;
        this.environment = environment;
        this.parameters = parameters;
        this.selectionResult = selectionResult;
        this.endpointState = endpointState;
        this.deviceState = deviceState;
    }

    /** The code of the server environment stored on the endpoint. */
    public int environmentCode() {
        return endpointData.getEnvironmentCode();
    }

    public SelectionResult selectionResult() {
        return selectionResult;
    }

    public int endpointState() {
        return endpointState;
    }

    @Override
    public boolean isPersonalized() {
        return parameters.isPersonalized();
    }

    @Override
    public String getSeosId() {
        return parameters.getSeosId();
    }

    @Override
    public String getUsername() {
        return parameters.getUsername();
    }

    @Override
    public HashAlgorithm getHashAlgorithm() {
        return parameters.getHashAlgorithm();
    }

    @Override
    public EncryptionAlgorithm getEncryptionAlgorithm() {
        return parameters.getEncryptionAlgorithm();
    }

    @Override
    public String getAllocatedFileSystemSize() {
        return parameters.getAllocatedFileSystemSize();
    }

    @Override
    public String getEndpointAppVersion() {
        return parameters.getEndpointAppVersion();
    }

    @Override
    public String getToolsVersion() {
        return parameters.getToolsVersion();
    }

    @Override
    public String getFileSystemVersion() {
        return parameters.getFileSystemVersion();
    }

    @Override
    public String getMobileKeysAPIVersion() {
        return MobileKeysApi.API_VERSION;
    }

    @Override
    public String getServer() {
        return environment == null ? null : environment.displayName();
    }

    @Override
    public java.util.Date getLastServerSyncDate() {
        return deviceState.getLastServerSync();
    }
}
