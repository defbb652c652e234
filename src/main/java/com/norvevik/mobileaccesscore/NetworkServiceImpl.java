/*
 * Carries out the service's network requests, each as a blocking call. Every request method builds
 * a URL, and for posts a JSON body, with a fresh client object. It submits that client's callable
 * to a new single-thread executor named after the API, waits on the Future and returns the
 * response. If any step throws, the method logs it and returns null. start and close create and
 * tear down a HandlerThread and its Handler under a shared lock. getTermsOfUse copies a URL's
 * content into the app's private files and returns the saved file's absolute path.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.amazonaws.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Implementation of network services.
 */

class NetworkServiceImpl implements HeliumApiService {
    private final String tag = "TitaniumNetworkService";
    private final String ozoneApiName = "ozone_api";
    private final String pulsarApiName = "pulsar_api";
    private final String heliumApiName = "helium_api";
    /**
     * Guards handler and handlerThread so that start and close never see a half-built or
     * half-cleared pair.
     */
    private final Object lock = new Object();

    // Handler and thread for these calls
    private Handler handler;
    /**
     * Set by start and cleared by close, always while holding lock.
     */
    private HandlerThread handlerThread;

    @Override
    public ApiResponse requestUserAcus(String apiUrl, int clientId, String tokenType, int userId, String token) {
        // Stays null if building the URL, submitting or waiting throws, so failures reach the
        // caller as a null return rather than an exception.
        ApiResponse result = null;
        try {
            HeliumApiClient heliumApiClient = new HeliumApiClient();
            String requestUrl = heliumApiClient.buildUserAcusUrl(apiUrl, clientId, tokenType, userId);

            // thread pool with one thread
            ExecutorService es = Executors.newSingleThreadExecutor(new NamedThreadFactory(heliumApiName));
            // The request runs on a new thread carrying heliumApiName and maximum priority.
            Future<ApiResponse> future = es.submit(heliumApiClient.getRequestCallable(requestUrl, token));
            // Blocks the calling thread until the request finishes; a failure inside the callable
            // surfaces here as an ExecutionException and goes to the catch block.
            result = future.get();
            // The executor is made per call, and shutting it down lets its worker thread end once
            // the single task is done.
            es.shutdown();
            return result;
        } catch (Exception e) {
            OpenpathLogging.e("got error describeAcu", e);
        }
        return result;
    }

    @Override
    public ApiResponse requestUnprovisionMobile(String apiUrl, int clientId, int userPermissionId, int openpathUserId, int mobileId, String token) {
        ApiResponse result = null;
        try {
            HeliumApiClient heliumApiClient = new HeliumApiClient();
            String requestUrl = heliumApiClient.buildUnprovisionUrl(apiUrl, clientId, userPermissionId, openpathUserId);

            // The map holds a single entry, mobileId, which toJsonBody turns into the request
            // body.
            HashMap<String, Object> params = new HashMap<>();
            params.put("mobileId", mobileId);
            JSONObject jsonParams = heliumApiClient.toJsonBody(params);

            // thread pool with one thread
            ExecutorService es = Executors.newSingleThreadExecutor(new NamedThreadFactory(heliumApiName));
            Future<ApiResponse> future = es.submit(heliumApiClient.postRequestCallable(requestUrl, jsonParams, token));
            result = future.get();
            es.shutdown();
            return result;
        } catch (Exception e) {
            OpenpathLogging.e("got error uprovisionUser", e);
        }
        return result;
    }


    @Override
    public ApiResponse requestTermsCheckSigned(String apiUrl, int clientId, String token) {
        ApiResponse result = null;
        try {
            HeliumApiClient heliumApiClient = new HeliumApiClient();
            String requestUrl = heliumApiClient.buildCheckSignedUrl(apiUrl, clientId);

            HashMap<String, Object> params = new HashMap<>();
            params.put("applicationId", 1);
            JSONObject jsonParams = heliumApiClient.toJsonBody(params);

            // thread pool with one thread
            ExecutorService es = Executors.newSingleThreadExecutor(new NamedThreadFactory(heliumApiName));
            Future<ApiResponse> future = es.submit(heliumApiClient.postRequestCallableWithBody(requestUrl, jsonParams, token));
            result = future.get();
            es.shutdown();
            return result;
        } catch (Exception e) {
            OpenpathLogging.e("got error checkSignedTerms", e);
        }
        return result;
    }

