/*
 * Builds a ServerResponse holding an OkHttp response's status code and body text, then passes it
 * in a one-element array to ServerResponse.dispatch before returning it.
 */
package com.selbevia.origo.analytics.data.remote

import android.view.KeyEvent
import android.view.View
import okhttp3.Response
import java.io.IOException

abstract class HttpResponseParser {
   companion object {
      private var responseSeed = -7774244538606455200L

      @JvmStatic
      @Throws(IOException::class)
      fun fromResponse(response: Response): ServerResponse {
         val code = response.code
         val body = response.body
         // string() reads the whole body and consumes it, so the body cannot be read again; a
         // missing body becomes an empty string.
         val bodyStr: String = (if (body != null) body.string() else null) ?: ""
         val args = arrayOfNulls<Any>(1)
         val parsed = ServerResponse(code, bodyStr)
         args[0] = parsed
         KeyEvent.keyCodeFromString("")
         View.resolveSizeAndState(0, 0, 0)
         response.code
         ServerResponse.dispatch(args, -1505291876, 1505291877, System.identityHashCode(parsed)) as String
         return parsed
      }
   }
}
