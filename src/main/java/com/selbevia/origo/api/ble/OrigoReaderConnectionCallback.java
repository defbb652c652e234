package com.selbevia.origo.api.ble;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionCallback;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.selbevia.origo.api.adapter.ReaderAdapter;

/**
 * Registers a listener for the reader connection broadcasts of the mobile-keys core, handing each
 * event on with the facade's types.
 */
public class OrigoReaderConnectionCallback {
    private final ReaderConnectionCallback readerConnectionCallback;

    public OrigoReaderConnectionCallback(Context context) {
        this.readerConnectionCallback = new ReaderConnectionCallback(context);
    }

    public void registerReceiver(final OrigoReaderConnectionListener listener) {
        readerConnectionCallback.registerReceiver(new ReaderConnectionListener() {
            @Override
            public void onReaderConnectionOpened(Reader reader, OpeningType openingType) {
                listener.onReaderConnectionOpened(ReaderAdapter.wrapReader(reader), OrigoOpeningType.from(openingType));
            }

            @Override
            public void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus openingStatus) {
                listener.onReaderConnectionFailed(ReaderAdapter.wrapReader(reader), OrigoOpeningType.from(openingType),
                        OrigoOpeningStatus.from(openingStatus));
            }

            @Override
            public void onReaderConnectionClosed(Reader reader, OpeningResult openingResult) {
                listener.onReaderConnectionClosed(ReaderAdapter.wrapReader(reader), new OrigoOpeningResult(openingResult));
            }
        });
    }
}
