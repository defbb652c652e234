package com.norvevik.mobileaccesscore;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathForegroundService extends Service {
    static String prefsName;

    private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
    private OpenpathMobileAccessCore.OpenpathSdkEventHandler sdkEventHandler;

    private OpenpathLogging logging;
    private CredentialStore credentialStore;
    private LocationSource locationState;
    private SecureStorage readerRegistry;
    private GeofenceManager accountStore;
    private LocationRegistry deviceLinkManager;
    private KpiTracker analytics;
    private MqttConnectionManager mqttClient;
    private MqttSession accessController;

    private boolean initialized;

    String userOpal;

    private DeviceStatus activityHandler;

    SparseIntArray acuIdByReader;
    SparseArray<ArrayList<Integer>> readerEntries;

    private SparseArray<String> entryNames;
    private SparseArray<ArrayList<Integer>> entriesByReader;
    private ArrayList<Integer> acuIds;
    private SparseIntArray acuOrgIds;
    SparseArray<String> acuHostNames;
    private SparseArray<JSONObject> acuConfigs2;
    private HashMap<Integer, String> readerIps;
    HashMap<Integer, PendingRequest> bleRequests;
    private HashMap<Integer, PendingRequest> delayedTasks;
    private HashMap<Integer, PendingRequest> cloudRequests;
    private Runnable retryTask;

    private HandlerThread callbackThread;
    Handler mainHandler;
    Handler cloudHandler;
    private HandlerThread workerThread;

    private Runnable checkInternetTask;
    Vibrator vibrator;
    Debouncer<String> eventQueue;

    private final BroadcastReceiver bluetoothStateReceiver;
    private final BroadcastReceiver batteryReceiver;
    private GeofenceManager.GeofenceListener deviceListener;
    private HandlerDispatcher cloudClient;
    private SecureStorage.SslContextProvider sslContextProvider;

    private boolean hasRecentRequests;

    String userAgent;

    private Runnable pendingTask;

    private final String clientId;
    private final String clientSecret;

    int connectRssi;

    private class JsonPayload {
        private String body;
        private int statusCode;

        JsonPayload(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        /**
         * This throws JSONException when the body is not JSON, for example an error page.
         */
        JSONObject toJsonObject() throws JSONException {
            return new JSONObject(this.body);
        }

        String getBody() {
            return this.body;
        }

        int getStatusCode() {
            return this.statusCode;
        }
    }

    /**
     * Only USER and AWS owners are checked. Any other owner, and any keystore or crypto failure,
     * yields false.
     */
    boolean hasCertificateChain(CredentialStore.CertOwner owner) {
        boolean hasCerts = false;

        try {
            switch (owner) {
                case USER:
                    if (credentialStore.getCaCertificates(this.userOpal).length > 0) {
                        hasCerts = true;
                    }
                    break;
                case AWS:
                    if (credentialStore.getAwsCaCertificates(this.userOpal).length > 0) {
                        hasCerts = true;
                    }
                    break;
                default:
                    break;
            }
        } catch (KeyStoreException|IOException|CertificateException|UnrecoverableKeyException|NoSuchAlgorithmException|NoSuchProviderException|NoSuchPaddingException|InvalidAlgorithmParameterException|InvalidKeyException e) {
            OpenpathLogging.e("error checking ca chain present", e);
            hasCerts = false;
        }

        return hasCerts;
    }


    /**
     * This does nothing until an activityHandler is set.
     */
    private void notifyActivity(Activity activity) {
        if (this.activityHandler != null) {
            this.activityHandler.requestBackgroundLocationPermission(activity);
        }
    }

    private void updateTokenSent(BleReader bleReader, String messageString) {
        try {
            // SparseIntArray.get returns 0 for a reader with no mapping, so such a reader is
            // treated as ACU 0.
            int acuId = this.acuIdByReader.get(bleReader.getReaderId());
            JSONObject message = new JSONObject(messageString);
            float timeIssue = (float)message.getJSONObject("token").getJSONObject("time").getDouble("issue");
            analytics.onReadWriteUserData();
            // The preferences file is per user, named "<prefsName>-<userOpal>". The key
            // "token-sent-<acuId>" holds the token's issue time, narrowed from double to float.
            // commit() writes synchronously.
            SharedPreferences prefs = getSharedPreferences(prefsName + "-" + this.userOpal, 0);
            prefs.edit().putFloat("token-sent-" + acuId, timeIssue).commit();
            OpenpathLogging.v("token updated for acu " + acuId);
        } catch (JSONException e) {
            OpenpathLogging.e("json error", e);
        }
    }

    private void sendTokenToReader(BleReader bleReader) {
        if (bleReader != null) {
            // A pending batch request addressed to this reader takes priority. It is sent instead,
            // and no token goes out on this call.
            for (int requestId : this.bleRequests.keySet()) {
                BatchRequestEntry request = (BatchRequestEntry)this.bleRequests.get(requestId);
                if (request.entryId != -1 && request.entryId == bleReader.getReaderId()) {
                    sendBatchEntry(request);
                    return;
                }
            }

            int acuId = this.acuIdByReader.get(bleReader.getReaderId());

            boolean hasConfig = this.acuConfigs2.indexOfKey(acuId) >= 0;
            boolean tokenSent = isTokenSent(acuId);
            boolean busy = bleReader.isServiceEnabled();
            boolean waiting = bleReader.isAddOne();
            // A token is sent only when a config exists for the reader's ACU, no token has been
            // recorded as sent, and the reader is neither busy nor waiting on a previous addOne.
            if (hasConfig && !tokenSent && !busy && !waiting) {
                OpenpathLogging.v("sending token for acu " + this.acuIdByReader.get(bleReader.getReaderId()) + " to reader " + bleReader.getReaderId());
                String url = "/tokens/addOne";
                String payload = this.acuConfigs2.get(this.acuIdByReader.get(bleReader.getReaderId())).toString();
                // Clearing the sign bit keeps request ids non-negative. For example, -5 becomes
                // 2147483643.
                int requestId = (new Random().nextInt()) & 0x7FFFFFFF;
                // No extra headers are sent with the addOne request.
                HashMap<String, String> options = null;
                int timeout = 8000;
                postTokenRequest(url, options, payload, bleReader.getReaderId(), requestId, timeout);
            } else {
                OpenpathLogging.v("skipping sending token for acu " + this.acuIdByReader.get(bleReader.getReaderId()) + " to reader " + bleReader.getReaderId() + " " + hasConfig + " " + tokenSent + " " + busy + " " + waiting);
            }
        }

    }

    /**
     * The argument is a reader id. The ACU is looked up from it, and each entry listed for the
     * reader is checked against that ACU's config.
     */
    private boolean hasEntryForAcu(int readerId) {
        int acuId = this.acuIdByReader.get(readerId);
        if (this.readerEntries.indexOfKey(readerId) >= 0) {
            for (Integer entryId : this.readerEntries.get(readerId)) {
                if (this.hasEntryOpal(acuId, entryId.intValue())) {
                    return true;
                }
            }
        }

        return false;
    }

    boolean hasEntryOpal(int acuId, int entryId) {
        // Returns true when any command in the ACU's token has an "entryOpal" whose credential
        // suffix parses to entryId. Returns false when no config exists or the JSON lacks
        // token.command.
        if (this.acuConfigs2.get(acuId) != null) {
            try {
                JSONArray commands = this.acuConfigs2.get(acuId).getJSONObject("token").getJSONArray("command");

                for(int i = 0; i < commands.length(); ++i) {
                    if (commands.getJSONObject(i).has("entryOpal") && entryId == Integer.parseInt(this.getCredentialSuffix(commands.getJSONObject(i).getString("entryOpal")))) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                OpenpathLogging.e("json exception", e);
            }
        }

        return false;
    }

    /**
     * The message is built as {"type": eventType, "content": {"data": data}}.
     */
    private void sendEvent(String eventType, JSONObject data) {
        try {
            JSONObject message = new JSONObject();
            message.put("type", eventType);
            JSONObject content = new JSONObject();
            content.put("data", data);
            message.put("content", content);
            this.postMessage(message);
        } catch (JSONException e) {
            OpenpathLogging.e("json exception", e);
        }
    }

    void setEventHandler(OpenpathMobileAccessCore.OpenpathEventHandler eventHandler) {
        OpenpathLogging.v("set event handler " + eventHandler);
        this.eventHandler = eventHandler;
    }

    void setSdkEventHandler(OpenpathMobileAccessCore.OpenpathSdkEventHandler sdkEventHandler) {
        OpenpathLogging.v("set SDK event handler " + sdkEventHandler);
        // A null handler is ignored, so a handler once set cannot be cleared through this method.
        // setEventHandler, by contrast, accepts null.
        if (sdkEventHandler != null) {
            this.sdkEventHandler = sdkEventHandler;
        }
    }

    void dispatchSdkEvent(String event, Bundle params) {
        if (this.sdkEventHandler == null) {
            OpenpathLogging.d("sdk event handler is null");
        } else {
            // When the feature flag is off, events are dropped without logging.
            if (FeatureFlag.SDK_FIREBASE_LOGS.isEnabled()) {
                OpenpathLogging.v("sending SDK event " + event);
                this.sdkEventHandler.onSdkEvent(event, params);
            }
        }
    }

    private JsonPayload callHeliumApi(String apiUrl, String path, HashMap<String, String> request) throws IOException {
        String url = apiUrl + path;
        OpenpathLogging.v("calling helium api " + url);
        HttpsURLConnection conn = (HttpsURLConnection)(new URL(url)).openConnection();
        conn.setRequestMethod(request.get("method"));
        conn.setRequestProperty("Accept", "application/json");
        conn.setRequestProperty("Content-Type", "application/json");
        Locale locale = Locale.getDefault();
        conn.setRequestProperty("Accept-Language", locale.toLanguageTag());
        if (request.containsKey("apiToken")) {
            conn.setRequestProperty("Authorization", request.get("apiToken"));
        }

        // The connect and read timeouts are 30 seconds each.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        if (request.containsKey("body")) {
            OutputStream os = new BufferedOutputStream(conn.getOutputStream());
            // getBytes() uses the platform default charset.
            os.write(request.get("body").getBytes());
            os.flush();
            os.close();
        } else {
            conn.connect();
        }

        int status = conn.getResponseCode();
        InputStream stream;
        // Status 400 and above reads the error stream, so the caller receives the server's error
        // body with that status rather than an exception.
        if (status >= 400) {
            stream = conn.getErrorStream();
        } else {
            stream = conn.getInputStream();
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder b = new StringBuilder();

        String line;
        // readLine drops line breaks, so a multi-line body is returned with its lines joined.
        while((line = reader.readLine()) != null) {
            b.append(line);
        }

        reader.close();
        return new JsonPayload(status, b.toString());
    }

    /**
     * This is false when the system provides no KeyguardManager.
     */
    private static boolean isDeviceSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    /**
     * The reader's list is returned only when filterAddOne is true and a list exists. Otherwise a
     * new empty list is returned, so callers always get a non-null list.
     */
    ArrayList<Integer> getEntriesForReader(int readerId, boolean filterAddOne) {
        return this.entriesByReader.get(readerId) != null && filterAddOne ?
                this.entriesByReader.get(readerId) :
                new ArrayList<>();
    }

    private void onReaderEvent(ServiceRequest job) {
    }

    private class ClearNotificationTask implements Runnable {
        int notificationId;

        ClearNotificationTask(int notificationId) {
            this.notificationId = notificationId;
        }

        @Override
        public void run() {
            // Cancelling is skipped when the notification service is unavailable.
            NotificationManager manager = (NotificationManager)OpenpathForegroundService.this.getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(this.notificationId);
            }

        }
    }

    // Accepts the peer only when the host matches and the certificate CN equals the stored host name.
    private class CnHostnameVerifier implements HostnameVerifier {
        private int entryId;
        private String expectedHostname;

        CnHostnameVerifier(int entryId, String expectedHostname) {
            this.entryId = entryId;
            this.expectedHostname = expectedHostname;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            if (!hostname.equals(this.expectedHostname)) {
                OpenpathLogging.v("could not verify [hostname] = " + hostname);
                return false;
            }

            try {
                // Only the leaf certificate at index 0 is read. Its subject DN is split on commas,
                // and the first part starting with "cn=" (in any case) supplies the name.
                String[] parts = session.getPeerCertificateChain()[0].getSubjectDN().getName().split(",");
                int count = parts.length;
                String cn = "";

                for(int i = 0; i < count; ++i) {
                    String part = parts[i];
                    if (part.toLowerCase().startsWith("cn=")) {
                        // Only the text between the first and second '=' is kept as the CN.
                        cn = part.split("=")[1];
                        break;
                    }
                }

                return cn.equals(OpenpathForegroundService.this.acuHostNames.get(this.entryId));
            } catch (SSLPeerUnverifiedException ex) {
                OpenpathLogging.e("error verifying host name ", ex);
                return false;
            }
        }
    }

    private class CloudTimeoutTask implements Runnable {
        int requestId;

        CloudTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            CloudRequest request = (CloudRequest)OpenpathForegroundService.this.cloudRequests.get(this.requestId);
            if (request != null) {
                OpenpathLogging.v("cloud api " + request.requestId + " " + request.apiName + " timed out for entry");
                // The entry is removed before completion so a reply arriving later finds no
                // request. Status -1 with a null body marks the timeout.
                OpenpathForegroundService.this.cloudRequests.remove(this.requestId);
                OpenpathForegroundService.this.completeRequest(request, "cloud", -1, (String)null);
            }

        }
    }

    private class BleTimeoutTask implements Runnable {
        int requestId;

        BleTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            BatchRequestEntry request = (BatchRequestEntry)OpenpathForegroundService.this.bleRequests.get(this.requestId);
            if (request != null) {
                OpenpathLogging.v("ble api " + request.requestId + " " + request.endpoint + " timed out");
                // The request is removed from bleRequests before the reader is told to cancel it,
                // so a late reply is ignored. The reader is only notified while it is still
                // registered.
                OpenpathForegroundService.this.bleRequests.remove(this.requestId);
                BleReader reader = OpenpathForegroundService.this.readerRegistry.getReader(request.entryId);
                if (reader != null) {
                    reader.cancelRequest(this.requestId);
                }

                OpenpathForegroundService.this.completeRequest(request, "ble", -1, (String)null);
            }

        }
    }

    private class WifiRequest extends ApiRequest {
        int attemptCount;

        WifiRequest(int attemptCount, int requestId, int timeout) {
            super(requestId, timeout);
            this.attemptCount = attemptCount;
        }
    }

    private class CloudRequest extends PendingRequest {
        String topic;
        String apiName;
        JSONObject payload;

        CloudRequest(int requestId, int timeout) {
            super(requestId, timeout);
        }

        /**
         * The reply topic, API name and payload are kept with the request so completion can
         * address the reply.
         */
        void setCloudFields(String replyTopic, String replyApiName, JSONObject replyPayload) {
            this.topic = replyTopic;
            this.apiName = replyApiName;
            this.payload = replyPayload;
        }
    }

    private class ApiRequest extends PendingRequest {
        String endpoint;
        HashMap<String, String> headers;
        String body;

        ApiRequest(int requestId, int timeout) {
            super(requestId, timeout);
        }

        void setRequest(String url, HashMap<String, String> headerMap, String payload) {
            this.endpoint = url;
            this.headers = headerMap;
            this.body = payload;
        }
    }

    class BatchRequestEntry extends ApiRequest {
        int entryId;

        BatchRequestEntry(int entryId, int requestId, int timeout) {
            super(requestId, timeout);
            this.entryId = entryId;
        }
    }

    class ServiceRequest {
        final Object lock = new Object();
        int groupId;
        String name;
        String label;
        int count;
        ArrayList<PendingRequest> pendingRequests;

        ServiceRequest(int id, String name, String label, int count) {
            this.pendingRequests = new ArrayList<>();
            this.groupId = id;
            this.name = name;
            this.label = label;
            this.count = count;
        }
    }

    class PendingRequest {
        int requestId;
        boolean active;
        int timeoutMs;
        int attempts2;
        Runnable callback;
        double averageRssi;
        double elapsedTime;
        int attempts;

        /**
         * Every request starts active, with zero attempts, zero RSSI average and zero elapsed
         * time.
         */
        PendingRequest(int id, int timeoutMs) {
            this.requestId = id;
            this.timeoutMs = timeoutMs;
            this.active = true;
            this.attempts2 = 0;
            this.attempts = 0;
            this.averageRssi = 0.0;
            this.elapsedTime = 0.0;
        }
    }

    private class WifiApiTimeout implements Runnable {
        private int requestId;

        WifiApiTimeout(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            WifiRequest job = (WifiRequest)OpenpathForegroundService.this.delayedTasks.get(this.requestId);
            if (job != null) {
                OpenpathLogging.v("wifi api " + job.requestId + " " + job.endpoint + " timed out");
                // The entry is removed first so a response arriving after the deadline does not
                // complete the request again.
                OpenpathForegroundService.this.delayedTasks.remove(this.requestId);
                OpenpathForegroundService.this.completeRequest(job, "wifi", -1, (String)null);
            }

        }
    }

    private class WifiApiSender implements Runnable {
        WifiRequest request;

        WifiApiSender(WifiRequest job) {
            this.request = job;
        }

        @Override
        public void run() {
            // Only the first run registers the timeout and records the start time. A rerun with
            // the same request id keeps the original deadline instead of starting a new one.
            if (!OpenpathForegroundService.this.delayedTasks.containsKey(this.request.requestId)) {
                this.request.callback = OpenpathForegroundService.this.new WifiApiTimeout(this.request.requestId);
                OpenpathForegroundService.this.delayedTasks.put(this.request.requestId, this.request);
                OpenpathForegroundService.this.mainHandler.postDelayed(this.request.callback, (long)this.request.timeoutMs);
                this.request.elapsedTime = OpenpathForegroundService.this.nowSeconds();
            }

            String ip = null;
            // readerIps is keyed by attemptCount, and the same value selects the stored host name
            // in CnHostnameVerifier. When no IP is stored, nothing is sent and only the timeout
            // completes the request.
            if (OpenpathForegroundService.this.readerIps.containsKey(this.request.attemptCount)) {
                ip = OpenpathForegroundService.this.readerIps.get(this.request.attemptCount);
            }

            OpenpathLogging.v("wifi api with ip " + ip);
            if (ip != null) {
                SSLContext sslContext = OpenpathForegroundService.this.sslContextProvider.getContext();
                if (sslContext != null) {
                    try {
                        // The request is marked inactive before any network I/O starts.
                        this.request.active = false;
                        String apiUrl;
                        if (ip.indexOf(58) < 0) {
                            String url1 = this.request.endpoint;
                            apiUrl = "https://" + ip + url1;
                        } else {
                            String url2 = this.request.endpoint;
                            apiUrl = "https://[" + ip + "]" + url2;
                        }

                        URL url = new URL(apiUrl);
                        HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
                        conn.setConnectTimeout(this.request.timeoutMs);
                        conn.setReadTimeout(this.request.timeoutMs);
                        conn.setSSLSocketFactory(sslContext.getSocketFactory());
                        // The IP is passed as the expected hostname, so the verifier's first check
                        // requires the URL host to be exactly this IP string.
                        conn.setHostnameVerifier(OpenpathForegroundService.this.new CnHostnameVerifier(this.request.attemptCount, ip));
                        conn.setDoOutput(true);
                        conn.setRequestProperty("User-Agent", OpenpathForegroundService.this.userAgent);
                        conn.setRequestProperty("Accept", "*/*");
                        conn.setRequestProperty("Content-Type", "application/json");
                        if (this.request.headers != null) {
                            for (String key : this.request.headers.keySet()) {
                                conn.setRequestProperty(key, this.request.headers.get(key));
                            }
                        }

                        OpenpathLogging.v("wifi api request " + this.request.requestId + ":");
                        OpenpathLogging.v(apiUrl);
                        // The body is logged line by line, and so is the response below. Both are
                        // logged in full, including any headers' effects on content.
                        String[] requestLines = this.request.body.split("\n");
                        for (String line1 : requestLines) {
                            OpenpathLogging.v(line1);
                        }

                        OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                        os.write(this.request.body.getBytes());
                        os.flush();
                        os.close();
                        int status = conn.getResponseCode();
                        InputStream stream;
                        if (status >= 400) {
                            stream = conn.getErrorStream();
                        } else {
                            stream = conn.getInputStream();
                        }

                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                        StringBuilder b = new StringBuilder();

                        String line;
                        while((line = reader.readLine()) != null) {
                            b.append(line);
                        }

                        reader.close();
                        OpenpathLogging.v("wifi api response:");
                        String[] responseLines = b.toString().split("\n");
                        for (String line2 : responseLines) {
                            OpenpathLogging.v(line2);
                        }

                        // Removing the entry before completing means the pending WifiApiTimeout
                        // finds nothing and does not complete this request a second time.
                        OpenpathForegroundService.this.delayedTasks.remove(this.request.requestId);
                        OpenpathForegroundService.this.completeRequest(this.request, "wifi", status, b.toString());
                        return;
                    } catch (IOException e) {
                        OpenpathLogging.e("wifi api failed", e);
                    }
                } else {
                    OpenpathLogging.e("unable to create ssl context");
                    // Without an SSL context, the request completes at once with status -1 and is
                    // never sent.
                    OpenpathForegroundService.this.completeRequest(this.request, "wifi", -1, (String)null);
                }
            }
        }
    }
}
