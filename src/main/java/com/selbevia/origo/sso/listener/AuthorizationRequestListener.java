/*
 * Declares two callbacks for an authorization request: one for success, and one carrying the
 * failure response.
 */
package com.selbevia.origo.sso.listener;

import com.selbevia.origo.sso.response.AuthResponse;

public interface AuthorizationRequestListener {
    void onAuthorizationSuccess();

    void onAuthorizationFailed(AuthResponse authResponse);
}
