/*
 * Sends debug payloads over UDP from a dedicated handler thread. The expected order is start,
 * which creates the thread, then subscribe, which resolves the host and opens and connects a
 * socket, then send; stopChannel and close undo this. subscribe, send and stopChannel run their
 * work as tasks posted to the handler thread, so it happens in posting order. subscribe and
 * stopChannel return silently when start has not run or close has cleared the handler.
 */
package com.norvevik.mobileaccesscore;

import android.os.Handler;
import android.os.HandlerThread;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

class UdpClientImpl implements MessageChannel {
    private final String className = UdpClientImpl.class.getName();
    private final String threadName = "udp_server";
    private final Object lock = new Object();
    private InetAddress address;
    private int port;

    private HandlerThread handlerThread;
    private Handler handler;
    private DatagramSocket socket;

    /**
     * Set true on the handler thread once the socket connects; send checks it before posting, so
     * sends made before subscribe's task has run are dropped.
     */
    private boolean connected;

    UdpClientImpl() {
    }

    @Override
    public void subscribe(final String host, final int port) {
        if (!isNotNull(handler)) return;

        handler.post(() -> {
            try {
                address = InetAddress.getByName(host);
                this.port = port;
                // The local socket binds to the same number as the remote port, so that local port
                // must be free or creation fails and connected stays false.
                socket = new DatagramSocket(this.port);
                socket.connect(address, port);
                connected = true;
            } catch (Exception e) {
                OpenpathLogging.e("create socket exception", e);
            }
        });
    }

    @Override
    public void close() {
        boolean stopped = false;
        synchronized (lock) {
            if(isNotNull(socket)) {
                socket.close();
                socket = null;
            }
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            if (handlerThread != null) {
                stopped = handlerThread.quitSafely();
                handlerThread.interrupt();
            }
            handler = null;
            handlerThread = null;
            connected = false;
        }
        OpenpathLogging.d("closed " + stopped);
    }

    @Override
    public void start() {
        synchronized (lock) {
            handlerThread = new HandlerThread(threadName, Thread.MAX_PRIORITY);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    @Override
    public void send(final String text, final byte[] data) {
        // Nothing is sent unless the UDP debug feature flag is on and subscribe has connected.
        if (FeatureFlag.UDP_DEBUG.isEnabled() && connected) {
            handler.post(() -> {
                try {
                    // payload layout: text, data length, NUL terminator, then the raw data
                    byte[] pre = (text + data.length + "\0").getBytes();
                    // Example: text img with 4 data bytes gives the prefix img4 plus NUL, 5 bytes
                    // in the default charset, then the 4 data bytes, 9 in all.
                    ByteBuffer b = ByteBuffer.wrap(new byte[pre.length + data.length]);
                    b.put(pre);
                    b.put(data);
                    DatagramPacket packet = new DatagramPacket(b.array(), b.array().length, address, port);
                    if(socket.isConnected()) {
                        socket.send(packet);
                    }else {
                        OpenpathLogging.d("socket is disconnected");
                    }
                } catch (Exception e) {
                    OpenpathLogging.e("send data exception", e);
                }
            });
        }
    }

    @Override
    public void stopChannel() {
        if (!isNotNull(handler)) return;

        handler.post(() -> {
            try {
                // The closed socket stays in the field; a later subscribe replaces it with a fresh
                // one.
                socket.disconnect();
                socket.close();
                connected = false;
            } catch (Exception e) {
                OpenpathLogging.e("create socket exception", e);
            }
        });
    }

    /**
     * Logs each null it sees, so callers that bail out on false leave a trace in the debug log.
     */
    private <T> boolean isNotNull(T object) {
        if (object == null) {
            OpenpathLogging.d("object is null");
            return false;
        }

        return true;
    }

}
