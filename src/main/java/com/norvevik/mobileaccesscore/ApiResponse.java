package com.norvevik.mobileaccesscore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An HTTP status code and the response body as text, as the API server sent them.
 */
class ApiResponse {
    private final int statusCode;
    private final String body;

    ApiResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    int getStatusCode() {
        return statusCode;
    }

    String getBody() {
        return body;
    }

    /** The body parsed as a JSON object; throws JSONException when it is not one. */
    JSONObject getJson() throws JSONException {
        return new JSONObject(body);
    }
}
