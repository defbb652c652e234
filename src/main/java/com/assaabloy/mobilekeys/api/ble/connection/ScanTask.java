/*
 * Runnable-like unit of scan work.
 */
package com.assaabloy.mobilekeys.api.ble.connection;

public interface ScanTask {
  void run();
}
