package com.selbevia.origo.api;

import android.app.Notification;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.selbevia.origo.api.adapter.ReaderAdapter;
import com.selbevia.origo.api.ble.OrigoReader;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts and stops BLE scanning for readers and lists the readers seen, through the reader
 * connection controller of the mobile-keys core.
 */
public class OrigoReaderConnectionController {
    private final ReaderConnectionController readerConnectionController;

    public OrigoReaderConnectionController(ReaderConnectionController readerConnectionController) {
        this.readerConnectionController = readerConnectionController;
    }

    public void startForegroundScanning(Notification notification) {
        readerConnectionController.startForegroundScanning(notification);
    }

    public void stopScanning() {
        readerConnectionController.stopScanning();
    }

    public boolean isScanning() {
        return readerConnectionController.isScanning();
    }

    public OrigoScanConfiguration getScanConfiguration() {
        return new OrigoScanConfiguration(readerConnectionController.getScanConfiguration());
    }

    public List<OrigoReader> listReaders() {
        List<OrigoReader> readers = new ArrayList<>();
        for (Reader reader : readerConnectionController.listReaders()) {
            readers.add(ReaderAdapter.wrapReader(reader));
        }
        return readers;
    }
}
