/*
 * Converts server JSON into app objects: user settings with their cloud keys, single cloud keys,
 * and an analytics Bundle for a service request. Each method catches every exception, logs it and
 * returns null, so callers get either a full result or null.
 */
package com.norvevik.mobileaccesscore;

import android.os.Bundle;

import com.norvevik.mobileaccesscore.helium.CloudKey;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class ResponseParser implements UserSettingsConverter {
    @Override
    public OpenpathUserSettings parseUserSettings(JSONObject settingsJson) {
        try {
            // The user object is required; without it getJSONObject throws and the method returns
            // null. Both flags default to false.
            JSONObject userJson = settingsJson.getJSONObject("user");
            boolean hasRemoteUnlock = userJson.optBoolean("hasRemoteUnlock", false);
            boolean isOverrideAllowed = userJson.optBoolean("isOverrideAllowed", false);

            JSONArray cloudArray = settingsJson.optJSONArray("cloudKeyCredentials");
            ArrayList<CloudKey> cloudKeys = new ArrayList<>();
            if (cloudArray != null) {
                // A missing array gives an empty list. An entry that isn't a JSON object makes the
                // whole parse return null, while an entry that parseCloudKey rejects is only
                // skipped.
                for (int i = 0; i < cloudArray.length(); i++) {
                    CloudKey cloudKey = parseCloudKey(cloudArray.getJSONObject(i));
                    if (cloudKey != null)
                        cloudKeys.add(cloudKey);
                }

            }
            return new OpenpathUserSettings(hasRemoteUnlock, isOverrideAllowed, cloudKeys);
        } catch (Exception e) {
            OpenpathLogging.e("got error parsing user settings", e);
        }
        return null;
    }

    // Errors are logged, not thrown; callers get null and must handle it.
    public CloudKey parseCloudKey(JSONObject cloudJson) {
        try {
            JSONObject cloudKeyJson = cloudJson.optJSONObject("cloudKey");
            if (cloudKeyJson == null) {
                throw new Exception("cloudKey object is not available in response");
            }

            // id is required; name defaults to an empty string.
            int cloudKeyId = cloudKeyJson.getInt("id");
            String name = cloudKeyJson.optString("name");
            Date startDate = OpenpathDateUtil.parseStringToUTCDate(cloudJson.optString("startDate"));
            Date endDate = OpenpathDateUtil.parseStringToUTCDate(cloudJson.optString("endDate"));
            // Dates become Unix seconds, or -1 when the parser returns null; a missing
            // maxDurationSeconds also gives -1.
            long start = startDate != null ? startDate.getTime() / 1000 : -1;
            long end = endDate != null ? endDate.getTime() / 1000 : -1;
            long duration = cloudKeyJson.optLong("maxDurationSeconds", -1);
            return new CloudKey(cloudKeyId, name, start, end, duration);
        } catch (Exception e) {
            OpenpathLogging.e("got error parsing cloud key", e);
        }
        return null;
    }

    @Override
    public Bundle createServiceBundle(OpenpathForegroundService.ServiceRequest request, String connectionType, boolean isForeground, int errorStatus, int reason) {
        try {
            Bundle params = new Bundle();

            // For example, a requestId of -1 becomes 4294967295.
            long requestId = request.requestId & 0xffffffffL; // unsigned
            // Touch requests are reported as wave; other names pass through unchanged.
            String requestType = request.name.equals(InteractionType.TOUCH.type())
                    ? "wave"
                    : request.name;

            params.putString("request_id", String.valueOf(requestId));
            params.putString("request_type", requestType);
            params.putString("item_key", request.itemType + "-" + request.itemId);
            params.putString("itemtype", request.itemType);
            params.putString("connection_type", connectionType);
            params.putString("app_state", isForeground ? "foreground" : "background");
            // OK = 200
            if (errorStatus != 200)
                params.putString("error_code", String.valueOf(reason));
            // When errorStatus isn't 200 the bundle also holds error_code, set from reason rather
            // than from errorStatus.
            return params;
        } catch (Exception e) {
            OpenpathLogging.e("error unlock response object to bundle", e);
        }
        return null;
    }
}
