/*
 * Suspend-style contract whose Continuation receives the AuthorizationResponse.
 */
package com.assaabloy.mobilekeys.api.analytics;

import kotlin.coroutines.Continuation;

public interface AuthorizationSource {
  Object requestAuthorization(Continuation<? super AuthorizationResponse> continuation);
}
