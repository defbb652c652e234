package com.selbevia.origo.wallet.listener;

import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;

/**
 * Result of adding a provisioned card to the wallet.
 */
public interface OrigoWalletSetupCallback {

  void onWalletProvisionSuccess(OrigoProvisionResponse provisionResponse);

  void onWalletProvisionFailed(OrigoEndpointSetupErrorResponse errorResponse);
}
