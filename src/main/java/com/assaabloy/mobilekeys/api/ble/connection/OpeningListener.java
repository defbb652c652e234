/*
 * Callback reporting an opening attempt's reader, opening type and success.
 */
package com.assaabloy.mobilekeys.api.ble.connection;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

public interface OpeningListener {
  void run(Reader reader, OpeningType type, boolean success);
}
