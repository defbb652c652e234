/*
 * Runs as a suspend block that flushes the state that stateOf returns for the given
 * EventDispatcher, then resets that dispatcher, then invokes the callback if one was supplied. The
 * companion counters are bumped modulo 128 along the way, and their parity decides whether the
 * block ends by throwing.
 */
package com.assaabloy.mobilekeys.api.analytics.device

/**
 * Suspend block that flushes the probe's collected state, resets the probe and then runs the optional callback.
 */
internal class FlushCoroutine(
    private val instance: EventDispatcher,
    private val callback: (() -> Unit)?,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val entry = cycleA + 93
        cycleB = entry % 128
        val launch = cycleA + 11
        cycleB = launch % 128
        val created = cycleA + 41
        cycleB = created % 128

        // Flushing comes before reset so the collected state is written out before the dispatcher
        // is cleared, and the callback runs only after both steps.
        EventDispatcher.stateOf(instance).flush()
        instance.reset()
        val callback = this.callback
        if (callback != null) {
            val before = cycleB + 21
            cycleA = before % 128
            callback.invoke()
            val after = cycleB + 97
            cycleA = after % 128
        }

        if (launch % 2 != 0) {
            throw NullPointerException()
        }
        if (entry % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        val exit = cycleB + 45
        cycleA = exit % 128
    }

    private companion object {
        /**
         * These counters live in the companion, so every instance reads and writes the same
         * unsynchronized values.
         */
        var cycleA: Int = 1
        var cycleB: Int = 0
    }
}
