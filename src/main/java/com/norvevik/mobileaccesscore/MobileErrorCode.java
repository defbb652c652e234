/*
 * Catalog of SDK errors, each pairing a "group-number" code string with a string resource id for
 * its message and a public flag. The code string identifies the error; several constants share one
 * message resource. Messages are read from resources on demand, in the device locale or forced to
 * Locale.US, and toError packs the code, both messages and the cause into an OpenpathError.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Declaration order fixes ordinal() and the order of values(), which does not follow the codes;
 * for example, 1-108 is declared before 1-107.
 */
enum MobileErrorCode {
    /**
     * Codes are plain strings such as "4-201"; this enum never splits them into group and number.
     */
    USER_SWITCH_ERROR("4-201", R.string.op_user_switch_error, true),
    USER_SWITCH_USER_NOT_FOUND_ERROR("4-102", R.string.op_user_switch_user_not_found_error, true),

    // error codes for 'token processing'
    TOKEN_PARSING_ERROR("1-101", R.string.op_token_parsing_error, true),
    TOKEN_VALIDATION_HELIUM_API_ERROR("1-102", R.string.op_token_validation_helium_api_error, true),
    TOKEN_VALIDATION_NETWORK_CALL_ERROR("1-103", R.string.op_token_validation_network_call_error, true),
    TOKEN_VALIDATION_JSON_EXCEPTION_ERROR("1-104", R.string.op_token_validation_json_exception_error, true),
    TOKEN_VALIDATION_TOKEN_INVALID_ERROR("1-105", R.string.op_token_validation_token_invalid_error, true),
    TOKEN_VALIDATION_TOKEN_INVALID_JSON_EXCEPTION_ERROR("1-106", R.string.op_token_validation_token_invalid_json_exception_error, true),
    GENERATE_CERTIFICATE_ERROR("1-108", R.string.op_generate_certificate_error, true),
    SETUP_MOBILE_TOKENS_HELIUM_API_ERROR("1-109", R.string.op_setup_mobile_tokens_helium_api_error, true),
    SETUP_MOBILE_TOKENS_HELIUM_API_JSON_EXCEPTION_ERROR("1-110", R.string.op_setup_mobile_tokens_helium_api_json_exception_error, true),
    SETUP_MOBILE_TOKENS_NETWORK_CALL_ERROR("1-111", R.string.op_setup_mobile_tokens_network_call_error, true),
    CLEAR_USER_DATA_ERROR("1-107", R.string.op_clear_user_data_error, true),
    SAVING_USER_DATA_JSON_EXCEPTION_ERROR("1-112", R.string.op_saving_user_data_json_exception_error, true),
    SAVING_USER_DATA_COMBINED_ERROR("1-113", R.string.op_saving_user_data_combined_error, true),
    SETUP_MOBILE_TOKENS_HELIUM_API_USER_STATUS_SUSPENDED_ERROR("1-114", R.string.op_setup_mobile_tokens_helium_api_user_status_suspended_error, true),
    /**
     * This constant and the other FOREGROUND_SERVICE_NOT_BOUND constants share
     * op_foreground_service_not_bound, so only code() tells them apart.
     */
    PROVISIONING_FOREGROUND_SERVICE_NOT_BOUND_ERROR("1-115", R.string.op_foreground_service_not_bound, true),


    // error codes for 'mobile/sync'
    SYNC_MOBILE_HELIUM_API_ERROR("2-101", R.string.op_sync_mobile_helium_api_error, true),
    SYNC_MOBILE_NETWORK_CALL_ERROR("2-102", R.string.op_sync_mobile_network_call_error, true),
    SYNC_MOBILE_JSON_EXCEPTION_ERROR("2-103", R.string.op_sync_mobile_json_exception_error, true),
    SYNC_MOBILE_COMBINED_ERROR("2-104", R.string.op_sync_mobile_combined_error, true),
    SYNC_MOBILE_PACKAGE_NAME_NOT_FOUND_ERROR("2-105", R.string.op_sync_mobile_package_name_not_found_error, true),
    SYNC_MOBILE_HELIUM_API_RE_PROVISION_ERROR("2-106", R.string.op_sync_mobile_helium_api_re_provision_error, true),
    SYNC_MOBILE_HELIUM_API_CREDENTIAL_NOT_FOUND_ERROR("2-107", R.string.op_sync_mobile_helium_api_credential_not_found_error, true),
    SYNC_MOBILE_HELIUM_API_USER_STATUS_SUSPENDED_ERROR("2-108", R.string.op_sync_mobile_helium_api_user_status_suspended_error, true),
    SYNC_MOBILE_HELIUM_API_USER_HARD_DELETED_ERROR("2-109", R.string.op_sync_mobile_helium_api_user_hard_deleted_error, true),
    SYNC_MOBILE_FOREGROUND_SERVICE_NOT_BOUND_ERROR("2-110", R.string.op_foreground_service_not_bound, true),

