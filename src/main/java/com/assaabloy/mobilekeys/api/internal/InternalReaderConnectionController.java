package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;

/** The SDK's reader connection settings, and the controller of network readers. */
public final class InternalReaderConnectionController implements ReaderConnectionController {
    private final ScanConfiguration scanConfiguration;
    private final NfcParameters nfcParameters;
    private final NetworkReaderController networkReaderController;

    public InternalReaderConnectionController(ScanConfiguration scanConfiguration, NfcParameters nfcParameters,
            NetworkReaderController networkReaderController) {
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

    public NetworkReaderController networkReaderController() {
        return networkReaderController;
    }
}
