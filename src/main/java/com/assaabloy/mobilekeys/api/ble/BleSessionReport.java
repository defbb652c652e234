package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.connection.OpeningResponse;
import com.assaabloy.mobilekeys.api.ble.d.b.session.transition.CommandListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What happened during one opening session with a reader, for the statistics. */
public final class BleSessionReport {
    private final OpeningTriggerAction action;
    private final long startTime;
    private final List<String> events = new ArrayList<>();
    private OpeningStatus openingStatus = OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED;
    private int connectionAttempts;
    private SessionState disconnectState;
    private CommandListener timeout;
    private int fragmentsReceived;
    private int fragmentsSent;
    private long endTime;

    public BleSessionReport(OpeningTriggerAction action) {
        this.action = action;
        this.startTime = System.currentTimeMillis();
    }

    public void onConnect(int attempts) {
        connectionAttempts = attempts;
    }

    public void onDisconnect(SessionState state) {
        disconnectState = state;
    }

    public void onEotReceived(OpeningResponse response) {
        openingStatus = response.openingStatus;
    }

    public void onTimeout(CommandListener command) {
        timeout = command;
        openingStatus = OpeningStatus.TIMED_OUT;
    }

    public void fragmentReceived(byte[] fragment) {
        fragmentsReceived++;
    }

    public void sendingFragment(byte[] fragment) {
        fragmentsSent++;
    }

    public void logEvent(String event) {
        events.add(event);
    }

    public void onClose() {
        if (endTime == 0L) {
            endTime = System.currentTimeMillis();
        }
    }

    public void onClose(OpeningStatus status) {
        openingStatus = status;
        onClose();
    }

    public OpeningTriggerAction getAction() {
        return action;
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }

    public int getConnectionAttempts() {
        return connectionAttempts;
    }

    public SessionState getDisconnectState() {
        return disconnectState;
    }

    public CommandListener getTimeout() {
        return timeout;
    }

    public int getFragmentsReceived() {
        return fragmentsReceived;
    }

    public int getFragmentsSent() {
        return fragmentsSent;
    }

    public long getDuration() {
        return (endTime == 0L ? System.currentTimeMillis() : endTime) - startTime;
    }

    public List<String> getEvents() {
        return Collections.unmodifiableList(events);
    }
}
