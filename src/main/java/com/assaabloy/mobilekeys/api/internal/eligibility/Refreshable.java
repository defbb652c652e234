package com.assaabloy.mobilekeys.api.internal.eligibility;

/** Brings a state up to date before it is used. */
public interface Refreshable {
    void refresh();
}
