/*
 * Receives a single result object; ScheduledCallbackTask delivers its payload through it.
 */
package com.assaabloy.mobilekeys.api.internal.executor;

public interface ResultCallback<TCallbackObject> {
    void onResult(TCallbackObject callbackObject);
}
