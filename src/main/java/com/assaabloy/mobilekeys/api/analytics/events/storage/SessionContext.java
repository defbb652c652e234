/*
 * Per-session state: an id, flags and named long counters, mergeable JSON data and a JSON view.
 */
package com.assaabloy.mobilekeys.api.analytics.events.storage;

import java.util.Map;

import org.json.JSONObject;

public interface SessionContext {
  String getSessionId();

  void putFlag(String flag);

  void putCounter(String counterName, long value);

  Map<String, Long> getCounters();

  void removeCounter(String counterName);

  void removeFlag(String flag);

  void mergeData(JSONObject data);

  JSONObject toJson();
}
