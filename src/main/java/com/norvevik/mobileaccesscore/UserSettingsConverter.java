/*
 * Declares turning a service request into a Bundle and parsing user settings from JSON.
 */
package com.norvevik.mobileaccesscore;

import android.os.Bundle;

import org.json.JSONObject;

interface UserSettingsConverter {
    Bundle createServiceBundle(OpenpathForegroundService.ServiceRequest request, String message, boolean flag, int firstValue, int secondValue);

    OpenpathUserSettings parseUserSettings(JSONObject json);
}
