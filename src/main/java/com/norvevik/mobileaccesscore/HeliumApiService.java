/*
 * Declares the Helium backend operations: start and close for its lifecycle, fetching, checking
 * and signing terms of use, and requests for user acus, unprovisioning, phone configs and entry
 * permission tokens. Requests take a URL and token and return an ApiResponse; getTermsOfUse
 * instead returns text and may throw OpenpathTermsOfUseException.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;

import java.net.URL;
import java.util.HashMap;

interface HeliumApiService {

    void close();

    ApiResponse requestUserAcus(String url, int organizationId, String requestId, int time, String token);

    String getTermsOfUse(Context context, URL url) throws OpenpathTermsOfUseException;

    ApiResponse requestUnprovisionMobile(String url, int orgId, int credId, int credId2, int uid, String token);

    void start();

    ApiResponse requestTermsCheckSigned(final String url, final int organizationId, final String token);

    ApiResponse requestPhoneConfigs(String url, int organizationId, int orgId, int requestId, HashMap<String, String> params, String token, String tosVersion);

    ApiResponse requestEntryPermissionTokens(String url, int organizationId, int orgId, int requestId, HashMap<String, String> params, String token, String tosVersion);

    ApiResponse requestTermsSign(String url, int applicationId, int organizationId, String token);

}
