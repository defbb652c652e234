package com.norvevik.mobileaccesscore;
import android.app.Service;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.util.SparseIntArray;
import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;
import com.norvevik.mobileaccesscore.helium.MobileNfcCredential;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.operator.OperatorCreationException;

public class OpenpathForegroundService extends Service {
    static String prefsName;

    private final String clientId;
    private final String clientSecret;

    private HandlerThread workerThread;
    Handler mainHandler;
    private AccessController accessController;

    private MqttConnectionManager mqttClient;
    private GeofenceManager geofenceManager;
    private LocationTracker locationTracker;

    private String heliumEndpoint;

    private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;

    private boolean initialized;
    int state;

    private Runnable retryTask;
    private int configRevision;
    boolean foregroundStarted;

    private KpiTracker analytics;

    private long awsValidUntil;
    private long awsRefreshTime;
    private boolean busy;
    private boolean bleFixPending;

    private int credentialId;

    private UserSettingsConverter cloudSync;

    private SparseArray<String> entryNames;
    private SparseArray<String> entryDescriptions;
    SparseIntArray entryAcuIds;
    SparseArray<Boolean> readerFlags;
    private ArrayList<Integer> acuIds;

    String userOpal;

    HashMap<Integer, PendingRequest> bleRequests;

    private String deviceName;
    private boolean hasRefreshTimeout;
    private boolean hasRecents;
    private OpenpathLogging logging;

    private CredentialStore credentialStore;

    private GeofenceManager.GeofenceListener deviceListener;
    private Runnable batteryCheckTask;

    class ServiceBinder extends Binder {
        /**
         * Bound clients receive the service instance itself and call its methods directly.
         */
        OpenpathForegroundService getService() {
            return OpenpathForegroundService.this;
        }
    }

