/*
 * Final class with no members, fields or behavior.
 */
package com.assaabloy.mobilekeys.api.ble.server;

public final class BleSessionUtils {
}
