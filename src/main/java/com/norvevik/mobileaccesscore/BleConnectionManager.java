/*
 * Manages the BLE link to one device through the Nordic BLE library. When the device connects, it
 * looks for a service with a write characteristic (rx) and a notify characteristic (tx). It
 * subscribes to tx and hands each incoming notification, sorted by its first byte, to a
 * BleEventListener. Outgoing data goes to rx, either split into chunks that each carry a 3-byte
 * header with a packet ID, or as a fixed 8-byte control command. The two characteristics are
 * shared by the GATT callback and the send methods and are cleared on disconnect. setListener must
 * be called before a connection starts, because the callbacks call the listener directly.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Random;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.callback.WriteProgressCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.data.DataSplitter;

// communication with the device over BLE
class BleConnectionManager extends BleManager {
    /**
     * The service and its two characteristics: the app writes to rx, and the device sends
     * notifications on tx.
     */
    private static final UUID UART_SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID RX_CHARACTERISTIC_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID TX_CHARACTERISTIC_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");

    /**
     * Set by isRequiredServiceSupported after service discovery and set back to null on
     * disconnect; both send methods write to rxCharacteristic.
     */
    private BluetoothGattCharacteristic rxCharacteristic, txCharacteristic;
    /**
     * Set to false when rx does not offer plain write, and set back to true on disconnect so the
     * next device is checked again.
     */
    private boolean useWriteWithResponse = true;
    private BleEventListener listener;

    /**
     * When UDP_DEBUG is on and a logger is present, each outgoing chunk is sent under "RX" and
     * each incoming notification under "TX".
     */
    private MessageChannel logger;

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new GattCallback();
    }

    /**
     * Hook for the library's own logging: anything below WARN is dropped, and the rest goes to
     * OpenpathLogging.v with a level label, e.g. Log.ERROR with "x" becomes "Ble Manager(ERROR):
     * x".
     */
    @Override
    public void log(int priority, final String message) {
        String tag = "";
        if (priority < Log.WARN) {
            // do not log verbose, debug and info
            return;
        }

        switch (priority) {
            case Log.WARN:
                tag = "WARN";
                break;
            case Log.ERROR:
                tag = "ERROR";
                break;
            case Log.ASSERT:
                tag = "ASSERT";
                break;
            // Only priorities above ASSERT reach this branch; they keep the empty label and give
            // "Ble Manager(): ...".
            default:
                // none of the warn/error levels used
        }

        tag = String.format("Ble Manager(%s)", tag);
        OpenpathLogging.v(tag + ": " + message);
    }

    /**
     * Callbacks raised by the notification dispatcher and by the lifecycle code in GattCallback,
     * on top of the library's standard connection callbacks.
     */
    interface BleEventListener extends BleManagerCallbacks {
        void onDataReceived2(int packetId, byte[] rxData);

        void onChallengeRequested(int identifier, boolean requestHPIN);

        void onMtuChanged(int mtu);

        void onDeviceReady(BluetoothDevice device);

        void onNotificationsEnabled(BluetoothDevice device);

        void onDisconnected();

        void onSessionReset();

        void onCommandResponse(int packetId, boolean result);
    }

    public BleConnectionManager(Context ctx, Handler handler, MessageChannel logger) {
        super(ctx, handler);
        this.logger = logger;
    }

    void setListener(BleEventListener listener) {
        this.listener = listener;
    }

    /**
     * The library calls chunk with increasing indexes until it returns null; offset arrives as
     * that index and is turned into a byte offset. For 50 bytes with size 20: index 0 gives bytes
     * 0..19, index 1 gives 20..39, index 2 gives 40..49, and index 3 gives size -10, so null ends
     * the split.
     */
    private class PacketSplitter implements DataSplitter {
        int packetId;

        PacketSplitter(int packetId) {
            this.packetId = packetId;
        }

        @Override
        public byte[] chunk(byte[] data, int offset, int size) {
            offset *= size;
            size = Math.min(size, data.length - offset);
            if (size <= 0) {
                return null;
            }

            // Every chunk starts with 0x14 and then the packet ID, low byte first, so only the low
            // 16 bits of packetId are sent; e.g. 0x0102 gives 14 02 01.
            byte[] result = new byte[size + 3];
            result[0] = (byte) 0x14;
            result[1] = (byte) packetId;
            result[2] = (byte) (packetId >>> 8);

            System.arraycopy(data, offset, result, 3, size);

            if (FeatureFlag.UDP_DEBUG.isEnabled() && logger != null) {
                logger.send("RX", result);
            }
            return result;
        }
    }

    /**
     * The library calls isRequiredServiceSupported after service discovery and before initialize,
     * so the characteristics are already set when initialize uses them.
     */
    private class GattCallback extends BleManagerGattCallback {
        @Override
        protected void initialize() {
            super.initialize();

            // The first byte picks the message type; any other value is ignored, and each case
            // checks the minimum length before reading.
            setNotificationCallback(txCharacteristic).with(new DataReceivedCallback() {
                @Override
                public void onDataReceived(BluetoothDevice device, Data data) {
                    if (FeatureFlag.UDP_DEBUG.isEnabled() && logger != null) {
                        logger.send("TX", data.getValue());
                    }

                    if (data.size() < 1) {
                        return;
                    }

                    int mtu;
                    switch (data.getByte(0)) {
                        case 0x02:
                            // MTU request
                            if (data.size() < 2) {
                                break;
                            }
                            // Unsigned byte at index 1: e.g. 0xF4 means mtu 244, overrideMtu(247),
                            // and the listener gets 244.
                            mtu = data.getIntValue(Data.FORMAT_UINT8, 1);
                            // add the 3-byte packet header to the app mtu
                            overrideMtu(mtu + 3);
                            listener.onMtuChanged(mtu);
                            break;
                        case 0x04:
                            // ACK
                            if (data.size() < 4) {
                                break;
                            }
                            // Bytes 1..2 hold the packet ID, read little-endian, and byte 3 equal
                            // to 0x01 means success; e.g. 04 05 00 01 gives packet 5, true.
                            int packetId = data.getIntValue(Data.FORMAT_UINT16, 1);
                            listener.onCommandResponse(packetId, data.getByte(3) == 0x01);
                            break;
                        case 0x05:
                            listener.onSessionReset();
                            break;
                        case 0x0A:
                            // Challenge request
                            int identifier;
                            // Uses the 4-byte identifier at bytes 1..4 when present; otherwise it
                            // uses a random value whose sign bit is masked off, so it is never
                            // negative.
                            if (data.size() >= 5) {
                                identifier = data.getIntValue(Data.FORMAT_UINT32, 1);
                            } else {
                                identifier = new Random().nextInt() & 0x7FFFFFFF;
                            }

                            listener.onChallengeRequested(identifier, true);
                            break;
                        case 0x14:
                            // Data received
                            if (data.size() < 3) {
                                break;
                            }
                            // Reuses the packetId declared in the ACK case. A notification of
                            // exactly 3 bytes gives an empty payload.
                            packetId = data.getIntValue(Data.FORMAT_UINT16, 1);

                            byte[] byteArray = new byte[data.size() - 3];
                            for (int offset = 0; offset < byteArray.length; ++offset) {
                                byteArray[offset] = data.getByte(3 + offset);
                            }
                            listener.onDataReceived2(packetId, byteArray);
                            break;
                    }
                }
            });

            // The handler is registered before notifications are turned on, so messages that
            // arrive right after the enable are already dispatched.
            enableNotifications(txCharacteristic)
                    .done(new SuccessCallback() {
                        @Override
                        public void onRequestCompleted(BluetoothDevice device) {
                            listener.onNotificationsEnabled(device);
                        }
                    })
                    .fail(new FailCallback() {
                        @Override
                        public void onRequestFailed(BluetoothDevice device, int status) {
                            OpenpathLogging.v("enable notifications failed");
                        }
                    })
                    .enqueue();
        }

        /**
         * Returns true only if both characteristics exist and rx allows write or
         * write-without-response; the library treats false as an unsupported device.
         */
        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            final BluetoothGattService service = gatt.getService(UART_SERVICE_UUID);
            if (service != null) {
                rxCharacteristic = service.getCharacteristic(RX_CHARACTERISTIC_UUID);
                txCharacteristic = service.getCharacteristic(TX_CHARACTERISTIC_UUID);
            }

            boolean canWrite = false;
            boolean canWriteNoRequest = false;

            if (rxCharacteristic != null) {
                int rxProperties = rxCharacteristic.getProperties();
                canWrite = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
                canWriteNoRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0;

                if (canWrite) {
                    rxCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                } else {
                    // Use write without response
                    useWriteWithResponse = false;
                }
            }

            return rxCharacteristic != null && txCharacteristic != null &&
                    (canWrite || canWriteNoRequest);
        }

        /**
         * Tells the listener first, then removes the handler, queues the disable, and resets the
         * shared state so the next connection starts fresh.
         */
        @Override
        protected void onDeviceDisconnected() {
            OpenpathLogging.d("device disconnected");
            listener.onDisconnected();
            removeNotificationCallback(txCharacteristic);
            disableNotifications(txCharacteristic)
                    .fail(new FailCallback() {
                        @Override
                        public void onRequestFailed(BluetoothDevice device, int status) {
                            OpenpathLogging.v("disable notifications failed");
                        }
                    })
                    .enqueue();
            rxCharacteristic = null;
            txCharacteristic = null;

            useWriteWithResponse = true;
        }

        @Override
        protected void onServicesInvalidated() {
            OpenpathLogging.d("services invalidated");
        }
    }

    /**
     * Every chunk of one payload carries the same packetId; progressCallback is passed through for
     * each chunk, and a failure is only logged.
     */
    void sendTlsData(int packetId, byte[] data, WriteProgressCallback progressCallback) {
        writeCharacteristic(rxCharacteristic, new Data(data))
                .split(new PacketSplitter(packetId), progressCallback)
                .fail(new FailCallback() {
                    @Override
                    public void onRequestFailed(BluetoothDevice device, int status) {
                        OpenpathLogging.v("send tls data failed");
                    }
                })
                .enqueue();
    }

    /**
     * Layout: 0x03, the ack flag, 0x01, 0x70, then packetId in ByteBuffer's big-endian order,
     * unlike the little-endian IDs read from notifications. E.g. packetId 5 with ack true gives 03
     * 01 01 70 00 00 00 05.
     */
    void sendControlCommand(int packetId, boolean ack) {
        byte[] command = new byte[8];
        command[0] = 0x3;
        command[1] = (byte) (ack ? 1 : 0);
        command[2] = 0x1;
        command[3] = 0x70;

        int uid = packetId;
        ByteBuffer dbuf = ByteBuffer.allocate (4);
        dbuf.putInt (uid);
        byte[] arr = dbuf.array ();

        System.arraycopy (arr, 0, command, 4, 4);
        writeCharacteristic(rxCharacteristic, new Data(command)).enqueue();
    }

    /**
     * Makes the library refresh the GATT cache on disconnect, so services are discovered again on
     * the next connect.
     */
    @Override
    protected boolean shouldClearCacheWhenDisconnected() {
        return true;
    }
}
