/*
 * Maps a credential record with two external id strings and a card number to and from JSON; both
 * conversions return null instead of throwing when the input is absent or unusable.
 */
package com.norvevik.mobileaccesscore.helium;

import com.norvevik.mobileaccesscore.OpenpathLogging;

import org.json.JSONObject;

public class AllegionMobile {
  public String credentialIdExt;
  public String userIdExt;
  public int cardNumber;

  private AllegionMobile(String credentialIdExt, String userIdExt, int cardNumber) {
    this.credentialIdExt = credentialIdExt;
    this.userIdExt = userIdExt;
    this.cardNumber = cardNumber;
  }

  /**
   * Null or empty input returns null without logging, and text that fails to parse is logged
   * before returning null. Missing keys fall back to defaults, so {"userIdExt":"u"} yields
   * credentialIdExt "", userIdExt "u" and cardNumber 0.
   */
  public static AllegionMobile fromJson(String json) {
    try {
      if (json != null && !json.isEmpty()) {
        JSONObject jsonObject = new JSONObject(json);

        String credentialIdExt = jsonObject.optString("credentialIdExt");
        String userIdExt = jsonObject.optString("userIdExt");
        int cardNumber = jsonObject.optInt("cardNumber");

        return new AllegionMobile(credentialIdExt, userIdExt, cardNumber);
      }
    } catch (Exception exception) {
      OpenpathLogging.e("cannot parse allegionMobile object", exception);
    }

    return null;
  }

  public static JSONObject toJson(AllegionMobile allegionMobile) {
    if (allegionMobile == null) {
      return null;
    } else {
      try {
        JSONObject jsonObject = new JSONObject();

        // A null string field makes put drop the key, and fromJson then reads that key back as an
        // empty string.
        jsonObject.put("credentialIdExt", allegionMobile.credentialIdExt);
        jsonObject.put("userIdExt", allegionMobile.userIdExt);
        jsonObject.put("cardNumber", allegionMobile.cardNumber);

        return jsonObject;
      } catch (Exception exception) {
        OpenpathLogging.e("cannot convert allegionMobile object", exception);
        return null;
      }
    }
  }
}
