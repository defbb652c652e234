package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Something the API server asks the phone to do on sync, such as sending its logs (type 1), with
 * the reason given and who asked.
 */
public class CredentialAction {
    public static class CredentialActionType {
        public final int id;
        public final String name;

        public CredentialActionType(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public final CredentialActionType credentialActionType;
    public final String reason;
    public Identity requestedByIdentity;

    public CredentialAction(CredentialActionType credentialActionType, String reason) {
        this.credentialActionType = credentialActionType;
        this.reason = reason;
    }

    public static CredentialAction fromJson(JSONObject json) throws JSONException {
        JSONObject type = json.getJSONObject("credentialActionType");
        CredentialAction action = new CredentialAction(new CredentialActionType(type.getInt("id"), type.optString("name")),
                json.isNull("reason") ? null : json.optString("reason"));
        if (json.optJSONObject("requestedByIdentity") != null) {
            action.requestedByIdentity = Identity.fromJson(json.getJSONObject("requestedByIdentity").toString());
        }
        return action;
    }
}
