package com.assaabloy.mobilekeys.api.ble.reflect2;

import com.assaabloy.mobilekeys.api.ble.connection.scan.device.ScannerFactory;

/** The scanner factory the mode controller hands to the scan controller. */
public final class BleConnectionFactory implements ScannerFactory {
}
