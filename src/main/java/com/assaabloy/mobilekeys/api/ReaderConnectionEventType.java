package com.assaabloy.mobilekeys.api;

public enum ReaderConnectionEventType {
    OPENED,
    CLOSED,
    INFO
}
