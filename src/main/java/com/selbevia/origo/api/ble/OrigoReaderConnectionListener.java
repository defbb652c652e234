package com.selbevia.origo.api.ble;

/**
 * Hears the BLE connections with readers: opened, failed and closed.
 */
public interface OrigoReaderConnectionListener {
    void onReaderConnectionOpened(OrigoReader reader, OrigoOpeningType openingType);

    void onReaderConnectionFailed(OrigoReader reader, OrigoOpeningType openingType, OrigoOpeningStatus openingStatus);

    void onReaderConnectionClosed(OrigoReader reader, OrigoOpeningResult openingResult);
}
