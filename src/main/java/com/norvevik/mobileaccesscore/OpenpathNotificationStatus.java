package com.norvevik.mobileaccesscore;

/**
 * Whether the app may post notifications.
 */
public class OpenpathNotificationStatus {
    public final boolean isNotificationEnabled;

    public OpenpathNotificationStatus(boolean isNotificationEnabled) {
        this.isNotificationEnabled = isNotificationEnabled;
    }
}
