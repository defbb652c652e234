package com.selbevia.origo.statistics;

import android.content.Context;

import com.selbevia.origo.analytics.error.MelEventTrackException;

/**
 * The analytics event manager: it stamps each event with the session's properties and the time
 * since its timed start, and queues it until the next flush (see EventQueue).
 */
public class EventManagerMelImpl extends EventQueue<StatisticsMelEvent.EventType> implements EventManagerMel {
    private boolean syncRequired;

    // Like the analytics builder, it refuses to start without an application id and a statistics id.
    public EventManagerMelImpl(Context context, String applicationId, String sdkVersion, String statisticsId)
            throws MelEventTrackException {
        super(context, StatisticsMelEvent.EventType.class);
        if (applicationId == null || applicationId.trim().isEmpty()) {
            throw new MelEventTrackException("application id missing");
        }
        if (statisticsId == null || statisticsId.trim().isEmpty()) {
            throw new MelEventTrackException("statistics id missing");
        }
        sessionProperties.put("applicationId", applicationId);
        sessionProperties.put("sdkVersion", sdkVersion);
        sessionProperties.put("statisticsId", statisticsId);
    }

    @Override
    public void sendEvent(StatisticsMelEvent event) {
        enqueue(event.getEventType(), event.getEntries());
        synchronized (this) {
            syncRequired = true;
        }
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

    @Override
    public synchronized void flush() {
        super.flush();
        syncRequired = false;
    }
}
