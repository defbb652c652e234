package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.os.Handler;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The MQTT link to the cloud message broker (AWS IoT over websockets), which the cloud unlock
 * path and the sync commands ride on. It connects with the temporary AWS credentials and to the
 * endpoint that updateCredentials gives (the awsAtsEndpoint of the API), and reports the client's
 * states and the messages of the subscribed topics to the listener on the main thread, where the
 * service keeps its request maps and timeouts.
 */
class MqttConnectionManager {
    enum ConnectionState {
        Connecting,
        Connected,
        ConnectionLost
    }

    abstract static class ConnectionListener {
        abstract void onStateChanged(ConnectionState state);

        abstract void onMessage(String topic, String message);

        abstract void onError(Throwable error);
    }

    private final Context context;
    private final ConnectionListener listener;
    private final CredentialStore credentialStore;
    private final Handler mainHandler;
    /** One client id for the life of this link; the credentials are issued with ignoreClientId. */
    private final String clientId = UUID.randomUUID().toString();
    private String endpoint;
    private AWSCredentialsProvider credentials;
    private AWSIotMqttManager client;
    private boolean started;
    private volatile boolean connected;
    /** A connect attempt is under way. */
    volatile boolean connecting;
    /** Credentials were given through updateCredentials. */
    boolean hasCredentials;

    MqttConnectionManager(Context context, ConnectionListener listener, CredentialStore credentialStore) {
        this.context = context;
        this.listener = listener;
        this.credentialStore = credentialStore;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    synchronized void start() {
        started = true;
    }

    synchronized void stop() {
        started = false;
        disconnect();
    }

    /** The endpoint is the broker's host name; a new one takes effect with the next connect. */
    synchronized void updateCredentials(String endpoint, AWSCredentialsProvider credentials) {
        if (client != null && !endpoint.equals(this.endpoint)) {
            disconnect();
            client = null;
        }
        this.endpoint = endpoint;
        this.credentials = credentials;
        this.hasCredentials = credentials != null;
        if (client != null) {
            client.setCredentialsProvider(credentials);
        }
    }

    synchronized void connect() {
        if (!started || credentials == null || endpoint == null || endpoint.isEmpty() || connected || connecting) {
            return;
        }
        try {
            if (client == null) {
                client = new AWSIotMqttManager(clientId, endpoint);
            }
            connecting = true;
            client.connect(credentials, this::onStatusChanged);
        } catch (IllegalArgumentException | IllegalStateException | AmazonClientException e) {
            // An endpoint the client cannot read a region from, or a client that is busy.
            connecting = false;
            OpenpathLogging.e("cannot connect to mqtt", e);
            post(() -> listener.onError(e));
        }
    }

    /** Drops the connection, if any, and connects again with the current credentials. */
    synchronized void reconnect() {
        if (connecting) {
            return;
        }
        if (connected) {
            disconnect();
        }
        connect();
    }

    synchronized void disconnect() {
        if (client != null) {
            try {
                // The client reports the end of the connection through onStatusChanged.
                client.disconnect();
            } catch (AmazonClientException e) {
                OpenpathLogging.e("error disconnecting from mqtt", e);
            }
        }
        connected = false;
        connecting = false;
    }

    boolean isConnected() {
        return connected;
    }

    /** Subscribes on the connected client; the service subscribes again after each connect. */
    synchronized void subscribe(String topic) {
        if (client == null) {
            throw new IllegalStateException("mqtt is not connected");
        }
        client.subscribeToTopic(topic, AWSIotMqttQos.QOS1,
                (messageTopic, data) -> post(() -> listener.onMessage(messageTopic, new String(data, StandardCharsets.UTF_8))));
    }

    /** Whether the message was handed to the connected client. */
    synchronized boolean publish(String topic, String message) {
        if (!connected) {
            return false;
        }
        try {
            client.publishString(message, topic, AWSIotMqttQos.QOS1);
            return true;
        } catch (AmazonClientException | IllegalArgumentException e) {
            OpenpathLogging.e("cannot publish to mqtt", e);
            return false;
        }
    }

    private void onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus status, Throwable error) {
        OpenpathLogging.v("mqtt status " + status);
        ConnectionState state;
        switch (status) {
            case Connected:
                state = ConnectionState.Connected;
                break;
            case ConnectionLost:
                state = ConnectionState.ConnectionLost;
                break;
            default:
                // Connecting, and Reconnecting after a lost connection.
                state = ConnectionState.Connecting;
                break;
        }
        connected = state == ConnectionState.Connected;
        connecting = state == ConnectionState.Connecting;
        post(() -> listener.onStateChanged(state));
        if (error != null) {
            post(() -> listener.onError(error));
        }
    }

    private void post(Runnable call) {
        if (listener != null) {
            mainHandler.post(call);
        }
    }
}
