package com.norvevik.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;

/**
 * Test stand-in for a door reader: it advertises over Robolectric's Bluetooth shadows the way a
 * reader does, a local name "opr" + environment letter + "0" + 16 base64 characters (reader id in
 * bytes 0-3 and a counter in bytes 4-6, little endian) with the readers' service UUID 0xFE04, so
 * that the core's scanner finds it. Once {@link #answerConnections} is called it also answers a
 * GATT connection as a reader does: it offers the UART service (RX written by the phone, TX
 * notified), answers the phone's control command (0x03 ...) with an ack (0x04, port, 0x01) that
 * gives the phone its port, then runs its ACU's TLS server side (StubAcu: the ACU's host name
 * certificate, the phone's client certificate required) over the 0x14 data frames (port in
 * little endian, then the bytes), and hands each HTTP request it receives to the ACU, sending
 * back the ACU's answer.
 */
public final class StubReader {
    public final int readerId;
    public final String address;
    private int counter;
    private BluetoothDevice device;
    private StubAcu acu;
    private volatile boolean twoRecords;
    /** The reader's side of the link runs here, off the caller's thread, as a peer would. */
    private final ExecutorService peer = Executors.newSingleThreadExecutor();

    private static final UUID UART_SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID RX = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID TX = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The port this reader hands the phone in its ack. */
    private static final int PORT = 0x0101;
    /** Payload bytes per notification (an MTU of 185 less the 3-byte header and the ATT header). */
    private static final int CHUNK = 179;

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
        ScanResult result = new ScanResult(device(), scanRecord, rssi, SystemClock.elapsedRealtimeNanos());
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

    /** The one device object this reader advertises as, so the phone connects to the one it heard. */
    private synchronized BluetoothDevice device() {
        if (device == null) {
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        }
        return device;
    }

    /**
     * From now on a GATT connection to this reader is answered (see the class comment), with the
     * TLS server side and the answers of the reader's ACU.
     */
    public void answerConnections(StubAcu acu) throws Exception {
        this.acu = acu;

        // Robolectric's device shadow hands every new GATT client of this device to the interceptor.
        Object shadowDevice = shadowOf(device());
        Class<?> interceptorType = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
        Object interceptor = Proxy.newProxyInstance(interceptorType.getClassLoader(), new Class<?>[]{interceptorType},
                (proxy, method, args) -> {
                    if (method.getName().equals("onNewGattConnection")) {
                        new Link((BluetoothGatt) args[0]);
                        return null;
                    }
                    return method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                            : method.getName().equals("equals") ? proxy == args[0] : "interceptor";
                });
        shadowDevice.getClass().getMethod("setGattConnectionInterceptor", interceptorType).invoke(shadowDevice, interceptor);
    }

    /**
     * From now on each answer goes out as two TLS records, its head and its body, sent together
     * so that the last notification holds the end of the first record and the whole second one.
     */
    public void answerInTwoRecords() {
        twoRecords = true;
    }

