/*
 * Starts the idle timer of the channel state machine when the session connects. The constructor
 * passes every collaborator unchanged to SessionTaskBase. connect() gets the machine back from
 * SessionTaskBase.dispatch, called with this task and fixed arguments, and asks it to schedule the
 * idle timer. The idle timer must not already be running, or that call throws.
 */
package com.assaabloy.mobilekeys.api.ble.d.b.session;

import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig;
import com.assaabloy.mobilekeys.api.ble.text.ChannelProvider;
import com.assaabloy.mobilekeys.api.ble.text.PacketSink;
import com.assaabloy.mobilekeys.api.ble.reflect.PacketReader;
import com.assaabloy.mobilekeys.api.ble.reflect.SegmentBatch;
import com.assaabloy.mobilekeys.api.ble.reflect.SegmentSplitter;
import com.assaabloy.mobilekeys.api.ble.d.b.session.transition.ChannelStateMachine;
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler;

/**
 * Task that starts the idle timer of the channel state machine.
 */
public final class SessionStateTask extends SessionTaskBase {

    public SessionStateTask(PacketSink packetSink, SegmentSplitter segmentSplitter,
                            ChannelProvider channelProvider, Scheduler scheduler,
                            BleClientConfig config, PacketReader packetReader,
                            SegmentBatch segmentBatch,
                            ChannelStateMachine machine) {
        super(packetSink, segmentSplitter, channelProvider, scheduler,
                config, packetReader, segmentBatch, machine);
    }

    @Override
    protected final void connect() {
        ((ChannelStateMachine) SessionTaskBase.dispatch(new Object[]{this}, 1113149002, -1113149001,
                System.identityHashCode(this))).startIdle();
    }
}
