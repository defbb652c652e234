package com.assaabloy.mobilekeys.api.internal;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.connection.BleModeController;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.internal.executor.LooperExecutor;

import java.util.Collections;
import java.util.List;

/** The SDK's reader connection settings, the BLE scan that runs them, and the controller of network readers. */
public final class InternalReaderConnectionController implements ReaderConnectionController {
    private static final int SCANNING_NOTIFICATION_ID = 0x5ca0;
    private final Context context;
    private final MobileKeys mobileKeys;
    private final ScanConfiguration scanConfiguration;
    private final NfcParameters nfcParameters;
    private final NetworkReaderController networkReaderController;
    private BleModeController modeController;
    private boolean notificationShown;

    public InternalReaderConnectionController(Context context, MobileKeys mobileKeys,
            ScanConfiguration scanConfiguration, NfcParameters nfcParameters,
            NetworkReaderController networkReaderController) {
        this.context = context;
        this.mobileKeys = mobileKeys;
        this.scanConfiguration = scanConfiguration;
        this.nfcParameters = nfcParameters;
        this.networkReaderController = networkReaderController;
    }

    @Override
    public ScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    @Override
    public NfcParameters getNfcParameters() {
        return nfcParameters;
    }

    @Override
    public synchronized void startForegroundScanning(Notification notification) {
        context.getSystemService(NotificationManager.class).notify(SCANNING_NOTIFICATION_ID, notification);
        notificationShown = true;
        if (modeController == null) {
            modeController = new BleModeController(context, scanConfiguration,
                    new LooperExecutor(Looper.getMainLooper()), mobileKeys);
            modeController.reconfigure();
        }
    }

    @Override
    public synchronized void stopScanning() {
        if (notificationShown) {
            context.getSystemService(NotificationManager.class).cancel(SCANNING_NOTIFICATION_ID);
            notificationShown = false;
        }
        if (modeController != null) {
            BleModeController controller = modeController;
            modeController = null;
            controller.stopAll(scanConfiguration.bluetoothMode(), true, null);
        }
    }

    @Override
    public synchronized boolean isScanning() {
        return modeController != null;
    }

    @Override
    public synchronized List<Reader> listReaders() {
        return modeController == null ? Collections.emptyList() : modeController.listReaders();
    }

    public NetworkReaderController networkReaderController() {
        return networkReaderController;
    }
}
