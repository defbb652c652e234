package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

import javax.net.ssl.SSLContext;

/**
 * The readers the service knows by id. It runs the BLE scanner, makes a BleReader for each known
 * reader it sees, feeds it the RSSI of every sighting, marks it in or out of range, connects it
 * while it is in range (at most maxReadersConnected at a time) and hands the readers the TLS
 * settings the service provides through its CardListener. Reader events go to the service's
 * HandlerDispatcher.
 */
class SecureStorage implements BleScanner2.ScanListener, Readiness {
    /** A sighting older than this puts a reader out of range. */
    static final long OUT_OF_RANGE_MILLIS = 10 * 1000;

    /** What the service tells the readers: who the phone is and how to reach each reader. */
    interface CardListener {
        int getMobileId();

        String getUserAgent();

        SSLContext createSslContext();

        boolean hasPendingRequest(int readerId);

        String getHostname(int readerId);

        boolean isReaderKnown(int readerId);
    }

    /** The TLS settings a BleReader reads. */
    interface SslContextProvider {
        int getHandshakeData();

        SSLContext getSslContext();

        String getHostName(int readerId);

        String getUserAgent();
    }

    private final Context context;
    private final HandlerDispatcher callbacks;
    private final CardListener cardListener;
    private final DeviceStatus deviceStatus;
    private final MessageChannel logger;
    private final Handler handler;
    private final SparseArray<BleReader> readers = new SparseArray<>();
    private final android.util.SparseIntArray advertisedCounters = new android.util.SparseIntArray();
    private BleScanner2 scanner;
    private SSLContext sslContext;
    private int maxReadersConnected = 10;
    private boolean bluetoothOn = true;

    SecureStorage(Context context, HandlerDispatcher callbacks, CardListener cardListener, DeviceStatus deviceStatus,
                  MessageChannel logger) {
        this.context = context;
        this.callbacks = callbacks;
        this.cardListener = cardListener;
        this.deviceStatus = deviceStatus;
        this.logger = logger;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /** Makes the scanner for the user's environment; scanning starts with startScanning. */
    synchronized void open(String environment) {
        if (scanner != null) {
            scanner.disableScanner();
        }
        scanner = new BleScanner2(context, handler, environment, this, this, deviceStatus);
    }

    synchronized BleReader getReader(int readerId) {
        return readers.get(readerId);
    }

    /** The readers in range whose last RSSI is at least rssiTrigger. */
    synchronized ArrayList<OpenpathReader> getReadersInRange(int rssiTrigger) {
        ArrayList<OpenpathReader> inRange = new ArrayList<>();
        for (int i = 0; i < readers.size(); i++) {
            BleReader reader = readers.valueAt(i);
            if (reader.isInRange() && reader.getRssi() >= rssiTrigger) {
                inRange.add(new OpenpathReader(reader.getReaderId(), reader.getRssi(), reader.getAverageRssi()));
            }
        }
        return inRange;
    }

    /** The counter in the reader's last advertisement, or -1 before one was seen. */
    synchronized int getAdvertisedCounter(int readerId) {
        return advertisedCounters.get(readerId, -1);
    }

    synchronized boolean hasActiveReaders() {
        for (int i = 0; i < readers.size(); i++) {
            if (readers.valueAt(i).isConnected() && readers.valueAt(i).isActive()) {
                return true;
            }
        }
        return false;
    }

    synchronized void setAutoUnlock(int readerId, boolean enabled, int rssi) {
        BleReader reader = readers.get(readerId);
        if (reader != null) {
            reader.setAutoUnlock(enabled, rssi);
        }
    }

    synchronized void setTouchUnlockRssi(int readerId, int rssi) {
        BleReader reader = readers.get(readerId);
        if (reader != null) {
            reader.setLockRssi(rssi);
        }
    }

    synchronized void setMaxReadersConnected(int maxReadersConnected) {
        this.maxReadersConnected = maxReadersConnected;
    }

    void startScanning() {
        if (scanner != null) {
            scanner.enableScanner();
        }
    }

    void stopScanning() {
        if (scanner != null) {
            scanner.disableScanner();
        }
    }

    void restartScanning() {
        stopScanning();
        startScanning();
    }

    boolean isScanning() {
        return scanner != null && scanner.isScanning();
    }

    /** Bluetooth is on and not switched off by the service. */
    boolean isBleEnabled() {
        return bluetoothOn && isBluetoothEnabled();
    }

    boolean isBluetoothEnabled() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null && adapter.isEnabled();
    }

