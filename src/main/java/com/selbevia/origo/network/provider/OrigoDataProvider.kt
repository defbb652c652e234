/*
 * Sends requests to the mobile key server through OrigoApiClient and turns the replies into
 * callback results. Each public method builds an endpoint object from a request value and a list
 * of name/value pairs, and sends it with sendAsync. The completion (code, response, error body)
 * goes to a matching private handler in the companion object. The handlers read the response body
 * once, parse it with Gson into a typed result, and report through one of four callback
 * interfaces, mapping HTTP codes and server status codes to error enums. The data-status handler
 * also checks a server-supplied time against the current time, records the outcome in
 * SecurePreferences, and keeps ConfigStore's key name in step with the instance's passKey. String
 * constants come from two decoders that call helper methods found by reflection and cached in
 * ReflectionCache.
 */
package com.selbevia.origo.network.provider

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Build
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Pair2
import com.lorrivel.runtime.Range
import com.strings.runtime.reflect.ReflectionCache
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.sds.internal.SecurePreferences
import com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes
import com.selbevia.origo.ip.helper.ConfigStore
import com.selbevia.origo.ip.scan.ScanUtils
import com.selbevia.origo.network.apiendpoint.cipher.DecodedUrlEndpoint
import com.selbevia.origo.network.apiendpoint.cipher.FormattedPathEndpoint
import com.selbevia.origo.network.apiendpoint.cipher.GetEndpoint
import com.selbevia.origo.network.apiendpoint.PostEndpoint
import com.selbevia.origo.network.apiendpoint.GetEndpoint as GetFormattedEndpoint
import com.selbevia.origo.network.apiendpoint.PostEndpoint as PostFormattedEndpoint
import com.selbevia.origo.network.codec.AppInfoResponse
import com.selbevia.origo.network.codec.CredentialUpdateEvent
import com.selbevia.origo.network.codec.ProvisioningStatus
import com.selbevia.origo.network.codec.ProvisioningStatus2
import com.selbevia.origo.network.codec.SiteGroup
import com.selbevia.origo.network.OrigoApiClient
import com.selbevia.origo.provisioning.data.request.Capabilities
import com.selbevia.origo.provisioning.data.request.DeviceProperties
import com.selbevia.origo.provisioning.data.request.IdentityPositioning
import com.selbevia.origo.provisioning.data.request.OrigoSdkProperties
import com.selbevia.origo.provisioning.data.request.PositioningDataRequest
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import com.selbevia.origo.codec.FeatureChecker
import com.selbevia.origo.wallet.device.DeviceSupport as DeviceCapabilitiesKt
import java.lang.reflect.Method
import java.util.ArrayList
import okhttp3.Response

class OrigoDataProvider {

    /**
     * Decoded once when the instance is created and never reassigned. onDataStatusResponse
     * compares it with ConfigStore's key name, and when they differ it writes this value there and
     * reports PASS_UPDATED.
     */
    private val passKey: String = decryptWithLongKey("", 37097 - TextUtils.indexOf("", "", 0)).intern()

