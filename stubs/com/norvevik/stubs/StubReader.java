package com.norvevik.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

/**
 * Test stand-in for a door reader: it advertises over Robolectric's Bluetooth shadows the way a
 * reader does, a local name "opr" + environment letter + "0" + 16 base64 characters (reader id in
 * bytes 0-3 and a counter in bytes 4-6, little endian) with the readers' service UUID 0xFE04, so
 * that the core's scanner finds it. It does not answer a GATT connection: Robolectric's GATT
 * shadow has no peer to talk to, so requests sent to it end in their timeout.
 */
public final class StubReader {
    public final int readerId;
    public final String address;
    private int counter;

    public StubReader(int readerId, String address) {
        this.readerId = readerId;
        this.address = address;
    }

    /** The advertised name for the environment letter ('s' for sandbox, 'p' for prod, ...). */
    public String advertisedName(char environmentLetter) {
        byte[] data = new byte[12];
        for (int i = 0; i < 4; i++) {
            data[i] = (byte) (readerId >> (8 * i));
        }
        for (int i = 0; i < 3; i++) {
            data[4 + i] = (byte) (counter >> (8 * i));
        }
        return "opr" + environmentLetter + "0" + Base64.getEncoder().encodeToString(data);
    }

    /**
     * Sends one advertisement at the RSSI to every scan the app has running; returns how many
     * scans received it.
     */
    public int advertise(char environmentLetter, int rssi) throws Exception {
        counter++;
        byte[] name = advertisedName(environmentLetter).getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(name.length + 1);
        record.write(0x09);
        record.write(name);
        record.write(3);
        record.write(0x03);
        record.write(0x04);
        record.write(0xFE);
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        parse.setAccessible(true);
        ScanRecord scanRecord = (ScanRecord) parse.invoke(null, (Object) record.toByteArray());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ScanResult result = new ScanResult(device, scanRecord, rssi, SystemClock.elapsedRealtimeNanos());
        // The scans the app started, as Robolectric's scanner shadow recorded them (reached by
        // reflection, since stubs/ compiles without Robolectric).
        Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class)
                .invoke(null, adapter.getBluetoothLeScanner());
        @SuppressWarnings("unchecked")
        List<ScanCallback> callbacks = new ArrayList<>((Collection<ScanCallback>) shadow.getClass().getMethod("getScanCallbacks").invoke(shadow));
        for (ScanCallback callback : callbacks) {
            callback.onScanResult(ScanCallback_CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return callbacks.size();
    }

    private static final int ScanCallback_CALLBACK_TYPE_ALL_MATCHES = 1;
}
