package com.selbevia.origo.api.ble;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.assaabloy.mobilekeys.api.ble.connection.ReaderConnectionEvent;
import com.assaabloy.mobilekeys.api.internal.events.EventDispatcher;
import com.selbevia.origo.api.adapter.ReaderAdapter;

/**
 * Registers a listener for the reader connection events the mobile-keys core posts on its event
 * dispatcher, handing each event on with the facade's types.
 */
public class OrigoReaderConnectionCallback {
    private final Context context;

    public OrigoReaderConnectionCallback(Context context) {
        this.context = context;
    }

    public void registerReceiver(final OrigoReaderConnectionListener listener) {
        final ReaderConnectionListener adapter = new ReaderConnectionListener() {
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
        };
        EventDispatcher.register(event -> ((ReaderConnectionEvent) event).deliverTo(adapter), ReaderConnectionEvent.class);
    }
}
