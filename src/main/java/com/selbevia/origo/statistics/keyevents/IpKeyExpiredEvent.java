package com.selbevia.origo.statistics.keyevents;

import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEventBase;

/**
 * Statistics event reporting that an IP key expired.
 */
public final class IpKeyExpiredEvent extends StatisticsEventBase {

	/**
	 * Constructs a new IpKeyExpiredEvent instance.
	 */
	public IpKeyExpiredEvent() {
		super(StatisticsEvent.EventType.IP_KEY_EXPIRED);
	}






}
