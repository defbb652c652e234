package com.norvevik.stubs;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test stand-in for the cloud message broker of the access core (AWS IoT's device gateway and
 * its rules): the MQTT broker is Moquette, reached as the phone reaches the real one, over TLS
 * websockets on port 443 of {@link #ENDPOINT} (127.0.2.1 in stubs/hosts; the API server stand-in
 * names it as atsEndpoint). A connection is let through to the broker only when its SigV4-signed
 * URL was signed with the temporary credentials that the API server stand-in issued (this
 * gateway part then relays the bytes to Moquette's websocket, which takes only its plain path,
 * on another port of 127.0.2.1). A door
 * request that the core publishes on an acu's topic is answered with an unlock_notification on
 * the user's notify topic, with a status computed from the request: its certificate must be the
 * one the API server stand-in issued to the user it names, its signature must verify with that
 * certificate, and the entry must be at that acu. It can also send a command (sync_mobile) on a
 * user's mobileCommand topic.
 */
public final class StubBroker implements AutoCloseable {
    /** The broker's host name, in the shape of an AWS IoT endpoint (the client reads the region from it). */
    public static final String ENDPOINT = "stub-ats.iot.us-east-1.access.example";
    static final String ADDRESS = "127.0.2.1";
    /** The password of {@link #trustStore()}. */
    public static final String TRUST_STORE_PASSWORD = "stub-trust";
    private static final Pattern DOOR_TOPIC = Pattern.compile("opal/([^/]+)/helium/alpha/(\\d+)/acu/(\\d+)/notify");

    private final HeliumStubServer api;
    private final Server broker = new Server();
    private final int brokerPort;
    private final SSLServerSocket gateway;
    private final Set<String> subscriptions = ConcurrentHashMap.newKeySet();
    private final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    private Path trustStore;

