/*
 * Two background checks end the app's own process: one looks for a hook framework, at most once
 * per two seconds, the other looks for an attached debugger. Each launches on GlobalScope, returns
 * at once, and on detection calls runCheckRoundOrFail.
 */
package com.selbevia.origo.api.dynamicGuard

import android.content.Context
import android.os.Process
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppGuard(private val context: Context) : DynamicGuards() {

    /**
     * Starts at zero, so the first hook check is always overdue.
     */
    private var lastCheckTime: Long = 0

    private fun isCheckOverdue(): Boolean = System.currentTimeMillis() - lastCheckTime > 2000

    private fun setLastCheckTime(time: Long) {
        lastCheckTime = time
    }

    private fun getContext(): Context = context

    private fun checkHookState(): Boolean = isCheckOverdue()

    // Hook detection runs at most once every two seconds; a detected hook ends the process.
    private fun launchGuardCheck() {
        GlobalScope.launch {
            if (checkHookState()) {
                // Stamped before detection runs, so even a clean result blocks the next attempt
                // for two seconds.
                setLastCheckTime(System.currentTimeMillis())
                if (DynamicGuards.detectHookFramework(getContext())) {
                    runCheckRoundOrFail()
                }
            }
        }
    }

    private fun runCheckRound() {
        Process.killProcess(Process.myPid())
    }

    private fun runCheckRoundOrFail() {
        runCheckRound()
    }

    override fun invokeHookDetectionGuard() {
        launchGuardCheck()
    }

    private fun runGuardChecks() {
        GlobalScope.launch {
            // Unlike the hook path, this check is not throttled.
            if (DynamicGuards.isDebuggerAttached()) {
                runCheckRoundOrFail()
            }
        }
    }

    override fun invokeDebuggerDetectionGuard() {
        runGuardChecks()
    }

    companion object
}
