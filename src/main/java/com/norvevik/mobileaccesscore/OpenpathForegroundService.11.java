package com.norvevik.mobileaccesscore;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.util.SparseIntArray;
import com.norvevik.mobileaccesscore.helium.CredentialAction;
import com.norvevik.mobileaccesscore.helium.CredentialConfig;
import com.norvevik.mobileaccesscore.helium.MobileNfcCredential;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathForegroundService extends Service {
    static String prefsName;

    String userAgent;

    // store of CA chains, the mobile credential (required for NFC),
    // and API tokens of the logged in users
    private CredentialStore credentialStore;

    private SecureStorage readerRegistry;

    // callbacks for javascript interface
    private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
    Handler mainHandler;
    private HandlerThread callbackThread;

    private HandlerDispatcher cloudClient;

    // all items, including nested items
    private ArrayList<OpenpathItem> items;

    private UserSettingsConverter cloudSync;
    // items in display order
    private ArrayList<OpenpathOrderingItem> orderingItems;
    // lockdown plans
    private ArrayList<OpenpathLockdownPlan> lockdownPlans;
    private boolean busy;

    private GeofenceManager.GeofenceListener deviceListener;
    SparseIntArray doorStates;

    private AppLockdownEnforcer appLockdownEnforcer;

    private GeofenceManager accountStore;
    // tracks usage statistics
    private KpiTracker analytics;

    private final String clientId;
    private final String clientSecret;
    private boolean initialized;

    int connectRssi;
    int attempts;
    String userOpal;
    private int credentialId;
    private int mobileId;
    private String heliumEndpoint;

    private ArrayList<Integer> pendingIds;
    private SparseArray<String> entryNames;
    private SparseArray<String> entryErrors;
    private SparseArray<ArrayList<Integer>> entriesByReader;
    private HandlerThread workerThread;
    private MobileAccessService allegionHandler;
    HashMap<Integer, PendingRequest> bleRequests;
    private final BroadcastReceiver broadcastReceiver;
    private OpenpathLogging logging;


    private boolean hasRecentRequests;

    private class WifiRequest extends ApiRequest {
        int attemptCount;

        WifiRequest(int requestCount, int timeout, int maxAttempts) {
            super(timeout, maxAttempts);
            this.attemptCount = requestCount;
        }
    }

    /**
     * A cloud service request
     */
    private class CloudRequest extends PendingRequest {
        String topic;
        String apiName;
        JSONObject payload;

        CloudRequest(int timeout, int maxAttempts) {
            super(timeout, maxAttempts);
        }

        void setCloudFields(String topic, String apiName, JSONObject payload) {
            this.topic = topic;
            this.apiName = apiName;
            this.payload = payload;
        }
    }

    class BatchRequestEntry extends ApiRequest {
        int entryId;

        BatchRequestEntry(int entryId, int timeout, int maxAttempts) {
            super(timeout, maxAttempts);
            this.entryId = entryId;
        }
    }

    /**
     * A request that spawns off multiple requests and keeps track of them.
     */
    class ServiceRequest {
        final Object lock = new Object();
        int groupId;
        String name;
        String label;
        ArrayList<PendingRequest> pendingRequests;
        int count;

        ServiceRequest(int id, String name, String label, int count) {
            this.pendingRequests = new ArrayList<>();
            this.groupId = id;
            this.name = name;
            this.label = label;
            this.count = count;
        }
    }

    /**
     * comparator to order lockdown plans by name
     */
    private class LockdownPlanComparator implements Comparator<OpenpathLockdownPlan> {
        @Override
        public int compare(OpenpathLockdownPlan lockdownPlan1, OpenpathLockdownPlan lockdownPlan2) {
            // The comparison is case-sensitive and plain lexical, so "Zeta" sorts before "alpha".
            // A null name throws NullPointerException.
            return lockdownPlan1.name.compareTo(lockdownPlan2.name);
        }
    }

    private class JsonPayload {
        private String body;
        private int statusCode;

        JsonPayload(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        /**
         * This throws JSONException when the body is not a JSON object, so a non-JSON error page
         * from the server is reported as a JSON error rather than a network one.
         */
        JSONObject toJsonObject() throws JSONException {
            return new JSONObject(body);
        }

        String getBody() {
            return body;
        }

        int getStatusCode() {
            return statusCode;
        }
    }

    private class CloudTimeoutTask implements Runnable {
        int requestId;

        CloudTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            // A request that is no longer in the map has already finished, so a late timeout does
            // nothing. It is removed before failCloudRequest so that the entry is already gone
            // when failure handling runs.
            CloudRequest request = (CloudRequest) cloudRequests.get(requestId);
            if (request == null) {
                return;
            }
            OpenpathLogging.v("cloud api " + request.requestId + " " + request.apiName + " timed out for entry");
            cloudRequests.remove(Integer.valueOf(requestId));
            failCloudRequest(request, "cloud", -1, null);
        }
    }

    /**
     * Task to update the mobile credential on server
     */
    private class SyncMobileTask implements Runnable {
        /**
         * The mode decides which callback, if any, runs after the sync.
         */
        private SyncMode callbackType;

        /**
         * Construct a syncMobile-er
         *
         * @param callbackType the mode to perform
         */
        SyncMobileTask(SyncMode callbackType) {
            this.callbackType = callbackType;
        }

        /**
         * Report error back to main thread
         */
        private void reportError(OpenpathError error, Exception e) {
            // Callbacks fire only when an eventHandler is set. The exception argument is not
            // passed on, and the response carries only the error.
            final OpenpathSyncUserResponse response = new OpenpathSyncUserResponse(error);

            if (eventHandler != null) {
                analytics.onJavascriptEvent();
                switch (callbackType) {
                    case REGULAR:
                        eventHandler.onSyncUserResponse(response);
                        break;

                    case REFRESH_USER_SETTINGS:
                        sendUserSettings();
                        break;
                }
            }
        }

        @Override
        public void run() {
            JSONObject responseJson;
            CredentialConfig credentialConfig;
            MobileNfcCredential nfcCredential;
            OpenpathLogging.v("sync mobile");
            analytics.onReadWriteUserData();
            SharedPreferences settings = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // appName is formatted into every user-facing sync error message. "Access App" is used
            // when no name has been stored.
            String appName = settings.getString("app-name", "Access App");

            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                String deviceId = getCredentialDeviceId(userOpal);
                String userId = getCredentialSuffix(userOpal);
                // These flags are computed before the request and decide both the options sent and
                // which response fields are stored afterwards.
                boolean needCertificates = !hasCertificateChain(CredentialStore.CertOwner.USER);
                boolean needAwsIotCertificates = !credentialStore.hasAwsIotCert(userOpal);
                boolean needNfcData = !hasNfcData();
                ArrayList<String> optionsList = new ArrayList<>();

                // build api endpoint
                String apiEndpoint = "/orgs/" + deviceId + "/users/" + userId + "/credentials/" + credentialId + "/syncMobile";

                if (needCertificates) {
                    //get the full ca chain
                    optionsList.add("withFullCaChain");
                }

                if (needNfcData) {
                    //also get nfc data
                    optionsList.add("withNfcData");
                }

                if (needAwsIotCertificates) {
                    //also get aws iot data
                    optionsList.add("withUserIotCert");
                }

                // Only missing data is requested. For example, with no CA chain and no NFC data
                // but an IoT cert present, the path ends in
                // "?options=withFullCaChain,withNfcData". With nothing missing, no query string is
                // added.
                if (!optionsList.isEmpty()) {
                    apiEndpoint += "?options=" + ListJoiner.join(optionsList, ",");
                }

                OpenpathLogging.v("debug - syncMobile url: " + apiEndpoint);

                // build request body
                JSONObject requestBody = new JSONObject();
                requestBody.put("httpUserAgent", userAgent);
                requestBody.put("version", packageInfo.versionName);
                requestBody.put("build", packageInfo.versionCode);
                requestBody.put("os", "Android");
                requestBody.put("mobileId", mobileId);

                String deviceToken = PreferencesStore.getDeviceToken(getApplicationContext(), prefsName);
                // An empty device token is left out of the body rather than sent as an empty
                // field.
                if (!deviceToken.isEmpty()) {
                    OpenpathLogging.d("adding device token");
                    requestBody.put("deviceToken", deviceToken);
                }

                // setup the paramaters for the endpoint (method, apiToken, and body)
                HashMap<String, String> httpParams = new HashMap<>();
                httpParams.put("method", "POST");
                httpParams.put("apiToken", credentialStore.getApiTokens().get(userOpal));
                httpParams.put("body", requestBody.toString());

                final JsonPayload heliumApiResponse = callHeliumApi(heliumEndpoint, apiEndpoint, httpParams);
                // This records the length of the response body in characters, read before the body
                // is parsed.
                analytics.onSyncMobileReceived(heliumApiResponse.getBody().length());
                responseJson = heliumApiResponse.toJsonObject();

                // An error body is checked for re-provisioning first, and that check wins over any
                // status code. The text match ignores case and accepts both "reprovision" and
                // "re-provision". A missing "message" field throws JSONException, so it is
                // reported as a JSON error.
                if (responseJson.has("error")) {
                    OpenpathLogging.e("sync mobile failed " + responseJson.toString());
                    String message = responseJson.getString("message");
                    // optInt returns 0 when "statusCode" is absent, which falls through to the
                    // default branch and the generic error text formatted with appName.
                    int statusCode = responseJson.optInt("statusCode");
                    // Helium API requires credential re-provision
                    if (message.toLowerCase().contains("reprovision") || message.toLowerCase().contains("re-provision")) {
                        reportError(MobileErrorCode.SYNC_MOBILE_HELIUM_API_RE_PROVISION_ERROR.toError(getApplicationContext(), null), null);
                        // The error is reported before the user is unprovisioned. The stored
                        // logout reason says the credential was provisioned on another device.
                        unprovisionUserOpal(userOpal, LogoutReason.CREDENTIAL_PROVISIONED_ON_ANOTHER_DEVICE.code());
                    } else {
                        // Helium API had a status code error
                        switch (statusCode) {
                            case 403: // helium API had a user status forbidden error (user suspended)
                                reportError(MobileErrorCode.SYNC_MOBILE_HELIUM_API_USER_STATUS_SUSPENDED_ERROR.toError(getApplicationContext(), null), null);
                                break;
                            case 401: // helium API had a user hard deleted error (user deleted)
                                reportError(MobileErrorCode.SYNC_MOBILE_HELIUM_API_USER_HARD_DELETED_ERROR.toError(getApplicationContext(), null), null);
                                break;
                            case 400: // helium API had a credential is not found error
                                reportError(MobileErrorCode.SYNC_MOBILE_HELIUM_API_CREDENTIAL_NOT_FOUND_ERROR.toError(getApplicationContext(), null), null);
                                break;
                            default:  // helium API had some other error
                                reportErrorDetails(
                                        MobileErrorCode.SYNC_MOBILE_HELIUM_API_ERROR.code(),
                                        String.format(MobileErrorCode.SYNC_MOBILE_HELIUM_API_ERROR.message(getApplicationContext()), appName),
                                        String.format(MobileErrorCode.SYNC_MOBILE_HELIUM_API_ERROR.localizedMessage(getApplicationContext()), appName),
                                        null);
                                break;
                        }
                    }
                } else {
                    // The CA chain is read only if it was asked for in this request. It is stored
                    // before refreshUserCertificates runs, so the refresh sees the new chain. A
                    // response without "userCert" leaves the chain missing, and the next sync asks
                    // for it again.
                    if (needCertificates && responseJson.getJSONObject("data").has("userCert")) {
                        String fullCaChainPem = responseJson.getJSONObject("data").getString("userCert");
                        credentialStore.addCaChain(userOpal, fullCaChainPem, CredentialStore.CertOwner.USER);

                        // refresh client now that credential has certs
                        refreshUserCertificates();
                    }
                    OpenpathLogging.v("got syncMobile response");

                    if (needNfcData && responseJson.getJSONObject("data").has("credential")) {
                        nfcCredential = MobileNfcCredential.fromJS(responseJson.getJSONObject("data").getJSONObject("credential").getJSONObject("mobile").toString());
                        credentialStore.addNfcData(userOpal, nfcCredential);
                    }

                    // The IoT credentials are saved only when both "userIotCert" and "aws" are
                    // present. Having just one of them stores nothing.
                    if (needAwsIotCertificates && responseJson.getJSONObject("data").has("userIotCert") && responseJson.getJSONObject("data").has("aws")) {
                        String awsIotCertPem = responseJson.getJSONObject("data").getString("userIotCert");
                        String awsJson = responseJson.getJSONObject("data").getString("aws");
                        String deviceName = responseJson.getJSONObject("data").getJSONObject("userIotCert").getString("thingName");
                        saveAwsIotCredentials(userOpal, awsIotCertPem, awsJson, deviceName);
                    }

                    // This runs only with the feature flag on, a "credential" field present and a
                    // handler set. A valid token is handled. An invalid token disenrolls only a
                    // user marked as enrolled: the handler is paused, its data cleared and the
                    // flag reset. An invalid token for a user who is not enrolled changes nothing.
                    if (FeatureFlag.ALLEGION.isEnabled() && responseJson.getJSONObject("data").has("credential")) {
                        if (allegionHandler != null) {
                            if (allegionHandler.isTokenValid(responseJson.getJSONObject("data").getJSONObject("credential"))) {
                                handleAllegionCredentials(responseJson.getJSONObject("data").getJSONObject("credential"));
                            } else if (PreferencesStore.getAllegionIsEnrolledForUser(getApplicationContext(), prefsName, userOpal)) {
                                OpenpathLogging.d("disenroll Allegion");
                                allegionHandler.pause();
                                clearAllegionData();
                                PreferencesStore.setAllegionIsEnrolledForUser(getApplicationContext(), prefsName, userOpal, false);
                            }
                        }
                    }

                    // The video-scope flag is stored per user, and only when the response lists
                    // scopes. Without the field, the previous value stays.
                    if (responseJson.getJSONObject("data").has("userScopes")) {
                        boolean hasVideoScopes = hasVideoScope(responseJson.getJSONObject("data").getJSONArray("userScopes"));
                        PreferencesStore.setHasVideoScopesForUser(getApplicationContext(), prefsName, userOpal, hasVideoScopes);
                    }

                    // update local copies of settings with the cloud versions
                    if (cloudSync != null) {
                        applySettings(responseJson.getJSONObject("data"));
                    }

                    OpenpathSyncUserResponse syncUserResponse = OpenpathSyncUserResponse.fromJson(responseJson.getJSONObject("data").toString());
                    credentialConfig = syncUserResponse.credentialConfig;
                    // Without a credentialConfig, the log level and reader limit keep their
                    // current values. The reader limit is also skipped when there is no
                    // readerRegistry.
                    if (credentialConfig != null) {
                        // set new logLevel of OpenpathLogging
                        logging.setLogLevel(credentialConfig.logLevel);

                        // set max number of readers connected at once
                        if(readerRegistry != null){
                            readerRegistry.setMaxReadersConnected(syncUserResponse.credentialConfig.androidMaxReadersConnected);
                        }

                    }

                    CredentialAction[] actions = syncUserResponse.credentialActions;

                    if (actions != null) {
                        for (CredentialAction action : actions) {
                            // Only type 1 does anything. Type 0 and any unknown type are ignored,
                            // and each action in the array is handled in turn.
                            switch (action.credentialActionType.id) {

                                case 1: // automated feedback request
                                    String version = packageInfo.versionName + "." + packageInfo.versionCode;
                                    String subject = "Android(" + version + "): AUTOMATED: ";
                                    // The subject falls back to "[no reason]" when the reason is
                                    // null or empty. For example, versionName "2.1" and
                                    // versionCode 57 give "Android(2.1.57): AUTOMATED: [no
                                    // reason]".
                                    if (action.reason == null || action.reason.length() <= 0) {
                                        subject += "[no reason]";
                                    } else {
                                        subject += action.reason;
                                    }
                                    // This keeps the subject before the identity line is added. It
                                    // is what gets passed as the feedback subject, while the
                                    // message body starts with the longer subject.
                                    String reason = subject;
                                    subject += "\nAutomated feedback requested by " + action.requestedByIdentity.email
                                            + " (identityId " + action.requestedByIdentity.id + ")";

                                    // retrieve persistent state from transparent storage
                                    String reduxPersistState = getSharedPreferences("redux-persist-storage", Context.MODE_PRIVATE).getString("reduxPersist", "");
                                    // remove the specific way that backslashes are escaped in the redux json when stored using SharedPreferences.
                                    reduxPersistState = reduxPersistState.replace("\\\\\\", "").replace("\"\\\"", "").replace("\\\"\"", "").replace("\\/", "/").replace(",\"__serializedType__\":\"ImmutableList\"", "").replace(",\"__serializedType__\":\"ImmutableMap\"", "");
                                    OpenpathLogging.v(reduxPersistState);
                                    String message = subject + "<br/><br/><b>Persistent State</b>:<br/><pre>" + new JSONObject(reduxPersistState).getJSONObject("app").getJSONObject("data").toString(2).replace("\\", "") + "</pre>";

                                    // retrieve transient state
                                    // convert items to string array

                                    JSONArray jItems = new JSONArray();
                                    for (OpenpathItem string : items) {
                                        jItems.put(string.type + "-" + string.id);
                                    }
                                    message += "<br/><br/><b>Transient State</b>:<br/>items (all items, including nested items): <br/><pre>" + jItems.toString() + "</pre>";

                                    // convert orderingItems to string array

                                    JSONArray jOrderingItems = new JSONArray();
                                    for (OpenpathOrderingItem string : orderingItems) {
                                        jOrderingItems.put(string.type + "-" + string.id);
                                    }
                                    message += "itemOrdering (all visible items, not including nested items): <br/><pre>" + jOrderingItems.toString() + "</pre>";

                                    // convert lockdownPlans to string array

                                    JSONArray jLockdownPlans = new JSONArray();
                                    for (OpenpathLockdownPlan string : lockdownPlans) {
                                        jLockdownPlans.put(string.toJSON());
                                    }
                                    message += "lockdownPlans: <br/><pre>" + jLockdownPlans.toString() + "</pre>";

                                    // locationPermissionSetting
                                    message += "<b>locationPermissionSetting: </b>" + (readerRegistry.isLocationEnabled() ?
                                            (hasBackgroundLocation() ? "android_location_on" : "android_location_onWhenInUse") :
                                            "android_location_off") + "<br/><br/>";

                                    final TimeZone tz = TimeZone.getDefault();
                                    message += "<b>Timezone: </b>" + tz.getDisplayName() + "<br/><br/>";
                                    message += "<b>DeviceBrand: </b>" + Build.BRAND + "<br/><br/>";
                                    message += "<b>DeviceId: </b>" + Build.BOARD + "<br/><br/>";
                                    message += "<b>DeviceModel: </b>" + Build.MODEL + "<br/><br/>";
                                    message += "<b>DeviceOS: </b>Android " + Build.VERSION.RELEASE + "<br/>";
                                    String feedbackJson = null;
                                    postCommandAsync(reason, message, feedbackJson);
                                    break;

                                case 0:
                                default:
                                    break;
                            }
                        }
                    }

                    // Success is delivered only in REGULAR mode. REFRESH_USER_SETTINGS gets no
                    // callback on success, but it does call sendUserSettings on every error path.
                    if (eventHandler != null) {
                        analytics.onJavascriptEvent();
                        switch (callbackType) {
                            case REGULAR:
                                eventHandler.onSyncUserResponse(syncUserResponse);
                                break;
                        }
                    }
                }
            } catch (IOException e) { //calling helium api exception
                OpenpathLogging.e("error calling helium api", e);
                reportErrorDetails(
                        MobileErrorCode.SYNC_MOBILE_NETWORK_CALL_ERROR.code(),
                        String.format(MobileErrorCode.SYNC_MOBILE_NETWORK_CALL_ERROR.message(getApplicationContext()), appName),
                        String.format(MobileErrorCode.SYNC_MOBILE_NETWORK_CALL_ERROR.localizedMessage(getApplicationContext()), appName),
                        e);
            } catch (JSONException e) { //json exception
                OpenpathLogging.e("json error", e);
                reportErrorDetails(
                        MobileErrorCode.SYNC_MOBILE_JSON_EXCEPTION_ERROR.code(),
                        String.format(MobileErrorCode.SYNC_MOBILE_JSON_EXCEPTION_ERROR.message(getApplicationContext()), appName),
                        String.format(MobileErrorCode.SYNC_MOBILE_JSON_EXCEPTION_ERROR.localizedMessage(getApplicationContext()), appName),
                        e);
            } catch (NoSuchPaddingException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException
                    | NoSuchAlgorithmException | KeyStoreException | IllegalBlockSizeException | UnrecoverableKeyException
                    | CertificateException | NoSuchProviderException e) { //encryption / secure store exceptions
                OpenpathLogging.e("error getting api token", e);
                reportErrorDetails(
                        MobileErrorCode.SYNC_MOBILE_COMBINED_ERROR.code(),
                        String.format(MobileErrorCode.SYNC_MOBILE_COMBINED_ERROR.message(getApplicationContext()), appName),
                        String.format(MobileErrorCode.SYNC_MOBILE_COMBINED_ERROR.localizedMessage(getApplicationContext()), appName),
                        e);
            } catch (PackageManager.NameNotFoundException e) { //getPackageManager exception
                OpenpathLogging.e("error getting version info", e);
                reportErrorDetails(
                        MobileErrorCode.SYNC_MOBILE_PACKAGE_NAME_NOT_FOUND_ERROR.code(),
                        String.format(MobileErrorCode.SYNC_MOBILE_PACKAGE_NAME_NOT_FOUND_ERROR.message(getApplicationContext()), appName),
                        String.format(MobileErrorCode.SYNC_MOBILE_PACKAGE_NAME_NOT_FOUND_ERROR.localizedMessage(getApplicationContext()), appName),
                        e);
            }
        }

        /**
         * This builds the error from the given code and texts and dispatches it by mode the same
         * way reportError does.
         */
        private void reportErrorDetails(String code, String message, String localizedMessage, Exception e) {
            final OpenpathError error = new OpenpathError(code, message, localizedMessage, e);
            final OpenpathSyncUserResponse response = new OpenpathSyncUserResponse(error);

            if (eventHandler != null) {
                analytics.onJavascriptEvent();
                switch (callbackType) {
                    case REGULAR:
                        eventHandler.onSyncUserResponse(response);
                        break;

                    case REFRESH_USER_SETTINGS:
                        sendUserSettings();
                        break;
                }
            }
        }
    }

    /**
     * Task to send feedback record to server
     */
    private class SendFeedbackTask implements Runnable {
        private String subject;
        private String message;
        private String messageJson;

        /**
         * Construct a feeback sender
         *
         * @param subject  subject of message
         * @param message  message text
         * @param messageJson message data
         */
        SendFeedbackTask(String subject, String message, String messageJson) {
            this.subject = subject;
            this.message = message;
            this.messageJson = messageJson;
        }

        /**
         * Report error back to main thread
         */
        private void reportFailure(OpenpathError error, Exception e) {
            // Failures are logged, then passed to onFeedbackResponse only when an eventHandler is
            // set.
            OpenpathLogging.v("error sending feedback", e);
            final OpenpathResponse response = new OpenpathResponse(error);

            if (eventHandler != null) {
                analytics.onJavascriptEvent();
                eventHandler.onFeedbackResponse(response);
            }
        }

        @Override
        public void run() {
            OpenpathLogging.v("send feedback");
            OpenpathError error;
            OpenpathResponse response;

            try {
                HashMap<String, String> zippedAttachments = logging.readLogFilesZipped();
                // build api endpoint
                String deviceId = getCredentialDeviceId(userOpal);
                String apiEndpoint = "/orgs/" + deviceId + "/users/" + getCredentialSuffix(userOpal) + "/sendFeedback";

                // build request body
                JSONObject requestBody = new JSONObject();

                //message can be null
                requestBody.put("subject", subject);
                requestBody.put("message", message);
                // A null or empty messageJson becomes an empty object. Any other value must be
                // valid JSON, or the JSONException is reported as SEND_FEEDBACK_COMBINED_ERROR.
                requestBody.put("messageJson", (messageJson == null || messageJson.isEmpty()) ? new JSONObject() : new JSONObject(messageJson));
                requestBody.put("userAgent", userAgent);
                String fileName;
                JSONArray attachments = new JSONArray();
                // Each zipped log becomes one attachment named after its key plus ".zip". The
                // contents are sent as the map value and declared as base64.
                for (String file : zippedAttachments.keySet()) {
                    fileName = file;
                    JSONObject attachment = new JSONObject();
                    attachment.put("name", fileName + ".zip");
                    attachment.put("contents", zippedAttachments.get(file));
                    attachment.put("contentEncoding", "base64");
                    attachment.put("contentType", "application/zip");
                    attachments.put(attachment);
                }
                requestBody.put("attachments", attachments);

                // setup the paramaters for the endpoint (method, apiToken, and body)
                HashMap<String, String> httpParams = new HashMap<>();
                httpParams.put("method", "POST");
                httpParams.put("apiToken", credentialStore.getApiTokens().get(userOpal));
                httpParams.put("body", requestBody.toString());

                // call helium API
                final JsonPayload heliumApiResponse = callHeliumApi(heliumEndpoint, apiEndpoint, httpParams);
                // Any status below 400 counts as success, including 3xx. An error body is only
                // logged, and the caller gets the generic API error.
                if (heliumApiResponse.getStatusCode() < 400) {
                    response = new OpenpathResponse();
                } else {
                    OpenpathLogging.v("error sending feedback, helium response: " + heliumApiResponse.getBody());
                    response = new OpenpathResponse(MobileErrorCode.SEND_FEEDBACK_HELIUM_API_ERROR.toError(getApplicationContext(), null));
                }

                analytics.onJavascriptEvent();
                eventHandler.onFeedbackResponse(response);
            } catch (InvalidKeyException | InvalidAlgorithmParameterException | KeyStoreException |
                    NoSuchAlgorithmException | NoSuchProviderException | CertificateException |
                    UnrecoverableKeyException | JSONException |
                    IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException e) {
                error = MobileErrorCode.SEND_FEEDBACK_COMBINED_ERROR.toError(getApplicationContext(), e);
                reportFailure(error, e);
            } catch (IOException e) {
                error = MobileErrorCode.SEND_FEEDBACK_NETWORK_CALL_ERROR.toError(getApplicationContext(), e);
                reportFailure(error, e);
            }
        }
    }

}
