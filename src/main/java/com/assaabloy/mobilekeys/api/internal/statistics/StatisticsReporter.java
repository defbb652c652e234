package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Collects the SDK's statistics events and hands them to the listeners that want them. */
public class StatisticsReporter {
    /** Receives each reported event. */
    public interface Listener {
        void onStatisticsEvent(StatisticsEvent event);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Reports that the endpoint was uninstalled from the secure element. */
    public void recordUninstall() {
        report(new StatisticsEvent() {
            @Override
            public String name() {
                return "ENDPOINT_UNINSTALLED";
            }
        });
    }

    public void report(StatisticsEvent event) {
        if (event == null) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onStatisticsEvent(event);
        }
    }
}
