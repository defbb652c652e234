/*
 * Callback a network monitor runs after a connectivity change leaves a network available.
 */
package com.assaabloy.mobilekeys.api.internal.network;

public interface ConnectivityListener {
    void onNetworkChanged();
}