    // error codes for 'send feedback'
    SEND_FEEDBACK_COMBINED_ERROR("3-101", R.string.op_send_feedback_combined_error, true),
    SEND_FEEDBACK_NETWORK_CALL_ERROR("3-102", R.string.op_send_feedback_network_call_error, true),
    SEND_FEEDBACK_HELIUM_API_ERROR("3-103", R.string.op_send_feedback_helium_api_error, true),
    SEND_FEEDBACK_FOREGROUND_SERVICE_NOT_BOUND_ERROR("3-104", R.string.op_foreground_service_not_bound, true),

    /**
     * One of three constants whose isPublic is false, along with BLE_SCAN_ERROR and
     * BLE_RESTART_ERROR; the enum only stores the flag.
     */
    LOGOUT_ERROR("5-101", R.string.op_logout_error, false),

    // error codes for 'nfc'
    HARDWARE_SERVICE_NFC_ERROR("6-101", R.string.op_hardware_service_nfc_error, true),

    // error codes for un-provisioning mobile
    UNPROVISION_MOBILE_HELIUM_API_ERROR("7-101", R.string.op_unprovision_mobile_helium_api_error, true),
    UNPROVISION_MOBILE_GENERAL_ERROR("7-102", R.string.op_unprovision_mobile_general_error, true),

    // error codes for ble scanning
    BLE_SCAN_ERROR("8-101", R.string.op_ble_scan_error, false),
    BLE_RESTART_ERROR("8-102", R.string.op_ble_restart_error, false),

    // error codes for switch user foreground service
    SWITCH_USER_FOREGROUND_SERVICE_NOT_BOUND_ERROR("9-101", R.string.op_foreground_service_not_bound, true),

    // error codes for sdk version foreground service
    SDK_VERSION_FOREGROUND_SERVICE_NOT_BOUND_ERROR("10-101", R.string.op_foreground_service_not_bound, true);

    /**
     * The identifier returned by code() and passed into OpenpathError.
     */
    private String code;
    /**
     * An Android string resource id, not text; it is resolved against a Context on each call.
     */
    private int message;
    /**
     * Stored as given and read through isPublic().
     */
    private boolean isPublic;

    MobileErrorCode(String code, int message, boolean aPublic) {
        this.code = code;
        this.message = message;
        this.isPublic = aPublic;
    }

    private String getDefaultString(final Context context, int stringId) {
        Locale locale = Locale.US;
        // Copies the current configuration so the app's own configuration is left unchanged, then
        // sets the locale to US and resolves the id through a context built from that copy. The
        // result is the en-US or default resource string, whatever the device language.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        final Context localizedContext = context.createConfigurationContext(configuration);
        return localizedContext.getResources().getString(stringId);
    }

    public String code() {
        return code;
    }

    public boolean isPublic() {
        return isPublic;
    }

    // gets localized message
    public String localizedMessage(final Context context) {
        // Resolved with the context's current configuration, so the text follows the active
        // locale.
        return context.getResources().getString(message);
    }

    // gets English message
    public String message(final Context context) {
        return getDefaultString(context, message);
    }

    public OpenpathError toError(final Context context, final Exception exception) {
        // Both messages are resolved on every call, so the context must be usable for resource
        // lookups.
        return new OpenpathError(code, message(context), localizedMessage(context), exception);
    }
}
