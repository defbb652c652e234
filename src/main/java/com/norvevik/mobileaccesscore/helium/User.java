/*
 * Converts a user record, including its nested Identity and Org and a start and end date, between
 * JSON text and a JSONObject. fromJson hands the nested objects to their own fromJson methods and
 * the dates to OpenpathDateUtil, and toJson reverses each step.
 */
package com.norvevik.mobileaccesscore.helium;

import com.norvevik.mobileaccesscore.OpenpathDateUtil;
import com.norvevik.mobileaccesscore.OpenpathLogging;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends OpenpathDateUtil {

    public int id;
    public String opal;
    public String pictureUrl;
    public Identity identity;
    public Org org;
    public String status;
    public Date startDate;
    public Date endDate;

    private User(int id, String opal, String pictureUrl, Identity identity, Org org, String status, Date startDate, Date endDate) {
        this.id = id;
        this.opal = opal;
        this.pictureUrl = pictureUrl;
        this.identity = identity;
        this.org = org;
        this.status = status;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Throws JSONException if id, opal, identity or org is missing or a nested parse fails. The
     * nested objects are turned back into text with toString() because their parsers take strings.
     */
    public static User fromJson(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);

        int id = jsonObject.getInt("id");
        String opal = jsonObject.getString("opal");
        String pictureUrl = jsonObject.isNull("pictureUrl") ? null : jsonObject.getString("pictureUrl");
        Identity identity = Identity.fromJson(jsonObject.getJSONObject("identity").toString());
        Org org = Org.fromJson(jsonObject.getJSONObject("org").toString());
        // status and both dates are optional: a missing key gives an empty string, and for the
        // dates that empty string is what parseStringToUTCDate receives.
        String status = jsonObject.optString("status");
        Date startDate = OpenpathDateUtil.parseStringToUTCDate(jsonObject.optString("startDate"));
        Date endDate = OpenpathDateUtil.parseStringToUTCDate(jsonObject.optString("endDate"));

        return new User(id, opal, pictureUrl, identity, org, status, startDate, endDate);
    }

    /**
     * If identity or org is null, the exception from its toJson call is caught and logged, so the
     * returned object holds only the keys put before it.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", id);
            jsonObject.put("opal", opal);
            jsonObject.put("pictureUrl", pictureUrl);
            jsonObject.put("identity", identity.toJson());
            jsonObject.put("org", org.toJson());
            jsonObject.put("status", status);
            jsonObject.put("startDate", OpenpathDateUtil.parseDateToISOString(startDate));
            jsonObject.put("endDate", OpenpathDateUtil.parseDateToISOString(endDate));

        } catch (Exception e) {
            OpenpathLogging.e("User toJSON error", e);
        }

        return jsonObject;

    }


}
