/*
 * Fixed-value Reader that returns the RSSI, raw RSSI, last scan time, scan history and movement
 * given at construction, as produced by ScannedReader.toSnapshot.
 */
package com.assaabloy.mobilekeys.api.ble.connection;

import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.advertisement.BleDeviceInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

final class ReaderSnapshot extends Reader {
  private final int rssiValue;
  private final int rawRssiValue;
  private final long lastScanTime;
  private final Collection<Long> history;
  private final Movement movement;

  ReaderSnapshot(int rssiValue, int rawRssiValue, long lastScanTime, String address, String name, BleDeviceInfo deviceInfo, Movement movement, Collection<Long> scanHistory) {
    super(address, name, deviceInfo);
    this.rssiValue = rssiValue;
    this.rawRssiValue = rawRssiValue;
    this.lastScanTime = lastScanTime;
    this.movement = movement;
    // Copying into a new ArrayList detaches the history from the caller's collection; the
    // unmodifiable wrapper stops callers from changing it. A null scanHistory fails in the
    // ArrayList constructor.
    this.history = Collections.unmodifiableCollection(new ArrayList<Long>(scanHistory));
  }

  @Override
  public final int rssi() {
    return this.rssiValue;
  }

  @Override
  public final int rawRssi() {
    return this.rawRssiValue;
  }

  @Override
  public final long lastScanTimeStamp() {
    return this.lastScanTime;
  }

  @Override
  public final Collection<Long> scanHistory() {
    return this.history;
  }

  @Override
  public final Movement getMovement() {
    return this.movement;
  }
}
