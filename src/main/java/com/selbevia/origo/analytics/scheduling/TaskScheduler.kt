/*
 * Runs caller blocks on coroutines in three separate scopes: one for immediate background work,
 * one for main-thread work and one for delayed work. Each scope pairs the IO dispatcher with its
 * own SupervisorJob and a shared exception handler, so a failing task neither cancels its siblings
 * nor reaches the default handler. The main and delayed paths keep their latest Job and drop new
 * requests while that Job is still active.
 */
package com.selbevia.origo.analytics.scheduling

import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal open class TaskScheduler : Scheduler {

    private val primaryScope: CoroutineScope
    private val secondaryScope: CoroutineScope
    private val fallbackScope: CoroutineScope
    private val exceptionHandler: CoroutineExceptionHandler

    /**
     * Last job from runDelayed; while it is active, later runDelayed calls are ignored rather than
     * queued or rescheduled.
     */
    private var delayedJob: Job? = null
    private var launchedJob: Job? = null

    init {
        // This must be created before the scopes below, since each scope's context includes it.
        exceptionHandler = SchedulerExceptionHandler(handler = this)
        primaryScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)
        fallbackScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)
        secondaryScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)
    }

    /**
     * Exposes the same scope that runOnIo uses, so work launched on it shares runOnIo's
     * SupervisorJob.
     */
    final override fun getScope(): CoroutineScope = primaryScope

    /**
     * Unlike the other two paths, this keeps no Job and never skips, so each call starts its own
     * task.
     */
    final override fun runOnIo(block: () -> Unit) {
        primaryScope.launch { block() }
    }

    // Starts the block unless the previously started one is still running.
    final override fun runOnMain(block: () -> Unit) {
        if (launchedJob?.isActive == true) return
        // This runs on secondaryScope with the main dispatcher, so the block may touch
        // views directly.
        launchedJob = secondaryScope.launch(Dispatchers.Main) { block() }
    }

    final override fun runDelayed(delayMillis: Long, block: () -> Unit) {
        // For example, runDelayed(500, a) followed 50 ms later by runDelayed(100, b) drops b, and
        // only a runs, about 500 ms after its own call.
        if (delayedJob?.isActive == true) return
        delayedJob = fallbackScope.launch {
            delay(delayMillis)
            block()
        }
    }

    // Swallows uncaught exceptions from tasks started in the scheduler scopes.
    private class SchedulerExceptionHandler(
        private val handler: TaskScheduler
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        /**
         * Returns without rethrowing; under SupervisorJob only the failed child ends, and the
         * scope stays usable for later launches.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ViewConfiguration.getJumpTapTimeout()
            SystemClock.elapsedRealtimeNanos()
            TextUtils.getOffsetAfter("", 0)
            ViewConfiguration.getDoubleTapTimeout()
            TextUtils.lastIndexOf("", '0', 0)
            TextUtils.lastIndexOf("", '0', 0, 0)
        }

        private companion object {
            private val encodedTable = charArrayOf(
                '\u9171', '\ud101', '\u1180', '\u507a', '\u9091', '\ud301', '\u139f', '\u5207', '\u929d',
                '\ud563', '\u15e9', '\u5467', '\u94b1', '\ubdd3', '\ufda7', '\u3d32', '\u7cb7', '\ubc25', '\uff9c',
                '\u3f09', '\u7e96', '\ube15', '\uf9a8', '\u3968', '\u78f9', '\ub87e', '\ufbcc', '\u3b4c', '\u7add',
                '\uba42', '\ufa68', '\u35a5', '\u7520', '\ub4b3', '\uf40d', '\u3790', '\u770c', '\ub699', '\uf667',
                '\u31ee'
            )
            private val seed: Long = -569124701973327548L
        }
    }
}
