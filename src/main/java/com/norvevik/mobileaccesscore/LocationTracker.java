/*
 * Tracker contract: attach to a Context, register named callbacks, request focus, start, close.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;

interface LocationTracker {
  void attach(Context context);
  void close();
  void setCallback(final String callback, ListenerRegistry.Callback listener);
  void requestFocus(Context context);
  void start();
}
