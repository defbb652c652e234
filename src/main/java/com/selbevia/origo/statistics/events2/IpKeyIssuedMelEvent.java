/*
 * Mel counterpart of the IP_KEY_ISSUED event: it passes that type to BaseStatisticsMelEvent and
 * holds no other state.
 */
package com.selbevia.origo.statistics.events2;

import com.selbevia.origo.statistics.BaseStatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;

public final class IpKeyIssuedMelEvent extends BaseStatisticsMelEvent
{
    public IpKeyIssuedMelEvent()
    {
        super(StatisticsMelEvent.EventType.IP_KEY_ISSUED);
    }
}
