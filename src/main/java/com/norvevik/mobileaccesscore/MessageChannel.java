/*
 * Contract for a topic-based channel: start, stop, close, send payloads, subscribe with QoS.
 */
package com.norvevik.mobileaccesscore;

interface MessageChannel {
    void close();
    void start();
    void send(String topic, byte[] payload);
    void stopChannel();
    void subscribe(String topic, int qos);
}
