package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter;

/** What a reader session reports its statistics through, with the device they are about. */
public final class EventReporter {
    public final StatisticsReporter statisticsReporter;
    public final DeviceState deviceState;

    public EventReporter(StatisticsReporter statisticsReporter, DeviceState deviceState) {
        this.statisticsReporter = statisticsReporter;
        this.deviceState = deviceState;
    }
}