    /**
     * This fetches temporary AWS credentials for the current user, stores them with their refresh
     * timing, and reconnects MQTT.
     */
    private class AwsCredentialsRefresher implements Runnable {
        @Override
        public void run() {
            try {
                String userId = getCredentialSuffix(OpenpathForegroundService.this.userOpal);
                String deviceId = getCredentialDeviceId(OpenpathForegroundService.this.userOpal);

                ArrayList<String> awsQueries = new ArrayList<>(Arrays.asList("withoutThings",
                        "ignoreClientId",
                        "withAggregateTopics"));
                // The options join to "withoutThings,ignoreClientId,withAggregateTopics".
                String path = "/orgs/" + deviceId + "/users/" + userId + "/credentials/" + credentialId + "/awsCredentials?options=" + Utils.join(awsQueries, ",");
                HashMap<String, String> headers = new HashMap<>();
                headers.put("method", "GET");
                headers.put("apiToken", credentialStore.getApiTokens().get(OpenpathForegroundService.this.userOpal));
                JsonPayload jd_result = callHeliumApi(heliumEndpoint, path, headers);
                int responseCode = jd_result.getStatusCode();
                String responseBody = jd_result.getBody();
                // Response size is recorded before the status check, so error bodies are counted
                // too.
                analytics.trackResponseSize(responseBody.length());
                // The body is parsed before the status is checked. A non-JSON error body throws
                // JSONException, which the catch below turns into a configRevision bump.
                JSONObject jsonObject = new JSONObject(responseBody);
                if (responseCode < 400) {// on successful client aws request
                    if (userOpal != null) {
                        // While a BLE fix is pending, new credentials are neither stored nor
                        // connected. Only refreshMqttCredentials runs, against whatever
                        // credentials were saved before.
                        boolean skipMqttInit = bleFixPending;
                        if (!skipMqttInit) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String expiration = data.getString("expiration");
                            Date valid_until = parseExpiration(expiration);
                            Date now = new Date();
                            // This stores a duration, not a timestamp: three quarters of the
                            // remaining credential lifetime, measured from now. For example, an
                            // expiration 60 minutes away gives 2,700,000 ms (45 minutes). The
                            // refresh time saved below is what it is measured from.
                            awsValidUntil = (long) ((valid_until.getTime() - now.getTime()) * .75);
                            String atsEndpoint = jsonObject.getJSONObject("data").getString("atsEndpoint");
                            String accessKeyId = jsonObject.getJSONObject("data").getString("accessKeyId");
                            String secretKeyId = jsonObject.getJSONObject("data").getString("secretAccessKey");
                            String sessionToken = jsonObject.getJSONObject("data").getString("sessionToken");
                            storeAwsCredentials(userOpal, accessKeyId, secretKeyId, sessionToken);
                            awsRefreshTime = System.currentTimeMillis();
                            analytics.trackAwsCredentialsRefresh();
                            // The preferences are per user, named prefsName + "-" + userOpal, so
                            // several provisioned users do not overwrite each other.
                            SharedPreferences prefs = getSharedPreferences(prefsName + "-" + userOpal, MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong("userAwsCredentialsRefreshTime", awsRefreshTime);
                            editor.putLong("userAwsCredentialsValidTime", awsValidUntil);
                            // All three values go in one editor and are written together by
                            // apply(), which persists in the background.
                            editor.putString("awsAtsEndpoint", atsEndpoint).apply();

                            OpenpathLogging.v("refreshed aws credentials " + awsValidUntil);

                            updateMqttCredentials(atsEndpoint);

                            if(FeatureFlag.CLOUD_WATCH_LOGS.isEnabled()) {
                                updateCloudWatchCredentials();
                            }
                        }

                        refreshMqttCredentials();

                        if (!skipMqttInit) {
                            mqttClient.connect();
                        }
                    }
                } else {
                    OpenpathLogging.e("refresh mqtt credentials helium error " + responseCode + " " + jsonObject.toString());
                    // Only these responses wipe the user's data: 401, 403, or a 400 whose message
                    // is exactly "Credential not found.". A 400 with no "message" key throws
                    // JSONException and lands in the catch instead.
                    if (responseCode == 403
                            || responseCode == 401
                            || (responseCode == 400 && jsonObject.getString("message").equals("Credential not found."))) {
                        OpenpathLogging.v("clearing acu configs and tokens");
                        // The teardown order matters. The battery check is stopped and MQTT is
                        // disconnected before the stored user data is cleared and reloaded, so
                        // nothing runs against removed credentials.
                        mainHandler.removeCallbacks(batteryCheckTask);
                        busy = false;
                        mqttClient.disconnect();
                        // A value of -1 records that no valid refresh has happened for this user.
                        awsRefreshTime = -1;
                        logging.clear();
                        credentialStore.clearUserData(userOpal);
                        loadUserSavedData();
                    }
                    // Every failed refresh bumps configRevision, whether or not the data was
                    // cleared. Only the success path leaves it unchanged.
                    configRevision++;
                }
            } catch (ParseException | UnrecoverableKeyException | IOException | JSONException |
                     InvalidKeyException | KeyStoreException | NoSuchAlgorithmException |
                     NoSuchProviderException | CertificateException | InvalidAlgorithmParameterException |
                     IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException e) {
                configRevision++;
                OpenpathLogging.e("error while refreshing aws credentials", e);
            }
        }
    }

    /**
     * Provisioning steps run in a fixed order: decode the JWT, validate the token, build the CSR,
     * use the token, then save the results. Any failure reports once through failProvisioning and
     * stops.
     */
    private class ProvisionTask implements Runnable {
        private final String token;

        ProvisionTask(String token) {
            this.token = token;
        }

        /**
         * This notifies the handler only when one is set. It always resets the session and clears
         * all user data state.
         */
        void failProvisioning(OpenpathError errorCode, Exception exception){
            OpenpathProvisionResponse provisionResponse = new OpenpathProvisionResponse(errorCode);
            if (eventHandler != null) {
                analytics.trackProvisionResponse();
                eventHandler.onProvisionResponse(provisionResponse);
            }

            foregroundStarted = false;
            resetSessionState();
            clearAllUserDataState();
        }

