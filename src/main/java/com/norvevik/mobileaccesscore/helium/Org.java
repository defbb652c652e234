/*
 * Converts an organization's id, opal, name and optional picture URL between JSON text and a
 * JSONObject.
 */
package com.norvevik.mobileaccesscore.helium;

import com.norvevik.mobileaccesscore.OpenpathLogging;

import org.json.JSONException;
import org.json.JSONObject;

public class Org {

    public int id;
    public String opal;
    public String name;
    public String pictureUrl;

    private Org(int id, String opal, String name, String pictureUrl) {
        this.id = id;
        this.opal = opal;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    /**
     * id, opal and name are required and throw JSONException when missing; pictureUrl becomes null
     * when absent or JSON null.
     */
    public static Org fromJson(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);

        int id = jsonObject.getInt("id");
        String opal = jsonObject.getString("opal");
        String name = jsonObject.getString("name");
        String pictureUrl = jsonObject.isNull("pictureUrl") ? null : jsonObject.getString("pictureUrl");

        return new Org(id, opal, name, pictureUrl);
    }

    /**
     * Returns the object even when a put fails, after logging. A null pictureUrl leaves the key
     * out, and fromJson turns that back into null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", id);
            jsonObject.put("opal", opal);
            jsonObject.put("name", name);
            jsonObject.put("pictureUrl", pictureUrl);

        } catch (Exception e) {
            OpenpathLogging.e("Org toJSON error", e);
        }

        return jsonObject;

    }

}
