package com.assaabloy.seos.access.domain;

/**
 * Builds a typed object from a tag and value read from the card.
 */
public interface Parsable<T extends SeosObject> {

    boolean canParse(SeosTag objectSeosTag, SeosTag tagValueObject, byte[] value);

    T parse(SeosTag objectSeosTag, SeosTag tagValueObject, byte[] value);
}
