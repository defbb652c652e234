/*
 * Retries a failed OkHttp call up to the builder's retry count, sleeping a number of seconds taken
 * from DeviceUtils.getFibonacciSequence before each retry. A first response that succeeds or is
 * 401 is returned at once, while later tries return only on success. After the last try, the final
 * response is returned, or its exception is rethrown if it failed.
 */
package com.selbevia.origo.analytics.data.remote

import android.os.SystemClock
import com.selbevia.origo.analytics.bridge.DeviceUtils
import com.selbevia.origo.analytics.presentation.MelBuilder
import okhttp3.Interceptor
import okhttp3.Response

class MelRetryInterceptor(private val builder: MelBuilder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        var response: Response? = null
        var failure: Exception? = null
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            // a failed call is retried below
            failure = e
        }

        if (
            response != null &&
            (response.isSuccessful || response.code == 401)
        ) {
            return response
        }

        val fibonacci: List<Any> = DeviceUtils.getFibonacciSequence(this.builder.getApiRetryCount())
        for (i in 0 until this.builder.getApiRetryCount()) {
            SystemClock.sleep((fibonacci[i] as Number).toLong() * 1000)
            // OkHttp requires the previous response to be closed before proceed is called again.
            response?.close()
            try {
                response = chain.proceed(request)
            } catch (e: Exception) {
                // the previous response is closed, so it is dropped and the next try follows
                response = null
                failure = e
            }

            if (response != null && response.isSuccessful) {
                return response
            }
        }
        return response ?: throw failure!!
    }
}