    /**
     * This is a network call to provision device with mobile key server.
     * @param responseCallback receives the result of the call.
     */
    fun provisionDevice(
        context: Context,
        emailId: String,
        phoneNumber: String,
        responseCallback: ResponseCallback
    ) {
        // The SDK version from the OrigoMobileKeysApi singleton goes into the request body here,
        // and buildSdkHeaders also uses it as a pair value.
        val origoSdkProperties = OrigoSdkProperties(OrigoMobileKeysApi.getInstance().origoVersion)
        // Five capability flags in constructor order: two from FeatureChecker, one from
        // hasFeatureNow and two from DeviceSupport.dispatch calls. Both dispatch results are cast
        // to Boolean, so a non-Boolean result throws ClassCastException before anything is sent.
        val capabilities = Capabilities(
            FeatureChecker.hasSecondaryFeature(context),
            FeatureChecker.hasPrimaryFeature(context),
            DeviceCapabilitiesKt.hasFeatureNow(context),
            DeviceCapabilitiesKt.dispatch(
                arrayOf<Any?>(context), 1233973806, -1233973806, System.currentTimeMillis().toInt()
            ) as Boolean,
            DeviceCapabilitiesKt.dispatch(
                arrayOf<Any?>(context), 1233973806, -1233973806, System.currentTimeMillis().toInt()
            ) as Boolean
        )
        // Assembles the request body from the caller's email and phone, the SDK properties and
        // device properties. The device properties hold the capabilities, a decoded constant,
        // manufacturer, model and the API level as a string. An identity block of two decoded
        // constants completes the body.
        val positioningData = PositioningDataRequest(
            emailId,
            phoneNumber,
            origoSdkProperties,
            DeviceProperties(
                capabilities,
                decryptWithLongKey("", signOf(TypedValue.complexToFloat(0)) + 9337).intern(),
                Build.MANUFACTURER,
                Build.MODEL,
                Build.VERSION.SDK_INT.toString()
            ),
            IdentityPositioning(
                decryptWithLongKey("", 8676 - KeyEvent.getModifierMetaStateMask().toByte()).intern(),
                decryptWithLongKey("", Color.rgb(0, 0, 0) + 16816715).intern()
            )
        )

        // Posts the JSON body with the SDK pair list. The completion only forwards to
        // onRedeemResponse, so the caller learns the outcome solely through responseCallback.
        OrigoApiClient.getInstance().sendAsync(
            PostFormattedEndpoint(
                serializeRequest(positioningData),
                buildSdkHeaders()
            )
        ) { code, response, errorBody ->
            onRedeemResponse(
                responseCallback,
                code,
                response,
                errorBody
            )
        }
    }

    /**
     * Passes passId to a PostEndpoint with the app pair list. onPassStatusResponse reports every
     * outcome through errorCallback.onError, including success, which arrives as ORIGO_NO_ERROR
     * when the server status is 615.
     */
    fun checkPassStatus(passId: String, errorCallback: ErrorCallback) {
        OrigoApiClient.getInstance().sendAsync(
            PostEndpoint(
                passId,
                buildAppHeaders()
            )
        ) { code, response, _ ->
            onPassStatusResponse(code, response, errorCallback)
        }
    }

    /**
     * Sends a GetEndpoint for the given path with the app pair list. onReaderPsnsResponse parses
     * the reply as a SiteGroup, or passes the error body on when there is no response.
     */
    fun requestReaderInfo(endEndPoint: String, responseCallback: ResponseCallback) {
        OrigoApiClient.getInstance().sendAsync(
            GetEndpoint(
                endEndPoint,
                buildAppHeaders()
            )
        ) { code, response, errorBody ->
            onReaderPsnsResponse(
                responseCallback,
                code,
                response,
                errorBody
            )
        }
    }

    /**
     * Sends the token through a DecodedUrlEndpoint. resultCallback fires only for code 200 with a
     * response, carrying a CredentialUpdateEvent. It stays silent for every other outcome, so a
     * caller cannot use it to learn of failures.
     */
    fun requestIssuanceToken(token: String, resultCallback: ResultCallback) {
        OrigoApiClient.getInstance().sendAsync(
            DecodedUrlEndpoint(
                token,
                buildAppHeaders()
            )
        ) { code, response, _ ->
            onResultResponse(
                resultCallback,
                code,
                response
            )
        }
    }

    /**
     * Passes this instance to the handler because the handler lives in the companion object and
     * needs passKey. Outcomes arrive only as IpErrorCallback codes, including non-error ones such
     * as PASS_ACTIVE.
     */
    fun checkDataStatus(endEndPoint: String, ipErrorCallback: IpErrorCallback) {
        OrigoApiClient.getInstance().sendAsync(
            FormattedPathEndpoint(
                endEndPoint,
                buildAppHeaders()
            )
        ) { code, response, _ ->
            onDataStatusResponse(
                this,
                code,
                response,
                ipErrorCallback
            )
        }
    }

