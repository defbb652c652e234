package com.selbevia.origo.statistics;

import com.selbevia.origo.api.OrigoMobileKeys;

/**
 * Collects the statistics events of the mobile keys for the analytics pipeline.
 */
public interface EventManagerMel {
    void startSession();

    void setMobileKeys(OrigoMobileKeys mobileKeys);

    void setServer(String server);

    void identify(String puid);

    void registerPuid(String puid);

    void initializeTimedEvent(StatisticsMelEvent.EventType eventType);

    void sendEvent(StatisticsMelEvent event);

    void trackEvent(StatisticsMelEvent event);

    void setSyncRequired(Boolean syncRequired);

    void flush();

    int getConnectionTimeout();
}
