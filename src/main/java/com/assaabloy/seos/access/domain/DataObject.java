package com.assaabloy.seos.access.domain;

/**
 * A plain data object: any tag with its value.
 */
public final class DataObject extends WritableSeosObjectBase {

    public DataObject(SeosTag seosTag, byte[] data) {
        super(seosTag, data, false, AmrObjectPriority.DATA_PRIORITY);
    }
}
