/*
 * Lists why a logout happened, each with a numeric code and a readable description, and maps a
 * code back to its description.
 */
package com.norvevik.mobileaccesscore;

enum LogoutReason {
    USER_INITIATED_LOGOUT(0, "user initiated logout"),
    CREDENTIAL_PROVISIONED_ON_ANOTHER_DEVICE(1, "credential was provisioned on another device"),
    FATAL_ERROR(2,"fatal error occurred")
    ;

    private int code;
    private String description;

    LogoutReason(int code, String description) {
        this.code = code;
        this.description = description;
    }

    static String getDescription(int code) {
       // The code is used as an index into values(), which matches because each constant's code
       // equals its position; a code outside 0 to 2 throws ArrayIndexOutOfBoundsException instead
       // of reaching the default branch.
       LogoutReason reason = LogoutReason.values()[code];
       switch (reason) {
           case USER_INITIATED_LOGOUT:
               return USER_INITIATED_LOGOUT.description();
           case CREDENTIAL_PROVISIONED_ON_ANOTHER_DEVICE:
               return CREDENTIAL_PROVISIONED_ON_ANOTHER_DEVICE.description();
           case FATAL_ERROR:
               return FATAL_ERROR.description();
           default:
               return "unknown reason";
       }
    }

    String description() {
        return description;
    }

    int code() {
        return code;
    }
}
