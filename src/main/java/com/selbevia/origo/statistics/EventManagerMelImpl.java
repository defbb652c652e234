package com.selbevia.origo.statistics;

import android.content.Context;
import android.os.SystemClock;

import com.selbevia.origo.analytics.error.MelEventTrackException;
import com.selbevia.origo.api.OrigoMobileKeys;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The analytics event manager: it stamps each event with the session's properties and the time
 * since its timed start, adds the unlock properties to unlock events, and queues it until the
 * next flush. Flushing empties the queue; the analytics server is not part of this build.
 */
public class EventManagerMelImpl implements EventManagerMel {
    static final int CONNECTION_TIMEOUT_MS = 10000;

    private final Context context;
    private final Map<String, Object> sessionProperties = new HashMap<>();
    private final Map<StatisticsMelEvent.EventType, Long> timedEventStarts = new EnumMap<>(StatisticsMelEvent.EventType.class);
    private final List<Map<String, Object>> queue = new ArrayList<>();
    private OrigoMobileKeys mobileKeys;
    private boolean started;
    private boolean syncRequired;

    // Like the analytics builder, it refuses to start without an application id and a statistics id.
    public EventManagerMelImpl(Context context, String applicationId, String sdkVersion, String statisticsId)
            throws MelEventTrackException {
        if (applicationId == null || applicationId.trim().isEmpty()) {
            throw new MelEventTrackException("application id missing");
        }
        if (statisticsId == null || statisticsId.trim().isEmpty()) {
            throw new MelEventTrackException("statistics id missing");
        }
        this.context = context;
        sessionProperties.put("applicationId", applicationId);
        sessionProperties.put("sdkVersion", sdkVersion);
        sessionProperties.put("statisticsId", statisticsId);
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
    public synchronized void initializeTimedEvent(StatisticsMelEvent.EventType eventType) {
        timedEventStarts.put(eventType, SystemClock.elapsedRealtime());
    }

    @Override
    public synchronized void sendEvent(StatisticsMelEvent event) {
        Map<String, Object> record = new HashMap<>(sessionProperties);
        if (event.getEventType() == StatisticsMelEvent.EventType.UNLOCK) {
            record.putAll(StatisticsMelEvent.appUnlockProperties);
            record.putAll(StatisticsMelEvent.properties);
        }
        record.putAll(event.getParameters());
        record.put("event", event.getEventType().name());
        Long start = timedEventStarts.remove(event.getEventType());
        if (start != null) {
            record.put("durationMs", SystemClock.elapsedRealtime() - start);
        }
        queue.add(record);
        syncRequired = true;
    }

    @Override
    public void trackEvent(StatisticsMelEvent event) {
        sendEvent(event);
    }

    @Override
    public synchronized void setSyncRequired(Boolean syncRequired) {
        this.syncRequired = syncRequired;
    }

    public synchronized boolean isSyncRequired() {
        return syncRequired;
    }

    public synchronized List<Map<String, Object>> getQueuedEvents() {
        return new ArrayList<>(queue);
    }

    @Override
    public synchronized void flush() {
        queue.clear();
        syncRequired = false;
    }

    @Override
    public int getConnectionTimeout() {
        return CONNECTION_TIMEOUT_MS;
    }
}
