/*
 * Declares where work runs: a coroutine scope, plus ways to run a Kotlin block on IO, on main, or
 * after a delay in milliseconds.
 */
package com.selbevia.origo.analytics.scheduling;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public interface Scheduler {
    CoroutineScope getScope();

    void runOnIo(Function0<Unit> block);

    void runOnMain(Function0<Unit> block);

    void runDelayed(long delayMs, Function0<Unit> block);
}
