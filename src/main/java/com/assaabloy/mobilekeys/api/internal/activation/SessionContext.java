/*
 * Groups what a session needs: endpoint info, the device state store, API configuration, the Seos
 * session manager and an optional region. Every field is final, and the manager and region are
 * readable only from this package.
 */
package com.assaabloy.mobilekeys.api.internal.activation;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.api.internal.seos.session.SeosSessionManager;

public final class SessionContext {
    public final EndpointInfo endpointInfo;
    public final DeviceState sessionStore;
    public final ApiConfiguration configuration;
    final SeosSessionManager manager;
    /**
     * Null when built through the four-argument constructor.
     */
    final Region region;

    public SessionContext(
            EndpointInfo endpointInfo,
            DeviceState sessionStore,
            ApiConfiguration configuration,
            SeosSessionManager manager) {
        // Delegates with a null region, so callers without a region get a context whose region
        // field is null.
        this(endpointInfo, sessionStore, configuration, manager, null);
    }

    public SessionContext(
            EndpointInfo endpointInfo,
            DeviceState sessionStore,
            ApiConfiguration configuration,
            SeosSessionManager manager,
            Region region) {
        this.endpointInfo = endpointInfo;
        this.sessionStore = sessionStore;
        this.configuration = configuration;
        this.manager = manager;
        this.region = region;
    }
}
