package com.selbevia.origo.wallet.listener;

import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;

import java.util.ArrayList;

/**
 * Told when the status of the stored wallet cards changed.
 */
public interface OrigoWalletCardStatusListener {

  void onWalletCardStatusChanged(ArrayList<OrigoProvisionResponse> cards);
}
