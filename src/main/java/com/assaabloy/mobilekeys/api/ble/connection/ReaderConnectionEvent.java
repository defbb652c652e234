package com.assaabloy.mobilekeys.api.ble.connection;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;

/**
 * Posted on the event dispatcher when a reader connection opens, closes or fails; whoever holds
 * the app's reader connection listener hands it on with {@link #deliverTo}.
 */
public final class ReaderConnectionEvent {

    public enum Kind {
        OPENED,
        CLOSED,
        FAILED
    }

    private final Kind kind;
    private final Reader reader;
    private final OpeningType openingType;
    private final OpeningResult openingResult;
    private final OpeningStatus openingStatus;

    private ReaderConnectionEvent(Kind kind, Reader reader, OpeningType openingType,
                                  OpeningResult openingResult, OpeningStatus openingStatus) {
        this.kind = kind;
        this.reader = reader;
        this.openingType = openingType;
        this.openingResult = openingResult;
        this.openingStatus = openingStatus;
    }

    public static ReaderConnectionEvent opened(Reader reader, OpeningType openingType) {
        return new ReaderConnectionEvent(Kind.OPENED, reader, openingType, null, null);
    }

    public static ReaderConnectionEvent closed(Reader reader, OpeningResult openingResult) {
        return new ReaderConnectionEvent(Kind.CLOSED, reader, openingResult.getOpeningType(), openingResult,
                openingResult.getOpeningStatus());
    }

    public static ReaderConnectionEvent failed(Reader reader, OpeningType openingType, OpeningStatus openingStatus) {
        return new ReaderConnectionEvent(Kind.FAILED, reader, openingType, null, openingStatus);
    }

    public void deliverTo(ReaderConnectionListener listener) {
        switch (kind) {
            case OPENED:
                listener.onReaderConnectionOpened(reader, openingType);
                break;
            case CLOSED:
                listener.onReaderConnectionClosed(reader, openingResult);
                break;
            default:
                listener.onReaderConnectionFailed(reader, openingType, openingStatus);
                break;
        }
    }

    public Kind getKind() {
        return kind;
    }

    public Reader getReader() {
        return reader;
    }

    public OpeningType getOpeningType() {
        return openingType;
    }

    public OpeningResult getOpeningResult() {
        return openingResult;
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }
}
