package com.assaabloy.mobilekeys.api.internal.logging

import android.content.Context

/** Names under the application's own storage. */
internal object AppDirectory {
    /** The default name of the log: the application's package name. */
    @JvmStatic
    fun defaultName(context: Context): String = context.packageName
}
