package com.selbevia.origo.codec

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

/**
 * Tells the listener when the app comes to the foreground (its first started activity), goes
 * to the background (its last activity stopped), and when the screen goes off.
 */
class ActivityLifecycleMonitor(
    private val listener: StateListener,
    context: Context
) : Application.ActivityLifecycleCallbacks {

    interface StateListener {
        fun onForegroundState()

        fun onBackgroundState()

        fun onScreenOff()
    }

    private val appContext: Context = context.applicationContext ?: context
    private var startedActivities = 0

    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_SCREEN_OFF) listener.onScreenOff()
        }
    }

    fun register() {
        (appContext as? Application)?.registerActivityLifecycleCallbacks(this)
        appContext.registerReceiver(screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (startedActivities == 1) listener.onForegroundState()
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities == 0) return
        startedActivities--
        if (startedActivities == 0) listener.onBackgroundState()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
