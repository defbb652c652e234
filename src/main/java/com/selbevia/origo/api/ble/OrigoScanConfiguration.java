package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionParams;
import com.assaabloy.mobilekeys.api.ble.ReaderScanningParams;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.ScanMode;
import com.assaabloy.mobilekeys.api.ble.connection.ScanConfigurationImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How the mobile-keys core scans for readers: the opening triggers, the lock service code and the
 * scanning options. It wraps the core's scan configuration.
 */
public class OrigoScanConfiguration {
    private final ScanConfiguration scanConfiguration;

    public OrigoScanConfiguration(ScanConfiguration scanConfiguration) {
        this.scanConfiguration = scanConfiguration;
    }

    public ScanConfiguration getAamsRef() {
        return scanConfiguration;
    }

    /**
     * Unless set, scanning stays in the foreground, uses the central Bluetooth role, normal RSSI
     * sensitivity and the performance scan mode, stops while a reader is connected, and tries BLE
     * with every reader.
     */
    public static class Builder {
        private final List<OpeningTrigger> openingTriggers = new ArrayList<>();
        private final int lockServiceCode;
        private boolean allowBackgroundScanning;
        private OrigoBluetoothMode bluetoothMode;

        public Builder(OrigoOpeningTrigger[] openingTriggers, int lockServiceCode) {
            this(Arrays.asList(openingTriggers), lockServiceCode);
        }

        public Builder(List<? extends OrigoOpeningTrigger> openingTriggers, int lockServiceCode) {
            for (OrigoOpeningTrigger trigger : openingTriggers) {
                this.openingTriggers.add(trigger.getAamsRef());
            }
            this.lockServiceCode = lockServiceCode;
        }

        public Builder setAllowBackgroundScanning(boolean allowBackgroundScanning) {
            this.allowBackgroundScanning = allowBackgroundScanning;
            return this;
        }

        // The mode is taken only where the device supports it; the core decides that.
        public Builder setBluetoothModeIfSupported(OrigoBluetoothMode bluetoothMode) {
            this.bluetoothMode = bluetoothMode;
            return this;
        }

        public OrigoScanConfiguration build() {
            ScanConfigurationImpl configuration = new ScanConfigurationImpl(Collections.singletonList(lockServiceCode),
                    RssiSensitivity.NORMAL, ScanMode.OPTIMIZE_PERFORMANCE, openingTriggers, new ReaderConnectionParams(),
                    new ReaderScanningParams(), BluetoothMode.CENTRAL, allowBackgroundScanning, true,
                    (reader, openingType) -> ScanConfiguration.DEFAULT_ATTEMPT_BLE, null);
            if (bluetoothMode != null) {
                configuration.setBluetoothModeIfSupported(bluetoothMode.getAamsRef());
            }
            return new OrigoScanConfiguration(configuration);
        }
    }
}