    private static Object shadowOf(Object real) throws Exception {
        return Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, real);
    }

    private static void call(Object target, String name, Class<?> type, Object arg) throws Exception {
        target.getClass().getMethod(name, type).invoke(target, arg);
    }

    /** One GATT connection: the reader's service, the control channel and the TLS session over it. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic tx;
        private SSLEngine engine;
        private final ByteArrayOutputStream tlsIn = new ByteArrayOutputStream();
        private final StringBuilder http = new StringBuilder();

        Link(BluetoothGatt gatt) throws Exception {
            this.gatt = gatt;
            Object shadowGatt = shadowOf(gatt);
            app = (BluetoothGattCallback) shadowGatt.getClass().getMethod("getGattCallback").invoke(shadowGatt);
            BluetoothGattService service = new BluetoothGattService(UART_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            tx = new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            tx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(rx);
            service.addCharacteristic(tx);
            call(shadowGatt, "addDiscoverableService", BluetoothGattService.class, service);
            call(shadowGatt, "allowCharacteristicNotification", BluetoothGattCharacteristic.class, tx);
            // The reader sees what the phone writes: this link stands between the GATT and the app's callback.
            call(shadowGatt, "setGattCallback", BluetoothGattCallback.class, this);
            // The link comes up once connectGatt has returned to the phone.
            peer.execute(() -> {
                try {
                    Thread.sleep(50);
                    call(shadowGatt, "notifyConnection", String.class, address);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Taken before the app hears of it: the app writes its next chunk from inside this call.
            byte[] value = characteristic.getValue().clone();
            if (characteristic.getUuid().equals(RX)) {
                peer.execute(() -> onWrite(value));
            }
            app.onCharacteristicWrite(g, characteristic, status);
        }

        private void onWrite(byte[] value) {
            try {
                if (value.length >= 8 && value[0] == 0x03) {
                    // Control command from the phone: ack it with the port the data frames use.
                    engine = null;
                    notifyPhone(new byte[]{0x04, (byte) PORT, (byte) (PORT >>> 8), 0x01});
                } else if (value.length >= 3 && value[0] == 0x14) {
                    if (engine == null) {
                        engine = acu.serverContext().createSSLEngine();
                        engine.setUseClientMode(false);
                        engine.setNeedClientAuth(true);
                        tlsIn.reset();
                        http.setLength(0);
                    }
                    tlsIn.write(value, 3, value.length - 3);
                    runTls();
                }
            } catch (Exception e) {
                throw new IllegalStateException("stub reader failed", e);
            }
        }

        private void runTls() throws Exception {
            ByteBuffer in = ByteBuffer.wrap(tlsIn.toByteArray());
            ByteBuffer plain = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize() * 2);
            boolean progress = true;
            while (progress) {
                progress = false;
                SSLEngineResult.HandshakeStatus status = engine.getHandshakeStatus();
                if (status == SSLEngineResult.HandshakeStatus.NEED_TASK) {
                    Runnable task;
                    while ((task = engine.getDelegatedTask()) != null) {
                        task.run();
                    }
                    progress = true;
                } else if (status == SSLEngineResult.HandshakeStatus.NEED_WRAP) {
                    send(null);
                    progress = true;
                } else if (in.hasRemaining()) {
                    SSLEngineResult result = engine.unwrap(in, plain);
                    progress = result.bytesConsumed() > 0 || result.bytesProduced() > 0;
                }
            }
            byte[] rest = new byte[in.remaining()];
            in.get(rest);
            tlsIn.reset();
            tlsIn.write(rest);
            plain.flip();
            http.append(new String(plain.array(), 0, plain.limit(), StandardCharsets.UTF_8));
            answerHttp();
        }

        /** Answers the buffered HTTP request once its head and the Content-Length bytes are in. */
        private void answerHttp() throws Exception {
            int end = http.indexOf("\r\n\r\n");
            if (end < 0) {
                return;
            }
            String[] head = http.substring(0, end).split("\r\n");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 1; i < head.length; i++) {
                int colon = head[i].indexOf(':');
                headers.put(head[i].substring(0, colon).trim(), head[i].substring(colon + 1).trim());
            }
            int length = headers.containsKey("Content-Length") ? Integer.parseInt(headers.get("Content-Length")) : 0;
            if (http.length() < end + 4 + length) {
                return;
            }
            String request = http.substring(0, end + 4 + length);
            http.delete(0, end + 4 + length);
            String[] line = head[0].split(" ");
            StubAcu.Answer answer = acu.answer(line[0], line[1], headers, request.substring(end + 4),
                    engine.getSession().getPeerCertificates());
            byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
            String response = "HTTP/1.1 " + answer.status + " " + (answer.status < 300 ? "OK" : "Error") + "\r\n"
                    + (answer.requestId != null ? "X-OP-Request-Id: " + answer.requestId + "\r\n" : "")
                    + "Content-Type: application/json\r\nContent-Length: " + body.length + "\r\n\r\n" + answer.body;
            if (twoRecords) {
                int split = response.indexOf("\r\n\r\n") + 4;
                sendTogether(response.substring(0, split).getBytes(StandardCharsets.UTF_8), body);
            } else {
                send(response.getBytes(StandardCharsets.UTF_8));
            }
        }

        /** Wraps each part as its own record and sends them as one stream, framed from its end. */
        private void sendTogether(byte[] first, byte[] second) throws Exception {
            ByteBuffer out = ByteBuffer.allocate(engine.getSession().getPacketBufferSize() * 2);
            engine.wrap(ByteBuffer.wrap(first), out);
            engine.wrap(ByteBuffer.wrap(second), out);
            int size = (out.position() - 1) % CHUNK + 1;
            for (int offset = 0; offset < out.position(); offset += size, size = CHUNK) {
                sendFrame(out.array(), offset, size);
            }
        }

        /** Wraps the bytes (handshake records when null) and sends them as data frames on the port. */
        private void send(byte[] data) throws Exception {
            ByteBuffer out = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
            engine.wrap(data == null ? ByteBuffer.allocate(0) : ByteBuffer.wrap(data), out);
            for (int offset = 0; offset < out.position(); offset += CHUNK) {
                int size = Math.min(CHUNK, out.position() - offset);
                sendFrame(out.array(), offset, size);
            }
        }

        /** Sends size bytes of the records from offset as one data frame on the port. */
        private void sendFrame(byte[] records, int offset, int size) {
            byte[] frame = new byte[size + 3];
            frame[0] = 0x14;
            frame[1] = (byte) PORT;
            frame[2] = (byte) (PORT >>> 8);
            System.arraycopy(records, offset, frame, 3, size);
            notifyPhone(frame);
        }

        private void notifyPhone(byte[] value) {
            tx.setValue(value);
            app.onCharacteristicChanged(gatt, tx, value);
        }

        // Everything else goes on to the app's callback unchanged.
        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) { app.onConnectionStateChange(g, status, newState); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) { app.onDescriptorWrite(g, descriptor, status); }
        @Override public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status, byte[] value) { app.onDescriptorRead(g, descriptor, status, value); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) { app.onCharacteristicRead(g, characteristic, value, status); }
        @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) { app.onCharacteristicChanged(g, characteristic, value); }
        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { app.onMtuChanged(g, mtu, status); }
        @Override public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) { app.onReadRemoteRssi(g, rssi, status); }
        @Override public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) { app.onPhyUpdate(g, txPhy, rxPhy, status); }
        @Override public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) { app.onPhyRead(g, txPhy, rxPhy, status); }
        @Override public void onReliableWriteCompleted(BluetoothGatt g, int status) { app.onReliableWriteCompleted(g, status); }
        @Override public void onServiceChanged(BluetoothGatt g) { app.onServiceChanged(g); }
    }
}
