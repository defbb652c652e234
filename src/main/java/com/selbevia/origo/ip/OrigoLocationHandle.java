/*
 * Interface declaring start, stop, tracking, IP status checks, listener handling, site sync,
 * deregistration, a foreground notification call and a started query.
 */
package com.selbevia.origo.ip;

import android.app.Notification;

public interface OrigoLocationHandle {
  void start();

  void stop();

  void track();

  void checkIPStatus();

  void addListener(OrigoLocationListener origoLocationListener);

  void removeListener();

  void syncSiteInfo();

  void deregisterIdentityPositioning();

  void startForeground(Notification notification);

  boolean hasStarted();
}
