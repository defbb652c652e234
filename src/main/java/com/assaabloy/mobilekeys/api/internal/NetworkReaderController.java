package com.assaabloy.mobilekeys.api.internal;

import android.net.Uri;

/**
 * Opens sessions with readers reached over the network.
 * Stand-in: no network reader can be had here, so opening one reports failure.
 */
public class NetworkReaderController {
    /** Opens a session with the reader at the given address and waits for it; true when it was opened. */
    public boolean openNetworkReaderSynchronous(Uri readerUri) {
        return false;
    }
}
