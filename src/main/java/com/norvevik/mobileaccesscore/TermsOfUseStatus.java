/*
 * Immutable record of a user's terms-of-use acceptance, converted to and from JSON so
 * PreferencesStore can keep it as a string. Dates go through helpers inherited from
 * OpenpathDateUtil, and absent dates or file name come back as null after the round trip.
 */
package com.norvevik.mobileaccesscore;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class TermsOfUseStatus extends OpenpathDateUtil {
  private final int versionId;
  private final Date acceptedAt;
  private final boolean savedToServer;
  private final Date lastCheckedAt;
  private final String localFileName;

  public TermsOfUseStatus(int versionId, Date acceptedAt, boolean isSavedToServer, Date lastCheckedAt, String localFileName){
    this.versionId = versionId;
    this.acceptedAt = acceptedAt;
    this.savedToServer = isSavedToServer;
    this.lastCheckedAt = lastCheckedAt;
    this.localFileName = localFileName;
  }

  public Date getAcceptedAt() {
    return acceptedAt;
  }

  public Date getLastCheckedAt() {
    return lastCheckedAt;
  }

  public String getLocalFileName() {
    return localFileName;
  }

  public int getVersionId() {
    return versionId;
  }

  public boolean isSavedToServer() {
    return savedToServer;
  }

  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("versionId", versionId);
      // A null value makes JSONObject.put remove the key, so null dates are simply absent from the
      // output.
      json.put("acceptedAt", acceptedAt != null ? parseDateToISOString(acceptedAt) : null);
      json.put("isSavedToServer", savedToServer);
      json.put("lastCheckedAt", lastCheckedAt != null ? parseDateToISOString(lastCheckedAt) : null);
      json.put("localFileName", localFileName);
    } catch (Exception ex) {
      OpenpathLogging.e("TermsOfUseStatus toJSON error", ex);
    }
    return json;
  }

  public static TermsOfUseStatus fromJson(String jsonString) throws JSONException {
    JSONObject json = new JSONObject(jsonString);

    // versionId and isSavedToServer are required; getInt and getBoolean throw JSONException when
    // they are missing.
    int versionId = json.getInt("versionId");
    // optString gives "" for an absent key, which maps back to a null date.
    String acceptedAtString = json.optString("acceptedAt");
    Date acceptedAt = acceptedAtString.isEmpty() ? null : parseStringToUTCDate(acceptedAtString);
    boolean savedToServer = json.getBoolean("isSavedToServer");
    String lastCheckedAtString = json.optString("lastCheckedAt");
    Date lastCheckedAt = lastCheckedAtString.isEmpty() ? null : parseStringToUTCDate(lastCheckedAtString);
    String localFileName = null;
    try {
      // A missing localFileName, as toJson writes it for null, makes getString throw and leaves
      // null.
      localFileName = json.getString("localFileName");
    } catch (JSONException ex){
      // The field does not exist. Default to null (this is okay)
    }
    return new TermsOfUseStatus(versionId, acceptedAt, savedToServer, lastCheckedAt, localFileName);
  }
}
