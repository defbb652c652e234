/*
 * Runs work three ways: post takes a plain action; schedule and scheduleAfter take suspend-style
 * blocks, with the latter waiting delayMillis first.
 */
package com.assaabloy.mobilekeys.api.analytics.events.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface Scheduler {
  void post(Function0<Unit> action);

  void scheduleAfter(int delayMillis, Function1<? super Continuation<? super Unit>, ? extends Object> block);

  void schedule(Function1<? super Continuation<? super Unit>, ? extends Object> block);
}
