/*
 * Pairs each action on the foreground-service notification with its intent filter string and its
 * action type string.
 */
package com.norvevik.mobileaccesscore;

enum ForegroundNotificationAction {
    DISABLE_SERVICE("op_foreground_service_disable_service_intent", "disable_service"),
    LEARN_MORE("op_foreground_service_learn_more_intent", "learn_more");

    private String actionType;
    private String intentFilter;

    /**
     * The arguments come filter first and type second, the reverse of the field order.
     */
    ForegroundNotificationAction(String intentFilter, String actionType) {
        this.intentFilter = intentFilter;
        this.actionType = actionType;
    }

    String getActionType() {
        return actionType;
    }

    public String getIntentFilter() {
        return intentFilter;
    }
}
