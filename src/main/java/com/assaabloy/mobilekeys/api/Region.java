package com.assaabloy.mobilekeys.api;

public enum Region {
    US,
    CN
}
