package com.norvevik.mobileaccesscore;

import com.norvevik.mobileaccesscore.helium.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of provision: the environment, credential and mobile ids the phone was set up with and
 * the user, or an error.
 */
public class OpenpathProvisionResponse extends OpenpathResponse {
    public String environment;
    public int credentialId;
    public int mobileId;
    public User user;

    public OpenpathProvisionResponse() {
    }

    public OpenpathProvisionResponse(OpenpathError error) {
        super(error);
    }

    /** From the "data" of the setup response: "environment" and "credential" are needed, "user" may be missing. */
    public static OpenpathProvisionResponse fromJson(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        OpenpathProvisionResponse response = new OpenpathProvisionResponse();
        response.environment = data.getJSONObject("environment").getString("opalEnv");
        JSONObject credential = data.getJSONObject("credential");
        response.credentialId = credential.getInt("id");
        response.mobileId = credential.getJSONObject("mobile").getInt("id");
        if (data.optJSONObject("user") != null) {
            response.user = User.fromJson(data.getJSONObject("user").toString());
        }
        return response;
    }
}