        @Override
        public void run() {
            OpenpathLogging.v("provisioning");
            // These locals shadow the service fields of the same names, as does credentialId
            // further down. Provisioning does not set those fields; it persists the values through
            // the save calls.
            String userOpal, email, heliumEndpoint, csr;
            // This stays true for the whole run. failProvisioning resets it on every early return,
            // and the end of run resets it otherwise.
            foregroundStarted = true;
            try {
                JWT jwt = new JWT(token);
                userOpal = jwt.getClaim("userOpal").asString();
                email = jwt.getClaim("email").asString();
                heliumEndpoint = jwt.getClaim("heliumEndpoint").asString();
            } catch (DecodeException e) {
                OpenpathLogging.e("error parsing jwt token", e);
                failProvisioning(ProvisionErrorCode.TOKEN_PARSING_ERROR.toError(getApplicationContext(), e), e);
                return;
            }

            JSONObject tokenValidateResponse;
            try {
                String useTokenPath = "/tokens/setupMobileTokens/" + token + "/validate";
                HashMap<String, String> headers = new HashMap<>();
                headers.put("method", "POST");
                JsonPayload jd_result = callHeliumApi(heliumEndpoint, useTokenPath, headers);
                tokenValidateResponse = jd_result.toJsonObject();

                // Failure is detected by an "error" key in the body; the HTTP status code is not
                // consulted here.
                if (tokenValidateResponse.has("error")) {
                    OpenpathLogging.e("setup mobile failed. validate token API call failed.");
                    OpenpathLogging.e(jd_result.getBody());

                    failProvisioning(ProvisionErrorCode.TOKEN_VALIDATION_HELIUM_API_ERROR.toError(getApplicationContext(), null), null);
                    return;
                }
            } catch (IOException e) {
                OpenpathLogging.e("helium api error", e);

                failProvisioning(ProvisionErrorCode.TOKEN_VALIDATION_NETWORK_CALL_ERROR.toError(getApplicationContext(), e), e);
                return;
            } catch (JSONException e) {
                OpenpathLogging.e("json error", e);

                failProvisioning(ProvisionErrorCode.TOKEN_VALIDATION_JSON_EXCEPTION_ERROR.toError(getApplicationContext(), e), e);
                return;
            }

            try {
                // A missing "data" object or "isValid" flag is reported separately from an
                // explicit false.
                if (!tokenValidateResponse.getJSONObject("data").getBoolean("isValid")) {
                    OpenpathLogging.e("setup mobile failed. token is invalid.");
                    failProvisioning(ProvisionErrorCode.TOKEN_VALIDATION_TOKEN_INVALID_ERROR.toError(getApplicationContext(), null), null);
                    return;
                }
            } catch (JSONException e) {
                OpenpathLogging.e("json error", e);
                failProvisioning(ProvisionErrorCode.TOKEN_VALIDATION_TOKEN_INVALID_JSON_EXCEPTION_ERROR.toError(getApplicationContext(), e), e);
                return;
            }

            try {
                // The CSR is generated only after the token has been validated.
                csr = generateCsr(userOpal, email);
            } catch (IOException | InvalidKeyException | InvalidAlgorithmParameterException |
                     KeyStoreException | NoSuchProviderException | NoSuchAlgorithmException |
                     NoSuchPaddingException | UnrecoverableKeyException | CertificateException |
                     OperatorCreationException e) {
                OpenpathLogging.e("setup mobile failed during generate csr.", e);
                failProvisioning(ProvisionErrorCode.GENERATE_CERTIFICATE_ERROR.toError(getApplicationContext(), e), e);
                return;
            }

            JSONObject responseJson;
            try {
                String useTokenPath = "/tokens/setupMobileTokens/" + token + "/use?options=withFullCaChain,withNfcData";
                JSONObject body = new JSONObject();
                body.put("csr", csr);

                HashMap<String, String> headers = new HashMap<>();
                headers.put("method", "POST");
                headers.put("body", body.toString());

                JsonPayload jd_result = callHeliumApi(heliumEndpoint, useTokenPath, headers);
                responseJson = jd_result.toJsonObject();
                if (responseJson.has("error")) {
                    OpenpathLogging.e("setup mobile failed. use token API call failed.");
                    // optInt yields 0 when statusCode is absent, so only an explicit 400 maps to
                    // the suspended-user error.
                    if (responseJson.optInt("statusCode") != 400){
                        failProvisioning(ProvisionErrorCode.SETUP_MOBILE_TOKENS_HELIUM_API_ERROR.toError(getApplicationContext(), null), null);
                    }else{
                        failProvisioning(ProvisionErrorCode.SETUP_MOBILE_TOKENS_HELIUM_API_USER_STATUS_SUSPENDED_ERROR.toError(getApplicationContext(), null), null);
                    }
                    return;
                }
            } catch (JSONException e) {
                OpenpathLogging.e("json error", e);
                failProvisioning(ProvisionErrorCode.SETUP_MOBILE_TOKENS_HELIUM_API_JSON_EXCEPTION_ERROR.toError(getApplicationContext(), e), e);
                return;
            } catch (IOException e) {
                OpenpathLogging.e("helium api error", e);
                failProvisioning(ProvisionErrorCode.SETUP_MOBILE_TOKENS_NETWORK_CALL_ERROR.toError(getApplicationContext(), e), e);
                return;
            }

            try {
                SharedPreferences espCache = getSharedPreferences(prefsName, MODE_PRIVATE);
                // Splitting an empty preference yields one empty string, which is why empty
                // entries are skipped below.
                String[] userOpals = espCache.getString("userOpals", "").split(",");

                //re-validate opalId - an existing one must be cleared first.
                for (String value : userOpals) {
                    // An opal that is already listed must clear its old data first, or
                    // provisioning stops here.
                    if (!value.isEmpty() && value.equals(userOpal)) {
                        if(!isUserCleared(userOpal)){
                            OpenpathLogging.e("setup mobile failed at logout.");
                            failProvisioning(ProvisionErrorCode.CLEAR_USER_DATA_ERROR.toError(getApplicationContext(), null), null);
                            return;
                        }
                    }
                }

                String storedUserOpals = espCache.getString("userOpals", "");
                // The stored list keeps a leading comma. The first user gives ",u1" and the second
                // ",u1,u2". It is written before the response data is parsed, so a parse failure
                // relies on the unprovision call in the catch to undo it.
                espCache.edit().putString("userOpals", storedUserOpals + "," + userOpal).apply();

                JSONObject setupMobileResponseData = responseJson.getJSONObject("data");
                JSONObject environment = setupMobileResponseData.getJSONObject("environment");
                JSONObject credential = setupMobileResponseData.getJSONObject("credential");
                String opalEnvironment = environment.getString("opalEnv");

                int credentialId = credential.getInt("id");
                int mobileId = credential.getJSONObject("mobile").getInt("id");
                Date provisionedAtDate = Utils.parseDate(credential.getJSONObject("mobile").getString("provisionedAt"));
                // An unparseable provisionedAt date is saved as -1.
                long provisionedAtMs = provisionedAtDate == null ? -1 : provisionedAtDate.getTime();
                saveMobileCredential(opalEnvironment, userOpal, credentialId, mobileId, heliumEndpoint, provisionedAtMs);

                String apiToken = setupMobileResponseData.getJSONObject("accessToken").getString("token");
                String encodedCert = setupMobileResponseData.getString("userCert");
                String encodedIotCert = setupMobileResponseData.getString("userIotCert");
                String iotCaCert = setupMobileResponseData.getString("aws");
                String thingName = setupMobileResponseData.getJSONObject("userIotCert").getString("thingName");
                saveUserCredentials(userOpal, apiToken, encodedCert);
                saveAwsIotCredentials(userOpal, encodedIotCert, iotCaCert, thingName);

                // The NFC data comes from the withNfcData option requested on the use call.
                MobileNfcCredential mobile_credential = MobileNfcCredential.fromJS(credential.getJSONObject("mobile").toString());
                credentialStore.addNfcData(userOpal, mobile_credential);

                // Server settings are applied only when a settings converter is present.
                if (cloudSync != null){
                    applySettings(responseJson.getJSONObject("data"));
                }

                OpenpathProvisionResponse provisionResponse = OpenpathProvisionResponse.fromJson(setupMobileResponseData.toString());
                analytics.trackProvisionResponse();
                eventHandler.onProvisionResponse(provisionResponse);
            } catch (JSONException | IOException | NoSuchPaddingException | BadPaddingException |
                     InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException |
                     KeyStoreException | IllegalBlockSizeException | UnrecoverableKeyException |
                     CertificateException | NoSuchProviderException e) {
                if (e instanceof JSONException) {
                    OpenpathLogging.e("error parsing json", e);
                    failProvisioning(ProvisionErrorCode.SAVING_USER_DATA_JSON_EXCEPTION_ERROR.toError(getApplicationContext(), e), e);
                } else {
                    OpenpathLogging.e("error saving data", e);
                    failProvisioning(ProvisionErrorCode.SAVING_USER_DATA_COMBINED_ERROR.toError(getApplicationContext(), e), e);
                }

                // for fatal error case we need to clean up userData
                unprovisionUserOpal(userOpal, ErrorStatus.FATAL_ERROR.code());
            }

            // This is reached both on success and after the catch block below, which does not
            // return.
            foregroundStarted = false;
        }
    }

