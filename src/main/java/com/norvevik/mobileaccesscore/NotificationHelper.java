/*
 * Declares the notification helper: showing text per state key, collecting action events,
 * enabling, refreshing, clearing and cancelling notifications, and building an action from an id
 * and label.
 */
package com.norvevik.mobileaccesscore;

import android.app.Notification;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

interface NotificationHelper {
  void cancelNotifications();

  void setEnabled(boolean enabled);

  void showNotification(int stateKey, String text);

  void addEvent(ForegroundNotificationAction action);

  void refreshNotifications();

  HashMap<Integer, String> getNotificationTexts();

  boolean isNotificationShown();

  ArrayList<ForegroundNotificationAction> getEvents();

  void clearNotifications();

  Notification.Action createNotificationAction(Context context, int id, String label);
}
