/*
 * Converts a person's id, opal, name parts and email between JSON text and a JSONObject; the name
 * parts are optional and the other fields are required.
 */
package com.norvevik.mobileaccesscore.helium;

import com.norvevik.mobileaccesscore.OpenpathLogging;

import org.json.JSONException;
import org.json.JSONObject;

public class Identity {

    public int id;
    public String opal;
    public String firstName;
    public String middleName;
    public String lastName;
    public String fullName;
    public String email;

    private Identity(int id, String opal, String firstName, String middleName, String lastName, String fullName, String email) {
        this.id = id;
        this.opal = opal;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.email = email;
    }

    /**
     * Throws JSONException when id, opal or email is missing. Each name part becomes null when its
     * key is absent or holds JSON null, so {"firstName": null} and an object without firstName
     * both give firstName null.
     */
    public static Identity fromJson(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);

        int id = jsonObject.getInt("id");
        String opal = jsonObject.getString("opal");
        String firstName = jsonObject.isNull("firstName") ? null : jsonObject.getString("firstName");
        String middleName = jsonObject.isNull("middleName") ? null : jsonObject.getString("middleName");
        String lastName = jsonObject.isNull("lastName") ? null : jsonObject.getString("lastName");
        String fullName = jsonObject.isNull("fullName") ? null : jsonObject.getString("fullName");
        String email = jsonObject.getString("email");

        return new Identity(id, opal, firstName, middleName, lastName, fullName, email);
    }

    /**
     * Always returns an object, never null, even after logging a failure. A null field makes put
     * drop its key; fromJson reads that back as null for the name parts but rejects it for opal or
     * email.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", id);
            jsonObject.put("opal", opal);
            jsonObject.put("firstName", firstName);
            jsonObject.put("middleName", middleName);
            jsonObject.put("lastName", lastName);
            jsonObject.put("fullName", fullName);
            jsonObject.put("email", email);

        } catch (Exception e) {
            OpenpathLogging.e("Identity toJSON error", e);
        }

        return jsonObject;

    }

}
