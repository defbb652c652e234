package com.assaabloy.mobilekeys.api.internal.statistics;

public final class InvalidKeyEvent extends StatisticsEvent {
    @Override
    public String name() {
        return "INVALID_KEY";
    }
}
