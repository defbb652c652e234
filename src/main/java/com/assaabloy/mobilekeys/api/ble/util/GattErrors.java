package com.assaabloy.mobilekeys.api.ble.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

/** Readable names of GATT status codes, connection states and connection priorities, for logs and errors. */
public final class GattErrors {

    private GattErrors() {
    }

    public static String gattStatusToMessage(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                return "GATT_SUCCESS";
            case BluetoothGatt.GATT_READ_NOT_PERMITTED:
                return "GATT_READ_NOT_PERMITTED";
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                return "GATT_WRITE_NOT_PERMITTED";
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                return "GATT_INSUFFICIENT_AUTHENTICATION";
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                return "GATT_REQUEST_NOT_SUPPORTED";
            case BluetoothGatt.GATT_INVALID_OFFSET:
                return "GATT_INVALID_OFFSET";
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                return "GATT_INVALID_ATTRIBUTE_LENGTH";
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                return "GATT_INSUFFICIENT_ENCRYPTION";
            case BluetoothGatt.GATT_CONNECTION_CONGESTED:
                return "GATT_CONNECTION_CONGESTED";
            case BluetoothGatt.GATT_FAILURE:
                return "GATT_FAILURE";
            default:
                return "GATT status " + status;
        }
    }

    /** Status of a connection state change (HCI reason codes besides the GATT ones). */
    public static String gattConnectionStatusToMessage(int status) {
        switch (status) {
            case 0x08:
                return "CONNECTION_TIMEOUT";
            case 0x13:
                return "REMOTE_USER_TERMINATED_CONNECTION";
            case 0x16:
                return "CONNECTION_TERMINATED_BY_LOCAL_HOST";
            case 0x22:
                return "LMP_RESPONSE_TIMEOUT";
            case 0x3E:
                return "CONNECTION_FAILED_TO_BE_ESTABLISHED";
            case 0x85:
                return "GATT_ERROR";
            default:
                return gattStatusToMessage(status);
        }
    }

    public static String connectionStateToString(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return "DISCONNECTED";
            case BluetoothProfile.STATE_CONNECTING:
                return "CONNECTING";
            case BluetoothProfile.STATE_CONNECTED:
                return "CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "DISCONNECTING";
            default:
                return "state " + state;
        }
    }

    public static String connectionPriorityToString(int priority) {
        switch (priority) {
            case BluetoothGatt.CONNECTION_PRIORITY_BALANCED:
                return "BALANCED";
            case BluetoothGatt.CONNECTION_PRIORITY_HIGH:
                return "HIGH";
            case BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER:
                return "LOW_POWER";
            default:
                return "priority " + priority;
        }
    }
}
