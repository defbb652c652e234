package com.assaabloy.mobilekeys.endpointApi.dto;

public enum SetupCommandType {
    PERSONALIZE,
    CDM,
    POLL,
    AKE
}
