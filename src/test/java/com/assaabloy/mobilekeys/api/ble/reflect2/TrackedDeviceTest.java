package com.assaabloy.mobilekeys.api.ble.reflect2;

import static org.junit.Assert.assertEquals;

import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.advertisement.BleDeviceInfo;
import com.assaabloy.mobilekeys.api.ble.advertisement.codec.AdvertisementPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class TrackedDeviceTest {

    private final BleDeviceInfo info = new BleDeviceInfo(UUID.randomUUID(), new AdvertisementPayload(
            (byte) 1, 0, -60, -50, -75, true, false, new byte[0], EnumSet.of(OpeningType.PROXIMITY)), "R1", null);

    private int see(TrackedDevice device, int rssi, RssiSensitivity sensitivity) {
        device.update(PooledScanResult.obtain("00:11:22:33:44:55", rssi, new byte[0], 1000L), info, sensitivity);
        return device.getScanRssiHolder().filteredRssi;
    }

    @Test
    public void filteredRssiDecidesTheMovement() {
        TrackedDevice device = new TrackedDevice("00:11:22:33:44:55", "R1", info);

        assertEquals(-70, see(device, -70, RssiSensitivity.NORMAL));
        // 0.6 of the way from -70 to -40 is -52: 18 dB closer than the last movement.
        assertEquals(-52, see(device, -40, RssiSensitivity.NORMAL));
        assertEquals(Movement.TOWARDS, device.getPeripheralMovement());
        see(device, -52, RssiSensitivity.NORMAL);
        assertEquals(Movement.STATIC, device.getPeripheralMovement());
        // -52 + 0.6 * (-90 + 52) = -74.8: 22 dB further.
        assertEquals(-74, see(device, -90, RssiSensitivity.NORMAL));
        assertEquals(Movement.AWAY, device.getPeripheralMovement());
        assertEquals(-90, device.getScanRssiHolder().lastRssi);
    }

    @Test
    public void sensitivityShiftsTheFilteredRssiAndPositiveRssiIsIgnored() {
        TrackedDevice device = new TrackedDevice("00:11:22:33:44:55", "R1", info);
        assertEquals(-65, see(device, -70, RssiSensitivity.HIGH));
        assertEquals(-65, see(device, 5, RssiSensitivity.HIGH));
        assertEquals(1, device.getScanRssiHolder().timestamps.size());
    }

    @Test
    public void cacheOrderPutsTheStrongestFilteredRssiFirst() {
        TrackedDevice far = new TrackedDevice("00:00:00:00:00:01", "far", info);
        TrackedDevice near = new TrackedDevice("00:00:00:00:00:02", "near", info);
        TrackedDevice middle = new TrackedDevice("00:00:00:00:00:03", "middle", info);
        see(far, -90, RssiSensitivity.NORMAL);
        see(near, -40, RssiSensitivity.NORMAL);
        see(middle, -65, RssiSensitivity.NORMAL);

        List<TrackedDevice> devices = new ArrayList<>(Arrays.asList(far, near, middle));
        devices.sort(new RssiComparator<TrackedDevice>());
        assertEquals(Arrays.asList(near, middle, far), devices);
    }
}