    /**
     * Unlike the other requests, this one sends no pair list. The handler chooses between parsed
     * body and error body by whether a response exists, not by the code.
     */
    fun validateAppName(endPoint: String, responseCallback: ResponseCallback) {
        OrigoApiClient.getInstance().sendAsync(
            GetFormattedEndpoint(endPoint)
        ) { code, response, errorBody ->
            onAppInfoResponse(
                responseCallback,
                code,
                response,
                errorBody
            )
        }
    }

    /**
     * Carries either a parsed response object or, when no response exists, the error body. The
     * defaults let each handler pass only the argument that applies.
     */
    interface ResponseCallback {
        fun onResponse(
            errorCode: OrigoMobileKeysApiErrorCode,
            response: Any? = null,
            errorBody: String = ""
        )
    }

    /**
     * Receives both failures and the success marker ORIGO_NO_ERROR from checkPassStatus.
     */
    interface ErrorCallback {
        fun onError(errorCode: OrigoMobileKeysApiErrorCode)
    }

    /**
     * Receives the parsed CredentialUpdateEvent typed as Any, so callers must cast it.
     */
    interface ResultCallback {
        fun onResult(config: Any)
    }

    /**
     * Receives every result of checkDataStatus as an internal IP code, including pass status and
     * time-check results.
     */
    interface IpErrorCallback {
        fun onIpError(errorCode: OrigoInternalIPApiErrorCodes)
    }

    /**
     * Holds all handlers, pair-list builders and string decoders as static members, so instance
     * methods pass per-instance state such as passKey in explicitly.
     */
    companion object {
        /**
         * Byte steps read by decodeMethodName, which reads them only when it builds more than one
         * byte. Its size also supplies the start and offset for the first lookup in
         * decryptWithLongKey.
         */
        private val methodNameData: ByteArray? = byteArrayOf()
        /**
         * XORed with a fixed mask, and the result is applied by XOR to each value a helper returns
         * for a character in decryptWithLongKey.
         */
        private val longKey: Long = -1579354269801305490L
        /**
         * Source table for decryptWithTable. When non-null, each entry is first mapped through a
         * reflected helper, and the input is then used to index the mapped copy.
         */
        private val charTable: CharArray? = charArrayOf()
        /**
         * Passed to a reflected helper whose Int result is subtracted from every table character
         * that decryptWithTable looks up.
         */
        private val tableKey: Int = 1585975940
        /**
         * Selects which input decryptWithTable reads. decodeFromBytes is tested first, so the byte
         * path takes precedence whenever both flags are true.
         */
        private val decodeFromChars: Boolean = true
        private val decodeFromBytes: Boolean = true

        // Routes a call by its key to the member it stands for: the redeem (provisioning) call
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, check: Int, salt: Int): Any? {
            (args[0] as OrigoDataProvider).provisionDevice(
                args[1] as Context, args[2] as String, args[3] as String, args[4] as ResponseCallback
            )
            // key, check and salt are not consulted, so every call provisions and returns null.
            // args must hold the provider, a Context, two Strings and a ResponseCallback at
            // indices 0 to 4, or the casts throw.
            return null
        }

