package com.norvevik.mobileaccesscore;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

class ActionStoreImpl implements NotificationHelper {
    /**
     * All access to the two maps goes through lock, and both are created lazily on first use.
     */
    private HashMap<String, ForegroundNotificationAction> actionsByType;
    private HashMap<Integer, String> labelsById;
    private boolean active = false;
    private final Object lock = new Object();
    private final String helpUrl =
            "https://helpdesk.example/servicedesk/customer/portal/16/article/760185468?src=1204631277";

    /**
     * Adds the event to the store. In case an event with same action type already exists, then the new event overrides
     * the old one.
     *
     * @param action
     */
    @Override
    public void addEvent(ForegroundNotificationAction action) {
        synchronized (lock) {
            if (actionsByType == null) {
                actionsByType = new HashMap<>();
            }

            // Only one action per action type is kept; a later action replaces the earlier one.
            actionsByType.put(action.getActionType(), action);
        }
    }

    /**
     * Removes the labels associated to the IDs in the store.
     */
    @Override
    public void cancelNotifications() {
        synchronized (lock) {
            if (labelsById != null) {
                labelsById.clear();
            }
        }
    }

    /**
     * Returns the list of actions for notification. The result is not a reference to the store, but a new copy!
     *
     * @return the list of actions for notification
     */
    @Override
    public ArrayList<ForegroundNotificationAction> getEvents() {
        synchronized (lock) {
            if (actionsByType == null) {
                actionsByType = new HashMap<>();
            }

            // A copy is returned so callers can iterate without holding the lock.
            return new ArrayList<>(actionsByType.values());
        }
    }

    /**
     * Clears all events from the store.
     */
    @Override
    public void refreshNotifications() {
        synchronized (lock) {
            if (actionsByType != null) {
                actionsByType.clear();
            }
        }
    }

    /**
     * Returns the hashmap that maps notification IDs to texts.
     *
     * @return hashmap of notification texts
     */
    @Override
    public HashMap<Integer, String> getNotificationTexts() {
        synchronized (lock) {
            if (labelsById == null) {
                labelsById = new HashMap<>();
            }

            // A copy is returned so callers can iterate without holding the lock.
            return new HashMap<>(labelsById);
        }
    }

    /**
     * Returns the flag set by setEnabled.
     *
     * @return the active flag
     */
    @Override
    public boolean isNotificationShown() {
        // The active flag is read and written without the lock.
        return active;
    }

    @Override
    public void showNotification(int id, String text) {
        synchronized (lock) {
            if (labelsById == null) {
                labelsById = new HashMap<>();
            }

            labelsById.put(id, text);
        }
    }

    @Override
    public void setEnabled(boolean value) {
        active = value;
    }

    /**
     * Clears the events and text notifications from the store.
     */
    @Override
    public void clearNotifications() {
        synchronized (lock) {
            if (actionsByType != null) {
                actionsByType.clear();
            }

            if (labelsById != null) {
                labelsById.clear();
            }
        }
    }

    @Override
    public Notification.Action createNotificationAction(Context context, int resId, String label) {
        Icon actionIcon = Icon.createWithResource(context, resId);

        // Every action opens the same help page, whatever label or icon it gets.
        PendingIntent helpIntent = createHelpIntent(context, helpUrl, 0);

        return new Notification.Action.Builder(actionIcon, label, helpIntent).build();
    }
    private PendingIntent createHelpIntent(
            Context context, final String url, int requestCode
    ) {
        // The selector asks for a browser app to open the help page.
        Intent mainTaskSelectorIntent = Intent.makeMainSelectorActivity(
                Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER
        );
        mainTaskSelectorIntent.setData(Uri.parse(url));
        // A new task is needed because the intent is started from a notification, outside any
        // activity.
        mainTaskSelectorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_UPDATE_CURRENT makes a second call with the same request code replace the extras of
        // the existing PendingIntent.
        return PendingIntent.getActivity(
                context, requestCode, mainTaskSelectorIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

}
