package com.assaabloy.mobilekeys.api.internal.eligibility;

import android.content.SharedPreferences;
import android.os.Build;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter;

import java.io.File;

/**
 * What the SDK keeps about this device and its endpoint in its preferences, and the device facts it reports to the
 * server. The getters keep the names their callers use; each says what it holds (see EndpointPropertyMapper).
 */
public class DeviceState implements Refreshable {
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REGION = "region";
    private static final String KEY_BLOCKED = "blocked";
    private static final String KEY_ENDPOINT_STATE = "endpoint_state";
    private static final String KEY_PROPERTIES_HASH = "properties_hash";
    private static final String KEY_LEGACY_TIMESTAMP = "legacy_timestamp";
    private static final String KEY_PUSH_PROVIDER = "push_provider";
    private static final String KEY_BLE_CAPABLE = "ble_capable";
    private static final String KEY_HCE_CAPABLE = "hce_capable";
    private static final String KEY_SIM_OPERATOR = "sim_operator";
    private static final String TIMED_PREFIX = "timed_";
    private static final String KEY_LAST_SERVER_SYNC = "last_server_sync";

    private final SharedPreferences preferences;
    private final StatisticsReporter reporter;

    public DeviceState(SharedPreferences preferences, StatisticsReporter reporter) {
        this.preferences = preferences;
        this.reporter = reporter;
    }

    public StatisticsReporter getReporter() {
        return reporter;
    }

    @Override
    public void refresh() {
        // the preferences are read on each call; nothing is cached
    }

    /** The access token the server gave the endpoint; null while the endpoint is not set up. */
    public String getOsVersion() {
        return preferences.getString(KEY_ACCESS_TOKEN, null);
    }

    /** Whether the server blocked this endpoint. */
    public boolean isBlocked() {
        return preferences.getBoolean(KEY_BLOCKED, false);
    }

    public Region getRegion() {
        String region = preferences.getString(KEY_REGION, null);
        return region == null ? null : Region.valueOf(region);
    }

    public void setRegion(Region region) {
        preferences.edit().putString(KEY_REGION, region == null ? null : region.name()).apply();
    }

    /** The setup state of the endpoint as last stored (0 when never set up). */
    public int getEndpointState() {
        return preferences.getInt(KEY_ENDPOINT_STATE, 0);
    }

    /** Records when the given transaction last completed. */
    public void storeTimed(String key, long timeMillis) {
        preferences.edit().putLong(TIMED_PREFIX + key, timeMillis).putLong(KEY_LAST_SERVER_SYNC, timeMillis).apply();
    }

    /** When the last server transaction completed, or null. */
    public java.util.Date getLastServerSync() {
        long timeMillis = preferences.getLong(KEY_LAST_SERVER_SYNC, -1L);
        return timeMillis < 0 ? null : new java.util.Date(timeMillis);
    }

    /** Forgets everything stored about the endpoint, as after an uninstall. */
    public void clearState() {
        preferences.edit().clear().apply();
    }

    /** The hash of the endpoint properties last sent to the server. */
    public String getVersion() {
        return preferences.getString(KEY_PROPERTIES_HASH, null);
    }

    public void setVersion(String propertiesHash) {
        preferences.edit().putString(KEY_PROPERTIES_HASH, propertiesHash).apply();
    }

    /** The checksum an older SDK version stored, or -1. */
    public long getLegacyTimestamp() {
        return preferences.getLong(KEY_LEGACY_TIMESTAMP, -1L);
    }

    /** The OS version. */
    public String getKeyId() {
        return Build.VERSION.RELEASE;
    }

    /** The push provider the application uses. */
    public String getPlatformName() {
        return preferences.getString(KEY_PUSH_PROVIDER, null);
    }

    /** Whether the device can use BLE. */
    public boolean isEnabled() {
        return preferences.getBoolean(KEY_BLE_CAPABLE, false);
    }

    /** Whether the device can use NFC host card emulation. */
    public boolean isReady() {
        return preferences.getBoolean(KEY_HCE_CAPABLE, false);
    }

    /** The device manufacturer. */
    public String getLocale() {
        return Build.MANUFACTURER;
    }

    /** The device model. */
    public String getManufacturer() {
        return Build.MODEL;
    }

    /** The SIM operator. */
    public String getModelName() {
        return preferences.getString(KEY_SIM_OPERATOR, null);
    }

    /** Whether a su binary is on the device. */
    public boolean isRooted() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The version of this SDK. */
    public String getEndpoint() {
        return MobileKeysApi.API_VERSION;
    }

    /** The device name for reports: manufacturer and model. */
    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** A short description of the device and OS for statistics reports. */
    public String reportContext() {
        return getDeviceName() + " Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
