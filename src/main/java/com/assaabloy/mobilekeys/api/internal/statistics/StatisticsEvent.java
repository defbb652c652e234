package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Something the SDK counts or reports: a name and its values. */
public abstract class StatisticsEvent {
    /** Kinds of steps that the BLE opening counts. */
    public enum Type {
        OPENING_TRIGGERED,
        OPENING_STARTED,
        CONNECTION_STARTED,
        BLE_OPENING
    }

    private final long timestamp = System.currentTimeMillis();

    /** The name under which the event is reported. */
    public abstract String name();

    /** The values of the event, by name. */
    public Map<String, Object> values() {
        return Collections.emptyMap();
    }

    public long timestamp() {
        return timestamp;
    }

    protected static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Override
    public String toString() {
        return name() + values();
    }
}
