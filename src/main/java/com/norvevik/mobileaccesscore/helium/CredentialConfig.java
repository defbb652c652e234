/*
 * Holds feature flags, a log level and a reader-connection limit parsed from a JSON string, and
 * writes them back under the same keys. fromJson is strict for some keys and lenient for others,
 * so a config that omits a required key fails with JSONException instead of getting a default.
 */
package com.norvevik.mobileaccesscore.helium;

import com.norvevik.mobileaccesscore.OpenpathLogging;

import org.json.JSONException;
import org.json.JSONObject;

public class CredentialConfig {

    public boolean isDeveloperToolsEnabled;
    public boolean isReaderDetailEnabled;
    public boolean isBadgeViewEnabled;
    public boolean isRatingPromptEnabled;
    public String logLevel;
    public int androidMaxReadersConnected;

    private CredentialConfig(
            boolean isDeveloperToolsEnabled,
            boolean isReaderDetailEnabled,
            boolean isBadgeViewEnabled,
            boolean isRatingPromptEnabled,
            String logLevel,
            int androidMaxReadersConnected
    ) {
        this.isDeveloperToolsEnabled = isDeveloperToolsEnabled;
        this.isReaderDetailEnabled = isReaderDetailEnabled;
        this.isBadgeViewEnabled = isBadgeViewEnabled;
        this.isRatingPromptEnabled = isRatingPromptEnabled;
        this.logLevel = logLevel;
        this.androidMaxReadersConnected = androidMaxReadersConnected;

    }

    /**
     * Throws JSONException if the text is not a JSON object or lacks isDeveloperToolsEnabled,
     * isReaderDetailEnabled or logLevel.
     */
    public static CredentialConfig fromJson(String config) throws JSONException {
        JSONObject jsonObject = new JSONObject(config);

        boolean isDeveloperToolsEnabled = jsonObject.getBoolean("isDeveloperToolsEnabled");
        boolean isReaderDetailEnabled = jsonObject.getBoolean("isReaderDetailEnabled");
        // An absent badge flag defaults to false.
        boolean isBadgeViewEnabled = jsonObject.optBoolean("isBadgeViewEnabled");
        // The rating prompt stays on unless the key is present: a missing key gives true, while
        // "isRatingPromptEnabled": false gives false.
        boolean isRatingPromptEnabled = !jsonObject.has("isRatingPromptEnabled") || jsonObject.getBoolean("isRatingPromptEnabled");
        String logLevel = jsonObject.getString("logLevel");
        // Falls back to 10 when the key is missing or not numeric, while
        // {"androidMaxReadersConnected": 4} gives 4.
        int androidMaxReadersConnected = jsonObject.optInt("androidMaxReadersConnected", 10);

        return new CredentialConfig(
                isDeveloperToolsEnabled,
                isReaderDetailEnabled,
                isBadgeViewEnabled,
                isRatingPromptEnabled,
                logLevel,
                androidMaxReadersConnected
        );
    }

    /**
     * A null argument raises inside the try, and that exception is logged and yields null instead
     * of propagating.
     */
    public static JSONObject toJson(CredentialConfig credentialConfig) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("isDeveloperToolsEnabled", credentialConfig.isDeveloperToolsEnabled);
            jsonObject.put("isReaderDetailEnabled", credentialConfig.isReaderDetailEnabled);
            jsonObject.put("isBadgeViewEnabled", credentialConfig.isBadgeViewEnabled);
            jsonObject.put("isRatingPromptEnabled", credentialConfig.isRatingPromptEnabled);
            jsonObject.put("logLevel", credentialConfig.logLevel);
            jsonObject.put("androidMaxReadersConnected", credentialConfig.androidMaxReadersConnected);

            return jsonObject;
        } catch (Exception e) {
            OpenpathLogging.e("cannot convert credentialConfig object", e);
            return null;
        }
    }

}
