package com.selbevia.origo.statistics.keyevents;

import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEventBase;

/**
 * Statistics event reporting that an IP key was revoked.
 */
public final class IpKeyRevokedEvent extends StatisticsEventBase {

	/**
	 * Constructs a new IpKeyRevokedEvent instance.
	 */
	public IpKeyRevokedEvent() {
		super(StatisticsEvent.EventType.IP_KEY_REVOKED);
	}


}
