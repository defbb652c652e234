/*
 * Runs a unit of work on a background thread through Android's AsyncTask and hands its outcome on
 * the main thread to either a success or an error callback; a throwable caught in the background
 * is kept in a field for the delivery step.
 */
package com.assaabloy.mobilekeys.common.async

import android.os.AsyncTask

class AsyncTasks {
    class CallbackTask(
        private val work: () -> Any?,
        private val onSuccess: (Any) -> Unit,
        private val onError: (Throwable) -> Unit
    ) : AsyncTask<Unit, Unit, Any?>() {

        // Set when the work throws; a null result without a failure leaves it uninitialized.
        private lateinit var error: Throwable

        public override fun doInBackground(vararg params: Unit): Any? {
            return try {
                work()
            } catch (t: Throwable) {
                error = t
                null
            }
        }

        override fun onPostExecute(result: Any?) {
            if (result != null) {
                onSuccess(result)
            } else {
                // When the result is null and nothing was thrown, the error callback still gets a
                // throwable: a NullPointerException.
                onError(if (this::error.isInitialized) error else NullPointerException("Work returned null"))
            }
        }
    }
}
