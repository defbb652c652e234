package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.FluentOutputStream;

/**
 * Base of the objects that can be written to the card.
 */
public abstract class WritableSeosObjectBase extends SeosObjectBase implements WritableSeosObject {

    private final boolean writeEmpty;
    private final AmrObjectPriority amrObjectPriority;

    WritableSeosObjectBase(SeosTag seosTag, byte[] data, boolean writeEmpty, AmrObjectPriority amrObjectPriority) {
        super(seosTag, data);
        this.writeEmpty = writeEmpty;
        this.amrObjectPriority = amrObjectPriority;
    }

    @Override
    public boolean writeEmpty() {
        return writeEmpty;
    }

    @Override
    public AmrObjectPriority amrObjectPriority() {
        return amrObjectPriority;
    }

    @Override
    public byte[] tlvEncode() {
        byte[] data = seosData();
        return new FluentOutputStream()
                .write(seosTag().toBytes())
                .writeLength(data.length)
                .write(data)
                .toByteArray();
    }
}
