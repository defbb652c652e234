package com.assaabloy.mobilekeys.api.session;

import java.io.Closeable;

/** A session with the secure element that must be closed when done. */
public interface SessionBase extends Closeable {
    @Override
    void close();

    boolean isSessionOpen();
}
