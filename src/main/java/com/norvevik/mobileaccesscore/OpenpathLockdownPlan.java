package com.norvevik.mobileaccesscore;

import java.util.Date;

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
}
