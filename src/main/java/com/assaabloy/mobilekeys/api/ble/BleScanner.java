package com.assaabloy.mobilekeys.api.ble;

import java.util.List;

/** The reader scan as the rest of the SDK sees it. */
public interface BleScanner {
    ReaderConnectionListener getReaderConnectionListener();

    List<Reader> listReaders();

    void open(Reader reader, OpeningType openingType);

    void openNetwork(Reader reader, OpeningType openingType, boolean withKeys);

    ScanConfiguration getScanConfiguration();
}
