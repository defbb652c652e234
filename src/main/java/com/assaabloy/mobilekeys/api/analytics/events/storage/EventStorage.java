/*
 * Event store: insert named JSON events, load batches of a given size, delete by id or clear all.
 */
package com.assaabloy.mobilekeys.api.analytics.events.storage;

import com.assaabloy.mobilekeys.api.analytics.lookup.EventBatch;

import org.json.JSONObject;

public interface EventStorage {
  int insertEvent(String name, JSONObject payload);

  EventBatch loadBatch(int batchSize);

  void deleteEvents(String[] ids);

  void clear();
}
