/*
 * Tracks one scanned BLE device: each update stores the latest advertisement info and name, feeds
 * the RSSI through a signal filter and classifies movement from the filtered value. Devices
 * compare equal by address alone.
 */
package com.assaabloy.mobilekeys.api.ble.reflect2;

import com.assaabloy.mobilekeys.api.ble.Device;
import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.session.callback.RssiHistory;
import com.assaabloy.mobilekeys.api.ble.advertisement.BleDeviceInfo;
import com.assaabloy.mobilekeys.api.ble.filter.AmnesiacArmaSignalFilter;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

public class TrackedDevice extends Device {

	private static final int MOVEMENT_THRESHOLD = 15;

	private BleDeviceInfo mAdvertisementPackage;
	private boolean servicesDiscovered = false;
	private Movement movement = Movement.STATIC;
	private int lastMovementRssi = Integer.MIN_VALUE;
	private final RssiHistory scanRssiHolder;

	public TrackedDevice(String address, String name, BleDeviceInfo advertisementPackage,
			     SignalFilter filter) {
		super(address, name);
		this.mAdvertisementPackage = advertisementPackage;
		this.scanRssiHolder = new RssiHistory(filter);
	}

	public TrackedDevice(String address, String name, BleDeviceInfo advertisementPackage) {
		this(address, name, advertisementPackage, new AmnesiacArmaSignalFilter(0.6, 2000L));
	}

	protected BleDeviceInfo getAdvertisementPackage() {
		return mAdvertisementPackage;
	}

	protected RssiHistory getScanRssiHolder() {
		return scanRssiHolder;
	}

	protected Movement getPeripheralMovement() {
		return movement;
	}

	private void updateRssi(int rssi, long eventTimeMillis, RssiSensitivity rssiSensitivity) {
		// Non-negative readings are ignored, leaving history and movement unchanged.
		if (rssi < 0)
		{
			scanRssiHolder.lastTimestamp = eventTimeMillis;

			// The filter output is truncated to int before the sensitivity offset is added, so
			// filteredRssi carries that bias while lastRssi keeps the raw reading.
			scanRssiHolder.filteredRssi = (int) scanRssiHolder.filter.filter(
					rssi);
			scanRssiHolder.filteredRssi += rssiSensitivity.value();
			scanRssiHolder.lastRssi = rssi;

			scanRssiHolder.timestamps.add(eventTimeMillis);

			// Keeps at most 50 timestamps by dropping one entry whenever the count passes 50.
			if (scanRssiHolder.timestamps.size() > 50)
			{
				scanRssiHolder.timestamps.remove();
			}

			updateDirection(scanRssiHolder.filteredRssi);
		}
	}

	protected void update(PooledScanResult callbackResult,
			      BleDeviceInfo advertisementPackage, RssiSensitivity sensitivity) {
		int rssi = callbackResult.rssi;
		long timestamp = callbackResult.timestamp;

		mAdvertisementPackage = advertisementPackage;
		setName(advertisementPackage.getName());

		updateRssi(rssi, timestamp, sensitivity);
	}

	private void updateDirection(int rssi) {
		// lastMovementRssi moves only when the change exceeds 15, so slow drift stays STATIC; from
		// -70, a reading of -50 gives TOWARDS and a new reference of -50, then -60 gives STATIC
		// with the reference still -50. A first reading above Integer.MIN_VALUE + 15 is always
		// TOWARDS.
		int difference = rssi - lastMovementRssi;

		if (difference > MOVEMENT_THRESHOLD) {
			movement = Movement.TOWARDS;
			lastMovementRssi = rssi;
		} else if (difference < (-MOVEMENT_THRESHOLD)) {
			movement = Movement.AWAY;
			lastMovementRssi = rssi;
		} else {
			movement = Movement.STATIC;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TrackedDevice)) {
			return false;
		}
		Device that = (TrackedDevice) o;
		// Only the address counts, so the same device with new advertisement data still matches in
		// sets and maps.
		return super.address().equals(that.address());
	}

	@Override
	public int hashCode() {
		return address().hashCode();
	}

	boolean isServicesDiscovered() {
		return servicesDiscovered;
	}

	void servicesDiscovered() {
		servicesDiscovered = true;
	}
}
