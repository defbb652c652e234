package com.selbevia.origo.statistics.ble;

/**
 * What happened at the reader in an unlock event.
 */
public enum UnlockEventType {
    OPENED,
    FAILED,
    CLOSED
}
