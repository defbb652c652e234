package com.assaabloy.mobilekeys.api.analytics.events.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface Scheduler {
  void post(Function0<Unit> function0);

  void scheduleAfter(int i, Function1<? super Continuation<? super Unit>, ? extends Object> function1);

  void schedule(Function1<? super Continuation<? super Unit>, ? extends Object> function1);
}
