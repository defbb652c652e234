/*
 * Mel variant of the PERSONALIZATION event: it hands that type to BaseStatisticsMelEvent and holds
 * nothing else.
 */
package com.selbevia.origo.statistics.events2;

import com.selbevia.origo.statistics.BaseStatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;

public final class PersonalizationMelEvent extends BaseStatisticsMelEvent
{
    public PersonalizationMelEvent()
    {
        super(StatisticsMelEvent.EventType.PERSONALIZATION);
    }
}
