package com.assaabloy.mobilekeys.api.ble.text;

import com.assaabloy.mobilekeys.api.ble.d.b.session.SessionStateTask;
import com.assaabloy.mobilekeys.api.ble.reflect.PacketReader;
import com.assaabloy.mobilekeys.api.ble.reflect.SegmentBatch;
import com.assaabloy.mobilekeys.api.ble.reflect.SegmentSplitter;
import com.assaabloy.mobilekeys.api.ble.d.b.session.transition.ChannelStateMachine;
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler;

public final class ConnectionFactory {

    private final boolean authenticateServer;

    public ConnectionFactory() {
        this.authenticateServer = false;
    }

    /**
     * Creates a ConnectionChannel backed by a {@link SessionStateTask}.
     *
     * @param clientSocket      the client configuration.
     * @param controller        the packet sink.
     * @param bleExecutor       a {@link Scheduler} instance.
     * @param stateListener     the channel provider.
     * @return a ConnectionChannel instance.
     */
    public final ConnectionChannel createConnection(final BleClientConfig clientSocket,
                                                    final PacketSink controller,
                                                    final Scheduler bleExecutor,
                                                    final ChannelProvider stateListener) {
        return new SessionStateTask(
                controller,
                new SegmentSplitter(),
                stateListener,
                bleExecutor,
                clientSocket,
                new PacketReader(),
                new SegmentBatch(),
                new ChannelStateMachine());
    }
}
