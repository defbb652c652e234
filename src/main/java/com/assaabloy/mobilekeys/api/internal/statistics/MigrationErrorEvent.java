package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A start-up migration step failed; lists the steps that had already moved data. */
public final class MigrationErrorEvent extends StatisticsEvent {
    private final List<String> migrated;
    private final String failedStep;
    private final String deviceName;

    public MigrationErrorEvent(List<String> migrated, String failedStep, String deviceName) {
        this.migrated = new ArrayList<>(migrated);
        this.failedStep = failedStep;
        this.deviceName = deviceName;
    }

    @Override
    public String name() {
        return "MIGRATION_ERROR";
    }

    @Override
    public Map<String, Object> values() {
        return mapOf("migrated", migrated, "failedStep", failedStep, "deviceName", deviceName);
    }
}
