package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig;

/** The GATT connection settings of a scan configuration. */
public class ReaderConnectionParams extends BleClientConfig {
}
