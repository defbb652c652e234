/*
 * Reports the key-updated statistics event by passing KEY_UPDATED to StatisticsEventBase, adding
 * no values of its own.
 */
package com.selbevia.origo.statistics.keyevents;

import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEventBase;

/**
 * Event sent on Key Updated
 */
public final class KeyUpdatedEvent extends StatisticsEventBase {
  public KeyUpdatedEvent() {
    super(StatisticsEvent.EventType.KEY_UPDATED);
  }
}
