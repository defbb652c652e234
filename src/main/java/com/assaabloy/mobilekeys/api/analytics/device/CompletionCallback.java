/*
 * Callback taking a Kotlin block; dispatchComplete invokes onComplete with a null block.
 */
package com.assaabloy.mobilekeys.api.analytics.device;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface CompletionCallback {

  void onComplete(Function0<Unit> block);

  final class CompletionDispatcher {

    private static int state = 1;
    private static int seed = 0;

    /**
     * seed stays 0 here, so state becomes 85, then 123 after the callback; the parity values are
     * never read.
     */
    public static void dispatchComplete(CompletionCallback callback) {
      int i = 2 % 2;
      int first = seed + 85;
      state = first % 128;
      int firstParity = first % 2;
      callback.onComplete(null);
      int second = seed + 123;
      state = second % 128;
      int secondParity = second % 2;
    }
  }
}
