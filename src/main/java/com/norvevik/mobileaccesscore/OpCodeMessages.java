/*
 * Maps an integer operation result code to text shown to the user: a title, a tip, a longer
 * description and a help link. Each lookup tests codes in a fixed order of exact matches, then
 * ranges. Because of that order, a specific code such as 1567 wins over the 1000 to 2999 device
 * range it also falls in. Codes 200 to 299 count as success, so the tip, description and link are
 * null for them. All text goes through getLocalizedString, which reads either the context's locale
 * or a US English configuration and yields an empty string if the lookup throws.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

class OpCodeMessages {
    /**
     * Returns the title; -1 means the system is offline. Any code not matched below falls to the
     * generic error title, including negatives other than -1 and unlisted codes from 300 to 999.
     */
    static String getResultTitle(int intCode,
                                 Context context,
                                 boolean isLocalized) {
        if (intCode == -1) {
            return getLocalizedString(R.string.op_code_result_system_offline, context, isLocalized);
        }

        if (intCode >= 200 && intCode < 300) {
            return getLocalizedString(R.string.op_code_result_success, context, isLocalized);
        }

        // Checked before the 1000 to 2999 range, so 1567 is titled access denied rather than
        // device error.
        if (intCode == 447 ||
                intCode == 474 ||
                intCode == 494 ||
                intCode == 1567 ||
                intCode == 444 ||
                intCode == 445 ||
                intCode == 476 ||
                intCode == 477 ||
                intCode == 486 ||
                intCode == 490 ||
                intCode == 491 ||
                intCode == 492) {
            return getLocalizedString(R.string.op_code_result_access_denied, context, isLocalized);
        }

        if (intCode == 479 ||
                intCode == 480) {
            return getLocalizedString(R.string.op_code_result_remote_unlock_denied, context, isLocalized);
        }

        if (intCode == 487) {
            return getLocalizedString(R.string.op_code_result_missing_configuration, context, isLocalized);
        }

        // Example: 1500 reaches this branch and gets the device error title, while 3000 falls
        // through to the generic one.
        if ((intCode >= 1000) && (intCode < 3000)) {
            return getLocalizedString(R.string.op_code_result_device_error, context, isLocalized);
        }

        return getLocalizedString(R.string.op_code_result_oops_error_occurred, context, isLocalized);
    }

    /**
     * Returns a hint, or null on success. requestType only changes the 477 tip, and
     * isEntryListOutOfDate only changes the 474 tip.
     */
    static String getTip(int intCode,
                         String requestType,
                         Boolean isEntryListOutOfDate,
                         Context context,
                         boolean isLocalized) {
        if (intCode >= 200 && intCode < 300) {
            return null;
        }

        if (intCode == -1) {
            return getLocalizedString(R.string.op_code_tip_view_article_on_how_to_fix, context, isLocalized);
        }

        if (intCode == 444) {
            return getLocalizedString(R.string.op_code_tip_try_again_or_notify_facility_manager, context, isLocalized);
        }
        if (intCode == 445) {
            return getLocalizedString(R.string.op_code_tip_two_different_credential_types_are_required, context, isLocalized);
        }
        if (intCode == 477) {
            // Exact, case-sensitive match on "override"; a null or any other value gets the longer
            // tip that also suggests unlocking from the app.
            if (requestType != null && requestType.equals("override")) {
                return getLocalizedString(R.string.op_code_tip_restart_bluetooth_then_try_wave_to_unlock, context, isLocalized);
            }
            return getLocalizedString(R.string.op_code_tip_restart_bluetooth_then_try_wave_to_unlock_or_unlocking_from_the_app, context, isLocalized);
        }
        if (intCode == 486) {
            return getLocalizedString(R.string.op_code_tip_leave_this_zone_before_reentering_or_ask_your_facility_manager_to_reset_your_settings, context, isLocalized);
        }
        if (intCode == 479 ||
                intCode == 480) {
            return getLocalizedString(R.string.op_code_tip_if_by_the_door_restart_bluetooth_then_wave_to_unlock_if_remote_request_remote_unlock_permission, context, isLocalized);
        }
        if (intCode == 476) {
            return getLocalizedString(R.string.op_code_tip_ask_your_facility_manager_to_change_the_configuration, context, isLocalized);
        }
        if (intCode == 447) {
            return getLocalizedString(R.string.op_code_tip_ask_your_facility_manager_to_change_the_configuration, context, isLocalized);
        }
        if (intCode == 474) {
            // The flag is a boxed Boolean, so it is null-checked before unboxing; null is treated
            // as false and gives the setup-in-progress tip.
            if (isEntryListOutOfDate != null && isEntryListOutOfDate) {
                return getLocalizedString(R.string.op_code_tip_view_article_on_how_to_fix, context, isLocalized);
            } else {
                return getLocalizedString(R.string.op_code_tip_wait_a_few_minutes_for_setup_to_complete, context, isLocalized);
            }
        }
        if (intCode == 494) {
            return getLocalizedString(R.string.op_code_tip_wait_until_a_few_people_leave_so_that_you_can_enter, context, isLocalized);
        }
        if (intCode == 487) {
            return getLocalizedString(R.string.op_code_tip_view_article_on_how_to_fix, context, isLocalized);
        }
        // Must stay above the range check below, which 1567 also satisfies.
        if (intCode == 1567) {
            return getLocalizedString(R.string.op_code_tip_refresh_your_entries_list_and_try_again, context, isLocalized);
        }
        if ((intCode >= 1000) && (intCode < 3000)) {
            return getLocalizedString(R.string.op_code_tip_restart_bluetooth_tap_ask_for_help, context, isLocalized);
        }
        // Only 490 to 492 get their own tip here; every other code not matched above gets the
        // generic restart-and-ask-for-help tip.
        switch (intCode){
            case 490: return getLocalizedString(R.string.op_code_tip_request_changes_to_the_entry_schedule, context, isLocalized);
            case 491: return getLocalizedString(R.string.op_code_tip_request_revert_lockdown_plan_or_request_override_permissions, context, isLocalized);
            case 492: return getLocalizedString(R.string.op_code_tip_request_changes_to_your_access_schedule, context, isLocalized);
            default:return getLocalizedString(R.string.op_code_tip_restart_tap_ask_for_help_if_this_still_doesnt_work, context, isLocalized);
        }
    }

    /**
     * Returns the longer explanation, or null on success. Unlike the other lookups, it logs the
     * code and request type on every call, success codes included.
     */
    static String getDescription(int intCode,
                                 String requestType,
                                 Boolean isEntryListOutOfDate,
                                 Context context,
                                 boolean isLocalized) {
        OpenpathLogging.d("[intCode] = " + intCode + " [requestType] = " + requestType);
        if (intCode >= 200 && intCode < 300) {
            return null;
        }
        if (intCode == -1) {
            return getLocalizedString(R.string.op_code_description_system_is_offline_or_device_bluetooth_internet_is_unavailable, context, isLocalized);
        }

        if (intCode == 444) {
            return getLocalizedString(R.string.op_code_description_unlocking_not_allowed_using_this_method, context, isLocalized);
        }
        if (intCode == 445) {
            return getLocalizedString(R.string.op_code_description_unlocking_not_allowed_using_this_method, context, isLocalized);
        }
        if (intCode == 476) {
            return getLocalizedString(R.string.op_code_description_entry_is_disabled_by_facility_manager, context, isLocalized);
        }
        if (intCode == 477) {
            return getLocalizedString(R.string.op_code_description_unlocking_not_allowed_using_this_method, context, isLocalized);
        }
        if (intCode == 486) {
            return getLocalizedString(R.string.op_code_description_anti_passback_restriction_in_effect, context, isLocalized);
        }

        if (intCode == 479 ||
                intCode == 480) {
            return getLocalizedString(R.string.op_code_description_device_may_be_too_far_from_the_entry, context, isLocalized);
        }
        if (intCode == 447) {
            return getLocalizedString(R.string.op_code_description_entry_has_schedule_restriction, context, isLocalized);
        }
        if (intCode == 474) {
            // Same null-as-false rule as the tip, so tip and description agree for 474.
            if (isEntryListOutOfDate != null && isEntryListOutOfDate) {
                return getLocalizedString(R.string.op_code_description_entry_list_is_out_of_date, context, isLocalized);
            } else {
                return getLocalizedString(R.string.op_code_description_app_setup_in_progress, context, isLocalized);
            }
        }

        if (intCode == 494) {
            return getLocalizedString(R.string.op_code_description_occupancy_threshold_for_this_space_exceeded, context, isLocalized);
        }

        if (intCode == 487) {
            return getLocalizedString(R.string.op_code_description_feature_is_disabled_on_this_entry, context, isLocalized);
        }

        if (intCode == 1567) {
            return getLocalizedString(R.string.op_code_description_try_again_or_notify_your_facility_manager, context, isLocalized);
        }

        // Reached only by range codes other than 1567, which returned above.
        if ((intCode >= 1000) && (intCode < 3000)) {
            return getLocalizedString(R.string.op_code_description_failed_connecting_to_or_unlocking_schlage_lock, context, isLocalized);
        }

        // Codes 490 to 492 get specific text; everything else gets the try-again-or-notify-support
        // description.
        switch (intCode){
            case 490: return getLocalizedString(R.string.op_code_description_entry_has_access_schedule_restriction, context, isLocalized);
            case 491: return getLocalizedString(R.string.op_code_description_lockdown_is_in_effect, context, isLocalized);
            case 492: return getLocalizedString(R.string.op_code_description_method_is_not_allowed_at_this_time, context, isLocalized);
            default: return getLocalizedString(R.string.op_code_description_try_again_or_notify_support, context, isLocalized);
        }
    }

    /**
     * With isLocalized true, the string follows the context's current locale; otherwise it is
     * forced to US English whatever the device settings. Any exception, such as an unknown id or a
     * null context, is logged with the id, and the caller gets an empty string instead.
     */
    static String getLocalizedString(int id, Context context, boolean isLocalized) {
        String res = "";
        try {
            res = isLocalized ? context.getResources().getString(id) : getUsEnglishString(id, context);
        } catch (Exception e) {
            OpenpathLogging.e("cannot return string for resource id " + id);
        }
        return res;
    }

    // Resolves the resource through a copy of the configuration set to the US locale.
    private static String getUsEnglishString(int id, Context context) {
        Locale locale = Locale.US;
        // setLocale mutates the object it is given, so working on a copy leaves the context's own
        // configuration untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        Context enContext = context.createConfigurationContext(configuration);
        return enContext.getResources().getString(id);
    }

    /**
     * Builds the link by appending a fragment per code to one fixed base address; returns null on
     * success. It uses the same ordering as the text lookups: 1567 gets its own anchor before the
     * 1000 to 2999 range anchor.
     */
    static String getHelpUrl(int intCode, String requestType, Boolean isEntryListOutOfDate) {
        if (intCode >= 200 && intCode < 300) {
            return null;
        }
        // The base already carries its query string, so each fragment is appended after it
        // unchanged.
        String zendeskPortalUrl = "https://help.example/wiki/spaces/EHC/pages/760217906/Mobile+App+Error+Codes?parentProduct=JSM-Portal&parentProductContentContainerId=10071&initialAllowedFeatures=&locale=en-US";
        if (intCode == -1) {
            return zendeskPortalUrl + "#%5BinlineExtension%5D-1-Time-Out";
        }

        if (intCode == 444) {
            return zendeskPortalUrl + "#%5BinlineExtension%5D444-MFA---Credentials-do-not-belong-to-the-same-user";
        }
        if (intCode == 445) {
            return zendeskPortalUrl + "#%5BinlineExtension%5D445-MFA---Invalid-Credential";
        }
        if (intCode == 476) {
            return zendeskPortalUrl + "#%5BinlineExtension%5D476-Locked-Entry";
        }
        if (intCode == 477) {
            return zendeskPortalUrl + "#%5BinlineExtension%5D477-Unlock-Not-Allowed";
        }
        if (intCode == 486) {
            return zendeskPortalUrl + "#%5BinlineExtension%5D486-Anti-Passback";
        }
        if (intCode == 479 ||
                intCode == 480) {
            return zendeskPortalUrl + "#%5BinlineExtension%5D479%2C-480-Out-of-Range";
        }
        if (intCode == 447) {
            return zendeskPortalUrl + "#%5BinlineExtension%5D447-%2F-481-No-Entries-Are-Authenticated";
        }
        if (intCode == 487) {
            return zendeskPortalUrl + "#%5BinlineExtension%5D487-First-In%2FLast-to-Leave";
        }
        // Chooses between two anchors using the same out-of-date flag as the tip and description,
        // with null taken as false.
        if (intCode == 474) {
            if (isEntryListOutOfDate != null && isEntryListOutOfDate) {
                return zendeskPortalUrl + "#%5BinlineExtension%5D474-B-Access-Denied";
            } else {
                return zendeskPortalUrl + "#%5BinlineExtension%5D474-A-Access-Denied";
            }
        }
        if (intCode == 494) {
            return zendeskPortalUrl + "#%5BinlineExtension%5D494-Occupancy-Restriction";
        }
        if (intCode == 1567) {
            return zendeskPortalUrl + "#%5BinlineExtension%5D1567-Schlage-Unlock-Not-Authorized";
        }

        if ((intCode >= 1000) && (intCode < 3000)) {
            return zendeskPortalUrl + "#%5BinlineExtension%5D1000%2F2000-Schlage-Error-Codes";
        }
        // There is no default branch: codes other than 490 to 492 leave the switch and get the
        // generic anchor below.
        switch (intCode){
            case 490: return zendeskPortalUrl + "#%5BinlineExtension%5D490-Access-Schedule-Restriction";
            case 491: return zendeskPortalUrl + "#%5BinlineExtension%5D491-Lockdown";
            case 492: return zendeskPortalUrl + "#%5BinlineExtension%5D492-User-Schedule-Restriction";
        }
        return zendeskPortalUrl + "#%5BinlineExtension%5DOther-Error-Codes";
    }

}