    @Override
    public ApiResponse requestTermsSign(String apiUrl, int clientId, int termsOfUseVersionId, String token) {
        ApiResponse result = null;
        try {
            HeliumApiClient heliumApiClient = new HeliumApiClient();
            String requestUrl = heliumApiClient.buildTermsSignUrl(apiUrl, clientId);

            HashMap<String, Object> params = new HashMap<>();
            // The body carries one key, termsVersionId, taken from termsOfUseVersionId.
            params.put("termsVersionId", termsOfUseVersionId);
            JSONObject jsonParams = heliumApiClient.toJsonBody(params);

            // thread pool with one thread
            ExecutorService es = Executors.newSingleThreadExecutor(new NamedThreadFactory(heliumApiName));
            Future<ApiResponse> future = es.submit(heliumApiClient.postRequestCallableForUser(requestUrl, jsonParams, token));
            result = future.get();
            es.shutdown();
            return result;
        } catch (Exception e) {
            OpenpathLogging.e("got error signTerms", e);
        }
        return result;
    }

    @Override
    public ApiResponse requestEntryPermissionTokens(String apiUrl, int clientId, int buildingId, int userId, HashMap<String, String> acus, String token, String apiKey) {
        ApiResponse result = null;

        try {
            PulsarApi pulsarApi = new PulsarApi();
            String apiEndPoint = pulsarApi.entryPermissionTokensUrl(apiUrl, clientId, buildingId, userId, apiKey);

            // The body is built from the acus map by PulsarApi.
            org.json.JSONObject jsonBody = pulsarApi.tokenRevisionsBody(acus);

            // thread pool with one thread
            ExecutorService es = Executors.newSingleThreadExecutor(new NamedThreadFactory(pulsarApiName));
            Future<ApiResponse> future = es.submit(pulsarApi.createPostTask(apiEndPoint, jsonBody, token));
            result = future.get();
            es.shutdown();
            return result;
        } catch (Exception e) {
            OpenpathLogging.e("got error pulsarGetEntryPermissionTokens", e);
        }
        return result;
    }

    @Override
    public ApiResponse requestPhoneConfigs(String apiUrl, int clientId, int buildingId, int openpathUserId, HashMap<String, String> acus, String token, String apiKey) {
        ApiResponse result = null;
        try {
            PulsarApi pulsarApi = new PulsarApi();
            String apiEndPoint = pulsarApi.phoneConfigsUrl(apiUrl, clientId, buildingId, openpathUserId, apiKey);

            org.json.JSONObject jsonBody = pulsarApi.phoneConfigsBody(acus);

            // thread pool with one thread
            ExecutorService es = Executors.newSingleThreadExecutor(new NamedThreadFactory(pulsarApiName));
            // Uses createPostTaskAgain, unlike the entry permission request, which uses
            // createPostTask.
            Future<ApiResponse> entryPermissionsFuture = es.submit(pulsarApi.createPostTaskAgain(apiEndPoint, jsonBody, token));
            result = entryPermissionsFuture.get();
            es.shutdown();
            return result;
        } catch (Exception e) {
            OpenpathLogging.e("got error pulsarGetPhoneConfigs", e);
        }
        return result;
    }

    @Override
    public void close() {
        // Stays false when no thread exists, and this is the value written to the debug log.
        boolean cleared = false;
        synchronized (lock) {
            if (handler != null) {
                // A null token removes every pending callback and message on this handler.
                handler.removeCallbacksAndMessages(null);
            }
            if (handlerThread != null) {
                // quitSafely stops the looper after messages that are already due have run, and
                // returns false if the looper was already quitting.
                cleared = handlerThread.quitSafely();
                handlerThread.interrupt();
            }
            // Clearing both references lets a later start build a fresh thread and handler.
            handler = null;
            handlerThread = null;
        }
        OpenpathLogging.d(tag + " closed " + cleared);
    }

    @Override
    public void start() {
        synchronized (lock) {
            handlerThread = new HandlerThread("network_service", Thread.MAX_PRIORITY);
            handlerThread.start();
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // bound to a live looper.
            handler = new Handler(handlerThread.getLooper());
            OpenpathLogging.d(tag + " started");
        }
    }

    @Override
    public String getTermsOfUse(Context context, URL urlString) throws OpenpathTermsOfUseException {
        try {
            // Getting file
            String url = urlString.toExternalForm();
            // This is the file name in this case.
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            // openFileOutput writes under getFilesDir, so this path points at the file written
            // below; MODE_PRIVATE replaces any existing file with that name.
            String filePath = new File(context.getFilesDir(), fileName).getAbsolutePath();

            // try-with-resources closes both streams even when the copy throws.
            try (InputStream inputStream = urlString.openStream();
                 FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                IOUtils.copy(inputStream, outputStream);
            }

            return filePath;

        } catch (IOException e) {
            OpenpathLogging.e("got error at downloadFile " + urlString + ": " + e.getMessage());
            // The IOException is logged with the URL, and the new exception carries only a fixed
            // message, not the cause.
            throw new OpenpathTermsOfUseException("Failed to download file");
        }
    }

    /**
     * All threads from one factory share the same name and run at maximum priority.
     */
    private class NamedThreadFactory implements ThreadFactory {
        private final String theName;

        public NamedThreadFactory(String name) {
            this.theName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, theName);
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    }
}
