package com.selbevia.origo.wallet.listener;

import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;

/**
 * Result of an endpoint setup (invitation redemption) for a target.
 */
public interface OrigoEndPointSetupCallback extends com.selbevia.origo.api.OrigoMobileKeysCallback {

  void onRedemptionSuccess(OrigoMobileKeys.Target target);

  void onRedemptionFailure(OrigoEndpointSetupErrorResponse errorResponse, OrigoMobileKeysException exception);
}
