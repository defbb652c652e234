package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommandType;

/** What a step of an endpoint transaction does, taken from the command type that the server sends. */
public enum ProgressType {
    MOBILE_KEY_ISSUE,
    MOBILE_KEY_REVOKE,
    MOBILE_KEY_UPDATE,
    ENDPOINT_TEARDOWN,
    OTHER;

    public static ProgressType fromCommandType(SeosCommandType commandType) {
        if (commandType == null) {
            return OTHER;
        }
        switch (commandType) {
            case ISSUE:
                return MOBILE_KEY_ISSUE;
            case REVOKE:
                return MOBILE_KEY_REVOKE;
            case UPDATE:
                return MOBILE_KEY_UPDATE;
            case TEARDOWN:
                return ENDPOINT_TEARDOWN;
            default:
                return OTHER;
        }
    }
}
