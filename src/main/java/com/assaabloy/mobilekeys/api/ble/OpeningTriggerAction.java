package com.assaabloy.mobilekeys.api.ble;

/** A trigger's decision: open this reader with this opening type. */
public final class OpeningTriggerAction {

    /** What the trigger asks for. */
    public enum Action {
        OPEN_READER
    }

    private final Action action;
    private final Reader reader;
    private final OpeningType openingType;
    public final String readerAddress;

    private OpeningTriggerAction(Reader reader, OpeningType openingType) {
        this.action = Action.OPEN_READER;
        this.reader = reader;
        this.openingType = openingType;
        this.readerAddress = reader.address();
    }

    public static OpeningTriggerAction openReader(Reader reader, OpeningType openingType) {
        return new OpeningTriggerAction(reader, openingType);
    }

    public Action action() {
        return action;
    }

    public Reader reader() {
        return reader;
    }

    public OpeningType openingType() {
        return openingType;
    }
}
