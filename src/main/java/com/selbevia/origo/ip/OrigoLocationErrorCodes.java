package com.selbevia.origo.ip;

/**
 * Errors reported to an {@link OrigoLocationListener}.
 */
public enum OrigoLocationErrorCodes {
  ORIGO_LOCATION_UNKNOWN_ERROR,
  ORIGO_RETENTION_PERIOD_EXPIRED
}
