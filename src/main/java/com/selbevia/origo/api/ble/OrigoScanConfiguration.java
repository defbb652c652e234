package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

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

    public static class Builder {
        private final ScanConfiguration.Builder builder;

        public Builder(OrigoOpeningTrigger[] openingTriggers, int lockServiceCode) {
            OpeningTrigger[] triggers = new OpeningTrigger[openingTriggers.length];
            for (int i = 0; i < openingTriggers.length; i++) {
                triggers[i] = openingTriggers[i].getAamsRef();
            }
            this.builder = new ScanConfiguration.Builder(triggers, lockServiceCode);
        }

        public Builder(List<? extends OrigoOpeningTrigger> openingTriggers, int lockServiceCode) {
            this(openingTriggers.toArray(new OrigoOpeningTrigger[0]), lockServiceCode);
        }

        public Builder setAllowBackgroundScanning(boolean allowBackgroundScanning) {
            builder.setAllowBackgroundScanning(allowBackgroundScanning);
            return this;
        }

        public Builder setBluetoothModeIfSupported(OrigoBluetoothMode bluetoothMode) {
            builder.setBluetoothModeIfSupported(bluetoothMode.getAamsRef());
            return this;
        }

        public OrigoScanConfiguration build() {
            return new OrigoScanConfiguration(builder.build());
        }
    }
}
