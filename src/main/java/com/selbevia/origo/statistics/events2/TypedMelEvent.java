/*
 * A Mel event whose type the caller chooses, passing any StatisticsMelEvent.EventType straight to
 * the base class.
 */
package com.selbevia.origo.statistics.events2;

import com.selbevia.origo.statistics.BaseStatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;

public final class TypedMelEvent extends BaseStatisticsMelEvent
{
    public TypedMelEvent(StatisticsMelEvent.EventType eventType)
    {
        super(eventType);
    }
}
