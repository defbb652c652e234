/*
 * Declares an analytics tracker: events tagged by whether a user acted, user identity and
 * properties, the current screen, an opt-out switch, flushing, and purging expired events.
 */
package com.selbevia.origo.analytics.pipeline;

import java.util.Map;

public interface EventTracker2 {
    void start();

    void clearUserProperties();

    void flush();

    void trackEvent(String eventName, Map<String, ? extends Object> properties, boolean userAction);

    void purgeExpiredEvents();

    void setScreenName(String screenName);

    void reset();

    void setUserProperties(Map<String, ? extends Object> props);

    void setUserId(String userId);

    void setOptOut(boolean enabled);
}
