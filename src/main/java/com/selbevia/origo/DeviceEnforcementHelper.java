package com.selbevia.origo;

import com.selbevia.origo.api.sds.OrigoSecuredDataStorage;

/**
 * Holds whether device enforcement is on: with it on, readers may only be opened while the user
 * is present, so scanning stops when the screen goes off. The setting is kept in the secured data
 * storage and read again on refresh.
 */
class DeviceEnforcementHelper {
    static final String DEVICE_ENFORCEMENT_KEY = "device_enforcement";
    private boolean enabled;

    DeviceEnforcementHelper() {
        refresh();
    }

    boolean isEnabled() {
        return enabled;
    }

    void refresh() {
        enabled = OrigoSecuredDataStorage.getBoolean(DEVICE_ENFORCEMENT_KEY, false);
    }
}
