/*
 * Interface exposing position state such as token, start time, duration, deadline, retry count,
 * name and URL, plus active, ready and enabled flags and cache clearing.
 */
package com.selbevia.origo.ip.helper;

import com.selbevia.origo.network.codec.CredentialUpdateEvent;

public interface PositionStatus {

  void clearCache();

  String getToken();

  void setPositionConfig(CredentialUpdateEvent event);

  void setStartTime(long startTime);

  long getStartTime();

  boolean isActive();

  int getRetryCount();

  void setActive(boolean active);

  boolean isReady();

  long getDuration();

  String getName();

  long getDeadline();

  String getUrl();

  boolean isEnabled();
}
