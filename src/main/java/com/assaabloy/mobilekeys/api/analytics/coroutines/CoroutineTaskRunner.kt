package com.assaabloy.mobilekeys.api.analytics.coroutines

import com.assaabloy.mobilekeys.api.analytics.events.coroutines.Scheduler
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

    override fun post(function0: () -> Unit) {
        scope.launch(block = SuspendActionRunner(function0))
    }

    override fun scheduleAfter(i: Int, function1: suspend () -> Unit) {
        scope.launch(block = DelayedInvoker(i, function1))
    }

    override fun schedule(function1: suspend () -> Unit) {
        scope.launch(block = SuspendBlockInvoker(function1))
    }
}
