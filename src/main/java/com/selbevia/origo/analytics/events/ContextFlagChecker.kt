/*
 * Satisfies an EventCondition with whatever DeviceUtils.getBooleanSharedPref returns for the held
 * Context, read again on each call.
 */
package com.selbevia.origo.analytics.events

import android.content.Context
import com.selbevia.origo.analytics.bridge.DeviceUtils

/**
 * Condition evaluated against the given [Context].
 */
class ContextFlagChecker(private val context: Context) : EventCondition {
    override fun isSatisfied(): Boolean =
        DeviceUtils.getBooleanSharedPref(context)
}
