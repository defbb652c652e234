package com.norvevik.mobileaccesscore;

/**
 * Whether Bluetooth is ready for the scanner to scan.
 */
interface Readiness {
    boolean isReady();
}
