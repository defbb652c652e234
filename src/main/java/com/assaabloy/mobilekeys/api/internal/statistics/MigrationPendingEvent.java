package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Start-up migration steps moved data. */
public final class MigrationPendingEvent extends StatisticsEvent {
    private final List<String> migrated;

    public MigrationPendingEvent(List<String> migrated) {
        this.migrated = new ArrayList<>(migrated);
    }

    @Override
    public String name() {
        return "MIGRATION_PENDING";
    }

    @Override
    public Map<String, Object> values() {
        return mapOf("migrated", migrated);
    }
}
