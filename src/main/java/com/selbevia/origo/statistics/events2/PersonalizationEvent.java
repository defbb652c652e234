/*
 * Represents the PERSONALIZATION statistics event, built solely from that type given to
 * StatisticsEventBase.
 */
package com.selbevia.origo.statistics.events2;

import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEventBase;

public final class PersonalizationEvent extends StatisticsEventBase
{
    public PersonalizationEvent()
    {
        super(StatisticsEvent.EventType.PERSONALIZATION);
    }
}
