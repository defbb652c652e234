package com.norvevik.mobileaccesscore;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;

/**
 * Stand-in for the MQTT link to the cloud message broker (AWS IoT over websockets), which the
 * cloud unlock path and the sync commands ride on. No MQTT client library is on the class path,
 * so this keeps the topics and credentials it is given but never connects: isConnected stays
 * false, publish returns false (the cloud request then ends in its timeout response), and every
 * connect attempt reports ConnectionLost to the listener.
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
    private final java.util.LinkedHashSet<String> topics = new java.util.LinkedHashSet<>();
    private String clientId;
    private AWSCredentialsProvider credentials;
    private boolean started;
    /** A connect attempt is under way. */
    boolean connecting;
    /** Credentials were given through updateCredentials. */
    boolean hasCredentials;

    MqttConnectionManager(Context context, ConnectionListener listener, CredentialStore credentialStore) {
        this.context = context;
        this.listener = listener;
        this.credentialStore = credentialStore;
    }

    void start() {
        started = true;
    }

    void stop() {
        started = false;
        topics.clear();
    }

    void updateCredentials(String clientId, AWSCredentialsProvider credentials) {
        this.clientId = clientId;
        this.credentials = credentials;
        this.hasCredentials = credentials != null;
    }

    void connect() {
        if (started && listener != null) {
            listener.onStateChanged(ConnectionState.ConnectionLost);
        }
    }

    void reconnect() {
        connect();
    }

    void disconnect() {
    }

    boolean isConnected() {
        return false;
    }

    void subscribe(String topic) {
        topics.add(topic);
    }

    boolean publish(String topic, String message) {
        return false;
    }
}
