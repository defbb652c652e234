package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.Map;

/** Processing a reader's APDU failed. */
public final class ApduErrorEvent extends StatisticsEvent {
    private final Object readerSettings;
    private final Throwable error;
    private final String context;

    public ApduErrorEvent(Object readerSettings, Throwable error, String context) {
        this.readerSettings = readerSettings;
        this.error = error;
        this.context = context;
    }

    @Override
    public String name() {
        return "APDU_ERROR";
    }

    @Override
    public Map<String, Object> values() {
        return mapOf("reader", String.valueOf(readerSettings), "error", error.getClass().getName(),
                "message", error.getMessage(), "context", context);
    }
}
