/*
 * Scans for BLE advertisements that carry a fixed service UUID, keeps only devices whose name
 * passes a format and environment check, decodes fields from the base64 part of the name into
 * ScanDevice, and passes them to ScanListener. enableScanner registers a Bluetooth state receiver
 * and starts scanning. That receiver stops the scan when the adapter turns off, starts it one
 * second after the adapter turns on, and, during restartBluetoothAdapter, turns the adapter back
 * on ten seconds after it goes off. Each startScan stops the current scan, starts a new one 500 ms
 * later and schedules another restart in ten minutes. disableScanner ends that cycle.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

class BleScanner2 {
    /**
     * Snapshot of one accepted advertisement. The decoded name bytes give the ID (bytes 0..3), the
     * counter (4..6), the flags (byte 7) and, only when flag 4 is set, the extra value (8..11);
     * otherwise extraValue is -1.
     */
    class ScanDevice {
        BluetoothDevice bluetoothDevice;
        int counter;
        int deviceId;
        String deviceName;
        int rssi;
        boolean hasFlag1;
        boolean hasFlag2;
        boolean hasFlag4;
        int extraValue;
        boolean hasFlag8;

        /**
         * Relies on the scan record being present, which onScanResult has already checked before
         * it builds a ScanDevice.
         */
        ScanDevice(ScanResult result) {
            String deviceName = result.getScanRecord().getDeviceName();
            deviceId = parseDeviceId(deviceName);
            counter = parseCounter(deviceName);
            hasFlag1 = hasFlag1(deviceName);
            hasFlag2 = hasFlag2(deviceName);
            hasFlag4 = hasFlag4(deviceName);
            if (hasFlag4) {
                extraValue = parseExtraValue(deviceName);
            } else {
                extraValue = -1;
            }
            hasFlag8 = hasFlag8(deviceName);
            bluetoothDevice = result.getDevice();
            rssi = result.getRssi();
            this.deviceName = deviceName;
        }
    }

    interface ScanListener {
        void onScanError(int reason);

        void onDeviceFound(ScanDevice device);
    }

    private final Context context;
    private Handler handler;
    /**
     * Checked before every scanner call; when it is not ready, starting, stopping and flushing are
     * skipped.
     */
    private Readiness bluetoothState;
    private ScanListener listener;
    /**
     * Compared with the environment code derived from the fourth character of each advertised
     * name.
     */
    private String environment;
    private DeviceStatus receiverRegistrar;
    /**
     * Replaced on every scan start; stop and flush always use the most recent callback.
     */
    private ScanCallback scanCallback;
    /**
     * scannerEnabled follows enable/disable requests, while scanning follows the actual scanner
     * calls; the delayed start checks scannerEnabled.
     */
    private boolean scannerEnabled = false;
    private boolean scanning = false;
    private final Object adapterLock = new Object(), scanLock = new Object();
    /**
     * adapterRestarting is set by restartBluetoothAdapter and cleared at STATE_ON;
     * adapterEnableScheduled makes sure that repeated STATE_OFF broadcasts during one restart
     * queue only one re-enable.
     */
    private boolean adapterRestarting = false, adapterEnableScheduled = false;

    /**
     * Posted again by every startScan, so while scanning is enabled the scan restarts every ten
     * minutes.
     */
    private Runnable restartScanTask = new Runnable() {
        @Override
        public void run() {
            OpenpathLogging.v("restarting scan");
            startScan();
        }
    };

    // receive bluetooth state changes
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // If the extra is missing, the state is treated as STATE_OFF.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);

            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    OpenpathLogging.v("bluetooth adapter off");
                    // Only during a restart started by restartBluetoothAdapter; the adapter is
                    // turned back on ten seconds later.
                    if (adapterRestarting && !adapterEnableScheduled) {
                        adapterEnableScheduled = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                if (bluetoothAdapter != null) {
                                    OpenpathLogging.v("starting bluetooth adapter");
                                    bluetoothAdapter.enable();
                                }
                            }
                        }, 10000);
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    OpenpathLogging.v("bluetooth adapter is turning off");
                    // Posted to the handler so stopping runs on the same thread as the delayed
                    // scan starts.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopScan2();
                        }
                    });

                    break;
                case BluetoothAdapter.STATE_ON:
                    OpenpathLogging.v("bluetooth adapter on");
                    adapterRestarting = false;
                    // Starts scanning a second after the adapter is on; the receiver is only
                    // registered while scanning is enabled.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startScan();
                        }
                    }, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requires exactly 21 characters, the fixed prefix, and an environment code from the character
     * at index 3 that matches environment. The rest, from index 5, must decode as base64 to at
     * least 12 bytes; a decode error counts as invalid. The character at index 4 is not checked.
     */
    private boolean isValidDeviceName(String deviceName) {
        if (deviceName == null || deviceName.length() != 21) {
            return false;
        }

        if (!deviceName.startsWith("opr")) {
            return false;
        }

        String envCode = EnvironmentType.env(deviceName.charAt(3));
        if (!environment.equals(envCode)) {
            return false;
        }

        // For a 21-character name this gives 16 characters, which decode to 12 bytes (16 * 6 / 8).
        String crc32Hex = deviceName.substring(5);

        try {
            byte[] decoded = Base64.decode(crc32Hex, Base64.DEFAULT);
            // bytes 0 .. 11 are read from the decoded name
            if (decoded == null || decoded.length < 12) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Copies bytes 3..0 into tmp and reads it big-endian, which reads the ID little-endian:
     * decoded bytes 01 00 00 00 give 1. Any exception, or a length other than 21, gives -1; an ID
     * whose four bytes are all 0xFF also reads as -1, and onScanResult drops it.
     */
    private static int parseDeviceId(String deviceName) {
        if (deviceName == null) {
            return -1;
        }

        try {
            if (deviceName.length() == 21) {
                String binaryString = deviceName.substring(5);
                byte[] becBytes = Base64.decode(binaryString, Base64.DEFAULT);
                byte[] tmp = new byte[4];
                for (int i = 3, j = 0; i >= 0; --i, ++j) {
                    tmp[j] = becBytes[i];
                }
                return ByteBuffer.wrap(tmp).getInt();
            }
        } catch (Exception e) {
        }

        return -1;
    }

    private static int parseCounter(String deviceName) {
        if (deviceName == null || deviceName.length() != 21) {
            return -1;
        }

        try {
            String encodedCounter = deviceName.substring(5);
            byte[] decodedCounter = Base64.decode(encodedCounter, Base64.DEFAULT);

            // 3 bytes of counter in little endian (4 .. 6)
            byte[] tmp = new byte[4];
            // tmp[0] stays 0 and bytes 6, 5, 4 fill tmp[1..3], so the result is never negative and
            // at most 16777215; bytes 10 00 00 at 4..6 give 16.
            for (int i = 6, j = 1; i >= 4; --i, ++j) {
                tmp[j] = decodedCounter[i];
            }
            return ByteBuffer.wrap(tmp).getInt();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Same little-endian read over bytes 8..11; the result can be negative.
     */
    private static int parseExtraValue(String deviceName) {
        if (deviceName == null || deviceName.length() != 21) {
            return -1;
        }

        try {
            String encodedExtraValue = deviceName.substring(5);
            byte[] decodedExtraValue = Base64.decode(encodedExtraValue, Base64.DEFAULT);
            byte[] tmp = new byte[4];

            // 4 bytes of extra value in little endian (8 .. 11)
            for (int i = 11, j = 0; i >= 8; --i, ++j) {
                tmp[j] = decodedExtraValue[i];
            }
            return ByteBuffer.wrap(tmp).getInt();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Tests bit 0x4 of decoded byte 7. A null name gives false, and a name that is not 21
     * characters gives true. There is no exception handling, so it depends on ScanDevice being
     * built only after isValidDeviceName has confirmed at least 12 decoded bytes.
     */
    private static boolean hasFlag4(String deviceName) {
        if (deviceName == null) {
            return false;
        } else if (deviceName.length() != 21) {
            return true;
        }

        byte[] bytes = Base64.decode(deviceName.substring(5), Base64.DEFAULT);
        return (bytes[7] & (byte) 0x4) == (byte) 0x4;
    }

    /**
     * Same pattern as hasFlag4, for bit 0x2.
     */
    private static boolean hasFlag2(String deviceName) {
        if (deviceName == null) {
            return false;
        } else if (deviceName.length() != 21) {
            return true;
        }

        byte[] bytes = Base64.decode(deviceName.substring(5), Base64.DEFAULT);
        return (bytes[7] & (byte) 0x2) == (byte) 0x2;
    }

    /**
     * Same pattern, for bit 0x1.
     */
    private static boolean hasFlag1(String deviceName) {
        if (deviceName == null) {
            return false;
        } else if (deviceName.length() != 21) {
            return true;
        }

        byte[] bytes = Base64.decode(deviceName.substring(5), Base64.DEFAULT);
        return (bytes[7] & (byte) 0x1) == (byte) 0x1;
    }

    /**
     * Same pattern, for bit 0x8.
     */
    private static boolean hasFlag8(String deviceName) {
        if (deviceName == null) {
            return false;
        } else if (deviceName.length() != 21) {
            return true;
        }

        byte[] bytes = Base64.decode(deviceName.substring(5), Base64.DEFAULT);
        return (bytes[7] & (byte) 0x8) == (byte) 0x8;
    }

    /**
     * Only stores its arguments; nothing is scanned or registered until enableScanner.
     */
    BleScanner2(Context ctx, Handler handler, String env, Readiness bluetoothState,
                ScanListener listener, DeviceStatus receiverRegistrar) {
        this.context = ctx;
        this.handler = handler;
        this.bluetoothState = bluetoothState;
        this.listener = listener;
        this.environment = env;
        this.receiverRegistrar = receiverRegistrar;
    }

    /**
     * When Bluetooth is ready, it stops any current scan and starts a new one 500 ms later. Either
     * way it replaces the pending ten-minute restart, so a scanner that is not ready is tried
     * again later and never has two restarts queued.
     */
    private void startScan() {
        if (bluetoothState.isReady()) {
            stopScan2();

            // start the new scan shortly after stopping the previous one
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Covers a disableScanner call made during the 500 ms wait.
                    if (!scannerEnabled) {
                        return;
                    }
                    // Shares scanLock with stopScan2, so a start and a stop never overlap.
                    synchronized (scanLock) {
                        final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                        ScanSettings settings = new ScanSettings.Builder()
                                .setLegacy(false)
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                .setUseHardwareBatchingIfSupported(true).build();

                        List<ScanFilter> filters = new ArrayList<>();
                        filters.add(new ScanFilter.Builder().setServiceUuid(
                                ParcelUuid.fromString("0000fe04-0000-1000-8000-00805f9b34fb")
                        ).build());

                        try {
                            OpenpathLogging.d("start scanning");
                            scanCallback = createScanCallback();
                            scanner.startScan(filters, settings, scanCallback, handler);
                            // Set only when startScan does not throw; an IllegalStateException is
                            // logged and the flag is left as it was.
                            scanning = true;
                        } catch (IllegalStateException e) {
                            OpenpathLogging.e("error at starting ble scan: " + e.getMessage());
                        }
                    }
                }
            }, 500L);
        }

        handler.removeCallbacks(restartScanTask);
        handler.postDelayed(restartScanTask, 600000L);
    }

    /**
     * Skipped when Bluetooth is not ready; scanner errors are logged, and scanning keeps its old
     * value.
     */
    private void stopScan2() {
        boolean canBluetoothScan = bluetoothState.isReady();

        OpenpathLogging.d("trying to stop scanning [isBluetoothEnabled] = " + canBluetoothScan);

        if (canBluetoothScan) {
            synchronized (scanLock) {
                try {
                    BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
                    OpenpathLogging.d("stopped scanning");
                    scanning = false;
                } catch (IllegalStateException | IllegalArgumentException ex) {
                    OpenpathLogging.d("got error while stopping scanning [error] = " + ex.getMessage());
                }
            }
        }
    }

    /**
     * Pushes batched results to onBatchScanResults, which only logs them; errors are ignored.
     */
    void flushScanResults() {
        if (!bluetoothState.isReady()) {
            return;
        }

        try {
            OpenpathLogging.v("flush scan results");
            BluetoothLeScannerCompat.getScanner().flushPendingScanResults(scanCallback);
        } catch (IllegalStateException | IllegalArgumentException ex) {
        }
    }

    /**
     * Reports false during an adapter restart or while disabled, whatever the scanning flag says.
     */
    boolean isScanning() {
        if (adapterRestarting || !scannerEnabled) {
            return false;
        } else {
            return scanning;
        }
    }

    boolean isAdapterRestarting() {
        return adapterRestarting;
    }

    boolean isScannerEnabled() {
        return scannerEnabled;
    }

    /**
     * Acts only when the adapter is on. The flags are set before disable so that stateReceiver can
     * finish the cycle, and that receiver runs only while scanning is enabled.
     */
    void restartBluetoothAdapter() {
        OpenpathLogging.v("restarting bluetooth adapter");

        synchronized (adapterLock) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                adapterRestarting = true;
                adapterEnableScheduled = false;

                OpenpathLogging.v("stopping bluetooth adapter");
                bluetoothAdapter.disable();
            }
        }
    }

    /**
     * Does nothing if already enabled or if Bluetooth permission is missing. If Bluetooth is not
     * ready yet, scanning waits for the STATE_ON broadcast.
     */
    void enableScanner() {
        synchronized (adapterLock) {
            if (!scannerEnabled && this.receiverRegistrar.isBluetoothPermissionGranted(this.context)) {
                OpenpathLogging.v("scanner enabled");
                this.receiverRegistrar.registerReceiver(
                        context,
                        stateReceiver,
                        new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
                        false);
                scannerEnabled = true;

                if (bluetoothState.isReady()) {
                    startScan();
                }
            }
        }
    }

    /**
     * Removes the receiver and the pending restart, posts the stop, and clears scannerEnabled at
     * once so that a delayed start already queued exits.
     */
    void disableScanner() {
        synchronized (adapterLock) {
            if (scannerEnabled) {
                OpenpathLogging.v("scanner disabled");
                context.unregisterReceiver(stateReceiver);

                handler.removeCallbacks(restartScanTask);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopScan2();
                    }
                });
                scannerEnabled = false;
            }
        }
    }

    /**
     * onScanResult drops results when Bluetooth is not ready, the record or name is missing, no
     * listener is set, the name fails validation, or the ID parses to -1; only then is a
     * ScanDevice built and passed on.
     */
    private ScanCallback createScanCallback() {
        return new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (!bluetoothState.isReady()) {
                    return;
                }

                if (result.getScanRecord() == null || result.getScanRecord().getDeviceName() == null) {
                    return;
                }

                if (listener == null) {
                    return;
                }

                String deviceName = result.getScanRecord().getDeviceName();

                if (!isValidDeviceName(deviceName)) {
                    return;
                }

                if(parseDeviceId(deviceName) == -1) {
                    return;
                }

                listener.onDeviceFound(new ScanDevice(result));
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                OpenpathLogging.v("batch scan results:");
                for (ScanResult result : results) {
                    OpenpathLogging.v(result.toString());
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                OpenpathLogging.e("scan failed with error " + errorCode);
                // Passes the library's error code on unchanged.
                listener.onScanError(errorCode);
            }
        };
    }
}
