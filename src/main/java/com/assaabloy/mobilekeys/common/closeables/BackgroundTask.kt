/*
 * Wraps a no-argument action as an AsyncTask whose background step runs it and then yields null.
 */
package com.assaabloy.mobilekeys.common.closeables

import android.os.AsyncTask

class BackgroundTask
    constructor (private val action: () -> Unit)
    : AsyncTask<Unit, Unit, Unit?>()
{
    public override fun doInBackground(vararg params: Unit): Unit? {
        action()
        return null
    }
}
