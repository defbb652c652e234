package com.assaabloy.mobilekeys.api.internal.statistics;

public final class RevokeEvent extends StatisticsEvent {
    @Override
    public String name() {
        return "MOBILE_KEY_REVOKED";
    }
}
