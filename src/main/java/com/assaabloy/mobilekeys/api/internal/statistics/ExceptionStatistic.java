package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.Map;

/** An exception the SDK caught and reports, with where it happened and a detail. */
public final class ExceptionStatistic extends StatisticsEvent {
    public enum ExceptionCategory {
        GENERIC,
        STORAGE,
        DATA_MIGRATION,
        PREFERENCES_MIGRATION
    }

    private final Throwable exception;
    private final ExceptionCategory category;
    private final String detail;

    public ExceptionStatistic(Throwable exception, ExceptionCategory category, String detail) {
        this.exception = exception;
        this.category = category;
        this.detail = detail;
    }

    public ExceptionCategory category() {
        return category;
    }

    @Override
    public String name() {
        return "EXCEPTION";
    }

    @Override
    public Map<String, Object> values() {
        return mapOf("category", category.name(), "exception", exception.getClass().getName(),
                "message", exception.getMessage(), "detail", detail);
    }
}
