package com.assaabloy.mobilekeys.api.internal.statistics;

public enum EventCategory {
    CONNECTION_OPENED,
    CONNECTION_CLOSED
}
