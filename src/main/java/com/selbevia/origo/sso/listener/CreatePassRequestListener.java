package com.selbevia.origo.sso.listener;

import com.selbevia.origo.sso.response.CreatePassResponse;

/**
 * A listener interface to manage callbacks to client for SSO.
 */
public interface CreatePassRequestListener {
    /**
     * Provide the callback to the client when the pass
     * was created successfully.
     */
    void onCreatePassSuccess(String pass);

    /**
     * Provide the callback to the client when creating
     * the pass failed.
     * @param response - the failure response
     */
    void onCreatePassFailed(CreatePassResponse response);
}
