/*
 * Runs one BLE reader session. It opens the link through a BleConnectionManager and sends a
 * handshake control command once notifications are on or the MTU changes. The reply gives the
 * reader's source port, and an SSLEngine then runs a TLS 1.2 client handshake whose records travel
 * as BLE data packets to that port. Once the handshake and a subject CN check pass, it wraps one
 * HTTP POST at a time and matches the decrypted reply to the pending request id. Results, touches,
 * range changes and auto-unlock events go out through the HandlerDispatcher, and all timers run on
 * the Handler passed to setHandler, which must be set before connect.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import no.nordicsemi.android.ble.callback.FailCallback;
import com.norvevik.mobileaccesscore.BleConnectionManager.BleEventListener;

class BleReader {
    private Context context;
    private Handler handler;
    private BleConnectionManager bleManager;
    private int readerId;
    private HandlerDispatcher listener;
    private SecureStorage.SslContextProvider provider;
    private MessageChannel config;
    private SSLEngine sslEngine;
    /**
     * Stays -1 until the reader's command response. Outgoing TLS data is addressed to this port,
     * and incoming data from any other port is logged and dropped.
     */
    private int sourcePort = -1;
    /**
     * The last port reported through onChallengeRequested, so a repeated touch from the same port
     * is not posted again.
     */
    private int touchedPort = -1;
    /**
     * Set when the reader asks for a session reset; isActive returns its negation. It is cleared
     * by connect and by leaving range.
     */
    private boolean disconnectRequested = false;
    /**
     * Zero means no sample yet, which makes onRssi seed the average from the next nonzero sample
     * instead of blending.
     */
    private int rssi = 0;
    private double averageRssi = 0;
    private int touchId = -1;
    private long lastTouchTime = -1;
    private boolean serviceEnabled = false;
    private boolean inRange = false;
    private long lastDataTime = 0;
    private boolean autoUnlockEnabled = false;
    private int unlockRssi = 0;
    private boolean autoUnlocked = false;
    /**
     * Counts consecutive samples past the current auto-unlock threshold. Any sample that is not
     * past it resets the count, and so does a range change.
     */
    private int rssiCounter = 0;
    private int lockRssi = 0;

    /**
     * Stage flags that isAutoUnlocked and getState read together. servicesDiscovered, portReceived
     * and tlsComplete advance in that order, and requestPending lets only one HTTP request be in
     * flight.
     */
    private boolean servicesDiscovered = false;
    private boolean portReceived = false;
    private boolean tlsComplete = false;
    private boolean requestPending = false;
    private int requestId = -1;
    private boolean addOne = false;
    /**
     * Bytes received from the reader that unwrap has not yet consumed. A new list replaces it at
     * every handshake start.
     */
    private ArrayList<Byte> receivedBytes;
    private int errorCount = 0;
    private FailCallback failCallback;
    private boolean connected = false;
    private boolean connecting = false;
    private KpiTracker tracker;
    private boolean proximityRequired = false;

    /**
     * Installed on each new BleConnectionManager by connect. These callbacks move the session
     * through discovery, port exchange and TLS.
     */
    BleEventListener callback = new BleEventListener() {
        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            OpenpathLogging.v("reader " + readerId + " connecting");
            connecting = true;
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            OpenpathLogging.v("reader " + readerId + " connected");
            // Service discovery gets 10 seconds. After that, discoveryTimeout schedules a
            // disconnect, and onServicesDiscovered cancels that timeout.
            handler.postDelayed(discoveryTimeout, 10000);
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice device) {

        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            OpenpathLogging.d("reader " + readerId + " disconnected [name] = " + device.getName());
            // closeManager nulls bleManager, so this check stops the KPI count and the cleanup
            // from running twice when both disconnect callbacks fire.
            if (bleManager != null) {
                tracker.onBleReaderDisconnected();
                closeManager();
            }
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice device) {

        }

        @Override
        public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
            OpenpathLogging.v("reader " + readerId + " services discovered");
            handler.removeCallbacks(discoveryTimeout);
            servicesDiscovered = true;
            errorCount = 0;
        }

        @Override
        public void onDeviceReady(BluetoothDevice device) {

        }

        @Override
        public void onNotificationsEnabled(BluetoothDevice device) {
            OpenpathLogging.v("reader " + readerId + " notifications enabled");
            enqueueHandshake();
        }

        @Override
        public void onBondingRequired(BluetoothDevice device) {

        }

        @Override
        public void onBonded(BluetoothDevice device) {

        }

        @Override
        public void onBondingFailed(BluetoothDevice device) {

        }

        @Override
        public void onError(BluetoothDevice device, String message, int errorCode) {
            OpenpathLogging.v("reader " + readerId + " error " + errorCode + " " + message);
            // Only error code 257 is counted. The third such error since the last successful
            // service discovery posts finish for this reader.
            if (errorCode == 257) {
                errorCount = errorCount + 1;
                if (errorCount > 2) {
                    listener.postFinish(BleReader.this);
                }
            }
        }

        @Override
        public void onDeviceNotSupported(BluetoothDevice device) {

        }

        @Override
        public void onMtuChanged(int mtuSize) {
            if (isConnected()) {
                // Sends the handshake here only while the port is still unknown. cancelMtuRequest
                // drops the delayed handshakeTask so the command is not sent twice; for example,
                // an MTU reply after 400 ms sends now, and the one-second queued send is removed.
                if (!portReceived) {
                    OpenpathLogging.v("reader " + readerId + " received mtu size " + mtuSize);
                    cancelMtuRequest();
                    bleManager.sendControlCommand(provider.getHandshakeData(), tlsComplete);
                }
            }
            else {
                OpenpathLogging.e("reader " + readerId + " got mtu response but is disconnected");
            }
        }

        @Override
        public void onChallengeRequested(int from, boolean direct) {
            if (from != touchedPort) {
                OpenpathLogging.d("reader " + readerId + " touched " + (direct ? "direct" : "indirect"));
                touchedPort = from;
                listener.postUpdateStatus(BleReader.this, from);
            }
        }

        @Override
        public void onCommandResponse(int from, boolean isChallengeResponse) {
            if (isConnected()) {
                OpenpathLogging.v("reader " + readerId + " received source port " + from);
                sourcePort = from;
                portReceived = true;
                // A plain command response with TLS already complete reuses the session and just
                // refreshes. A challenge response, or a session that has not finished, starts a
                // fresh handshake toward the newly received port.
                if (tlsComplete && !isChallengeResponse) {
                    listener.postRefresh(BleReader.this);
                }
                else {
                    tlsComplete = false;
                    startTlsHandshake();
                }
            }
            else {
                OpenpathLogging.e("reader " + readerId + " got handshake response but is disconnected");
            }
        }

        @Override
        public void onDataReceived2(int from, byte[] data) {
            if (isConnected()) {
                if (from == sourcePort) {
                    onTlsData(data);
                }
                else {
                    OpenpathLogging.v("reader " + readerId + " received data with mismatched source port " + from + " expected " + sourcePort);
                }
            }
            else {
                OpenpathLogging.e("reader " + readerId + " got tls data but is disconnected");
            }
        }

        @Override
        public void onDisconnected() {
            OpenpathLogging.d("reader " + readerId + " disconnected");
            if (bleManager != null) {
                tracker.onBleReaderDisconnected();
                closeManager();
            }
        }

        @Override
        public void onSessionReset() {
            OpenpathLogging.d("reader " + readerId + " requested disconnect");
            // Marks the reader inactive before disconnecting, so isActive reports false until
            // connect or leaving range clears the flag.
            disconnectRequested = true;
            scheduleDisconnect();
        }
    };

    BleReader(Context context, HandlerDispatcher listener, SecureStorage.SslContextProvider provider, int readerId, MessageChannel config) {
        this.context = context;
        this.readerId = readerId;
        this.listener = listener;
        this.provider = provider;
        this.config = config;
        // The handler stays null here until setHandler is called, and connect and every timer
        // depend on it.
        tracker = KpiTracker.getInstance();
    }

    /**
     * Copies the buffered bytes in order. Because unwrap reads this copy from its start, its
     * consumed count always refers to the head of receivedBytes.
     */
    private byte[] toByteArray() {
        byte[] response = new byte[receivedBytes.size()];
        for (int i = 0; i < receivedBytes.size(); i++) {
            response[i] = receivedBytes.get(i);
        }
        return response;
    }

    /**
     * Does nothing when no manager is held. Errors from close are only logged, and the link and
     * request state is reset either way. tlsComplete, sslEngine and sourcePort are left as they
     * are; only resetSession clears those.
     */
    private void closeManager() {
        OpenpathLogging.d("processing device disconnection manager is available = " + (this.bleManager != null));
        if (this.bleManager != null) {
            try {
                this.bleManager.close();
            }
            catch (Exception e) {
                OpenpathLogging.e("error while closing reader manager: " + e.getMessage());
            }
            this.bleManager = null;
            this.connected = false;
            this.connecting = false;
            this.requestPending = false;
            this.requestId = -1;
            this.handler.removeCallbacks(this.requestTimeout);

            cancelMtuRequest();
            servicesDiscovered = false;
            portReceived = false;
            autoUnlocked = false;
            addOne = false;
        }
    }

    private Runnable discoveryTimeout = new Runnable() {
        @Override
        public void run() {
            OpenpathLogging.d("reader " + readerId + " service discovery timed out");
            scheduleDisconnect();
        }
    };

    /**
     * Clears the pending request and posts loadPage with id -1 and a null body, so the listener
     * sees the request fail.
     */
    private Runnable requestTimeout = new Runnable() {
        @Override
        public void run() {
            OpenpathLogging.v("reader " + readerId + " api request " + requestId + " timed out");
            requestPending = false;
            requestId = -1;
            listener.postLoadPage(BleReader.this, -1, null);
        }
    };

    private Runnable disconnectTask = new Runnable() {
        @Override
        public void run() {
            // connected is cleared at once, before the disconnect completes. From then on
            // isConnected is false, and late MTU, command or TLS callbacks are logged and ignored.
            if (bleManager != null) {
                bleManager.disconnect().enqueue();
                connected = false;
                OpenpathLogging.d("trying to disconnect [isConnected] = " + connected);
            }
        }
    };

    private Runnable handshakeTask = new Runnable() {
        @Override
        public void run() {
            // Sends the control command with the current tlsComplete flag; the same call is made
            // from onMtuChanged.
            if (bleManager != null) {
                OpenpathLogging.d("sending handshake from the queue for reader " + readerId);
                bleManager.sendControlCommand(provider.getHandshakeData(), tlsComplete);
            }
        }
    };

    /**
     * Builds a new client-mode SSLEngine and sends the first handshake record. onTlsData then
     * carries the exchange forward. A missing SSL context or any exception resets the session and
     * schedules a disconnect.
     */
    private void startTlsHandshake() {
        OpenpathLogging.d("reader " + readerId + " starting tls handshake");
        tracker.onBleReaderTls();
        try {
            tlsComplete = false;
            receivedBytes = new ArrayList<>();

            SSLContext sslContext = provider.getSslContext();
            if (sslContext != null) {
                // Cached client sessions last 86400 seconds, which is 24 hours.
                sslContext.getClientSessionContext().setSessionTimeout(86400);
                // getPeerHost later returns this host name, and the certificate CN is compared
                // against it in onTlsData. 443 is only the port hint for the session.
                sslEngine = sslContext.createSSLEngine(provider.getHostName(readerId), 443);
                sslEngine.setEnabledProtocols(new String[] {"TLSv1.2"});
                sslEngine.setUseClientMode(true);
                sslEngine.beginHandshake();
                int appBufferSize = sslEngine.getSession().getApplicationBufferSize();
                ByteBuffer src = ByteBuffer.allocate(appBufferSize);
                ByteBuffer dst = ByteBuffer.allocate(sslEngine.getSession().getPacketBufferSize());
                // The first wrap after beginHandshake produces the opening handshake record.
                SSLEngineResult result = sslEngine.wrap(src, dst);
                // Bytes are copied by absolute index because dst's position already sits after the
                // output. Only the bytesProduced count is sent.
                byte[] toWrite = new byte[result.bytesProduced()];
                for (int i = 0; i < result.bytesProduced(); i++) {
                    toWrite[i] = dst.get(i);
                }
                bleManager.sendTlsData(sourcePort, toWrite, (device, data, index) -> OpenpathLogging.v("reader " + readerId + " sent partial data " + data.length));
            }
            else {
                OpenpathLogging.e("ssl context is null");
                resetSession();
                scheduleDisconnect();
            }
        }
        catch (Exception e) {
            OpenpathLogging.e("tls handshake exception", e);
            resetSession();
            scheduleDisconnect();
        }
    }

    void setAutoUnlock(boolean enable, int rssi) {
        this.autoUnlockEnabled = enable;
        this.unlockRssi = rssi;
    }

    void setLockRssi(int lockRssi) {
        this.lockRssi = lockRssi;
    }

    void scheduleDisconnect() {
        // Removing first keeps at most one disconnect queued. Posting, rather than calling it
        // directly, runs it on the handler's thread.
        handler.removeCallbacks(disconnectTask);
        handler.post(disconnectTask);
    }

    void recordTouch(int id) {
        this.touchId = id;
        this.lastTouchTime = System.currentTimeMillis();
    }

    long getLastDataTime() {
        return lastDataTime;
    }

    long getTimeSinceTouch() {
        // -1 means recordTouch has never been called.
        if (lastTouchTime != -1) {
            return System.currentTimeMillis() - lastTouchTime;
        }
        return -1;
    }

    int getTouchId() {
        return touchId;
    }

    int getReaderId() {
        return readerId;
    }

    int getRssi() {
        return rssi;
    }

    int getLockRssi() {
        return lockRssi;
    }

    double getAverageRssi() {
        return averageRssi;
    }

    boolean isAddOne() {
        return addOne;
    }

    boolean isAutoUnlocked() {
        OpenpathLogging.v("reader " + readerId + " isAvailable = " + isConnected() + " && " + portReceived + " && " + tlsComplete + " && !" + requestPending);
        // True only when the link is up, the port is known, TLS is done and no request is in
        // flight.
        return isConnected() && portReceived && tlsComplete && !requestPending;
    }

    boolean isConnected() {
        if (connected) {
            if (bleManager != null) return true;
        }
        return connected;
    }

    boolean isAwaitingServices() {
        return connecting && !servicesDiscovered;
    }

    boolean isInRange() {
        return inRange;
    }

    boolean isServiceEnabled() {
        return serviceEnabled;
    }

    /** Where the link stands, for the logs. */
    String getState() {
        if (!connected) {
            return connecting ? "connecting" : "disconnected";
        }
        if (!servicesDiscovered) {
            return "discovering";
        }
        return tlsComplete ? (requestPending ? "busy" : "ready") : "handshaking";
    }

    /** Whether an unlock sent to this reader must carry the phone's proximity data. */
    boolean requiresProximity() {
        return proximityRequired;
    }

    void setProximityRequired(boolean proximityRequired) {
        this.proximityRequired = proximityRequired;
    }

    boolean isActive() {
        return !disconnectRequested;
    }

    void setServiceEnabled(boolean serviceEnabled) {
        this.serviceEnabled = serviceEnabled;
    }

    void onRssi(int rssi) {
        // The data time is updated even for a zero sample, which is otherwise ignored.
        lastDataTime = System.currentTimeMillis();
        if (rssi != 0) {
            // Weighted average, the newest sample counts for 90%
            if (this.rssi == 0) {
                averageRssi = rssi;
            }
            else {
                // Worked example: an average of -70 and a sample of -60 give -7 + -54 = -61.
                averageRssi = averageRssi * 0.1 + rssi * 0.9;
            }
            this.rssi = rssi;
            // The auto-unlock check has hysteresis. With unlockRssi at -60, four consecutive
            // samples above -60 push the counter past 3, set autoUnlocked and post progress with a
            // token. Re-arming then needs four consecutive samples below -75.
            if (autoUnlockEnabled) {
                if (!autoUnlocked) {
                    if (rssi > unlockRssi) {
                        rssiCounter++;
                        if (rssiCounter > 3) {
                            OpenpathLogging.d("reader " + readerId + " auto unlock rssi " + this.rssi);
                            rssiCounter = 0;
                            autoUnlocked = true;
                            // Clearing the sign bit keeps the token non-negative, in the range 0
                            // to 2^31-1.
                            int token = new Random().nextInt() & 0x7FFFFFFF;
                            listener.postUpdateProgress(this, token);
                        }
                    }
                    else {
                        rssiCounter = 0;
                    }
                }
                else {
                    if (rssi < unlockRssi - 15) {
                        rssiCounter++;
                        if (rssiCounter > 3) {
                            OpenpathLogging.d("reader " + readerId + " left auto unlock range rssi " + this.rssi);
                            rssiCounter = 0;
                            autoUnlocked = false;
                        }
                    }
                    else {
                        rssiCounter = 0;
                    }
                }
            }
        }
    }

    /**
     * Buffers the new packet and unwraps as much as the engine accepts. It then either replies
     * with handshake records, or parses an HTTP response once the handshake is over. The first
     * time the handshake is found finished, it checks the certificate CN, marks TLS complete and
     * posts a refresh.
     */
    private void onTlsData(byte[] data) {
        OpenpathLogging.v("reader " + readerId + " received partial data " + data.length);
        appendReceivedBytes(data);
        lastDataTime = System.currentTimeMillis();
        if (sslEngine != null) {
            try {
                ByteBuffer decoded = ByteBuffer.allocate(sslEngine.getSession().getApplicationBufferSize());
                ByteBuffer encoded = ByteBuffer.allocate(sslEngine.getSession().getPacketBufferSize());
                SSLEngineResult result;
                // Each pass unwraps from the head of the buffer and drops what was consumed. The
                // loop stops when the buffer is empty or a pass consumes nothing, which leaves an
                // incomplete record to wait for the next packet.
                do {
                    ByteBuffer withBytes = ByteBuffer.wrap(toByteArray());
                    result = sslEngine.unwrap(withBytes, encoded);
                    OpenpathLogging.v("reader " + readerId + " consumed " + result.bytesConsumed() + " bytes");
                    discardSentBytes(result.bytesConsumed());
                } while (receivedBytes.size() > 0 && result.bytesConsumed() != 0);

                if (sslEngine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING) {
                    if (encoded.position() > 0) {
                        // The output of every unwrap in this pass is parsed, and only after the
                        // handshake has finished.
                        String response = new String(encoded.array(), 0, encoded.position());
                        int responseId = -1;
                        for (String header : response.split("\r\n")) {
                            if (header.startsWith("X-OP-Request-Id: ")) {
                                // The id is parsed as a long and then narrowed to int; for
                                // example, "X-OP-Request-Id: 42" gives 42.
                                responseId = (int) Long.parseLong(header.replace("X-OP-Request-Id: ", ""));
                            }
                        }
                        OpenpathLogging.v("reader " + readerId + " received http response for request " + requestId + ":");
                        for (String line : response.split("\n")) {
                            OpenpathLogging.v(line);
                        }
                        // A response without the id header is accepted as well as one whose id
                        // matches. The timeout is removed so it cannot also report a failure.
                        if (requestPending && (responseId == -1 || responseId == requestId)) {
                            requestPending = false;
                            handler.removeCallbacks(requestTimeout);
                            listener.postLoadPage(this, requestId, response);
                        }
                    }
                }
                else {
                    // The engine still needs to answer during the handshake. Each wrap with empty
                    // input produces a record, and only non-empty output is sent to the source
                    // port.
                    while (sslEngine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NEED_WRAP) {
                        ByteBuffer empty = ByteBuffer.allocate(0);
                        encoded = ByteBuffer.allocate(sslEngine.getSession().getPacketBufferSize());
                        result = sslEngine.wrap(empty, encoded);
                        OpenpathLogging.v("reader " + readerId + " produced " + result.bytesProduced() + " bytes");
                        if (result.bytesProduced() > 0) {
                            byte[] toWrite = new byte[result.bytesProduced()];
                            for (int i = 0; i < result.bytesProduced(); i++) {
                                toWrite[i] = encoded.get(i);
                            }
                            bleManager.sendTlsData(sourcePort, toWrite, (device, data1, index) -> OpenpathLogging.v("reader " + readerId + " sent partial data " + data1.length));
                        }
                    }
                }

                // Passes only once per handshake, because tlsComplete is set at the end of this
                // block.
                if (sslEngine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING && !tlsComplete) {
                    // The engine does no hostname check, so compare the peer certificate's CN with the expected host
                    String cn = "";
                    // Takes the part after "=" of the leaf certificate's "cn=" entry; for example,
                    // "CN=reader1,O=Org" yields "reader1".
                    for (String entry : sslEngine.getSession().getPeerCertificateChain()[0].getSubjectDN().getName().split(",")) {
                        if (entry.toLowerCase().startsWith("cn=")) {
                            cn = entry.split("=")[1];
                        }
                    }
                    if (!cn.equals(sslEngine.getPeerHost())) {
                        OpenpathLogging.e("reader " + readerId + " hostname verification failed got \"" + cn + "\" expected \"" + sslEngine.getPeerHost() + "\"");
                        // SSLPeerUnverifiedException is an SSLException, so the catch below resets
                        // the session and schedules a disconnect.
                        throw new SSLPeerUnverifiedException("Hostname Verification Failed");
                    }
                    OpenpathLogging.d("reader " + readerId + " tls handshake complete");
                    tlsComplete = true;
                    listener.postRefresh(this);
                }
            }
            catch (SSLException e) {
                OpenpathLogging.e("reader " + readerId + " ssl exception", e);
                resetSession();
                scheduleDisconnect();
            }
        }
        else {
            OpenpathLogging.e("reader " + readerId + " ssl engine is null");
            resetSession();
            scheduleDisconnect();
        }
    }

    private void enqueueHandshake() {
        if (handler != null) {
            OpenpathLogging.d("enqueueing send handshake request for reader " + readerId);
            handler.removeCallbacks(handshakeTask);
            // Delays the handshake send by one second and replaces any earlier queued send. An MTU
            // reply that arrives first sends at once and removes this one.
            handler.postDelayed(handshakeTask, 1000);
        }
    }

    void setHandler(Handler h) {
        handler = h;
    }

    private void discardSentBytes(int count) {
        for (int i = 0; i < count; i++) {
            receivedBytes.remove(0);
        }
    }

    /**
     * Creates a fresh manager on each call, with no auto-connect, a 10-second timeout and 3
     * retries. A final failure goes to the caller's callback and then through the disconnect path
     * so the manager is closed. connected becomes true as soon as the request is queued, not when
     * the link comes up.
     */
    void connect(BluetoothDevice device, FailCallback callback) {
        this.failCallback = callback;
        bleManager = new BleConnectionManager(context, handler, config);
        bleManager.setListener(this.callback);
        disconnectRequested = false;
        bleManager.connect(device)
        .useAutoConnect(false)
        .timeout(10000)
        .retry(3)
        .fail((device1, status) -> {
            this.failCallback.onRequestFailed(device1, status);
            this.callback.onDeviceDisconnected(device1);
        })
        .enqueue();
        connected = true;
        connecting = false;
    }

    /**
     * Returns true only when the state changes, and posts complete on entering range or fail on
     * leaving it.
     */
    boolean setInRange(boolean inRange) {
        if (this.inRange != inRange) {
            OpenpathLogging.d("reader " + readerId + (inRange ? " came into " : " went out of ") + "range");
            rssiCounter = 0;
            this.inRange = inRange;
            if (inRange) {
                listener.postComplete(this);
            }
            else {
                // Leaving range clears a reader-requested disconnect, so the reader counts as
                // active again.
                disconnectRequested = false;
                listener.postFail(this);
            }
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Builds an HTTP/1.1 POST and sends it through TLS. A call is silently ignored while another
     * request is pending.
     */
    void sendRequest(String path, HashMap<String, String> headers, String data, int requestId, int timeout) {
        if (!requestPending) {
            tracker.onBleRequest();
            // A path containing "addOne" sets the addOne flag, which closeManager clears.
            if (path.contains("addOne")) {
                tracker.onBleSendToken();
                addOne = true;
            }
            this.requestId = requestId;
            requestPending = true;
            String request = "POST " + path + " HTTP/1.1\r\n" +
                    "Host: " + provider.getHostName(readerId) + "\r\n" +
                    "User-Agent: " + provider.getUserAgent() + "\r\n" +
                    "Accept: */*\r\n" +
                    "Content-Type: application/json\r\n" +
                    "Content-Length: " + data.getBytes().length + "\r\n";
            if (headers != null) {
                for (String key : headers.keySet()) {
                    request += key + ": " + headers.get(key) + "\r\n";
                }
            }
            // The blank line separates the headers, including any extra headers from the caller,
            // from the JSON body.
            request += "\r\n" + data;
            handler.removeCallbacks(requestTimeout);
            // The timeout is in milliseconds. Re-posting replaces any earlier timeout.
            handler.postDelayed(requestTimeout, timeout);
            OpenpathLogging.v("reader " + readerId + " api request " + requestId + ":");
            for (String line : request.split("\n")) {
                OpenpathLogging.v(line);
            }
            sendTlsData(request);
        }
    }

    void cancelRequest(int requestId) {
        // Only the matching pending id is cleared; any other id is ignored.
        if (requestPending && requestId == this.requestId) {
            OpenpathLogging.v("reader " + readerId + " api request " + this.requestId + " canceled");
            requestPending = false;
            this.requestId = -1;
        }
    }

    private void appendReceivedBytes(byte[] data) {
        for (byte b : data) {
            receivedBytes.add(b);
        }
    }

    /**
     * Encrypts the whole string with a single wrap call and sends only the bytes produced. Without
     * an engine, or on an SSL error, it resets the session and schedules a disconnect.
     */
    private void sendTlsData(String data) {
        OpenpathLogging.v("reader " + readerId + " sending tls data");
        if (sslEngine != null) {
            ByteBuffer payload = ByteBuffer.allocate(sslEngine.getSession().getApplicationBufferSize());
            ByteBuffer protectedPayload = ByteBuffer.allocate(sslEngine.getSession().getPacketBufferSize());
            ByteBuffer payload2 = ByteBuffer.wrap(data.getBytes());
            try {
                SSLEngineResult result = sslEngine.wrap(payload2, protectedPayload);
                byte[] toWrite = new byte[result.bytesProduced()];
                for (int i = 0; i < result.bytesProduced(); i++) {
                    toWrite[i] = protectedPayload.get(i);
                }
                bleManager.sendTlsData(sourcePort, toWrite, (device, data1, index) -> OpenpathLogging.v("reader " + readerId + " sent partial data " + data1.length));
            }
            catch (SSLException e) {
                OpenpathLogging.e("reader " + readerId + " ssl exception", e);
                resetSession();
                scheduleDisconnect();
            }
        }
        else {
            OpenpathLogging.e("reader " + readerId + " ssl engine is null");
            resetSession();
            scheduleDisconnect();
        }
    }

    private void cancelMtuRequest() {
        if (handler != null) {
            OpenpathLogging.d("de-queueing mtu size request for reader " + readerId);
            // Removes the queued handshakeTask, so the delayed control-command send does not
            // happen.
            handler.removeCallbacks(handshakeTask);
        }
    }

    /**
     * With tlsComplete false, the next command response always starts a new handshake instead of
     * reusing the session.
     */
    private void resetSession() {
        sslEngine = null;
        sourcePort = -1;
        tlsComplete = false;
    }
}