    boolean isBluetoothRestarting() {
        return scanner != null && scanner.isAdapterRestarting();
    }

    void setBluetoothOn(boolean bluetoothOn) {
        this.bluetoothOn = bluetoothOn;
    }

    boolean hasLocationPermission() {
        return deviceStatus != null && deviceStatus.isFineLocationGranted(context);
    }

    boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }

    /** Drops the readers; each one found again is made anew. */
    synchronized void clearReaders() {
        for (int i = 0; i < readers.size(); i++) {
            readers.valueAt(i).scheduleDisconnect();
        }
        readers.clear();
    }

    /** Forgets the TLS context, so the next handshake uses the user's current credentials. */
    synchronized void reload() {
        sslContext = null;
    }

    void clear() {
        stopScanning();
        clearReaders();
        reload();
    }

    // Readiness

    @Override
    public boolean isReady() {
        return bluetoothOn && isBluetoothEnabled();
    }

    // BleScanner2.ScanListener

    @Override
    public void onScanError(int reason) {
        OpenpathLogging.e("ble scan error " + reason);
        callbacks.postStart();
    }

    @Override
    public synchronized void onDeviceFound(BleScanner2.ScanDevice device) {
        if (!cardListener.isReaderKnown(device.deviceId)) {
            return;
        }
        BleReader reader = readers.get(device.deviceId);
        if (reader == null) {
            reader = new BleReader(context, callbacks, sslSettings, device.deviceId, logger);
            reader.setHandler(handler);
            readers.put(device.deviceId, reader);
        }
        advertisedCounters.put(device.deviceId, device.counter);
        callbacks.postCancel(reader);
        reader.onRssi(device.rssi);
        reader.setInRange(true);
        if (!reader.isConnected() && reader.isActive() && connectedCount() < maxReadersConnected) {
            final int readerId = device.deviceId;
            reader.connect(device.bluetoothDevice, (bluetoothDevice, status) ->
                    OpenpathLogging.d("reader " + readerId + " connect failed " + status));
        }
        checkRange();
    }

    /** Checks the range again while a reader is in range, as a reader left behind sends no sighting. */
    private final Runnable rangeCheckTask = () -> {
        synchronized (SecureStorage.this) {
            checkRange();
        }
    };

    /**
     * Readers not seen for OUT_OF_RANGE_MILLIS go out of range; while one stays in range, the check
     * runs again just after OUT_OF_RANGE_MILLIS, so it goes out when no sighting comes.
     */
    private void checkRange() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < readers.size(); i++) {
            BleReader reader = readers.valueAt(i);
            if (reader.isInRange() && now - reader.getLastDataTime() > OUT_OF_RANGE_MILLIS) {
                reader.setInRange(false);
            } else if (reader.isInRange()) {
                handler.removeCallbacks(rangeCheckTask);
                handler.postDelayed(rangeCheckTask, OUT_OF_RANGE_MILLIS + 1);
            }
        }
    }

    private int connectedCount() {
        int count = 0;
        for (int i = 0; i < readers.size(); i++) {
            if (readers.valueAt(i).isConnected()) {
                count++;
            }
        }
        return count;
    }

    /** The TLS settings the readers read; the context is made once and kept until reload. */
    final SslContextProvider sslSettings = new SslContextProvider() {
        @Override
        public int getHandshakeData() {
            return cardListener.getMobileId();
        }

        @Override
        public SSLContext getSslContext() {
            return SecureStorage.this.getSslContext();
        }

        @Override
        public String getHostName(int readerId) {
            return cardListener.getHostname(readerId);
        }

        @Override
        public String getUserAgent() {
            return cardListener.getUserAgent();
        }
    };

    synchronized SSLContext getSslContext() {
        if (sslContext == null) {
            sslContext = cardListener.createSslContext();
        }
        return sslContext;
    }
}
