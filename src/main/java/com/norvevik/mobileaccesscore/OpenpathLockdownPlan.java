package com.norvevik.mobileaccesscore;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lockdown plan of the user's orgs and what the user may do with it.
 */
public class OpenpathLockdownPlan {
    public final int id;
    public final String name;
    public final String opal;
    public final int ordinal;
    public final boolean isActive;
    public final Date activeUntil;
    public final Date stateChangedAt;
    public final boolean canTrigger;
    public final boolean canRevert;

    public OpenpathLockdownPlan(int id, String name, String opal, int ordinal, boolean isActive, Date activeUntil,
                                Date stateChangedAt, boolean canTrigger, boolean canRevert) {
        this.id = id;
        this.name = name;
        this.opal = opal;
        this.ordinal = ordinal;
        this.isActive = isActive;
        this.activeUntil = activeUntil;
        this.stateChangedAt = stateChangedAt;
        this.canTrigger = canTrigger;
        this.canRevert = canRevert;
    }

    /** The plan as JSON; dates as ISO 8601 text, or null. */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("opal", opal);
        json.put("ordinal", ordinal);
        json.put("isActive", isActive);
        json.put("activeUntil", activeUntil == null ? JSONObject.NULL : OpenpathDateUtil.parseDateToISOString(activeUntil));
        json.put("stateChangedAt", stateChangedAt == null ? JSONObject.NULL : OpenpathDateUtil.parseDateToISOString(stateChangedAt));
        json.put("canTrigger", canTrigger);
        json.put("canRevert", canRevert);
        return json;
    }
}
