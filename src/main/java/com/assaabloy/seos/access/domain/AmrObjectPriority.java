package com.assaabloy.seos.access.domain;

/**
 * Order in which objects are written to an ADF: the OID first, then keys, then reserved tags, then data.
 */
public enum AmrObjectPriority {
    OID_PRIORITY,
    KEYS_PRIORITY,
    RESERVED_TAGS_PRIORITY,
    DATA_PRIORITY
}
