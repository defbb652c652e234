package com.assaabloy.mobilekeys.api.analytics.coroutines

import com.assaabloy.mobilekeys.api.analytics.events.coroutines.Scheduler
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Runs analytics work one coroutine at a time on a background dispatcher; failures are logged, not rethrown. */
class CoroutineTaskRunner : Scheduler {
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO.limitedParallelism(1) +
            LoggingExceptionHandler(CoroutineExceptionHandler.Key, this)
    )

    override fun post(action: () -> Unit) {
        scope.launch(block = SuspendActionRunner(action))
    }

    override fun scheduleAfter(delayMillis: Int, block: Function1<Continuation<Unit>, Any?>) {
        scope.launch(block = DelayedInvoker(delayMillis, asSuspend(block)))
    }

    override fun schedule(block: Function1<Continuation<Unit>, Any?>) {
        scope.launch(block = SuspendBlockInvoker(asSuspend(block)))
    }

    companion object {
        /** A suspend block is compiled to a function of its continuation; this takes it back as the suspend block. */
        @Suppress("UNCHECKED_CAST")
        fun asSuspend(function: Function1<Continuation<Unit>, Any?>): suspend () -> Unit = function as suspend () -> Unit

        @Suppress("UNCHECKED_CAST")
        fun asFunction(block: suspend () -> Unit): Function1<Continuation<Unit>, Any?> =
            block as Function1<Continuation<Unit>, Any?>
    }
}
