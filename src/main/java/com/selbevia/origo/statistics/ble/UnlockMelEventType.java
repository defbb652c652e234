package com.selbevia.origo.statistics.ble;

/**
 * What happened at the reader in an analytics unlock event.
 */
public enum UnlockMelEventType {
    OPENED,
    FAILED,
    CLOSED
}
