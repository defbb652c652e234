/*
 * Final class with no members, fields or behavior.
 */
package com.assaabloy.mobilekeys.api.ble.gatt;

public final class ConnectionHelper {}
