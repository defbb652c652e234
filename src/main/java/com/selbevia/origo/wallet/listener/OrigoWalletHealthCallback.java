package com.selbevia.origo.wallet.listener;

import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;

/**
 * Result of the wallet health check: a status and, when the wallet is ready, its linking token.
 */
public interface OrigoWalletHealthCallback {

  void walletHealth(OrigoEndpointSetupErrorResponse status, String linkingToken);
}
