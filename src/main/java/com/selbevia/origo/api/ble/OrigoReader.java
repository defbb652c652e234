package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.selbevia.origo.api.favoriteReader.OrigoFavoriteReaderManager;

/**
 * A BLE reader seen by the mobile-keys core.
 */
public class OrigoReader {
    private final Reader reader;

    public OrigoReader(Reader reader) {
        this.reader = reader;
    }

    public Reader getAamsRef() {
        return reader;
    }

    public int rssi() {
        return reader.rssi();
    }

    public byte[] getOptionalScanResponseData() {
        return reader.getOptionalScanResponseData();
    }

    // A reader is a favorite when its network address stands in the saved favorite list.
    public boolean isFavorite() {
        OrigoFavoriteReaderManager manager = OrigoFavoriteReaderManager.getInstance();
        return manager.isReaderInFavoriteList(manager.getFavoriteReaders(), reader.networkAddress());
    }
}
