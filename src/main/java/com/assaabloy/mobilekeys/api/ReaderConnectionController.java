package com.assaabloy.mobilekeys.api;

import android.app.Notification;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;

import java.util.List;

/** Settings of the reader connections, BLE scanning and NFC, and the BLE scan itself. */
public interface ReaderConnectionController {
    ScanConfiguration getScanConfiguration();

    NfcParameters getNfcParameters();

    /** Starts scanning for readers while the notification shows that the app scans. */
    void startForegroundScanning(Notification notification);

    void stopScanning();

    boolean isScanning();

    /** The readers that the scan sees now. */
    List<Reader> listReaders();
}
