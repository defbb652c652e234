package com.norvevik.mobileaccesscore;

import android.app.Application;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements the service interface with no effect: validity checks return false and
 * createSettingsMap returns null, so callers must handle null.
 */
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
    public void provisionCredential(String s, int i, int i1, int i2, String s1, String s2, HeliumApiService heliumApiService, Receiver receiver) {}

    @Override
    public void handleEvent(String s, Notifier notifier) {}

    @Override
    public void syncUser(String s, String s1, String s2, Placeholder placeholder) {}

    @Override
    public boolean isTokenValid(JSONObject jsonObject) {
        return false;
    }

    @Override
    public boolean isValidResponse(JSONObject jsonResponse) { return false; }

    @Override
    public HashMap<String, String> createSettingsMap(JSONObject jobData, String s, String s1, String s2, String s3, String s4) {
        return null;
    }
}
