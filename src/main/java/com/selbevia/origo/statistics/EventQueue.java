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
 * What both event managers share: each event is stamped with the session's properties and with the time since its
 * timed start, and queued until the next flush. The services the queues were sent to are not part of this build, so
 * flush empties the queue without sending it.
 */
abstract class EventQueue<T extends Enum<T>> {
    static final int CONNECTION_TIMEOUT_MS = 10000;

    protected final Context context;
    protected final Map<String, Object> sessionProperties = new HashMap<>();
    private final Map<T, Long> timedEventStarts;
    private final List<Map<String, Object>> queue = new ArrayList<>();
    protected OrigoMobileKeys mobileKeys;
    private boolean started;

    EventQueue(Context context, Class<T> eventTypes) {
        this.context = context;
        this.timedEventStarts = new EnumMap<>(eventTypes);
    }

    public synchronized void startSession() {
        started = true;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void setMobileKeys(OrigoMobileKeys mobileKeys) {
        this.mobileKeys = mobileKeys;
    }

    public synchronized void setServer(String server) {
        sessionProperties.put("server", server);
    }

    public synchronized void identify(String puid) {
        sessionProperties.put("distinctId", puid);
    }

    public synchronized void registerPuid(String puid) {
        sessionProperties.put("puid", puid);
    }

    public synchronized void initializeTimedEvent(T eventType) {
        timedEventStarts.put(eventType, SystemClock.elapsedRealtime());
    }

    // A timed event carries the time since its start, once; the start is then forgotten.
    protected synchronized void enqueue(T eventType, Map<String, ?> entries) {
        Map<String, Object> record = new HashMap<>(sessionProperties);
        record.putAll(entries);
        record.put("event", eventType.name());
        Long start = timedEventStarts.remove(eventType);
        if (start != null) {
            record.put("durationMs", SystemClock.elapsedRealtime() - start);
        }
        queue.add(record);
    }

    public synchronized List<Map<String, Object>> getQueuedEvents() {
        return new ArrayList<>(queue);
    }

    public synchronized void flush() {
        queue.clear();
    }

    public int getConnectionTimeout() {
        return CONNECTION_TIMEOUT_MS;
    }
}
