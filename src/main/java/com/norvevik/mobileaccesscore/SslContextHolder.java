package com.norvevik.mobileaccesscore;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * A TLS 1.2 context whose sockets offer the ALPN protocol the cloud broker expects for MQTT over
 * port 443 ("x-amzn-mqtt-ca").
 */
class SslContextHolder {
    static final String ALPN_PROTOCOL = "x-amzn-mqtt-ca";

    private SSLContext context;

    void init(KeyManager[] keyManagers, TrustManager[] trustManagers) throws NoSuchAlgorithmException, KeyManagementException {
        context = SSLContext.getInstance("TLSv1.2");
        context.init(keyManagers, trustManagers, new SecureRandom());
    }

    SSLSocketFactory getSocketFactory() {
        final SSLSocketFactory factory = context.getSocketFactory();
        return new SSLSocketFactory() {
            private Socket alpn(Socket socket) {
                if (socket instanceof SSLSocket) {
                    SSLParameters parameters = ((SSLSocket) socket).getSSLParameters();
                    parameters.setApplicationProtocols(new String[]{ALPN_PROTOCOL});
                    ((SSLSocket) socket).setSSLParameters(parameters);
                }
                return socket;
            }

            @Override
            public String[] getDefaultCipherSuites() {
                return factory.getDefaultCipherSuites();
            }

            @Override
            public String[] getSupportedCipherSuites() {
                return factory.getSupportedCipherSuites();
            }

            @Override
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                return alpn(factory.createSocket(s, host, port, autoClose));
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException {
                return alpn(factory.createSocket(host, port));
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
                return alpn(factory.createSocket(host, port, localHost, localPort));
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException {
                return alpn(factory.createSocket(host, port));
            }

            @Override
            public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                return alpn(factory.createSocket(address, port, localAddress, localPort));
            }
        };
    }
}
