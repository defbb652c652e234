/*
 * Contract for checking an action's error code and detail against app resources.
 */
package com.norvevik.mobileaccesscore;

import android.content.res.Resources;

interface ResourceValidator {
    boolean isValid(Resources resources, String action, String errorCode, String errorDetail);
}
