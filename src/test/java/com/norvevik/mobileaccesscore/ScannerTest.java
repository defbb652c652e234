package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The reader scanner, on its own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScannerTest {
    @Test
    public void aScannerDisabledRightAfterEnablingLeavesNoScanRunning() {
        Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BleScanner2 scanner = new BleScanner2(application, new Handler(Looper.getMainLooper()), "sandbox", () -> true,
                new BleScanner2.ScanListener() {
                    @Override public void onScanError(int reason) { }
                    @Override public void onDeviceFound(BleScanner2.ScanDevice device) { }
                }, new DeviceStatusImpl());
        scanner.enableScanner();
        scanner.disableScanner();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Shadows.shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
