package com.norvevik.mobileaccesscore;

import com.norvevik.mobileaccesscore.helium.CloudKey;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the user may do beyond unlocking at the door: remote unlock, override, and the cloud keys
 * shared with them. Stored as the JSON of toJson and read back with fromJson.
 */
public class OpenpathUserSettings {
    public final boolean hasRemoteUnlock;
    public final boolean isOverrideAllowed;
    public final ArrayList<CloudKey> cloudKeys;

    public OpenpathUserSettings(boolean hasRemoteUnlock, boolean isOverrideAllowed, ArrayList<CloudKey> cloudKeys) {
        this.hasRemoteUnlock = hasRemoteUnlock;
        this.isOverrideAllowed = isOverrideAllowed;
        this.cloudKeys = cloudKeys;
    }

    /** Null for null, empty or malformed text. */
    public static OpenpathUserSettings fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject settings = new JSONObject(json);
            ArrayList<CloudKey> keys = new ArrayList<>();
            JSONArray keyArray = settings.optJSONArray("cloudKeys");
            if (keyArray != null) {
                for (int i = 0; i < keyArray.length(); i++) {
                    keys.add(CloudKey.fromJson(keyArray.getJSONObject(i)));
                }
            }
            return new OpenpathUserSettings(settings.optBoolean("hasRemoteUnlock"), settings.optBoolean("isOverrideAllowed"), keys);
        } catch (Exception e) {
            OpenpathLogging.e("cannot parse user settings", e);
            return null;
        }
    }

    public JSONObject toJson() {
        JSONObject settings = new JSONObject();
        try {
            settings.put("hasRemoteUnlock", hasRemoteUnlock);
            settings.put("isOverrideAllowed", isOverrideAllowed);
            JSONArray keyArray = new JSONArray();
            for (CloudKey key : cloudKeys) {
                keyArray.put(key.toJson());
            }
            settings.put("cloudKeys", keyArray);
        } catch (Exception e) {
            OpenpathLogging.e("cannot convert user settings", e);
        }
        return settings;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OpenpathUserSettings)) {
            return false;
        }
        OpenpathUserSettings other = (OpenpathUserSettings) o;
        return hasRemoteUnlock == other.hasRemoteUnlock && isOverrideAllowed == other.isOverrideAllowed
                && Objects.equals(cloudKeys, other.cloudKeys);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hasRemoteUnlock, isOverrideAllowed, cloudKeys);
    }
}
