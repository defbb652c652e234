/*
 * Represents the IP_KEY_ISSUED statistics event; it carries no data beyond that type, handed to
 * StatisticsEventBase.
 */
package com.selbevia.origo.statistics.events2;

import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEventBase;

public final class IpKeyIssuedEvent extends StatisticsEventBase
{
    public IpKeyIssuedEvent()
    {
        super(StatisticsEvent.EventType.IP_KEY_ISSUED);
    }
}