    private class WifiRequest extends ApiRequest {
        int attemptCount;

        WifiRequest(int attemptCount, int requestId, int requestType) {
            super(requestId, requestType);
            this.attemptCount = attemptCount;
        }
    }

    class BatchRequestEntry extends ApiRequest {
        int entryId;

        BatchRequestEntry(int entryId, int requestId, int requestType) {
            super(requestId, requestType);
            this.entryId = entryId;
        }
    }

    private class ApiRequest extends PendingRequest {
        String endpoint;
        HashMap<String, String> headers;
        String body;

        ApiRequest(int requestId, int requestType) {
            super(requestId, requestType);
        }

        void setRequest(String endpoint, HashMap<String, String> headers, String body) {
            this.endpoint = endpoint;
            this.headers = headers;
            this.body = body;
        }
    }

    class ServiceRequest {
        final Object lock = new Object();
        int groupId;
        String name;
        String label;
        int count;
        ArrayList<PendingRequest> pendingRequests = new ArrayList<>();

        ServiceRequest(int groupId, String name, String label, int count) {
            this.groupId = groupId;
            this.name = name;
            this.label = label;
            this.count = count;
        }
    }

    private class CloudTimeoutTask implements Runnable {
        int requestId;

        CloudTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        /**
         * The request is removed before it is completed, so a late timeout or a late real response
         * finds no entry and does nothing. A status of -1 marks the timeout.
         */
        public void run() {
            CloudRequest cloudRequest = (CloudRequest) cloudRequests.get(requestId);
            if (cloudRequest != null) {
                OpenpathLogging.v("cloud api " + cloudRequest.requestId + " " + cloudRequest.apiName + " timed out for entry");
                cloudRequests.remove(requestId);
                completeRequest(cloudRequest, "cloud", -1, null);
            }
        }
    }

