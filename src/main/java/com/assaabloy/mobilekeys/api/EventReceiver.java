package com.assaabloy.mobilekeys.api;

/** Receives the events that the SDK's event dispatcher posts for the types it registered for. */
public interface EventReceiver {
    void onEvent(Object event);
}
