package com.assaabloy.mobilekeys.api.ble;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.assaabloy.mobilekeys.api.ble.filter.AmnesiacArmaSignalFilter;

/** How long and how the reader scan runs, and how the RSSI of each reader is filtered. */
public class ReaderScanningParams {
    private long scanTimeout = 0L;
    private long scanCleanupInterval = 10_000L;
    private ScanFilter.Builder scanFilterBuilder = new ScanFilter.Builder();
    private ScanSettings scanSettings = new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    private SignalFilterCreator signalFilterCreator = address -> new AmnesiacArmaSignalFilter(0.6, 2_000L);

    /** 0: the scan runs until it is stopped. */
    public long getScanTimeout() {
        return scanTimeout;
    }

    public void setScanTimeout(long scanTimeout) {
        this.scanTimeout = scanTimeout;
    }

    /** A reader not seen for this long is dropped from the readers in range. */
    public long getScanCleanupInterval() {
        return scanCleanupInterval;
    }

    public void setScanCleanupInterval(long scanCleanupInterval) {
        this.scanCleanupInterval = scanCleanupInterval;
    }

    public ScanFilter.Builder getScanFilterBuilder() {
        return scanFilterBuilder;
    }

    public void setScanFilterBuilder(ScanFilter.Builder scanFilterBuilder) {
        this.scanFilterBuilder = scanFilterBuilder;
    }

    public ScanSettings getScanSettings() {
        return scanSettings;
    }

    public void setScanSettings(ScanSettings scanSettings) {
        this.scanSettings = scanSettings;
    }

    public SignalFilterCreator getSignalFilterCreator() {
        return signalFilterCreator;
    }

    public void setSignalFilterCreator(SignalFilterCreator signalFilterCreator) {
        this.signalFilterCreator = signalFilterCreator;
    }
}
