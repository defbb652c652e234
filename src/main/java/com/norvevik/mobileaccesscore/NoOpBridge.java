/*
 * MobileAccessService implementation that does nothing. Void methods return at once, both validity
 * checks return false and createSettingsMap returns null, so callers get inert results.
 */
package com.norvevik.mobileaccesscore;

import android.app.Application;

import java.util.HashMap;

import org.json.JSONObject;

class NoOpBridge implements MobileAccessService {
    @Override
    public void reset() {}

    @Override
    public void close() {}

    @Override
    public void initialize(Application app, String baseUrl) {}

    @Override
    public void setListener(MobileListener mobileListener) {}

    @Override
    public void pause() {}

    @Override
    public void provisionCredential(String entryId, int clientId, int cid, int iteration, String version, String timeZone, HeliumApiService heliumApiService, Receiver receiver) {}

    @Override
    public void handleEvent(String event, Notifier notifier) {}

    @Override
    public void syncUser(String userOpal, String deviceToken, String theEnv, Placeholder placeholder) {}

    /**
     * Returns false for any input, including null.
     */
    @Override
    public boolean isTokenValid(JSONObject jsonObject) {
        return false;
    }

    @Override
    public boolean isValidResponse(JSONObject jsonResponse) { return false; }

    /**
     * Returns null rather than an empty map, so callers must null-check the result.
     */
    @Override
    public HashMap<String, String> createSettingsMap(JSONObject jobData, String tosLocale, String ios, String android, String nfc, String allowTermsOfUse) {
        return null;
    }
}
