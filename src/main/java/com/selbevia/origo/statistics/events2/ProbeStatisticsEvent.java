/*
 * A statistics event whose type the caller chooses, plus a static probeAccess routine that sets a
 * static boolean field of OrigoMobileKeysApi to true by reflection. probeAccess also updates
 * lastIndex from index, and the parity of its second sum decides whether it throws.
 */
package com.selbevia.origo.statistics.events2;

import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEventBase;

public class ProbeStatisticsEvent extends StatisticsEventBase {

    private static int lastIndex;
    private static int index = 1;

    public ProbeStatisticsEvent(StatisticsEvent.EventType eventType) {
        super(eventType);
    }

    /**
     * Both bit expressions are plain addition, since (a & b) + (a | b) equals a + b. next is index
     * + 33 = 34, and next2 is index + 3 = 4 because index stays at 1, so the even value avoids the
     * throw. Reflection failures leave through rethrow without wrapping.
     */
    public static void probeAccess(long j, long j2) {
        try {
            int i = 2 % 2;
            int current = index;
            int low = current & 0x21;
            int next = low + (current ^ 0x21 | low);
            lastIndex = next % 128;
            int parity = next % 2;
            // Sets a boolean field of the API class through reflection
            OrigoMobileKeysApi.class.getDeclaredField("").setBoolean(null, true);
            int current2 = index;
            int mixed = current2 ^ 3;
            int carry = (current2 & 3) << 1;
            int next2 = (mixed & carry) + (carry | mixed);
            lastIndex = next2 % 128;
            if (next2 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
