/*
 * Defines the single creation point for a MigrationChecker, given the callback, connection
 * context, session context, device store, a queue of stored entries and the application
 * properties. Implementations decide how these inputs are used.
 */
package com.assaabloy.mobilekeys.api.internal.migration;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.activation.SessionContext;
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.api.internal.http.ConnectionContext;
import com.assaabloy.mobilekeys.api.internal.http.StoredEntry;

import java.util.List;
import java.util.Queue;

public interface SessionFactory {

    /**
     * The store is passed separately even though SessionContext also carries a DeviceState field.
     */
    MigrationChecker createSession(
                    MobileKeysCallback callback,
                    ConnectionContext connectionContext,
                    SessionContext sessionContext,
                    DeviceState store,
                    Queue<StoredEntry> storedEntries,
                    List<? extends ApplicationProperty> bundleIdentifiers);
}
