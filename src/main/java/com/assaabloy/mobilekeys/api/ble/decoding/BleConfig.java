/*
 * Read-only view of a decoded BLE configuration: counts and limits, index list, opening types,
 * flags, identifiers, version, timeout.
 */
package com.assaabloy.mobilekeys.api.ble.decoding;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

import java.util.List;
import java.util.Set;

public interface BleConfig {

    int getLimit();
    int getCount();
    List<Integer> getIndexes();
    Set<OpeningType> getOpeningTypes();
    int getFlags();
    String getKeyId();
    int getVersion();
    String getSerial();
    String getAddress();
    String getName();
    long getTimeout();

}
