/*
 * Contract for the mobile access backend: initialize with an Application and environment, sync
 * users, provision credentials, validate responses and tokens, handle events, build settings maps,
 * and reset, pause or close, reporting through a MobileListener.
 */
package com.norvevik.mobileaccesscore;

import android.app.Application;

import java.util.HashMap;

import org.json.JSONObject;

interface MobileAccessService {
    boolean isValidResponse(JSONObject opts);
    void syncUser(String userOpal, String deviceToken, final String theEnv, Placeholder callback);
    void provisionCredential(String entryId, int clientId, int cid, int iteration, String version, String timeZone, HeliumApiService heliumApiService, Receiver callback);
    void initialize(Application app, String environment);
    void handleEvent(final String event, final Notifier callback);
    boolean isTokenValid(JSONObject token);
    HashMap<String, String> createSettingsMap(JSONObject settings, String tosLocale, String ios, String android, String nfc, String allowTermsOfUse);

    void reset();
    void pause();
    void close();
    void setListener(MobileListener listener);
}
