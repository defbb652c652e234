package com.norvevik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test stand-in for the access API server ("helium") that the access core talks to: an HTTPS
 * server on 127.0.0.1 (a free port) that serves the requests the core sends, from what they carry.
 * It hands out provision tokens (JWTs naming this server as their heliumEndpoint), validates and
 * uses them, signs the phone's certificate request, and answers syncMobile, unprovisionMobile,
 * sendFeedback and awsCredentials for the users it provisioned, checking each call's API token.
 * Errors come back as the server sends them: {"error", "statusCode", "message"}.
 */
public final class HeliumStubServer implements AutoCloseable {
    /** The environments the core knows; its fixed hosts are named after them. */
    static final String[] ENVIRONMENTS = {"prod", "prodeu1", "dev", "sandbox", "qa", "test", "stage"};

    /**
     * The core also calls hosts it names itself, "helium.ENV.access.example" and
     * "pulsar.ENV.accessvendor.example" on port 443. Tests point those names at this machine with
     * a hosts file (jdk.net.hosts.file, read when the JVM first resolves a name, so the test run
     * should set it on the command line; this sets it too when it is still unset).
     */
    static {
        if (System.getProperty("jdk.net.hosts.file") == null) {
            try {
                java.nio.file.Path hosts = java.nio.file.Files.createTempFile("stub-hosts", ".txt");
                java.nio.file.Files.write(hosts, hostsFileText().getBytes(StandardCharsets.US_ASCII));
                hosts.toFile().deleteOnExit();
                System.setProperty("jdk.net.hosts.file", hosts.toString());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** localhost and the core's fixed API hosts, all on 127.0.0.1, and the broker stand-in's host. */
    public static String hostsFileText() {
        StringBuilder text = new StringBuilder("127.0.0.1 localhost\n");
        for (String environment : ENVIRONMENTS) {
            text.append("127.0.0.1 helium.").append(environment).append(".access.example\n");
            text.append("127.0.0.1 pulsar.").append(environment).append(".accessvendor.example\n");
        }
        text.append(StubBroker.ADDRESS).append(' ').append(StubBroker.ENDPOINT).append('\n');
        return text.toString();
    }

    /** One call as the server received it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final String authorization;
        public final String body;

        Call(String method, String path, String authorization, String body) {
            this.method = method;
            this.path = path;
            this.authorization = authorization;
            this.body = body;
        }
    }

    private static final class User {
        final int orgId;
        final int userId;
        final String email;
        final String opal;
        final int credentialId;
        final int mobileId;
        String apiToken;
        boolean provisioned;
        /** The certificate (PEM) signed for the phone's key at provisioning. */
        String certificatePem;

        User(int orgId, int userId, String email, String opal, int credentialId, int mobileId) {
            this.orgId = orgId;
            this.userId = userId;
            this.email = email;
            this.opal = opal;
            this.credentialId = credentialId;
            this.mobileId = mobileId;
        }
    }

    private static final Pattern VALIDATE = Pattern.compile(".*/tokens/setupMobileTokens/([^/]+)/validate");
    private static final Pattern USE = Pattern.compile(".*/tokens/setupMobileTokens/([^/]+)/use");
    private static final Pattern CREDENTIAL_CALL = Pattern.compile(".*/orgs/(\\d+)/users/(\\d+)/credentials/(\\d+)/(syncMobile|unprovisionMobile|awsCredentials)");
    private static final Pattern SITE = Pattern.compile(".*/orgs/(\\d+)/users/(\\d+)/credentials/(\\d+)/(phoneConfigs|entryPermissionTokens)");
    private static final Pattern TERMS_CHECK = Pattern.compile(".*/identities/(\\d+)/termsAgreements/checkSigned");
    private static final Pattern TERMS_SIGN = Pattern.compile(".*/identities/(\\d+)/termsAgreements/sign");
    private static final Pattern TERMS_FILE = Pattern.compile(".*/termsVersions/(\\d+)/file");
    /** The terms of use version users are asked to sign. */
    public static final int TERMS_VERSION = 3;
    private static final Pattern FEEDBACK = Pattern.compile(".*/orgs/(\\d+)/users/(\\d+)/sendFeedback");
    /** The temporary AWS credentials that awsCredentials issues; the broker stand-in checks them. */
    static final String AWS_ACCESS_KEY_ID = "STUBACCESSKEY";
    static final String AWS_SECRET_ACCESS_KEY = "stub-secret";
    static final String AWS_SESSION_TOKEN = "stub-session";
    private static final Pattern ACU = Pattern.compile(".*/orgs/(\\d+)/users/(\\d+)/acus/(\\d+)");

    public final String environment;
    private final StubCertificates certificates = new StubCertificates();
    private final HttpsServer server;
    /** The same API on port 443, for the hosts the core names itself; null when 443 is taken. */
    private HttpsServer fixedHostServer;
    private final SSLContext clientContext;
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final List<Site> sites = new CopyOnWriteArrayList<>();
    /** Identity id to the terms version it signed. */
    private final Map<Integer, Integer> signedTerms = new HashMap<>();
    /** Acu id to the address its shadow reports (status.network.eth0.ipv4). */
    private final Map<Integer, String> acuAddresses = new HashMap<>();

    /**
     * One access control unit of the org: an entry and the reader at its door. Each site is one
     * zone of the org's lockdown plan, which the user may trigger and revert.
     */
    private static final class Site {
        static final int LOCKDOWN_PLAN_ID = 1;
        final int acuId;
        final int entryId;
        final String entryName;
        final int readerId;
        final String readerName;

        Site(int acuId, int entryId, String entryName, int readerId, String readerName) {
            this.acuId = acuId;
            this.entryId = entryId;
            this.entryName = entryName;
            this.readerId = readerId;
            this.readerName = readerName;
        }

        JSONObject phoneConfig(String environment, int orgId) throws JSONException {
            JSONObject entry = new JSONObject().put("name", entryName).put("defaultEntryState", "NORMAL")
                    .put("color", "#1E88E5").put("readerPortNumbers", new JSONArray().put(1)).put("cameraIds", new JSONArray());
            JSONObject reader = new JSONObject().put("readerId", readerId).put("name", readerName);
            JSONObject config = new JSONObject().put("acuId", acuId).put("created_ts", 1.0).put("status", "A")
                    .put("org", new JSONObject().put("id", orgId).put("name", "Stub Org " + orgId))
                    .put("entryId", new JSONObject().put(String.valueOf(entryId), entry))
                    .put("reader", new JSONObject().put("portNumber", new JSONObject().put("1", reader)))
                    .put("zones", new JSONArray().put(new JSONObject().put("id", acuId)))
                    .put("entryStates", new JSONArray().put(new JSONObject().put("code", "NORMAL").put("isLocked", true)
                            .put("triggerMethodCodes", new JSONArray().put("mobile:ble:touch").put("mobile:cloud:remote"))));
            JSONObject plan = new JSONObject().put("id", LOCKDOWN_PLAN_ID).put("name", "Lockdown " + orgId)
                    .put("opal", lockdownPlanOpal(environment, orgId)).put("ordinal", 1).put("isActive", false)
                    .put("zoneStates", new JSONArray().put(new JSONObject().put("zoneId", acuId)));
            config.put("lockdownPlans", new JSONArray().put(plan));
            return new JSONObject().put("acuOpal", "opal:" + environment + ":helium:alpha:" + orgId + ":acu:" + acuId)
                    .put("hash", "hash-" + acuId).put("phoneConfig", config);
        }

        JSONObject permissionToken(String environment, int orgId) throws JSONException {
            JSONObject command = new JSONObject().put("entryOpal", "opal:" + environment + ":helium:alpha:" + orgId + ":entry:" + entryId)
                    .put("access", "allow").put("action", "unlock");
            JSONArray commands = new JSONArray().put(command);
            for (String action : new String[]{"lockdown", "revertLockdown"}) {
                commands.put(new JSONObject().put("lockdownPlanOpal", lockdownPlanOpal(environment, orgId))
                        .put("access", "allow").put("action", action));
            }
            JSONObject token = new JSONObject().put("command", commands)
                    .put("time", new JSONObject().put("issue", 1.0));
            return new JSONObject().put("acuOpal", "opal:" + environment + ":helium:alpha:" + orgId + ":acu:" + acuId)
                    .put("revision", "1").put("token", token);
        }

        static String lockdownPlanOpal(String environment, int orgId) {
            return "opal:" + environment + ":helium:alpha:" + orgId + ":lockdownPlan:" + LOCKDOWN_PLAN_ID;
        }
    }

    /** Adds an acu with one entry and its reader to every org this server serves. */
    public void addSite(int acuId, int entryId, String entryName, int readerId, String readerName) {
        sites.add(new Site(acuId, entryId, entryName, readerId, readerName));
    }
    private int nextId = 100;

    /** The acu reports this address of its wired network in its shadow (StubAcu serves there). */
    public synchronized void reportAcuAddress(int acuId, String address) {
        acuAddresses.put(acuId, address);
    }

    /**
     * The permission token for the acu that entryPermissionTokens hands the provisioned user (by
     * opal), which the acu checks the phone's requests against; null when there is none.
     */
    public synchronized JSONObject permissionToken(String userOpal, int acuId) throws JSONException {
        for (User user : tokens.values()) {
            if (user.provisioned && user.opal.equals(userOpal)) {
                for (Site site : sites) {
                    if (site.acuId == acuId) {
                        return site.permissionToken(environment, user.orgId);
                    }
                }
            }
        }
        return null;
    }

    public HeliumStubServer(String environment) throws Exception {
        this.environment = environment;
        KeyPair serverKeys = StubCertificates.ecKeys();
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String env : ENVIRONMENTS) {
            names.add("helium." + env + ".access.example");
            names.add("pulsar." + env + ".accessvendor.example");
        }
        X509Certificate serverCertificate = certificates.sign(new X500Principal("CN=127.0.0.1"), serverKeys.getPublic(), false, "127.0.0.1", names);
        KeyStore serverStore = KeyStore.getInstance("PKCS12");
        serverStore.load(null, null);
        serverStore.setKeyEntry("server", serverKeys.getPrivate(), new char[0],
                new Certificate[]{serverCertificate, certificates.getCaCertificate()});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(serverStore, new char[0]);
        SSLContext serverContext = SSLContext.getInstance("TLS", StubCertificates.TLS_PROVIDER);
        serverContext.init(keyManagers.getKeyManagers(), null, null);

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("ca", certificates.getCaCertificate());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), StubCertificates.TLS_PROVIDER);
        trustManagers.init(trust);
        clientContext = SSLContext.getInstance("TLS", StubCertificates.TLS_PROVIDER);
        clientContext.init(null, trustManagers.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", this::handle);
        server.start();
        try {
            fixedHostServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            fixedHostServer.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            fixedHostServer.createContext("/", this::handle);
            fixedHostServer.start();
        } catch (IOException e) {
            fixedHostServer = null;
        }
    }

