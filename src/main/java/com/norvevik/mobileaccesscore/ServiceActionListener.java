package com.norvevik.mobileaccesscore;

/**
 * Takes a notification action that arrived while the app was in the background.
 */
interface ServiceActionListener {
    void onAction(ForegroundNotificationAction action);
}
