/*
 * Contract for checking connectivity and for attaching or detaching one change listener.
 */
package com.assaabloy.mobilekeys.api.internal.network;

public interface NetworkMonitor {
    boolean isNetworkAvailable();
    void register(ConnectivityListener listener);
    void unregister();
}
