package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * A cloud key shared with the user: its id and name, the window it is valid in (epoch seconds,
 * -1 when open) and the longest it may be held open (seconds, -1 when unlimited).
 */
public class CloudKey {
    public final int id;
    public final String name;
    public final long startSeconds;
    public final long endSeconds;
    public final long maxDurationSeconds;

    public CloudKey(int id, String name, long startSeconds, long endSeconds, long maxDurationSeconds) {
        this.id = id;
        this.name = name;
        this.startSeconds = startSeconds;
        this.endSeconds = endSeconds;
        this.maxDurationSeconds = maxDurationSeconds;
    }

    public static CloudKey fromJson(JSONObject json) throws JSONException {
        return new CloudKey(json.getInt("id"), json.optString("name"), json.optLong("start", -1), json.optLong("end", -1),
                json.optLong("maxDurationSeconds", -1));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("start", startSeconds);
        json.put("end", endSeconds);
        json.put("maxDurationSeconds", maxDurationSeconds);
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CloudKey)) {
            return false;
        }
        CloudKey other = (CloudKey) o;
        return id == other.id && startSeconds == other.startSeconds && endSeconds == other.endSeconds
                && maxDurationSeconds == other.maxDurationSeconds && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, startSeconds, endSeconds, maxDurationSeconds);
    }
}
