package com.norvevik.mobileaccesscore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A camera shown with an entry, as the API server lists it in an entry's "cameras".
 */
public class OpenpathCamera {
    public final int id;
    public final String name;
    public final String opal;

    public OpenpathCamera(int id, String name, String opal) {
        this.id = id;
        this.name = name;
        this.opal = opal;
    }

    /** Needs "id"; "name" and "opal" may be missing. */
    public static OpenpathCamera fromJson(String json) throws JSONException {
        JSONObject camera = new JSONObject(json);
        return new OpenpathCamera(camera.getInt("id"), camera.optString("name", null), camera.optString("opal", null));
    }
}