    private class BleTimeoutTask implements Runnable {
        int requestId;

        BleTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        public void run() {
            // The cast requires that bleRequests only ever holds BatchRequestEntry instances; any
            // other PendingRequest would throw ClassCastException.
            BatchRequestEntry ble_request = (BatchRequestEntry) bleRequests.get(requestId);
            if (ble_request != null) {
                OpenpathLogging.v("ble api " + ble_request.requestId + " " + ble_request.endpoint + " timed out");
                bleRequests.remove(requestId);

                BleReader bleReader = readerRegistry.getReader(ble_request.entryId);
                if (bleReader != null) {
                    // The reader is told to drop the request too, so a reply arriving after the
                    // timeout is not delivered.
                    bleReader.cancelRequest(requestId);
                }

                completeRequest(ble_request, "ble", -1, null);
            }
        }
    }

    private class JsonPayload {
        private int statusCode;
        private String body;

        JsonPayload(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        /**
         * The body is re-parsed on every call, and this throws JSONException for a null or
         * non-JSON body.
         */
        JSONObject toJsonObject() throws JSONException {
            return new JSONObject(getBody());
        }

        String getBody() {
            return body;
        }

        int getStatusCode() {
            return statusCode;
        }
    }

    private class LockdownPlanComparator implements Comparator<OpenpathLockdownPlan> {
        public int compare(OpenpathLockdownPlan plan1, OpenpathLockdownPlan plan2) {
            // The ordering is case-sensitive, so uppercase names sort before lowercase ones. A
            // null name throws NullPointerException.
            return plan1.name.compareTo(plan2.name);
        }
    }

    private class ItemNameComparator implements Comparator<OpenpathItem> {
        public int compare(OpenpathItem item1, OpenpathItem item2) {
            // The ordering is case-sensitive, so uppercase names sort before lowercase ones. A
            // null name throws NullPointerException.
            return item1.name.compareTo(item2.name);
        }
    }
}
