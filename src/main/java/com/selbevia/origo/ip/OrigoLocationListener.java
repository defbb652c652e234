package com.selbevia.origo.ip;

import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;

/**
 * Receives the identity positioning events: zone changes, sync results, credential changes,
 * deregistration and errors.
 */
public interface OrigoLocationListener {

  enum DeregistrationStatus {
    SUCCESS,
    FAILED
  }

  void onZoneEnter(String siteId);

  void onZoneExit(String token);

  void onSiteInfoSyncSuccess();

  void onLocationDataSyncSuccess();

  void onIPCredentialUpdated();

  void onIPCredentialRevoked();

  void onIPDeregistrationStatus(DeregistrationStatus status, OrigoMobileKeysApiErrorCode errorCode);

  void onError(OrigoLocationErrorCodes error);
}
