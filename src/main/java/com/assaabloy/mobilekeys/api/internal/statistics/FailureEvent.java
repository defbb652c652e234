package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.Map;

/** Stored data could not be encrypted or decrypted. */
public final class FailureEvent extends StatisticsEvent {
    public enum FailureKind {
        ENCRYPTION_FAILED,
        DECRYPTION_FAILED
    }

    private final FailureKind kind;

    public FailureEvent(FailureKind kind) {
        this.kind = kind;
    }

    @Override
    public String name() {
        return kind.name();
    }
}
