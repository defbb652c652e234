package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter;

/** Gives the reporter that reader sessions send their statistics to. */
public interface StatisticsSource {
    StatisticsReporter getStatisticsReporter();
}