    /**
     * Whether the fixed API hosts reach this server: port 443 was free and the hosts file is in
     * force (it is not when the JVM resolved a name before jdk.net.hosts.file was set).
     */
    public boolean servesFixedHosts() {
        if (fixedHostServer == null) {
            return false;
        }
        try {
            return InetAddress.getByName("pulsar." + environment + ".accessvendor.example").isLoopbackAddress();
        } catch (IOException e) {
            return false;
        }
    }

    /** https://127.0.0.1:PORT, the value provision tokens carry as heliumEndpoint. */
    public String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A client TLS context that trusts this server's CA. */
    public SSLContext clientSslContext() {
        return clientContext;
    }

    /** The CA this server's certificates come from, which the phone trusts once synced. */
    public StubCertificates certificates() {
        return certificates;
    }

    public List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** A new provision token for a user of the org, as the server's admin side would mail it. */
    public synchronized String provisionToken(int orgId, int userId, String email) {
        String opal = "opal:" + environment + ":helium:alpha:" + orgId + ":user:" + userId;
        User user = new User(orgId, userId, email, opal, nextId++, nextId++);
        JSONObject claims = new JSONObject();
        try {
            claims.put("userOpal", opal);
            claims.put("email", email);
            claims.put("heliumEndpoint", baseUrl());
            claims.put("iat", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String token = encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        tokens.put(token, user);
        return token;
    }

    @Override
    public void close() {
        server.stop(0);
        if (fixedHostServer != null) {
            fixedHostServer.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        calls.add(new Call(exchange.getRequestMethod(), path + (query != null ? "?" + query : ""), authorization, body));
        if (TERMS_FILE.matcher(path).matches()) {
            byte[] terms = ("<html><body><h1>Terms of use, version " + TERMS_VERSION + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, terms.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(terms);
            }
            return;
        }
        int status;
        JSONObject response;
        try {
            Object[] result = route(path, query == null ? "" : query, authorization, body);
            status = (Integer) result[0];
            response = (JSONObject) result[1];
        } catch (Exception e) {
            status = 500;
            response = error(500, e.toString());
        }
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object[] route(String path, String query, String authorization, String body) throws Exception {
        Matcher m;
        if ((m = VALIDATE.matcher(path)).matches()) {
            User user = tokens.get(m.group(1));
            if (user == null) {
                return reply(404, error(404, "setup mobile token not found"));
            }
            return reply(200, data(new JSONObject().put("isValid", !user.provisioned)));
        }
        if ((m = USE.matcher(path)).matches()) {
            User user = tokens.get(m.group(1));
            if (user == null || user.provisioned) {
                return reply(400, error(400, "setup mobile token is not valid"));
            }
            String csr = new JSONObject(body).getString("csr");
            user.provisioned = true;
            user.apiToken = "Bearer " + UUID.randomUUID();
            JSONObject data = credentialData(user, query);
            data.put("environment", new JSONObject().put("opalEnv", environment));
            data.put("accessToken", new JSONObject().put("token", user.apiToken));
            user.certificatePem = certificates.signRequest(csr);
            data.put("userCert", userCert(user.certificatePem));
            return reply(200, data(data));
        }
        if ((m = CREDENTIAL_CALL.matcher(path)).matches()) {
            User user = find(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            if (user == null || !user.provisioned) {
                return reply(400, error(400, "credential not found"));
            }
            if (!user.apiToken.equals(authorization)) {
                return reply(401, error(401, "unauthorized"));
            }
            switch (m.group(4)) {
                case "syncMobile":
                    JSONObject sync = credentialData(user, query);
                    sync.put("credentialConfig", new JSONObject().put("isDeveloperToolsEnabled", false)
                            .put("isReaderDetailEnabled", true).put("logLevel", "debug").put("androidMaxReadersConnected", 4));
                    sync.put("userScopes", new JSONArray().put("o:r").put("video:r"));
                    if (query.contains("withFullCaChain")) {
                        sync.put("userCert", new JSONObject().put("caChain", caChain()).toString());
                    }
                    return reply(200, data(sync));
                case "unprovisionMobile":
                    user.provisioned = false;
                    return reply(200, data(new JSONObject().put("mobileId", new JSONObject(body).optInt("mobileId"))));
                default:
                    return reply(200, data(new JSONObject().put("atsEndpoint", StubBroker.ENDPOINT)
                            .put("accessKeyId", AWS_ACCESS_KEY_ID).put("secretAccessKey", AWS_SECRET_ACCESS_KEY)
                            .put("sessionToken", AWS_SESSION_TOKEN).put("expiration", iso(new Date(System.currentTimeMillis() + 3600_000L)))));
            }
        }
        if ((m = SITE.matcher(path)).matches()) {
            User user = find(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            if (user == null || !user.provisioned || !user.apiToken.equals(authorization)) {
                return reply(401, error(401, "unauthorized"));
            }
            JSONArray list = new JSONArray();
            for (Site site : sites) {
                list.put(m.group(4).equals("phoneConfigs") ? site.phoneConfig(environment, user.orgId) : site.permissionToken(environment, user.orgId));
            }
            return reply(200, new JSONObject().put("data", list).put("totalShardsCount", 1));
        }
        if ((m = TERMS_CHECK.matcher(path)).matches() || (m = TERMS_SIGN.matcher(path)).matches()) {
            if (!isIssuedToken(authorization)) {
                return reply(401, error(401, "unauthorized"));
            }
            int identityId = Integer.parseInt(m.group(1));
            if (path.endsWith("/sign")) {
                signedTerms.put(identityId, new JSONObject(body).getInt("termsVersionId"));
                return reply(201, data(new JSONObject().put("id", identityId * 10).put("signedAt", iso(new Date()))));
            }
            if (signedTerms.containsKey(identityId)) {
                return reply(200, data(new JSONObject().put("termsAgreement",
                        new JSONObject().put("id", signedTerms.get(identityId)).put("signedAt", iso(new Date())))));
            }
            return reply(200, data(new JSONObject().put("latestTermsVersion", new JSONObject().put("id", TERMS_VERSION)
                    .put("fileUrl", baseUrl() + "/applications/1/termsVersions/" + TERMS_VERSION + "/file"))));
        }
        if ((m = ACU.matcher(path)).matches()) {
            User user = find(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), -1);
            if (user == null || !user.provisioned || !user.apiToken.equals(authorization)) {
                return reply(401, error(401, "unauthorized"));
            }
            int acuId = Integer.parseInt(m.group(3));
            if (sites.stream().noneMatch(site -> site.acuId == acuId)) {
                return reply(404, error(404, "acu not found"));
            }
            JSONObject acu = new JSONObject().put("id", acuId).put("opal", "opal:" + environment + ":helium:alpha:" + user.orgId + ":acu:" + acuId);
            if (query.contains("withShadows")) {
                // Each entry of the acu runs on its default entry state's schedule.
                JSONObject reported = new JSONObject();
                for (Site site : sites) {
                    if (site.acuId == acuId) {
                        reported.put("entries", new JSONObject().put(String.valueOf(site.entryId), new JSONObject().put("schedule", "NORMAL")));
                    }
                }
                if (acuAddresses.containsKey(acuId)) {
                    reported.put("status", new JSONObject().put("network", new JSONObject()
                            .put("eth0", new JSONObject().put("ipv4", acuAddresses.get(acuId)))));
                }
                acu.put("shadow", new JSONObject().put("state", new JSONObject().put("reported", reported)));
            }
            return reply(200, data(acu));
        }
        if ((m = FEEDBACK.matcher(path)).matches()) {
            User user = find(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), -1);
            if (user == null || !user.apiToken.equals(authorization)) {
                return reply(401, error(401, "unauthorized"));
            }
            return reply(200, data(new JSONObject()));
        }
        return reply(404, error(404, "no route for " + path));
    }

    /** The certificate (PEM) issued to the user's phone, or null. */
    synchronized String issuedCertificate(String userOpal) {
        for (User user : tokens.values()) {
            if (user.provisioned && user.opal.equals(userOpal)) {
                return user.certificatePem;
            }
        }
        return null;
    }

    /** Whether the entry is at the acu in this server's sites. */
    boolean hasEntry(int acuId, int entryId) {
        for (Site site : sites) {
            if (site.acuId == acuId && site.entryId == entryId) {
                return true;
            }
        }
        return false;
    }

    /** The terms version the identity signed, or null. */
    public synchronized Integer signedTermsVersion(int identityId) {
        return signedTerms.get(identityId);
    }

    private boolean isIssuedToken(String authorization) {
        for (User user : tokens.values()) {
            if (user.provisioned && user.apiToken.equals(authorization)) {
                return true;
            }
        }
        return false;
    }

    private User find(int orgId, int userId, int credentialId) {
        for (User user : tokens.values()) {
            if (user.orgId == orgId && user.userId == userId && (credentialId < 0 || user.credentialId == credentialId)) {
                return user;
            }
        }
        return null;
    }

    /** The parts of a setup or sync answer that describe the user and the credential. */
    private JSONObject credentialData(User user, String query) throws Exception {
        JSONObject nfc = new JSONObject().put("appId", "F51234").put("appReadKeyNumber", 1)
                .put("appReadKey", "00112233445566778899AABBCCDDEEFF").put("fileNumber", 1).put("fileOffset", 0)
                .put("fileData", "0A0B0C0D");
        JSONObject mobile = new JSONObject().put("id", user.mobileId).put("provisionedAt", iso(new Date())).put("nfc", nfc);
        JSONObject credential = new JSONObject().put("id", user.credentialId).put("mobile", mobile);
        JSONObject identity = new JSONObject().put("id", user.userId + 1000).put("opal", "opal:" + environment + ":helium:alpha:identity:" + (user.userId + 1000))
                .put("firstName", "Stub").put("lastName", "User").put("fullName", "Stub User").put("email", user.email);
        JSONObject org = new JSONObject().put("id", user.orgId).put("opal", "opal:" + environment + ":helium:alpha:" + user.orgId)
                .put("name", "Stub Org " + user.orgId);
        JSONObject userJson = new JSONObject().put("id", user.userId).put("opal", user.opal).put("identity", identity).put("org", org)
                .put("status", "A").put("hasRemoteUnlock", true).put("isOverrideAllowed", false);
        JSONObject data = new JSONObject().put("credential", credential).put("user", userJson);
        if (query.contains("withUserIotCert") || query.isEmpty() || query.contains("withNfcData")) {
            KeyPair thingKeys = StubCertificates.ecKeys();
            String thingCert = StubCertificates.pem(certificates.sign(new X500Principal("CN=thing-" + user.mobileId), thingKeys.getPublic(), false, null));
            data.put("userIotCert", new JSONObject().put("certificate", thingCert).put("thingName", "thing-" + user.mobileId).put("caChain", caChain()));
            data.put("aws", new JSONObject().put("caChain", caChain()).toString());
        }
        return data;
    }

    private JSONObject userCert(String certificatePem) throws Exception {
        return new JSONObject().put("certificate", certificatePem).put("certChain", caChain()).put("caChain", caChain());
    }

    private JSONArray caChain() throws Exception {
        return new JSONArray().put(new JSONObject().put("pem", StubCertificates.pem(certificates.getCaCertificate())));
    }

    private static Object[] reply(int status, JSONObject body) {
        return new Object[]{status, body};
    }

    private static JSONObject data(JSONObject data) throws JSONException {
        return new JSONObject().put("data", data);
    }

    private static JSONObject error(int status, String message) {
        try {
            return new JSONObject().put("error", status == 401 ? "Unauthorized" : status == 404 ? "Not Found" : "Bad Request")
                    .put("statusCode", status).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }
}
