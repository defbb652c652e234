/*
 * Reports the key-updated event on the Mel statistics path by passing KEY_UPDATED to
 * BaseStatisticsMelEvent, with nothing else added.
 */
package com.selbevia.origo.statistics.keyevents;

import com.selbevia.origo.statistics.BaseStatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;

/**
 * Event sent on Key Updated
 */
public final class KeyUpdatedMelEvent extends BaseStatisticsMelEvent {
  public KeyUpdatedMelEvent() {
    super(StatisticsMelEvent.EventType.KEY_UPDATED);
  }
}
