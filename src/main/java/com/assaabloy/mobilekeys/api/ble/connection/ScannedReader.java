/*
 * Each accessor calls getScanRssiHolder() on every read, so values track the holder as scans
 * update it. getMovement reads the peripheral movement from the base class. The history collection
 * is returned directly, so callers see later changes to it.
 */
package com.assaabloy.mobilekeys.api.ble.connection;

import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.advertisement.BleDeviceInfo;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

import java.util.Collection;

/**
 * A scanned reader whose values are read from its scan holder; {@link #toSnapshot} returns
 * a fixed copy of the current values.
 */
public final class ScannedReader extends Reader {
  /**
   * Constructor without a signal filter; the other constructor passes a SignalFilter on to the
   * base class.
   */
  public ScannedReader(
      String address, String pseudoId, BleDeviceInfo advertisementPackage) {
    super(address, pseudoId, advertisementPackage);
  }

  public ScannedReader(String address, String name, BleDeviceInfo advertisementPackage, SignalFilter filter) {
    super(address, name, advertisementPackage, filter);
  }

  @Override
  public final int rssi() {
    return this.getScanRssiHolder().filteredRssi;
  }

  @Override
  public final int rawRssi() {
    return this.getScanRssiHolder().lastRssi;
  }

  @Override
  public final long lastScanTimeStamp() {
    return this.getScanRssiHolder().lastTimestamp;
  }

  @Override
  public final Collection<Long> scanHistory() {
    return this.getScanRssiHolder().timestamps;
  }

  @Override
  public final Movement getMovement() {
    return this.getPeripheralMovement();
  }

  final ReaderSnapshot toSnapshot() {
    // The holder's timestamps are copied by the ReaderSnapshot constructor, so later scans do not
    // change the snapshot's history.
    return new ReaderSnapshot(this.getScanRssiHolder().filteredRssi, this.getScanRssiHolder().lastRssi, this.getScanRssiHolder().lastTimestamp, this.address(), this.getName(), this.getAdvertisementPackage(), this.getPeripheralMovement(), this.getScanRssiHolder().timestamps);
  }
}
