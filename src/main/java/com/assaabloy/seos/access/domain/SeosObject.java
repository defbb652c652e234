package com.assaabloy.seos.access.domain;

/**
 * A data object of the card: a tag and its value.
 */
public interface SeosObject {

    SeosTag seosTag();

    byte[] seosData();
}
