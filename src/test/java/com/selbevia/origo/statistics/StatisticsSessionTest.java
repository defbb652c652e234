package com.selbevia.origo.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selbevia.origo.statistics.events2.IpKeyIssuedEvent;
import com.selbevia.origo.statistics.events2.PersonalizationEvent;
import com.selbevia.origo.statistics.keyevents.KeyIssuedMelEvent;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatisticsSessionTest {

    @Test
    public void eventsCarryTheSessionAndATimedEventItsDurationOnce() {
        StatisticsSession session = new StatisticsSession(RuntimeEnvironment.getApplication(), "app", "1.0", "1.x", "7");
        session.setServer("eu");
        session.initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION);
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1500));

        session.sendEvent(new PersonalizationEvent());
        session.trackEvent(new PersonalizationEvent());
        session.sendEvent(new IpKeyIssuedEvent());

        List<Map<String, Object>> events = session.getQueuedEvents();
        assertEquals(3, events.size());
        assertEquals("PERSONALIZATION", events.get(0).get("event"));
        assertEquals("app", events.get(0).get("applicationId"));
        assertEquals("eu", events.get(0).get("server"));
        assertEquals(1500L, events.get(0).get("durationMs"));
        assertFalse(events.get(1).containsKey("durationMs"));
        assertEquals("IP_KEY_ISSUED", events.get(2).get("event"));

        session.flush();
        assertTrue(session.getQueuedEvents().isEmpty());
    }

    // A key-issued analytics event is queued with the count it reports.
    @Test
    public void keyIssuedMelEventCarriesItsCount() throws Exception {
        EventManagerMelImpl manager = new EventManagerMelImpl(RuntimeEnvironment.getApplication(), "app", "1.0", "stats");
        manager.trackEvent(new KeyIssuedMelEvent());

        Map<String, Object> event = manager.getQueuedEvents().get(0);
        assertEquals("KEY_ISSUED", event.get("event"));
        assertTrue(event.containsValue(1));
    }
}