    public StubBroker(HeliumStubServer api) throws Exception {
        this.api = api;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName(ADDRESS))) {
            brokerPort = free.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", ADDRESS);
        properties.setProperty("port", "disabled");
        properties.setProperty("websocket_port", String.valueOf(brokerPort));
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        properties.setProperty("allow_anonymous", "true");
        broker.startServer(new MemoryConfig(properties), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "stub-broker";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscriptions.add(message.getTopicFilter());
            }

            @Override
            public void onPublish(InterceptPublishMessage message) {
                try {
                    answer(message.getTopicName(), message.getPayload().toString(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                } finally {
                    message.getPayload().release();
                }
            }
        }));

        KeyPair keys = StubCertificates.ecKeys();
        X509Certificate certificate = api.certificates().sign(new X500Principal("CN=" + ENDPOINT), keys.getPublic(), false, null,
                Collections.singletonList(ENDPOINT));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("gateway", keys.getPrivate(), new char[0],
                new Certificate[]{certificate, api.certificates().getCaCertificate()});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, new char[0]);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        gateway = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName(ADDRESS));
        Thread acceptor = new Thread(this::accept, "stub-broker-gateway");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * A trust store (PKCS12, {@link #TRUST_STORE_PASSWORD}) holding the CA of the API server
     * stand-in, which signs this broker's certificate: the MQTT client takes the JVM's
     * javax.net.ssl.trustStore.
     */
    public synchronized Path trustStore() throws Exception {
        if (trustStore == null) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("ca", api.certificates().getCaCertificate());
            trustStore = Files.createTempFile("stub-broker-trust", ".p12");
            trustStore.toFile().deleteOnExit();
            try (OutputStream out = Files.newOutputStream(trustStore)) {
                store.store(out, TRUST_STORE_PASSWORD.toCharArray());
            }
        }
        return trustStore;
    }

    /** Whether a client subscribed to the topic. */
    public boolean hasSubscriber(String topic) {
        return subscriptions.contains(topic);
    }

    /** The data of every unlock_notification sent, in order. */
    public List<JSONObject> answers() {
        return answers;
    }

    /** Sends a command (such as sync_mobile) on the user's mobileCommand topic. */
    public void sendCommand(String userOpal, String command) throws JSONException {
        publish(userOpal.replace(':', '/') + "/mobileCommand", new JSONObject().put("command", command));
    }

    @Override
    public void close() throws IOException {
        gateway.close();
        broker.stopServer();
        if (trustStore != null) {
            Files.deleteIfExists(trustStore);
        }
    }

    private void answer(String topic, String text) throws Exception {
        Matcher door = DOOR_TOPIC.matcher(topic);
        if (!door.matches()) {
            return;
        }
        JSONObject data = new JSONObject(text).getJSONObject("data");
        JSONObject request = data.getJSONObject("data");
        String userOpal = request.getString("userOpal");
        // The response message is the door controller's answer, which carries the result code.
        JSONObject result;
        // The core signs the request's text with every backslash taken out.
        if (!signedByIssuedCertificate(userOpal, data.getString("certificate"), request.toString().replace("\\", ""), data.getString("auth"))) {
            result = new JSONObject().put("code", 401).put("message", "the request is not signed with the user's certificate");
        } else if (!userOpal.startsWith("opal:" + door.group(1) + ":helium:alpha:" + door.group(2) + ":user:")) {
            result = new JSONObject().put("code", 404).put("message", "no such user in this org");
        } else if (request.has("lockdownPlanId")) {
            // A lockdown plan's trigger or revert needs the user's permission token for this acu to allow that action.
            String action = new JSONObject(text).getString("command").equals("revertLockdownPlan") ? "revertLockdown" : "lockdown";
            result = allowsPlan(api.permissionToken(userOpal, Integer.parseInt(door.group(3))), request.getInt("lockdownPlanId"), action)
                    ? new JSONObject().put("code", 200) : new JSONObject().put("code", 474).put("message", "no permission to " + action);
        } else if (!request.has("entryId") || !api.hasEntry(Integer.parseInt(door.group(3)), request.getInt("entryId"))) {
            result = new JSONObject().put("code", 404).put("message", "no such entry at this acu");
        } else {
            result = new JSONObject().put("code", 200);
        }
        JSONObject answer = new JSONObject().put("requestId", String.valueOf(request.getLong("requestId")))
                .put("responseStatus", result.getInt("code")).put("responseMessage", result.toString());
        answers.add(answer);
        publish(userOpal.replace(':', '/') + "/notify", new JSONObject().put("command", "unlock_notification").put("data", answer));
    }

    private static boolean allowsPlan(JSONObject permissionToken, int planId, String action) throws JSONException {
        if (permissionToken == null) {
            return false;
        }
        JSONArray commands = permissionToken.getJSONObject("token").getJSONArray("command");
        for (int i = 0; i < commands.length(); i++) {
            JSONObject command = commands.getJSONObject(i);
            if (command.optString("lockdownPlanOpal").endsWith(":lockdownPlan:" + planId)
                    && command.optString("access").equals("allow") && command.optString("action").equals(action)) {
                return true;
            }
        }
        return false;
    }

    private boolean signedByIssuedCertificate(String userOpal, String certificatePem, String text, String signature) throws Exception {
        String issued = api.issuedCertificate(userOpal);
        if (issued == null) {
            return false;
        }
        X509Certificate certificate = certificate(certificatePem);
        if (!Arrays.equals(certificate.getEncoded(), certificate(issued).getEncoded())) {
            return false;
        }
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(certificate.getPublicKey());
        verifier.update(text.getBytes(StandardCharsets.US_ASCII));
        return verifier.verify(Base64.getDecoder().decode(signature));
    }

    private static X509Certificate certificate(String pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }

    private void publish(String topic, JSONObject message) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(message.toString().getBytes(StandardCharsets.UTF_8))).build(), "stub-broker");
    }

    private void accept() {
        while (!gateway.isClosed()) {
            try {
                Socket client = gateway.accept();
                Thread relay = new Thread(() -> relay(client), "stub-broker-relay");
                relay.setDaemon(true);
                relay.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * The device gateway's part: checks the signed websocket URL and hands the connection to the
     * broker's websocket on its plain path, then relays the bytes both ways.
     */
    private void relay(Socket client) {
        try (Socket phone = client) {
            InputStream in = phone.getInputStream();
            String head = readHead(in);
            String requestLine = head.substring(0, head.indexOf("\r\n"));
            String[] parts = requestLine.split(" ");
            String host = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("host:")) {
                    host = line.substring(5).trim();
                }
            }
            if (parts.length != 3 || !parts[1].startsWith("/mqtt?") || host == null || !signedWithIssuedCredentials(host, parts[1].substring(6))) {
                phone.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket upstream = new Socket(ADDRESS, brokerPort)) {
                upstream.getOutputStream().write(("GET /mqtt " + parts[2] + head.substring(requestLine.length())).getBytes(StandardCharsets.ISO_8859_1));
                Thread up = new Thread(() -> copy(in, upstream), "stub-broker-up");
                up.setDaemon(true);
                up.start();
                copy(upstream.getInputStream(), phone);
            }
        } catch (Exception e) {
            // The phone or the broker went away.
        }
    }

    /** Whether the query is a SigV4 presigned query for GET /mqtt, signed with the credentials the API server stand-in issued. */
    private static boolean signedWithIssuedCredentials(String host, String query) throws Exception {
        int at = query.indexOf("&X-Amz-Signature=");
        if (at < 0) {
            return false;
        }
        String signed = query.substring(0, at);
        Map<String, String> parameters = new HashMap<>();
        for (String parameter : query.split("&")) {
            int equals = parameter.indexOf('=');
            parameters.put(parameter.substring(0, equals), URLDecoder.decode(parameter.substring(equals + 1), "UTF-8"));
        }
        String[] credential = parameters.getOrDefault("X-Amz-Credential", "").split("/", 2);
        if (credential.length != 2 || !credential[0].equals(HeliumStubServer.AWS_ACCESS_KEY_ID)
                || !HeliumStubServer.AWS_SESSION_TOKEN.equals(parameters.get("X-Amz-Security-Token"))) {
            return false;
        }
        String canonicalRequest = "GET\n/mqtt\n" + signed + "\nhost:" + host + "\n\nhost\n" + hex(sha256(""));
        String stringToSign = "AWS4-HMAC-SHA256\n" + parameters.get("X-Amz-Date") + "\n" + credential[1] + "\n" + hex(sha256(canonicalRequest));
        // The signing key: "AWS4" + secret, through the date, region, service and aws4_request of the scope.
        byte[] key = ("AWS4" + HeliumStubServer.AWS_SECRET_ACCESS_KEY).getBytes(StandardCharsets.UTF_8);
        for (String part : credential[1].split("/")) {
            key = hmac(key, part);
        }
        return hex(hmac(key, stringToSign)).equals(parameters.get("X-Amz-Signature"));
    }

    private static byte[] hmac(byte[] key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] sha256(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /** The HTTP request head, up to and with its blank line. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0) {
            head.append((char) b);
            if (head.length() >= 4 && head.lastIndexOf("\r\n\r\n") == head.length() - 4) {
                break;
            }
        }
        return head.toString();
    }

    private static void copy(InputStream in, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // The other side closed.
        }
    }
}
