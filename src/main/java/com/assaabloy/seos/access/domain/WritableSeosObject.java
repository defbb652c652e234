package com.assaabloy.seos.access.domain;

/**
 * A data object that can be written to the card.
 */
public interface WritableSeosObject extends SeosObject {

    /** True when the object is written even with an empty value. */
    boolean writeEmpty();

    AmrObjectPriority amrObjectPriority();

    /** The whole BER-TLV encoding: tag, length and value. */
    byte[] tlvEncode();
}
