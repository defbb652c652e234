package com.assaabloy.mobilekeys.api.analytics.reflection;

import com.assaabloy.mobilekeys.api.analytics.AuthorizationResponse;
import com.assaabloy.mobilekeys.api.analytics.AuthorizationSource;

import kotlin.coroutines.Continuation;

/**
 * Stand-in: the default authorization source finds the application's token provider through a class and method whose
 * names are hidden strings; that look-up is not written, so asking it for authorization throws.
 */
public final class ReflectiveAuthorizationFetcher implements AuthorizationSource {
    @Override
    public Object requestAuthorization(Continuation<? super AuthorizationResponse> continuation) {
        throw new UnsupportedOperationException("the authorization provider is named by a hidden string");
    }
}
