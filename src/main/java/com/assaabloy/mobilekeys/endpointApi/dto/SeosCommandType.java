package com.assaabloy.mobilekeys.endpointApi.dto;

public enum SeosCommandType {
    ISSUE,
    REVOKE,
    UPDATE,
    TEARDOWN,
    UNINSTALL,
    POLL
}
