package com.assaabloy.seos.access.domain;

/**
 * A plain data object: any tag with its value.
 */
public final class DataObject extends WritableSeosObjectBase {

    public DataObject(SeosTag seosTag, byte[] data) {
        super(seosTag, data, false, AmrObjectPriority.DATA_PRIORITY);
    }

    /** Takes any object; registered after the parsers of the typed objects. */
    static class Parser implements Parsable<DataObject> {
        @Override
        public boolean canParse(SeosTag objectSeosTag, SeosTag tagValueObject, byte[] value) {
            return true;
        }

        @Override
        public DataObject parse(SeosTag objectSeosTag, SeosTag tagValueObject, byte[] value) {
            return new DataObject(objectSeosTag, value);
        }
    }
}
