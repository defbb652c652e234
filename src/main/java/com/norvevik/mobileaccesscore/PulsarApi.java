/*
 * Builds HTTPS URLs and JSON request bodies for a credential service and sends POST requests to
 * it. The URL builders put an environment name into the host and add an organization, user and
 * credential path plus a caller-supplied query string. The body builders wrap a map of keys and
 * values as an array under data. createPostTask and createPostTaskAgain wrap sendRequest in
 * identical Callables for an executor. sendRequest opens the connection through createConnection,
 * writes the body and reads the reply, and failures along that path end as a null result rather
 * than an exception.
 */
package com.norvevik.mobileaccesscore;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Creates the HttpsURLConnection used to communicate with Pulsar
 *
 */
class PulsarApi {

  /**
   * Used for both the connect and read timeouts, in milliseconds, which is three minutes.
   */
  private final int timeoutMs = 180000;
  private final String logTag = "PulsarApi";
  private final String httpMethod = "POST";

  /**
   * The three %d slots are filled in order with the organization, user and credential ids.
   */
  private final String phoneConfigsPathFormat = "/orgs/%d/users/%d/credentials/%d/phoneConfigs";
  private final String tokenPathFormat = "/orgs/%d/users/%d/credentials/%d/entryPermissionTokens";

  /**
   * The environment name is placed between this prefix and the suffix to form the host name.
   */
  private final String baseUrlPrefix = "https://pulsar.";
  private final String baseUrlSuffix = ".accessvendor.example";
  private final String dataKey = "data";
  private final String phoneConfigsKey = "phoneConfigs";
  private final String tokenRevisionsKey = "tokenRevisions";
  private final String acuOpalKey = "acuOpal";
  private final String hashKey = "hash";
  private final String revisionKey = "revision";

  PulsarApi() {
  }

  /**
   * queryParameters is appended verbatim, so a non-empty value must carry its own leading question
   * mark. Organization 1, user 2 and credential 3 give the path
   * /orgs/1/users/2/credentials/3/entryPermissionTokens.
   */
  public String entryPermissionTokensUrl(String environment, int organizationId, int userId,
                                         int credentialId, String queryParameters) {
    return baseUrlPrefix + environment + baseUrlSuffix +
        String.format(tokenPathFormat, organizationId, userId, credentialId) +
        queryParameters;
  }

  public String phoneConfigsUrl(String environment, int organizationId,
                                int userId, int credentialId, String queryParameters) {
    return baseUrlPrefix + environment + baseUrlSuffix +
        String.format(phoneConfigsPathFormat, organizationId, userId, credentialId) +
        queryParameters;
  }

  /**
   * Each map entry becomes an object with the key under acuOpal and the value under hash, in the
   * map's iteration order, and the array sits at data.phoneConfigs. On an error it logs and
   * returns whatever was built so far, possibly an empty object.
   */
  public JSONObject phoneConfigsBody(HashMap<String, String> hashes) {
    JSONObject bodyObject = new JSONObject();
    try {
      JSONObject dataObject = new JSONObject();
      JSONArray configsArray = new JSONArray();
      for (Map.Entry<String, String> entry : hashes.entrySet()) {
        JSONObject configObject = new JSONObject();
        configObject.put(acuOpalKey, entry.getKey());
        configObject.put(hashKey, entry.getValue());
        configsArray.put(configObject);
      }
      dataObject.put("phoneConfigs", configsArray);
      bodyObject.put(dataKey, dataObject);
    } catch (Exception e) {
      OpenpathLogging.e("error creating phone config request body", e);
    }
    return bodyObject;
  }

  /**
   * Same shape as phoneConfigsBody, with values under revision and the array at
   * data.tokenRevisions.
   */
  public JSONObject tokenRevisionsBody(HashMap<String, String> tokenRevisions) {
    JSONObject bodyObject = new JSONObject();
    try {
      JSONObject dataObject = new JSONObject();
      JSONArray configsArray = new JSONArray();
      for (Map.Entry<String, String> entry : tokenRevisions.entrySet()) {
        JSONObject configObject = new JSONObject();
        configObject.put(acuOpalKey, entry.getKey());
        configObject.put(revisionKey, entry.getValue());
        configsArray.put(configObject);
      }
      dataObject.put("tokenRevisions", configsArray);
      bodyObject.put(dataKey, dataObject);
    } catch (Exception e) {
      OpenpathLogging.e("error creating token revisions request body", e);
    }
    return bodyObject;
  }

