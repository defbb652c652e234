package com.assaabloy.mobilekeys.api;

/** A mobile key held on the endpoint. */
public interface MobileKey {
    /** The reference under which the key is stored on the endpoint. */
    String getIdentifier();

    /** The Seos keyset or ADF object identifier of the key, as hex. */
    String getType();

    /** The card number that the key carries. */
    String getCardNumber();
}
