package com.assaabloy.seos.access.grapefruit;

import com.assaabloy.seos.access.domain.AdfDtoEntry;

/**
 * Picks the bytes to keep from an ADF entry.
 */
public interface SeosDataFilter {

    byte[] filter(AdfDtoEntry entry);
}