  /**
   * The returned Callable runs sendRequest with POST each time it is called; any exception becomes
   * a null result.
   */
  public Callable<ApiResponse> createPostTask(final String serverUrl, final JSONObject requestBody,
                                            final String authorization) {
    return new Callable<ApiResponse>() {
      @Override
      public ApiResponse call() throws Exception {
        try {
          return sendRequest(serverUrl, requestBody, authorization, httpMethod);
        } catch (Exception e) {
          return null;
        }
      }
    };
  }

  /**
   * Behaves exactly like createPostTask.
   */
  public Callable<ApiResponse> createPostTaskAgain(final String serverUrl,
                                                 final JSONObject requestBody,
                                                 final String authorization) {
    return new Callable<ApiResponse>() {
      @Override
      public ApiResponse call() throws Exception {
        try {
          return sendRequest(serverUrl, requestBody, authorization, httpMethod);
        } catch (Exception e) {
          return null;
        }
      }
    };
  }

  /**
   * Writes the body, then reads the whole response as one string. A status below 400 is read from
   * the normal stream, and anything else from the error stream, or from an empty stream when there
   * is none. Logs and returns null on any exception.
   */
  ApiResponse sendRequest(String serverUrl, JSONObject requestBody, String authorization,
                        String method) {
    try {
      OpenpathLogging.d("calling pulsar api " + serverUrl);
      HttpsURLConnection client = createConnection(serverUrl, method, authorization);

      //Writes JSON data in request
      OutputStream os = new BufferedOutputStream(client.getOutputStream());
      // The JSON text is encoded in the platform default charset.
      os.write(requestBody.toString().getBytes());
      os.flush();
      os.close();

      int responseStatus = client.getResponseCode();
      BufferedReader in;
      if (responseStatus <  HttpURLConnection.HTTP_BAD_REQUEST) {
        // anything less than an http error will be valid
        in = new BufferedReader(new InputStreamReader(client.getInputStream()));
      } else {
        in = new BufferedReader(new InputStreamReader(client.getErrorStream() != null ? client.getErrorStream() : new ByteArrayInputStream(new byte[0])));
      }

      StringBuilder builder = new StringBuilder();
      String line;
      // readLine drops line terminators, so a multi-line body is joined without separators.
      while ((line = in.readLine()) != null) {
        builder.append(line);
      }
      in.close();
      return new ApiResponse(responseStatus, builder.toString());
    } catch (Exception e) {
      OpenpathLogging.e("error calling pulsar api", e);
      return null;
    }
  }

  /**
   * Opens the connection and sets JSON headers, the given authorization, the default locale's
   * language tag and both timeouts. On an IOException it prints the trace and returns either null
   * or a partly configured connection.
   */
  public HttpsURLConnection createConnection(String serverUrl, String method, String authorization) {
    HttpsURLConnection httpClient = null;

    try {
      URL url = new URL(serverUrl);
      httpClient = (HttpsURLConnection) url.openConnection();

      httpClient.setRequestMethod(method);
      httpClient.setRequestProperty("Accept","application/json");
      httpClient.setRequestProperty("Content-Type","application/json");
      httpClient.setRequestProperty("X-OP-DEBUG","true");



      httpClient.setRequestProperty("Authorization", authorization);
      httpClient.setRequestProperty("Accept-Language",
                                    Locale.getDefault().toLanguageTag() );

      //Set timeouts
      httpClient.setConnectTimeout(timeoutMs);
      httpClient.setReadTimeout(timeoutMs);
      // Output must be enabled before sendRequest can call getOutputStream.
      if (method.equals("POST")) {
        httpClient.setDoOutput(true);
      }

    } catch (IOException e) {
      e.printStackTrace();
    }

    return httpClient;
  }
}
