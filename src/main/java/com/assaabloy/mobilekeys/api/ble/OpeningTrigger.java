package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;
import android.os.SystemClock;

import com.assaabloy.mobilekeys.api.ble.connection.TriggerKind;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides from the scan when a reader is opened, and with which opening type. A reader whose
 * session just finished is left alone for a while, so that one gesture opens once.
 */
public abstract class OpeningTrigger {

    static final long REOPEN_DELAY_MILLIS = 5_000L;

    private final Map<String, Long> finishedAt = new HashMap<>();
    private BleScanner scanner;

    public void create(BleScanner scanner) {
        this.scanner = scanner;
    }

    public void destroy() {
        scanner = null;
        synchronized (finishedAt) {
            finishedAt.clear();
        }
    }

    protected BleScanner getScanner() {
        return scanner;
    }

    public void start() {
    }

    public void stop() {
    }

    public void readersInRange() {
    }

    public void noReadersInRange() {
    }

    public void sessionFinished(String readerAddress, OpeningStatus status, OpeningType openingType) {
        if (readerAddress != null) {
            synchronized (finishedAt) {
                finishedAt.put(readerAddress, SystemClock.elapsedRealtime());
            }
        }
    }

    /** How the readers this trigger picks are opened. */
    public TriggerKind triggerKind() {
        return TriggerKind.BLE;
    }

    /** The action for this reader, or null when the trigger does not open it now. */
    public final OpeningTriggerAction onScanReceived(Context context, Reader reader) {
        synchronized (finishedAt) {
            Long finished = finishedAt.get(reader.address());
            if (finished != null && SystemClock.elapsedRealtime() - finished < REOPEN_DELAY_MILLIS) {
                return null;
            }
        }
        return decide(context, reader);
    }

    protected abstract OpeningTriggerAction decide(Context context, Reader reader);

    /** The reader's advertised thresholds, or null before it advertised any. */
    protected static RssiConfiguration rssiConfiguration(Reader reader) {
        return reader.getRssiConfiguration();
    }
}
