/*
 * Builds Helium API URLs and runs JSON requests over HTTPS against them. The build methods join a
 * fixed scheme and host prefix, the environment name, a domain suffix and a formatted path. The
 * Callable factories wrap executeRequest so a request can run on an executor. executeRequest opens
 * the connection through openConnection2, writes an optional JSON body and returns the status code
 * with the body text, or null on any failure. HTTP error statuses are not failures here: they come
 * back as a normal ApiResponse.
 */
package com.norvevik.mobileaccesscore;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

class HeliumApiClient {
    //Url paths
    private final String baseUrlPrefix = "https://helium.";
    private final String domainSuffix = ".access.example";
    /**
     * Placeholders are filled in order with orgId, is and applicationId; withShadows is a fixed
     * query option.
     */
    private final String userAcusPath = "/orgs/%d/users/%s/acus/%d?options=withShadows";
    private final String unprovisionPath = "/orgs/%d/users/%d/credentials/%d/unprovisionMobile";

    private final String latestTermsPath = "/applications/%d/termsVersions/latest";
    private final String checkSignedPath = "/identities/%d/termsAgreements/checkSigned";
    private final String signTermsPath = "/identities/%d/termsAgreements/sign";

    /**
     * Applied to both the connect and the read timeout, so each phase may wait about 10 seconds.
     */
    private final int timeoutMillis = 10 * 1000;

    private final String postMethod = "POST";
    private final String getMethod = "GET";

    HeliumApiClient() {
    }

    String buildUserAcusUrl(String environment, int orgId, String is, int applicationId) {
        // Example: environment dev, orgId 5, is u1, applicationId 3 gives the prefix, dev, the
        // suffix, then /orgs/5/users/u1/acus/3?options=withShadows.
        return baseUrlPrefix + environment + domainSuffix +
                String.format(userAcusPath, orgId, is, applicationId);
    }

    String buildTermsSignUrl(String environment, int identityId) {
        return baseUrlPrefix + environment + domainSuffix +
                String.format(signTermsPath, identityId);
    }

    public Callable<ApiResponse> postRequestCallable(final String url, final JSONObject body, final String bearerToken) {
        return new Callable<ApiResponse>() {
            @Override
            public ApiResponse call() {
                ApiResponse apiResponse;
                try {
                    apiResponse = executeRequest(url, body, postMethod, bearerToken);
                } catch (Exception e) {
                    apiResponse = null;
                }
                return apiResponse;
            }
        };
    }

    String buildUnprovisionUrl(String environment, int orgId, int id, int credentialid) {
        // orgId, id and credentialid fill the path in that order.
        return baseUrlPrefix + environment + domainSuffix +
                String.format(unprovisionPath, orgId, id, credentialid);
    }

    /**
     * Behaves exactly like postRequestCallable: a POST with the given body, null on failure.
     */
    public Callable<ApiResponse> postRequestCallableForUser(final String url, final JSONObject body, final String bearerToken) {
        return new Callable<ApiResponse>() {
            @Override
            public ApiResponse call() {
                ApiResponse response;
                try {
                    response = executeRequest(url, body, postMethod, bearerToken);
                } catch (Exception e) {
                    response = null;
                }
                return response;
            }
        };
    }

    String buildCheckSignedUrl(String environment, int identityId) {
        return baseUrlPrefix + environment + domainSuffix +
                String.format(checkSignedPath, identityId);
    }

    JSONObject toJsonBody(HashMap<String, Object> request) {
        JSONObject requestValues = new JSONObject();
        try {
            // Each entry becomes a top-level key; JSONObject.put rejects values such as NaN or
            // infinite numbers, and the first rejection stops the copy, so the result may hold
            // only some keys.
            for (String paramName : request.keySet()) {
                requestValues.put(paramName, request.get(paramName));
            }
        } catch (Exception e) {
            OpenpathLogging.e("error creating request body", e);
        }

        return requestValues;
    }

    public Callable<ApiResponse> getRequestCallable(final String url, String bearerToken) {
        return new Callable<ApiResponse>() {
            @Override
            public ApiResponse call() {
                ApiResponse apiResponse;
                try {
                    // A null body means nothing is written and openConnection2 leaves output off
                    // for GET.
                    apiResponse = executeRequest(url, null, getMethod, bearerToken);
                } catch (Exception e) {
                    apiResponse = null;
                }
                return apiResponse;
            }
        };
    }

    /**
     * Same behaviour as postRequestCallable: a POST with the given body, null on failure.
     */
    public Callable<ApiResponse> postRequestCallableWithBody(final String url, final JSONObject body, final String bearerToken) {
        return new Callable<ApiResponse>() {
            @Override
            public ApiResponse call() {
                ApiResponse apiResponse;
                try {
                    apiResponse = executeRequest(url, body, postMethod, bearerToken);
                } catch (Exception e) {
                    apiResponse = null;
                }
                return apiResponse;
            }
        };
    }

    ApiResponse executeRequest(String url, JSONObject body, String method, String bearerToken) {
        ApiResponse response = null;
        try {
            OpenpathLogging.d("calling helium api " + url);
            // If openConnection2 returned null, the first use of connection throws and the catch
            // below leaves the response null.
            HttpsURLConnection connection = openConnection2(url, method, bearerToken);

            //Write the json body for the request
            if (body != null) {
                BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
                // Bytes use the platform default charset; the body has to be fully written before
                // getResponseCode sends the request and waits for the reply.
                outputStream.write(body.toString().getBytes());
                outputStream.flush();
                outputStream.close();
            }

            int responseCode = connection.getResponseCode();
            // Status 400 and above is read from the error stream, so a 404 still yields an
            // ApiResponse with the server's error body; a null stream becomes an empty body.
            InputStream inputStream = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (inputStream == null) {
                inputStream = new ByteArrayInputStream(new byte[0]);
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder responseBuffer = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line body is joined into one string without
            // separators.
            while ((line = reader.readLine()) != null) {
                responseBuffer.append(line);
            }
            reader.close();

            response = new ApiResponse(responseCode, responseBuffer.toString());
        } catch (Exception e) {
            // Any exception, including timeouts and a null connection, is logged and leaves the
            // response null.
            OpenpathLogging.e("got error calling helium api" + e);
        }

        return response;
    }

    public HttpsURLConnection openConnection2(String url, String method, String bearerToken) {
        HttpsURLConnection conn = null;
        try {
            // The cast means only https URLs work; an http URL raises ClassCastException, which
            // this catch does not handle, so it reaches the caller.
            conn = (HttpsURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Type", "application/json");
            // The token is sent as the whole header value with nothing prepended, so callers must
            // include any scheme word themselves.
            conn.setRequestProperty("Authorization", bearerToken);
            conn.setRequestProperty("Accept-Language", Locale.getDefault().toLanguageTag());
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);

            // Only POST enables output, which executeRequest needs before calling getOutputStream.
            if (method.equals(postMethod)) {
                conn.setDoOutput(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return conn;
    }


}
