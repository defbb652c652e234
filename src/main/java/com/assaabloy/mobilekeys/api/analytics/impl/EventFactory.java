/*
 * Builds an AnalyticsResult from a session id, event name and string-valued data.
 */
package com.assaabloy.mobilekeys.api.analytics.impl;

import com.assaabloy.mobilekeys.api.analytics.dispatch.AnalyticsResult;

import java.util.Map;

public interface EventFactory {
  AnalyticsResult createEvent(String sessionID, String eventName, Map<String, String> eventData);
}
