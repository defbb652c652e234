package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

/** Makes the RSSI filter of a newly seen reader. */
public interface SignalFilterCreator {
    SignalFilter createFilter(String address);
}
