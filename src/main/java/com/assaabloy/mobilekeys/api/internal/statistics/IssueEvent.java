package com.assaabloy.mobilekeys.api.internal.statistics;

public final class IssueEvent extends StatisticsEvent {
    @Override
    public String name() {
        return "MOBILE_KEY_ISSUED";
    }
}
