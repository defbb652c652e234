/*
 * Hands Android GATT callbacks over to a Scheduler, so a BaseGattCallback receives them through
 * the scheduler and not on the thread that delivered the callback. Each override first runs the
 * GattEventLogger behaviour through super. It then posts a GattOperationTask that calls one
 * listener method with the captured arguments. Both write-completion callbacks lead to
 * onConnectionReady, and their status is not passed on. The scheduler and listener are fixed at
 * construction and shared by every posted task.
 */
package com.assaabloy.mobilekeys.api.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.assaabloy.mobilekeys.api.ble.gatt.task.GattOperationTask;
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler;

import java.lang.ref.WeakReference;

/**
 * Every callback follows the same order: the superclass hook first, then the post.
 */
public final class GattCallbackWrapperImpl extends GattEventLogger {

    /**
     * Held weakly, so this wrapper does not keep the scheduler reachable; get() gives null once
     * the scheduler has been collected.
     */
    private final WeakReference<Scheduler> callbackRef;
    /**
     * Receives every event. Each task is also built with it, alongside the gatt.
     */
    final BaseGattCallback listener;

    public GattCallbackWrapperImpl(Scheduler scheduler, BaseGattCallback listener) {
        super();
        callbackRef = new WeakReference<>(scheduler);
        this.listener = listener;
    }

    @Override
    public final void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // The status and newState finals are captured by the anonymous task and read later, when
        // the scheduler runs it.
        callbackRef.get().post(new GattOperationTask(gatt, listener) {
            @Override
            public final void performOperation(BluetoothGatt gatt) {
                listener.handleConnectionStateChange(gatt, status, newState);
            }
        });
    }

    @Override
    public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        super.onServicesDiscovered(gatt, status);
        callbackRef.get().post(new GattOperationTask(gatt, listener) {
            @Override
            public final void performOperation(BluetoothGatt gatt) {
                listener.onServicesDiscovered(gatt, status);
            }
        });
    }

    @Override
    public final void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Written-characteristic details and the status are dropped; the listener only hears that
        // the connection is ready.
        callbackRef.get().post(new GattOperationTask(gatt, listener) {
            @Override
            public final void performOperation(BluetoothGatt gatt) {
                listener.onConnectionReady(gatt);
            }
        });
    }

    @Override
    public final void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        super.onMtuChanged(gatt, mtu, status);
        callbackRef.get().post(new GattOperationTask(gatt, listener) {
            @Override
            public final void performOperation(BluetoothGatt gatt) {
                listener.handleMtuChanged(gatt, mtu, status);
            }
        });
    }

    @Override
    public final void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // The value is read here, at callback time, so the task sees the value present when the
        // notification arrived, not whatever the characteristic holds later.
        final byte[] value = characteristic.getValue();
        callbackRef.get().post(new GattOperationTask(gatt, listener) {
            @Override
            public final void performOperation(BluetoothGatt gatt) {
                listener.onDataReceived(gatt, value);
            }
        });
    }

    @Override
    public final void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        // As with a characteristic write, a descriptor write is reported only as
        // onConnectionReady, with no status.
        callbackRef.get().post(new GattOperationTask(gatt, listener) {
            @Override
            public final void performOperation(BluetoothGatt gatt) {
                listener.onConnectionReady(gatt);
            }
        });
    }
}
