package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.advertisement.BleDeviceInfo;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;
import com.assaabloy.mobilekeys.api.ble.reflect2.TrackedDevice;

import java.util.Collection;
import java.util.Set;

/** A reader seen in the scan, with its advertisement and its RSSI values. */
public abstract class Reader extends TrackedDevice {

    protected Reader(String address, String name, BleDeviceInfo advertisementPackage) {
        super(address, name, advertisementPackage);
    }

    protected Reader(String address, String name, BleDeviceInfo advertisementPackage, SignalFilter filter) {
        super(address, name, advertisementPackage, filter);
    }

    /** The filtered RSSI, with the sensitivity offset. */
    public abstract int rssi();

    public abstract int rawRssi();

    public abstract long lastScanTimeStamp();

    public abstract Collection<Long> scanHistory();

    public abstract Movement getMovement();

    /** The advertisement's data after its header, or null before any advertisement was seen. */
    public byte[] getOptionalScanResponseData() {
        BleDeviceInfo info = getAdvertisementPackage();
        return info != null ? info.getData() : null;
    }

    /** The RSSI thresholds the reader advertises, or null before any advertisement was seen. */
    public RssiConfiguration getRssiConfiguration() {
        BleDeviceInfo info = getAdvertisementPackage();
        return info != null ? info.getRssiConfiguration() : null;
    }

    public boolean supportsOpeningType(OpeningType openingType) {
        BleDeviceInfo info = getAdvertisementPackage();
        if (info == null || info.getConfig() == null) {
            return false;
        }
        Set<OpeningType> types = info.getConfig().openingTypes;
        return types != null && types.contains(openingType);
    }

    public boolean isEnhancedTapSupported() {
        return supportsOpeningType(OpeningType.PROXIMITY_ENHANCED);
    }

    /**
     * Whether a tap is better made over NFC: the reader takes a plain tap (PROXIMITY), which the
     * phone makes over NFC, besides or instead of an enhanced tap over BLE.
     */
    public boolean isNfcTapPreferred() {
        return supportsOpeningType(OpeningType.PROXIMITY);
    }

    /**
     * The address for a network opening. The advertisement format carries none, so a reader seen
     * over BLE has no network address.
     */
    public String networkAddress() {
        return null;
    }

    public boolean isNetworkSupported() {
        return networkAddress() != null;
    }
}
