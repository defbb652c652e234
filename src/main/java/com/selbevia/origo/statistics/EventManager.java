package com.selbevia.origo.statistics;

import com.selbevia.origo.api.OrigoMobileKeys;

/**
 * Collects the statistics events of the mobile keys for one application session.
 */
public interface EventManager {
    void startSession();

    void setMobileKeys(OrigoMobileKeys mobileKeys);

    void setServer(String server);

    void identify(String puid);

    void registerPuid(String puid);

    void initializeTimedEvent(StatisticsEvent.EventType eventType);

    void sendEvent(StatisticsEvent event);

    void trackEvent(StatisticsEvent event);

    void flush();

    int getConnectionTimeout();
}
