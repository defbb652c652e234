package com.selbevia.origo.statistics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics session of the application: it stamps each event with the session's properties
 * (application, SDK and API versions, server, identity) and with the time since its timed start,
 * and queues it (see EventQueue).
 */
public class StatisticsSession extends EventQueue<StatisticsEvent.EventType> implements EventManager {

    public StatisticsSession(Context context, String applicationId, String sdkVersion, String versionGroup, String apiVersion) {
        super(context, StatisticsEvent.EventType.class);
        sessionProperties.put("applicationId", applicationId);
        sessionProperties.put("sdkVersion", sdkVersion);
        sessionProperties.put("versionGroup", versionGroup);
        sessionProperties.put("apiVersion", apiVersion);
    }

    @Override
    public void sendEvent(StatisticsEvent event) {
        Map<String, Object> entries = new HashMap<>(event.getEntries());
        entries.putAll(event.getValues());
        enqueue(event.getEventType(), entries);
    }

    @Override
    public void trackEvent(StatisticsEvent event) {
        sendEvent(event);
    }
}
