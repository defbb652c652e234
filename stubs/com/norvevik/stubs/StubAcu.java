package com.norvevik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test stand-in for an access control unit (ACU) of the API server stand-in's site, the device
 * behind the door readers. It is a TLS server with a certificate whose CN is the ACU's host name
 * ("acu1.org7.sandbox.openpath.local", the name the core checks), signed by the API server's CA,
 * and it requires the phone's client certificate from that CA, whose CN is the user's opal. It
 * answers the phone's requests as an ACU does, from what they carry: a permission token upload
 * (POST /tokens/addOne: 201 when it is the token the API server issued the user for this ACU,
 * 400 with errorCode 458 when already added), and the door actions POST
 * /entries/{id}/unlock (also the override, told by requestType) and /entries/{id}/revertState:
 * 200 with {"code": 200} when the API server lets the user at that entry of this ACU (its
 * permission token names the entry with access "allow") and X-OP-UNLOCK-TIMESTAMP is within a
 * minute of the ACU's clock, else 403 with errorCode 474; the answer echoes data.requestId as
 * X-OP-Request-Id. The readers (StubReader) carry these requests over BLE; {@link #serveWifi}
 * answers them over Wi-Fi, on this machine's loopback address 127.0.0.(1 + acuId), port 443,
 * which the API server then reports in the ACU's shadow.
 */
public final class StubAcu implements AutoCloseable {
    private static final Pattern ENTRY_ACTION = Pattern.compile("/entries/(\\d+)/(unlock|revertState)");

    public final int orgId;
    public final int acuId;
    private final HeliumStubServer api;
    private final SSLContext serverContext;
    /** The permission tokens phones have handed this ACU. */
    private final Set<String> addedTokens = ConcurrentHashMap.newKeySet();
    private HttpsServer wifi;

    /** One answer of the ACU: the HTTP status, the request id to echo (or null) and the body. */
    public static final class Answer {
        public final int status;
        public final String requestId;
        public final String body;

        Answer(int status, String requestId, String body) {
            this.status = status;
            this.requestId = requestId;
            this.body = body;
        }
    }

    public StubAcu(HeliumStubServer api, int orgId, int acuId) throws Exception {
        this.api = api;
        this.orgId = orgId;
        this.acuId = acuId;
        StubCertificates certificates = api.certificates();
        KeyPair keys = StubCertificates.ecKeys();
        X509Certificate certificate = certificates.sign(new X500Principal("CN=" + hostName()), keys.getPublic(), false, null);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("acu", keys.getPrivate(), new char[0], new Certificate[]{certificate, certificates.getCaCertificate()});
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("ca", certificates.getCaCertificate());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, new char[0]);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), StubCertificates.TLS_PROVIDER);
        trustManagers.init(trust);
        serverContext = SSLContext.getInstance("TLSv1.2", StubCertificates.TLS_PROVIDER);
        serverContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
    }

    /** The name the ACU's certificate gives as its CN. */
    public String hostName() {
        return "acu" + acuId + ".org" + orgId + "." + api.environment + ".openpath.local";
    }

    /** The server side of the ACU's TLS sessions; they need the phone's client certificate. */
    public SSLContext serverContext() {
        return serverContext;
    }

    /**
     * Answers the phone's requests over Wi-Fi, HTTPS on 127.0.0.(1 + acuId):443, and has the API
     * server report that address in this ACU's shadow; returns the address.
     */
    public synchronized String serveWifi() throws IOException {
        String address = "127.0.0." + (1 + acuId);
        wifi = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(address), 443), 0);
        wifi.setHttpsConfigurator(new HttpsConfigurator(serverContext) {
            @Override
            public void configure(HttpsParameters parameters) {
                SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
                ssl.setNeedClientAuth(true);
                parameters.setSSLParameters(ssl);
            }
        });
        wifi.createContext("/", this::handle);
        wifi.start();
        api.reportAcuAddress(acuId, address);
        return address;
    }

    @Override
    public synchronized void close() {
        if (wifi != null) {
            wifi.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey(), header.getValue().get(0));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        Answer answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), headers,
                body.toString(StandardCharsets.UTF_8.name()), ((HttpsExchange) exchange).getSSLSession().getPeerCertificates());
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        if (answer.requestId != null) {
            exchange.getResponseHeaders().add("X-OP-Request-Id", answer.requestId);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The ACU's answer to one request of the phone (headers looked up without regard to case),
     * given the client certificate chain the phone's TLS session presented.
     */
    public Answer answer(String method, String path, Map<String, String> headers, String body, Certificate[] client) {
        try {
            JSONObject issued = api.permissionToken(commonName((X509Certificate) client[0]), acuId);
            // Only a token for this very ACU, of its org, counts.
            if (issued != null && !issued.getString("acuOpal").equals("opal:" + api.environment + ":helium:alpha:" + orgId + ":acu:" + acuId)) {
                issued = null;
            }
            if (method.equals("POST") && path.equals("/tokens/addOne")) {
                JSONObject token = new JSONObject(body);
                if (issued == null || !token.optString("acuOpal").equals(issued.getString("acuOpal"))
                        || !String.valueOf(token.optJSONObject("token")).equals(issued.getJSONObject("token").toString())) {
                    return new Answer(400, null, error(400, "not a token issued for this acu"));
                }
                return addedTokens.add(token.getJSONObject("token").toString())
                        ? new Answer(201, null, "") : new Answer(400, null, error(458, "token already added"));
            }
            Matcher m = ENTRY_ACTION.matcher(path);
            if (!method.equals("POST") || !m.matches()) {
                return new Answer(404, null, error(404, "no route for " + path));
            }
            JSONObject data = new JSONObject(body).getJSONObject("data");
            String requestId = data.has("requestId") ? String.valueOf(data.getLong("requestId")) : null;
            String timestamp = headers.get("X-OP-UNLOCK-TIMESTAMP");
            if (timestamp == null || Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(timestamp)) > 60) {
                return new Answer(400, requestId, error(400, "stale or missing unlock timestamp"));
            }
            if (issued == null || !allowsEntry(issued, Integer.parseInt(m.group(1)))) {
                return new Answer(403, requestId, error(474, "no permission for entry " + m.group(1)));
            }
            return new Answer(200, requestId, new JSONObject().put("code", 200).toString());
        } catch (Exception e) {
            return new Answer(400, null, error(400, e.toString()));
        }
    }

    private boolean allowsEntry(JSONObject permissionToken, int entryId) throws JSONException {
        JSONArray commands = permissionToken.getJSONObject("token").getJSONArray("command");
        for (int i = 0; i < commands.length(); i++) {
            JSONObject command = commands.getJSONObject(i);
            String entryOpal = command.optString("entryOpal");
            if (entryOpal.endsWith(":entry:" + entryId) && command.optString("access").equals("allow")) {
                return true;
            }
        }
        return false;
    }

    private static String commonName(X509Certificate certificate) throws Exception {
        for (Rdn rdn : new LdapName(certificate.getSubjectX500Principal().getName()).getRdns()) {
            if (rdn.getType().equalsIgnoreCase("CN")) {
                return rdn.getValue().toString();
            }
        }
        return "";
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("errorCode", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
