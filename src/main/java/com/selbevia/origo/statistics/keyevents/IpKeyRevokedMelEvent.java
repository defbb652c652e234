package com.selbevia.origo.statistics.keyevents;

import com.selbevia.origo.statistics.BaseStatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;

/**
 * MEL statistics event reporting that an IP key was revoked.
 */
public final class IpKeyRevokedMelEvent extends BaseStatisticsMelEvent {

	/**
	 * Constructs a new IpKeyRevokedMelEvent instance.
	 */
	public IpKeyRevokedMelEvent() {
		super(StatisticsMelEvent.EventType.IP_KEY_REVOKED);
	}

}
