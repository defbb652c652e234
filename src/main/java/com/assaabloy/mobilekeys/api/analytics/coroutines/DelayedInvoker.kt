package com.assaabloy.mobilekeys.api.analytics.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits the given number of milliseconds, then runs the block.
internal class DelayedInvoker internal constructor(private val delayMillis: Int, private val block: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayMillis.toLong())
        block()
    }
}