        /**
         * Returns -1, 0 or 1 by the sign of value, e.g. -2.5f gives -1 and 0.0f gives 0. NaN fails
         * both comparisons and gives -1.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Same mapping for Double: 3.0 gives 1, 0.0 gives 0 and NaN gives -1.
         */
        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        /**
         * Tests the negative case first. Long.MIN_VALUE gives -1, and there is no NaN case for
         * Long.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        // Looks up a runtime helper method once, caches it under the id and invokes it statically.
        private fun invokeCached(id: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            // Any failure, including one from lookup, is rethrown as its cause when it has one. An
            // exception thrown inside the invoked method therefore surfaces as itself rather than
            // wrapped in InvocationTargetException.
            try {
                // The cache is keyed only by the caller's numeric id, so lookup runs on the first
                // call per id. Every later call with that id reuses the cached method, as the two
                // 1049858680 lookups in decryptWithLongKey do.
                var method = ReflectionCache.methods.get(id)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methods.put(id, method)
                }
                // The null receiver means the cached method is invoked as a static method. The
                // spread passes args as its parameter list.
                return (method as Method).invoke(null, *args)
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        }

        // Builds a helper method name from the embedded name data.
        private fun decodeMethodName(count: Int, start: Int, offset: Int): String {
            val data = methodNameData
            // The data index starts at 3 - 2*offset and is incremented before each read, so the
            // first byte read is data[4 - 2*offset]. With offset 2, reading starts at data[0].
            var position = 3 - offset * 2
            var value = start + 112
            // Produces last + 1 bytes, i.e. 3*count + 1. With count 0 the first byte is returned
            // at once and data is never read.
            val last = count * 3
            val result = ByteArray(last + 1)
            var index = 0
            // Without data, the starting value is shifted down by last instead.
            if (data == null) {
                value += -last
            }
            while (true) {
                // toByte keeps only the low 8 bits, so values outside -128..127 wrap. ISO-8859-1
                // then maps each byte one-to-one to a char from U+0000 to U+00FF.
                result[index] = value.toByte()
                position++
                val next = index + 1
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                // Each following byte is the previous value minus the next data step. For example,
                // start value 10 with steps 3 and -2 gives 10, 7, 9.
                value += -data!![position]
                index = next
            }
        }

        // Decodes an obfuscated string literal with the long key.
        private fun decryptWithLongKey(input: String, key: Int): String {
            val chars = input.toCharArray()
            // Pair2 carries the key and the running index to the helpers, which receive the same
            // object as both Any arguments.
            val state = Pair2()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // This loop has no increment of its own; state.index changes only through the helpers
            // called below, which receive state.
            while (state.index < chars.size) {
                // The index is captured before the helpers run, so each value lands at the
                // position it was computed for even if a helper moves state.index.
                val position = state.index
                val current = chars[state.index]
                // The per-character helper gets the char code and state and must return a Long, or
                // the cast fails.
                val value = invokeCached(3800629, arrayOf<Any?>(current.code, state, state)) {
                    val cls = ReflectionCache.resolveClass(
                        27 - Color.blue(0),
                        (29743 - TextUtils.getOffsetAfter("", 0)).toChar(),
                        signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 996
                    ) as Class<*>
                    // The method name is derived from the size of methodNameData with count 0, so
                    // only one name byte is built.
                    val size = methodNameData!!.size.toByte()
                    cls.getMethod(
                        decodeMethodName(0, size.toInt(), (size - 4).toByte().toInt()),
                        Int::class.java, Any::class.java, Any::class.java
                    )
                } as Long
                // The XOR of the two constants is itself a constant, so each stored value is the
                // helper's result with a fixed bit mask flipped.
                values[position] = value xor (longKey xor 0x3869ca66c53ccf15L)
                invokeCached(1049858680, arrayOf<Any?>(state, state)) {
                    val cls = ReflectionCache.resolveClass(
                        19 - TextUtils.getOffsetBefore("", 0),
                        (22312 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                        (ViewConfiguration.getEdgeSlop() shr 16) + 1277
                    ) as Class<*>
                    cls.getMethod(decodeMethodName(0, 9, 0), Any::class.java, Any::class.java)
                }
            }
            // The second pass turns each Long into a char by keeping its low 16 bits via
            // toInt().toChar(); e.g. 0x10041L becomes 0x0041.
            val result = CharArray(length)
            state.index = 0
            // Index handling matches the first loop. An empty input skips both loops and yields an
            // empty string without any reflective call.
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                invokeCached(1049858680, arrayOf<Any?>(state, state)) {
                    val cls = ReflectionCache.resolveClass(
                        20 - signOf(ViewConfiguration.getScrollFriction()),
                        (22312 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                        1277 - View.combineMeasuredStates(0, 0)
                    ) as Class<*>
                    cls.getMethod(decodeMethodName(0, 9, 0), Any::class.java, Any::class.java)
                }
            }
            return String(result)
        }

        // Decodes an obfuscated string literal through the character table.
        private fun decryptWithTable(input: String?, offset: Int, codes: IntArray?, bytesSource: String?): String {
            // Either source may be null; only the branch chosen by the flags dereferences its own
            // source.
            val bytes = bytesSource?.toByteArray(charset(""))
            val chars = input?.toCharArray()
            val state = Range()
            // A non-null table is replaced locally by a mapped copy, leaving charTable itself
            // unchanged. Each entry passes through a helper that must return a Char.
            var table = charTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val current = table[index]
                    mapped[index] = invokeCached(-682636429, arrayOf<Any?>(current.code)) {
                        val cls = ReflectionCache.resolveClass(
                            19 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            (ExpandableListView.getPackedPositionChild(0L) + 35113).toChar(),
                            1394 - signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0))
                        ) as Class<*>
                        cls.getMethod("", Int::class.java)
                    } as Char
                }
                table = mapped
            }
            // One offset, obtained once from tableKey through a helper, is subtracted from every
            // looked-up table char.
            val tableOffset = invokeCached(-1269009082, arrayOf<Any?>(tableKey)) {
                val cls = ReflectionCache.resolveClass(
                    Gravity.getAbsoluteGravity(0, 0) + 20,
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1101
                ) as Class<*>
                cls.getMethod(decodeMethodName(0, 3, 0), Int::class.java)
            } as Int
            // Reads the bytes from last to first, so result[0] comes from bytes[length - 1], and
            // each byte plus offset indexes the table. For bytes {5, 2} and offset 1, result[0]
            // uses table[3] and result[1] uses table[6].
            if (decodeFromBytes) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                // As in decryptWithLongKey, state.index advances only through the helper called
                // inside the loop.
                while (state.index < state.length) {
                    result[state.index] =
                        (table!![bytes[state.length - 1 - state.index] + offset].code - tableOffset).toChar()
                    invokeCached(1793570052, arrayOf<Any?>(state, state)) {
                        val cls = ReflectionCache.resolveClass(
                            19 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (KeyEvent.normalizeMetaState(0) + 2982).toChar(),
                            Color.green(0) + 1221
                        ) as Class<*>
                        cls.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    }
                }
                return String(result)
            }
            // The char path also walks the input in reverse, but subtracts offset from each char
            // code instead of adding it.
            if (decodeFromChars) {
                state.length = chars!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] =
                        (table!![chars[state.length - 1 - state.index].code - offset].code - tableOffset).toChar()
                    invokeCached(1793570052, arrayOf<Any?>(state, state)) {
                        val cls = ReflectionCache.resolveClass(
                            20 - signOf(AudioTrack.getMaxVolume()),
                            (2983 - signOf(ViewConfiguration.getZoomControlsTimeout())).toChar(),
                            1221 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        ) as Class<*>
                        cls.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    }
                }
                return String(result)
            }
            // The int-code path advances the index itself rather than through a helper, and
            // subtracts offset as the char path does.
            state.length = codes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - tableOffset).toChar()
                state.index = state.index + 1
            }
            return String(result)
        }

        private fun onAppInfoResponse(
            responseCallback: ResponseCallback,
            errorCode: Int,
            response: Response?,
            errorBody: String?
        ) {
            // Branches on whether a response object exists, not on the code. A non-success code
            // that still has a response yields a parsed AppInfoResponse alongside the mapped enum.
            if (response != null) {
                val enumErrorCode =
                    OrigoMobileKeysApiErrorCode.origoApiErrorCodeForIsAppNameValid(errorCode)
                // The body is read once as a string, since an OkHttp response body can be consumed
                // only once. A null body throws here.
                val responseString = response.body!!.string()
                val appInfoResponse: AppInfoResponse? =
                    GsonBuilder().serializeNulls().create().fromJson(
                        responseString, AppInfoResponse::class.java
                    )
                responseCallback.onResponse(enumErrorCode, appInfoResponse)
            } else {
                val enumErrorCode =
                    OrigoMobileKeysApiErrorCode.origoApiErrorCodeForIsAppNameValid(errorCode)
                // Without a response the caller gets only the mapped enum and the error body,
                // which must be non-null here.
                responseCallback.onResponse(enumErrorCode, errorBody = errorBody!!)
            }
        }

        /**
         * Expects a non-null stored key name. An empty one triggers CLEAR_ALL_INGESTION_DATA, but
         * the caller still goes on to compare and store passKey afterwards.
         */
        private fun notifyIfPassEmpty(ipErrorCallback: IpErrorCallback) {
            if (ConfigStore.getKeyName()!!
                    .isEmpty()
            ) {
                ipErrorCallback.onIpError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_CLEAR_ALL_INGESTION_DATA)
            }
        }

        private fun onDataStatusResponse(
            provider: OrigoDataProvider,
            code: Int,
            response: Response?,
            ipErrorCallback: IpErrorCallback
        ) {
            if (response != null) {
                // Scans every header. Only a header whose name matches a decoded constant,
                // compared case-insensitively, triggers the time check; all others are skipped.
                for (pairItem in response.headers) {
                    val headerName: String = pairItem.first
                    if (headerName.equals(
                            decryptWithTable(null, (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 127, null, "").intern(),
                            true
                        )
                    ) {
                        // The header value is unwrapped and parsed with a decoded pattern into a
                        // time, which is then compared with the current time that
                        // ScanUtils.dispatch returns.
                        val headerValue = ScanUtils.stripWrapper(pairItem.second)
                        val headerTime: Long = ScanUtils.parseTimestamp(
                            headerValue,
                            decryptWithTable(null, 127 - TextUtils.indexOf("", ""), null, "").intern()
                        )
                        val args = arrayOfNulls<Any>(1)
                        args[0] = ScanUtils
                        val currentTime = ScanUtils.dispatch(
                            args, -393772299, 393772299, System.identityHashCode(args[0])
                        ) as Long
                        // The allowed skew comes from SecurePreferences, defaulting to 600000. The
                        // check accepts headerTime - tolerance <= currentTime <= headerTime +
                        // tolerance; with headerTime 1000000 and the default, current times from
                        // 400000 to 1600000 pass.
                        val tolerance: Long = SecurePreferences.Prefs.getLong(
                            decryptWithTable(null, 127 - ((android.os.Process.getThreadPriority(0) + 20) shr 6), null, "").intern(),
                            600000L
                        )
                        val lowerBound = headerTime - tolerance
                        // In range, a preference flag is written false and the scan continues with
                        // the next header, so a passing header never ends the method.
                        if (currentTime <= tolerance + headerTime) {
                            if (lowerBound <= currentTime) {
                                SecurePreferences.Prefs.dispatch(
                                    arrayOf<Any?>(
                                        decryptWithTable(null, 127 - View.getDefaultSize(0, 0), null, "").intern(),
                                        false
                                    ),
                                    -147145952, 147145952, System.currentTimeMillis().toInt()
                                )
                                continue
                            }
                        }
                        // Out of range, the flag is written true and both times are reported to
                        // OrigoMobileKeysApi in one concatenated message. INVALID_DATE_TIME is
                        // then sent, and the body is never parsed.
                        SecurePreferences.Prefs.dispatch(
                            arrayOf<Any?>(
                                decryptWithTable(null, 127 - TextUtils.getTrimmedLength(""), null, "").intern(),
                                true
                            ),
                            -147145952, 147145952, System.currentTimeMillis().toInt()
                        )
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        OrigoMobileKeysApi.getInstance().handleIPInvalidDateTimeEvent(
                            decryptWithTable(null, 127 - KeyEvent.getDeadChar(0, 0), null, "").intern() + headerTime +
                                decryptWithLongKey("", 34897 - signOf(complexToFraction)).intern() + currentTime
                        )
                        ipErrorCallback.onIpError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME)
                        return
                    }
                }
                // Reached only when no header failed the time check. The body is parsed whatever
                // the code, but only code 200 leads to a callback.
                val statusString = response.body!!.string()
                val statusObject = GsonBuilder().serializeNulls()
                    .create()
                    .fromJson(
                        statusString,
                        ProvisioningStatus::class.java
                    )
                if (code == 200) {
                    // Statuses 615 and 622 report PASS_REVOKED, and 607 and 620 go on to the
                    // key-name check. Every other status returns with no callback.
                    val statusCode = statusObject.statusCode()
                    if (statusCode != 607) {
                        if (statusCode == 615) {
                            ipErrorCallback.onIpError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_REVOKED)
                            return
                        }
                        if (statusCode != 620) {
                            if (statusCode != 622) {
                                return
                            }
                            ipErrorCallback.onIpError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_REVOKED)
                            return
                        }
                    }
                    notifyIfPassEmpty(ipErrorCallback)
                    // A differing stored key name is overwritten with passKey and reported as
                    // PASS_UPDATED, taking precedence over the status. A later call with matching
                    // names then reports by status.
                    if (provider.passKey != ConfigStore.getKeyName()) {
                        ConfigStore.setKeyName(provider.passKey)
                        ipErrorCallback.onIpError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_UPDATED)
                        return
                    }
                    // Only 607 and 620 reach here: 607 gives PASS_ACTIVE and 620 gives
                    // PASS_UPDATED.
                    val currentStatus = statusObject.statusCode()
                    if (currentStatus != 607) {
                        if (currentStatus == 620) {
                            ipErrorCallback.onIpError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_UPDATED)
                        }
                    } else {
                        ipErrorCallback.onIpError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_ACTIVE)
                    }
                }
            } else {
                // With no response, code -1 is split by a stored preference flag: true gives
                // INVALID_DATE_TIME and false gives NETWORK_ERROR. Any other code gives
                // SERVER_ERROR.
                val errorMessage: OrigoInternalIPApiErrorCodes = when (code) {
                    -1 -> {
                        if (SecurePreferences.Prefs.dispatch(
                                arrayOf<Any?>(
                                    decryptWithTable(null, View.combineMeasuredStates(0, 0) + 127, null, "").intern()
                                ),
                                -1885021069, 1885021071, System.currentTimeMillis().toInt()
                            ) as Boolean
                        ) {
                            OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME
                        } else {
                            OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_NETWORK_ERROR
                        }
                    }

                    else -> OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_SERVER_ERROR
                }
                ipErrorCallback.onIpError(errorMessage)
            }
        }

        private fun onPassStatusResponse(
            code: Int,
            response: Response?,
            errorCallback: ErrorCallback
        ) {
            if (response != null) {
                val merchantKeyInfoString = response.body!!.string()
                val statusObject = GsonBuilder().serializeNulls()
                    .create()
                    .fromJson(
                        merchantKeyInfoString,
                        ProvisioningStatus2::class.java
                    )
                // Server status 615 is passed on as ORIGO_NO_ERROR. Any other status falls back to
                // mapping the HTTP code, the same mapping used when there is no response.
                when (statusObject.getStatusCode()) {
                    615 -> {
                        errorCallback.onError(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR)
                    }

                    else -> {
                        errorCallback.onError(OrigoMobileKeysApiErrorCode.origoApiErrorCode(code))
                    }
                }

            } else {
                errorCallback.onError(OrigoMobileKeysApiErrorCode.origoApiErrorCode(code))
            }
        }

        private fun onResultResponse(
            resultCallback: ResultCallback,
            code: Int,
            response: Response?
        ) {

            // Only a 200 with a response produces a callback. Every other combination returns
            // silently, since ResultCallback has no error path.
            if (code == 200) {
                if (response != null) {
                    val responseString = response.body!!.string()

                    resultCallback.onResult(
                        GsonBuilder().serializeNulls().create().fromJson(
                            responseString, CredentialUpdateEvent::class.java
                        )
                    )
                }
            }

        }

        private fun onRedeemResponse(
            responseCallback: ResponseCallback,
            code: Int,
            response: Response?,
            errorBody: String?
        ) {
            // Success here is code 201 only, and a 201 without a response produces no callback at
            // all. Every other code sends the mapped enum and the error body, which must be
            // non-null.
            if (code == 201) {
                if (response != null) {
                    val enumErrorCode =
                        OrigoMobileKeysApiErrorCode.origoApiErrorCodeForRedeemIssuanceToken(code)
                    val merchantKeyInfoString = response.body!!.string()
                    val merchantKeyInfoResponse: OrigoProvisionResponse? =
                        GsonBuilder().serializeNulls().create().fromJson(
                            merchantKeyInfoString,
                            OrigoProvisionResponse::class.java
                        )
                    responseCallback.onResponse(enumErrorCode, merchantKeyInfoResponse)
                }
            } else {
                val enumErrorCode =
                    OrigoMobileKeysApiErrorCode.origoApiErrorCodeForRedeemIssuanceToken(code)
                responseCallback.onResponse(enumErrorCode, errorBody = errorBody!!)
            }
        }

        private fun onReaderPsnsResponse(
            responseCallback: ResponseCallback,
            code: Int,
            response: Response?,
            errorBody: String?
        ) {

            // Same shape as onAppInfoResponse, but with the ReaderPSNs code mapping and SiteGroup
            // as the parsed type.
            if (response != null) {
                val enumErrorCode =
                    OrigoMobileKeysApiErrorCode.origoApiErrorCodeForReaderPSNs(code)
                val responseString = response.body!!.string()
                val responseObj: SiteGroup? =
                    GsonBuilder().serializeNulls().create().fromJson(
                        responseString, SiteGroup::class.java
                    )
                responseCallback.onResponse(enumErrorCode, responseObj)
            } else {
                val enumErrorCode =
                    OrigoMobileKeysApiErrorCode.origoApiErrorCodeForReaderPSNs(code)
                responseCallback.onResponse(enumErrorCode, errorBody = errorBody!!)
            }
        }

        private fun serializeRequest(data: PositioningDataRequest): String {
            // Plain Gson omits null fields from the JSON, whereas the reply handlers build their
            // parsers with serializeNulls.
            return Gson().toJson(data).toString()
        }

        private fun buildAppHeaders(): ArrayList<Pair<String, String>> {
            // A new list is built on every call, holding three pairs in fixed order. The first is
            // the application id from OrigoMobileKeysApi under a decoded name; in the other two,
            // both names and values are decoded constants.
            val headers: ArrayList<Pair<String, String>> = ArrayList()
            val minVolume = AudioTrack.getMinVolume()
            headers.add(
                Pair(
                    decryptWithTable(null, signOf(minVolume) + 127, null, "").intern(),
                    OrigoMobileKeysApi.getInstance().applicationId
                )
            )

            val instanceKey = decryptWithTable(null, TextUtils.indexOf("", "", 0) + 127, null, "").intern()
            val pointLength = PointF.length(0.0f, 0.0f)
            headers.add(
                Pair(
                    instanceKey,
                    decryptWithTable(null, signOf(pointLength) + 127, null, "").intern()
                )
            )
            headers.add(
                Pair(
                    decryptWithTable(null, KeyEvent.normalizeMetaState(0) + 127, null, "").intern(),
                    decryptWithTable(null, 127 - View.resolveSizeAndState(0, 0, 0), null, "").intern()
                )
            )
            return headers
        }

        private fun buildSdkHeaders(): ArrayList<Pair<String, String>> {
            // Holds a single pair: a decoded name with the SDK version from OrigoMobileKeysApi,
            // the same version placed in the provisioning body.
            val headers: ArrayList<Pair<String, String>> = ArrayList()
            headers.add(
                Pair(
                    decryptWithLongKey("", 33580 - KeyEvent.getModifierMetaStateMask().toByte()).intern(),
                    OrigoMobileKeysApi.getInstance().origoVersion
                )
            )
            return headers
        }
    }
}
