package com.norvevik.mobileaccesscore;

/**
 * The scheduled state of an entry or reader: unlocked, no access, and which unlock methods the
 * schedule allows now; isAvailable is false while the item has an error.
 */
public class OpenpathItemState {
    public int itemId;
    public String itemType;
    public boolean isScheduledUnlocked;
    public boolean isScheduledNoAccess;
    public boolean isScheduledRemoteUnlockAllowed;
    public boolean isScheduledTouchAllowed;
    public boolean isScheduledOverrideAllowed;
    public boolean isAvailable;

    public OpenpathItemState(int itemId, String itemType, boolean isScheduledUnlocked, boolean isScheduledNoAccess,
                             boolean isScheduledRemoteUnlockAllowed, boolean isScheduledTouchAllowed,
                             boolean isScheduledOverrideAllowed, boolean isAvailable) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.isScheduledUnlocked = isScheduledUnlocked;
        this.isScheduledNoAccess = isScheduledNoAccess;
        this.isScheduledRemoteUnlockAllowed = isScheduledRemoteUnlockAllowed;
        this.isScheduledTouchAllowed = isScheduledTouchAllowed;
        this.isScheduledOverrideAllowed = isScheduledOverrideAllowed;
        this.isAvailable = isAvailable;
    }

    @Override
    public String toString() {
        return itemType + "-" + itemId + " unlocked " + isScheduledUnlocked + " noAccess " + isScheduledNoAccess
                + " remote " + isScheduledRemoteUnlockAllowed + " touch " + isScheduledTouchAllowed
                + " override " + isScheduledOverrideAllowed + " available " + isAvailable;
    }
}
