package com.norvevik.mobileaccesscore;

import com.norvevik.mobileaccesscore.helium.CredentialAction;
import com.norvevik.mobileaccesscore.helium.CredentialConfig;
import com.norvevik.mobileaccesscore.helium.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of syncUser: the user, the credential settings and the actions the API server sent, or an
 * error.
 */
public class OpenpathSyncUserResponse extends OpenpathResponse {
    public User user;
    public CredentialConfig credentialConfig;
    public CredentialAction[] credentialActions;

    public OpenpathSyncUserResponse() {
    }

    public OpenpathSyncUserResponse(OpenpathError error) {
        super(error);
    }

    /**
     * From the "data" of the sync response; "user", "credentialConfig" and "credentialActions" may
     * each be missing.
     */
    public static OpenpathSyncUserResponse fromJson(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        OpenpathSyncUserResponse response = new OpenpathSyncUserResponse();
        if (data.optJSONObject("user") != null) {
            response.user = User.fromJson(data.getJSONObject("user").toString());
        }
        if (data.optJSONObject("credentialConfig") != null) {
            response.credentialConfig = CredentialConfig.fromJson(data.getJSONObject("credentialConfig").toString());
        }
        JSONArray actions = data.optJSONArray("credentialActions");
        if (actions != null) {
            response.credentialActions = new CredentialAction[actions.length()];
            for (int i = 0; i < actions.length(); i++) {
                response.credentialActions[i] = CredentialAction.fromJson(actions.getJSONObject(i));
            }
        }
        return response;
    }
}
