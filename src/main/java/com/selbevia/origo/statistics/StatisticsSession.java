package com.selbevia.origo.statistics;

import android.content.Context;
import android.os.SystemClock;

import com.selbevia.origo.api.OrigoMobileKeys;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The statistics session of the application: it stamps each event with the session's properties
 * (application, SDK and API versions, server, identity) and with the time since its timed start,
 * and queues it. The statistics service the queue was sent to is not part of this build, so
 * flush empties the queue without sending it.
 */
public class StatisticsSession implements EventManager {
    static final int CONNECTION_TIMEOUT_MS = 10000;

    private final Context context;
    private final Map<String, Object> sessionProperties = new HashMap<>();
    private final Map<StatisticsEvent.EventType, Long> timedEventStarts = new EnumMap<>(StatisticsEvent.EventType.class);
    private final List<Map<String, Object>> queue = new ArrayList<>();
    private OrigoMobileKeys mobileKeys;
    private boolean started;

    public StatisticsSession(Context context, String applicationId, String sdkVersion, String versionGroup, String apiVersion) {
        this.context = context;
        sessionProperties.put("applicationId", applicationId);
        sessionProperties.put("sdkVersion", sdkVersion);
        sessionProperties.put("versionGroup", versionGroup);
        sessionProperties.put("apiVersion", apiVersion);
    }

    @Override
    public synchronized void startSession() {
        started = true;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    @Override
    public synchronized void setMobileKeys(OrigoMobileKeys mobileKeys) {
        this.mobileKeys = mobileKeys;
    }

    @Override
    public synchronized void setServer(String server) {
        sessionProperties.put("server", server);
    }

    @Override
    public synchronized void identify(String puid) {
        sessionProperties.put("distinctId", puid);
    }

    @Override
    public synchronized void registerPuid(String puid) {
        sessionProperties.put("puid", puid);
    }

    @Override
    public synchronized void initializeTimedEvent(StatisticsEvent.EventType eventType) {
        timedEventStarts.put(eventType, SystemClock.elapsedRealtime());
    }

    @Override
    public synchronized void sendEvent(StatisticsEvent event) {
        Map<String, Object> record = new HashMap<>(sessionProperties);
        record.putAll(event.getParameters());
        record.putAll(event.getValues());
        record.put("event", event.getEventType().name());
        // A timed event carries the time since its start, once; the start is then forgotten.
        Long start = timedEventStarts.remove(event.getEventType());
        if (start != null) {
            record.put("durationMs", SystemClock.elapsedRealtime() - start);
        }
        queue.add(record);
    }

    @Override
    public void trackEvent(StatisticsEvent event) {
        sendEvent(event);
    }

    public synchronized List<Map<String, Object>> getQueuedEvents() {
        return new ArrayList<>(queue);
    }

    @Override
    public synchronized void flush() {
        queue.clear();
    }

    @Override
    public int getConnectionTimeout() {
        return CONNECTION_TIMEOUT_MS;
    }
}
