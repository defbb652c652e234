/*
 * Sends HTTP requests over OkHttp and turns each response into a Record. It throws
 * StorageException for transport failures and for status 503. The constructor builds one
 * OkHttpClient with fixed timeouts, a cookie store, modern TLS only and optional per-host
 * certificate pins. Every public entry point funnels into dispatch and then executeDispatched,
 * which logs the request, builds the call in buildCall, executes it synchronously and hands the
 * response to parseResponse. Header names, log messages, the charset and the default media type
 * are produced at run time by decodePairs and decodeBlocks from companion state, so the companion
 * init must fill that state before any string is decoded.
 */
package com.assaabloy.mobilekeys.api.internal.http

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.tsm.Environment
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty
import com.lorrivel.state.BlockState
import com.lorrivel.state.CharPairState
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.IOException
import java.lang.reflect.Method
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.CookieJar
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.bouncycastle.util.encoders.Base64

/**
 * Timeouts are in milliseconds and default to 6 s connect, 15 s read and 5 s write. Passing null
 * environments leaves certificate pinning off, while an empty list installs a pinner with no pins.
 * The request entry points are final overrides, so a subclass cannot change how requests are
 * routed.
 */
open class OkHttpTransport(
        environments: List<Environment>? = null,
        connectTimeout: Int = 6_000,
        readTimeout: Int = 15_000,
        writeTimeout: Int = 5_000
) : ConnectionContext {
    /**
     * Set once in init and used by buildCall, logRequest, logResponse and executeDispatched; if
     * obtaining it fails, construction fails.
     */
    private val logger: Log4KeysLogger
    /**
     * Created for each transport and given to the client as its CookieJar, so cookies received on
     * one call are available to later calls through the same client.
     */
    private val cookieJar: CookieStore
    /**
     * Built once in init; every call made by this transport shares its configuration and
     * connection pool.
     */
    private val httpClient: OkHttpClient

    init {
        // The logger factory is looked up reflectively and cached
        logger = try {
            // The number is only a map key. On a miss the method is looked up once and stored, so
            // later instances skip the class load and getMethod.
            var method = ReflectionCache.cache.get(358260692)
            if (method == null) {
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                method = (ReflectionCache.loadClass(((if (currentThreadTimeMillis < -1L) -1
                        else if (currentThreadTimeMillis == -1L) 0 else 1) - 1).toChar(),
                        755 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                        TextUtils.getOffsetAfter("", 0) + 43) as Class<*>).getMethod("", Class::class.java)
                ReflectionCache.cache.put(358260692, method)
            }
            (method as Method).invoke(null, OkHttpTransport::class.java) as Log4KeysLogger
        } catch (e: Throwable) {
            // Reflective invocation wraps the target's exception, so the cause is rethrown to
            // surface the original error; if there is no cause, the throwable itself is rethrown.
            throw e.cause ?: e
        }
        cookieJar = CookieStore()
        // Only the MODERN_TLS spec is listed and no cleartext spec, so OkHttp refuses plain http
        // URLs for this client.
        val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()
        // retryOnConnectionFailure lets OkHttp silently resend after some connection failures, so
        // a non-idempotent request can reach the server more than once.
        val builder = OkHttpClient.Builder()
                .connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout.toLong(), TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cookieJar(cookieJar as CookieJar)
        builder.connectionSpecs(listOf(spec))

        if (environments != null) {
            val certPinner = CertificatePinner.Builder()
            for (environment in environments) {
                // Each environment adds one pin for its host. Several environments with the same
                // host add several pins, and OkHttp accepts a connection when any pin for that
                // host matches.
                certPinner.add(environment.host(), environment.publicKey())
            }
            builder.certificatePinner(certPinner.build())
        }
        httpClient = builder.build()
    }

    @Throws(StorageException::class)
    fun sendRequest(url: String, method: ConnectionContext.ChannelMode, authorization: String?): Record {
        val contentType = arrayOfNulls<Any>(1)
        decodePairs((164 - AndroidCharacter.getMirror('0').code).toByte(), "",
                MotionEvent.axisFromString("") + 17, contentType)
        return executeRequest(url, (contentType[0] as String).intern(), null, method, authorization, emptyMap())
    }

    @Throws(StorageException::class)
    final override fun sendRequestWithBody(url: String, body: String?, method: ConnectionContext.ChannelMode,
                                           authorization: String?): Record {
        // Uses a different offset than sendRequest, so the two paths can decode to different
        // content types. A null body behaves like sendRequest, because buildCall then attaches no
        // request body.
        val contentType = arrayOfNulls<Any>(1)
        decodePairs((116 - (ViewConfiguration.getScrollBarSize() shr 8)).toByte(), "",
                16 - Color.green(0), contentType)
        return executeRequest(url, (contentType[0] as String).intern(), body, method, authorization, emptyMap())
    }

    /**
     * Nothing is sent when this returns. Each invocation of the lambda sends a fresh request with
     * no authorization and no body.
     */
    @Throws(StorageException::class)
    final override fun createRequestTask(url: String, method: ConnectionContext.ChannelMode): () -> Record =
            { sendRequest(url, method, null) }

    /**
     * The argument array order (this, url, method, authorization, headers) is read back by
     * position in dispatch's first branch, so any change here needs the matching change there.
     */
    @Throws(StorageException::class)
    final override fun sendRequestWithHeaders(url: String, method: ConnectionContext.ChannelMode, authorization: String?,
                                              headers: Map<String, String>): Record =
            dispatch(arrayOf<Any?>(this, url, method, authorization, headers), 1435734591, -1435734591,
                    System.identityHashCode(this)) as Record

    /**
     * The seven-slot order matches the positions executeDispatched reads, args[0] through args[6].
     */
    @Throws(StorageException::class)
    final override fun executeRequest(url: String, contentType: String, body: String?, method: ConnectionContext.ChannelMode,
                                      authorization: String?, headers: Map<String, String>): Record =
            dispatch(arrayOf<Any?>(this, url, contentType, body, method, authorization, headers), 349693799,
                    -349693798, System.identityHashCode(this)) as Record

    private fun buildCall(
            method: ConnectionContext.ChannelMode,
            url: URL,
            contentType: String,
            body: String?,
            authorization: String?,
            headers: Map<String, String>
    ): Call {
        val builder = Request.Builder().url(url)
        val firstHeaderName = arrayOfNulls<Any>(1)
        decodePairs((59 - ExpandableListView.getPackedPositionGroup(0L)).toByte(), "",
                11 - ImageFormat.getBitsPerPixel(0), firstHeaderName)
        // The value added under this name is the content type. The second decoded name below is
        // also given the same value.
        builder.addHeader((firstHeaderName[0] as String).intern(), contentType)
        val secondHeaderName = arrayOfNulls<Any>(1)
        decodeBlocks("", 6 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), secondHeaderName)
        builder.addHeader((secondHeaderName[0] as String).intern(), contentType)

        // Custom headers are added after the fixed ones. addHeader appends rather than replaces,
        // so reusing a name set above sends two values for it.
        if (headers.isNotEmpty()) {
            headers.forEach { entry ->
                builder.addHeader(entry.key, entry.value)
            }
        }

        val requestBody: RequestBody?
        if (method != ConnectionContext.ChannelMode.GET && body != null) {
            // Only the empty string reaches this branch. toMediaTypeOrNull gives null for an
            // unparsable content type, and the body is then sent without a media type.
            if (body.length <= 0) {
                requestBody = body.toRequestBody(contentType.toMediaTypeOrNull())
            } else {
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val defaultType = arrayOfNulls<Any>(1)
                decodePairs(((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                        + 115).toByte(), "", 16 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), defaultType)
                // When the content type equals the decoded string, the media type parsed once in
                // the companion is reused instead of being parsed again.
                requestBody = if (contentType == (defaultType[0] as String).intern()) {
                    body.toRequestBody(defaultMediaType)
                } else {
                    body.toRequestBody(contentType.toMediaTypeOrNull())
                }
            }
        } else {
            requestBody = null
        }

        // The enum constant's name is used verbatim as the HTTP method, so ChannelMode names must
        // be valid method tokens such as GET.
        builder.method(method.name, requestBody)

        // An explicit authorization wins, and any user info in the URL is then ignored. Only a
        // fixed message is logged, never the credential itself.
        if (authorization != null) {
            val message = arrayOfNulls<Any>(1)
            decodePairs((Drawable.resolveOpacity(0, 0) + 16).toByte(), "", Color.red(0) + 29, message)
            logger.debug((message[0] as String).intern())
            val headerName = arrayOfNulls<Any>(1)
            decodeBlocks("", KeyEvent.normalizeMetaState(0) + 13, headerName)
            builder.addHeader((headerName[0] as String).intern(), authorization)
        } else if (url.userInfo != null) {
            // Credentials embedded in the URL are only sent when no extra headers were given
            if (headers.isEmpty()) {
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val message = arrayOfNulls<Any>(1)
                decodePairs((92 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1))
                        .toByte(), "", 31 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                        message)
                logger.debug((message[0] as String).intern())
                // URL.getUserInfo returns the user info exactly as written in the URL, including
                // any percent escapes, and that text is encoded as-is.
                val userInfo = url.userInfo
                val encoding = charset
                val bytes = userInfo.toByteArray(encoding)
                // For an ASCII user info such as a:b, the three bytes 61 3A 62 encode to YTpi.
                val encoded = Base64.encode(bytes)
                val headerName = arrayOfNulls<Any>(1)
                decodeBlocks("", 13 - (ViewConfiguration.getScrollDefaultDelay() shr 16), headerName)
                val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val uptimeMillis = SystemClock.uptimeMillis()
                val prefix = arrayOfNulls<Any>(1)
                decodePairs(((if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0
                        else -1) + 117).toByte(), "",
                        7 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1), prefix)
                // The header value is the decoded prefix followed by the Base64 text, turned back
                // into a String with the same charset.
                builder.addHeader((headerName[0] as String).intern(),
                        StringBuilder().append((prefix[0] as String).intern()).append(String(encoded, encoding))
                                .toString())
            }
        }

        val request = builder.build()
        // newCall only prepares the call. It runs when executeDispatched calls execute.
        return httpClient.newCall(request)
    }

    /**
     * Reads the whole body into memory with ResponseBody.string(), which also closes it. A missing
     * body gives a Record with a null body.
     */
    @Throws(IOException::class, StorageException::class)
    private fun parseResponse(response: Response, url: URL): Record {
        val statusCode = response.code
        val responseBody: ResponseBody? = response.body
        val body = if (responseBody != null) responseBody.string() else null

        logResponse(url, statusCode, body)

        // 503 is reported as a failure
        if (statusCode != 503) {
            return Record(statusCode, body)
        }
        val message = arrayOfNulls<Any>(1)
        decodeBlocks("", (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 21, message)
        throw StorageException((message[0] as String).intern())
    }

    /**
     * This runs before the URL is parsed, so a malformed URL is still logged before the failure.
     */
    private fun logRequest(url: String, body: String?, method: ConnectionContext.ChannelMode) {
        val message = arrayOfNulls<Any>(1)
        decodePairs(((ViewConfiguration.getLongPressTimeout() shr 16) + 38).toByte(), "",
                ImageFormat.getBitsPerPixel(0) + 32, message)
        // Arguments go in the order method name, URL, body, and the body first passes through
        // redactSecrets.
        logger.debug((message[0] as String).intern(), method.name, url, redactSecrets(body))
    }

    /**
     * Response bodies are not run through redactSecrets. Instead, a body that contains the decoded
     * marker is dropped entirely, and any other body is logged unchanged.
     */
    private fun logResponse(url: URL, status: Int, body: String?) {
        var maskedBody = body
        if (maskedBody != null) {
            val marker = arrayOfNulls<Any>(1)
            decodePairs((12 - (android.os.Process.myPid() shr 22)).toByte(), "", 9 - Color.blue(0), marker)
            if (maskedBody.contains((marker[0] as String).intern())) {
                maskedBody = null
            }
        }

        // Record.isOkStatus chooses between the debug and warn lines. The two pass URL and status
        // in opposite orders to match their own message formats.
        if (Record.isOkStatus(status)) {
            val message = arrayOfNulls<Any>(1)
            decodeBlocks("", View.resolveSizeAndState(0, 0, 0) + 39, message)
            logger.debug((message[0] as String).intern(), status, url.toString(), maskedBody)
            return
        }
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        val message = arrayOfNulls<Any>(1)
        decodeBlocks("", (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 77,
                message)
        logger.warn((message[0] as String).intern(), url.toString(), status, maskedBody)
    }

    /**
     * Holds state shared by all instances: the raw key material used by the decoders and the
     * charset and media type decoded once when the class is initialized.
     */
    companion object {
        /**
         * Read by decodeName, and set only by initNameBytes.
         */
        private var nameBytes: ByteArray? = null
        /**
         * Entries are not used directly. decodePairs converts each one through a reflective method
         * on every call to build the lookup grid.
         */
        private var pairAlphabet: CharArray? = null
        /**
         * Converted like the alphabet entries. The resulting char code becomes the grid width in
         * decodePairs.
         */
        private var pairKey = '\u0000'
        /**
         * blockKeyA and blockKeyC feed the mixing terms in decodeBlocks, while blockKeyB and
         * blockKeyD go to the reflective round method.
         */
        private var blockKeyA = '\u0000'
        private var blockKeyB = '\u0000'
        private var blockKeyC = '\u0000'
        private var blockKeyD = '\u0000'
        /**
         * Used to encode URL user info before Base64 and to turn the encoded bytes back into text.
         */
        private val charset: Charset
        /**
         * Null when the decoded name does not parse as a media type; buildCall then sends bodies
         * with no media type on that path.
         */
        private val defaultMediaType: MediaType?

        init {
            // Must run before the decodes below, since decodePairs reads pairAlphabet and pairKey,
            // and decodeName reads nameBytes.
            initNameBytes()
            initKeys()
            val charsetName = arrayOfNulls<Any>(1)
            decodePairs((KeyEvent.getModifierMetaStateMask().toByte() + 50).toByte(), "",
                    KeyEvent.getModifierMetaStateMask().toByte() + 6, charsetName)
            // Charset.forName throws for an unknown or unsupported name. Inside class
            // initialization, that surfaces as ExceptionInInitializerError on first use of the
            // class.
            charset = Charset.forName((charsetName[0] as String).intern())
            val mediaTypeName = arrayOfNulls<Any>(1)
            decodePairs((TextUtils.indexOf("", '0', 0) + 50).toByte(), "",
                    31 - ((android.os.Process.getThreadPriority(0) + 20) shr 6), mediaTypeName)
            defaultMediaType = (mediaTypeName[0] as String).intern().toMediaTypeOrNull()
        }

        /**
         * Routes a request either through the header-only entry point (which fills in the
         * default content type and no body) or straight to [executeDispatched].
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, hash: Int): Any {
            val mixed = hash.inv() or first
            val result: Any
            // The arithmetic over first, second and hash selects the branch. Each caller passes a
            // fixed constant pair, and the recursive call in the first branch passes the same pair
            // that executeRequest uses.
            if (first * -494 + second * -494 + (first or second).inv() * -495 + mixed * 495
                    + ((first.inv() or second.inv()).inv() or mixed.inv()) * 495 != 1) {
                // This branch reads the five-slot layout built by sendRequestWithHeaders.
                val transport = args[0] as OkHttpTransport
                val url = args[1] as String
                val method = args[2] as ConnectionContext.ChannelMode
                val authorization = args[3] as String?
                @Suppress("UNCHECKED_CAST")
                val headers = args[4] as Map<String, String>
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val contentType = arrayOfNulls<Any>(1)
                decodePairs(((if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 116)
                        .toByte(), "", TextUtils.indexOf("", '0', 0, 0) + 17, contentType)
                // Rebuilds the arguments in executeRequest's seven-slot layout, with a decoded
                // content type and a null body.
                result = dispatch(arrayOf<Any?>(transport, url, (contentType[0] as String).intern(), null, method,
                        authorization, headers), 349693799, -349693798, System.identityHashCode(transport)) as Record
            } else {
                result = executeDispatched(args)
            }
            return result
        }

        /**
         * Does the actual round trip. Arguments are read by position in the order executeRequest
         * packs them.
         */
        private fun executeDispatched(args: Array<Any?>): Any {
            val transport = args[0] as OkHttpTransport
            val url = args[1] as String
            val contentType = args[2] as String
            val body = args[3] as String?
            val method = args[4] as ConnectionContext.ChannelMode
            val authorization = args[5] as String?
            @Suppress("UNCHECKED_CAST")
            val headers = args[6] as Map<String, String>

            transport.logRequest(url, body, method)
            val record: Record
            try {
                // The URL constructor throws MalformedURLException for a bad string, which the
                // catch below turns into StorageException.
                val dispatchUrl = URL(url)
                record = transport.parseResponse(
                        transport.buildCall(method, dispatchUrl, contentType, body, authorization, headers).execute(),
                        dispatchUrl)
            } catch (e: Exception) {
                // Catches every Exception thrown by URL parsing, call building, execution or
                // parseResponse. Each one is logged, then rethrown as StorageException carrying
                // the original message and the original exception as cause.
                val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val message = arrayOfNulls<Any>(1)
                decodePairs(((if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0
                        else -1) + 21).toByte(), "", View.MeasureSpec.getSize(0) + 39, message)
                transport.logger.warn((message[0] as String).intern(), e)
                throw StorageException(e.message, e)
            }
            return record
        }

        /**
         * Returns the body unchanged, the body with the two secret properties removed from one
         * nested object, or null when the body cannot be handled as a JSON object.
         */
        private fun redactSecrets(body: String?): String? {
            var result = body
            if (result != null) {
                val containsAccessToken = result.contains(EndpointApiProperty.ACCESS_TOKEN.toString(), true)
                // Both checks ignore case. A body that mentions neither property is returned
                // as-is, without being parsed.
                if (!result.contains(EndpointApiProperty.PUSH_ID.toString(), true)) {
                    if (!containsAccessToken) {
                        return result
                    }
                }
                try {
                    // A body that is valid JSON but not an object makes asJsonObject throw, which
                    // the catch turns into null.
                    val json = Gson().fromJson(result, JsonElement::class.java).asJsonObject
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val key = arrayOfNulls<Any>(1)
                    decodePairs((17 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1))
                            .toByte(), "", TextUtils.indexOf("", "", 0) + 10, key)
                    // Only the member under the decoded key is cleaned. If that member is absent,
                    // nothing is removed, and the body is only re-serialized in Gson's compact
                    // form.
                    val element = json.get((key[0] as String).intern())
                    // asJsonObject throws if the member exists but is not an object, and the
                    // method then returns null.
                    removeSecrets(if (element != null) element.asJsonObject else null)
                    result = json.toString()
                } catch (e: Exception) {
                    // Returning null means the log shows no body rather than text that might still
                    // hold the secrets.
                    return null
                }
            }
            return result
        }

        /**
         * Removes the two properties by exact, case-sensitive name. Missing names are ignored by
         * JsonObject.remove.
         */
        private fun removeSecrets(json: JsonObject?) {
            if (json != null) {
                json.remove(EndpointApiProperty.ACCESS_TOKEN.toString())
                json.remove(EndpointApiProperty.PUSH_ID.toString())
            }
        }

        private fun initNameBytes() {
            nameBytes = byteArrayOf()
        }

        /**
         * These are raw values. decodePairs turns pairAlphabet and pairKey into usable chars
         * through a reflective converter, and decodeBlocks masks and mixes the block keys.
         */
        private fun initKeys() {
            pairAlphabet = charArrayOf()
            pairKey = '\u52e7'
            blockKeyC = '\u9ca4'
            blockKeyD = '\u6e94'
            blockKeyA = '\u8e5f'
            blockKeyB = '\u231b'
        }

        /** Decodes an obfuscated string that is processed two characters at a time against a key table. */
        private fun decodePairs(offset: Byte, encoded: String, length: Int, out: Array<Any?>) {
            val source = encoded.toCharArray()
            val state = CharPairState()
            // The converted alphabet is a new array on every call. pairAlphabet itself is never
            // overwritten, so each decode converts it again.
            var alphabet = pairAlphabet
            if (alphabet != null) {
                val size = alphabet.size
                val decodedAlphabet = CharArray(size)
                for (index in 0 until size) {
                    val encodedChar = alphabet[index]
                    val decodedChar: Char = try {
                        var method = ReflectionCache.cache.get(162923692)
                        if (method == null) {
                            method = (ReflectionCache.loadClass((58211 - (android.os.Process.myTid() shr 22)).toChar(),
                                    839 - TextUtils.lastIndexOf("", '0', 0),
                                    (ViewConfiguration.getLongPressTimeout() shr 16) + 16) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(162923692, method)
                        }
                        (method as Method).invoke(null, encodedChar.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedAlphabet[index] = decodedChar
                }
                alphabet = decodedAlphabet
            }
            // Uses the same cached converter, under the same cache key, as the alphabet entries.
            val key: Char = try {
                var method = ReflectionCache.cache.get(162923692)
                if (method == null) {
                    method = (ReflectionCache.loadClass((TextUtils.lastIndexOf("", '0', 0, 0) + 58212).toChar(),
                            KeyEvent.getDeadChar(0, 0) + 840,
                            16 - (ViewConfiguration.getPressedStateDuration() shr 16)) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(162923692, method)
                }
                (method as Method).invoke(null, pairKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Cell (row, column) of the grid lives at index row * keyCode + column in the
            // converted alphabet.
            val keyCode = key.code
            val result = CharArray(length)
            val pairedLength: Int
            // With an odd length, the last char has no partner and only has the offset subtracted.
            // For length 5, the pairs start at 0 and 2, and index 4 is handled here.
            if (length % 2 != 0) {
                pairedLength = length - 1
                result[pairedLength] = (source[pairedLength].code - offset).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.firstChar = source[state.index]
                    state.secondChar = source[state.index + 1]
                    // A pair of identical chars is never looked up in the grid; both chars simply
                    // have the offset subtracted.
                    if (state.firstChar == state.secondChar) {
                        result[state.index] = (state.firstChar.code - offset).toChar()
                        result[state.index + 1] = (state.secondChar.code - offset).toChar()
                    } else {
                        // The reflective call receives only state and keyCode. The row and column
                        // fields read afterwards are set nowhere else in this method, and its
                        // result is compared with secondColumn to pick the same-column case.
                        val column: Int = try {
                            var method = ReflectionCache.cache.get(1649662992)
                            if (method == null) {
                                val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val holder = ReflectionCache.loadClass(TextUtils.getTrimmedLength("").toChar(),
                                        ExpandableListView.getPackedPositionGroup(0L) + 1286,
                                        (if (convertQuartSecToDecDegrees > 0.0) 1
                                        else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 27) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(first.toInt(), second.toInt(), (second.toInt() or 0x13).toByte().toInt(), name)
                                method = holder.getMethod(name[0] as String, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java)
                                ReflectionCache.cache.put(1649662992, method)
                            }
                            (method as Method).invoke(null, state, state, keyCode, state, state, keyCode, state, state,
                                    keyCode, state, state, keyCode, state) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Same-column case: the first output index comes from a second reflective
                        // call, and the second is computed directly from the row and column fields
                        // of state.
                        if (column == state.secondColumn) {
                            val firstIndex: Int = try {
                                var method = ReflectionCache.cache.get(2123651890)
                                if (method == null) {
                                    val holder = ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0).toChar(),
                                            1006 - TextUtils.getCapsMode("", 0, 0),
                                            15 - (android.os.Process.myPid() shr 22)) as Class<*>
                                    val first: Byte = -1
                                    val second = (first + 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(first.toInt(), second.toInt(), second.toInt(), name)
                                    method = holder.getMethod(name[0] as String, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java)
                                    ReflectionCache.cache.put(2123651890, method)
                                }
                                (method as Method).invoke(null, state, state, keyCode, keyCode, state, state, keyCode,
                                        keyCode, state, keyCode, state) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * keyCode + state.secondColumn
                            result[state.index] = alphabet!![firstIndex]
                            result[state.index + 1] = alphabet[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same-row case: each column moves one place left with wraparound.
                            // Adding keyCode - 1 rather than subtracting 1 keeps the value
                            // non-negative before the %. With keyCode 5, column 0 becomes 4 and
                            // column 3 becomes 2.
                            state.firstColumn = (state.firstColumn + keyCode - 1) % keyCode
                            state.secondColumn = (state.secondColumn + keyCode - 1) % keyCode
                            val firstIndex = state.firstRow * keyCode + state.firstColumn
                            val secondIndex = state.secondRow * keyCode + state.secondColumn
                            result[state.index] = alphabet!![firstIndex]
                            result[state.index + 1] = alphabet[secondIndex]
                        } else {
                            // Otherwise each char keeps its row and takes the other char's column.
                            // With keyCode 5, cells (1,2) and (3,4) give indices 1*5+4 = 9 and
                            // 3*5+2 = 17.
                            val firstIndex = state.firstRow * keyCode + state.secondColumn
                            val secondIndex = state.secondRow * keyCode + state.firstColumn
                            result[state.index] = alphabet!![firstIndex]
                            result[state.index + 1] = alphabet[secondIndex]
                        }
                    }
                    state.index += 2
                }
            }
            // The XOR runs over every output char, including the odd tail and identical pairs,
            // after all grid lookups are done.
            for (index in 0 until length) {
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }

        /** Decodes an obfuscated string that is processed in two-character blocks over sixteen rounds. */
        private fun decodeBlocks(encoded: String, length: Int, out: Array<Any?>) {
            val source = encoded.toCharArray()
            val state = BlockState()
            // Chars are read two at a time at index and index + 1, so the source must have an even
            // length.
            val result = CharArray(source.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < source.size) {
                // delta restarts at 58224 for each block and drops by 40503 each round in Int
                // arithmetic: 17721 after one round, -22782 after two.
                var delta = 58224
                block[0] = source[state.index]
                block[1] = source[state.index + 1]
                var round = 0
                while (round < 16) {
                    val second = block[1]
                    val first = block[0]
                    // The mixing term combines the current first char with delta and a key-derived
                    // value masked to 16 bits.
                    val mixed = (first.code + delta) xor
                            ((first.code shl 4) + ((blockKeyA.code.toLong() xor 0x4e3f407314d47848L).toInt() and 0xFFFF))
                    val shifted = first.code ushr 5
                    val firstResult: Char = try {
                        var method = ReflectionCache.cache.get(1531987314)
                        if (method == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val holder = ReflectionCache.loadClass((TextUtils.indexOf("", '0', 0) + 1).toChar(),
                                    (if (currentThreadTimeMillis < -1L) -1
                                    else if (currentThreadTimeMillis == -1L) 0 else 1) + 1396,
                                    Color.red(0) + 19) as Class<*>
                            val firstArg: Byte = -1
                            val secondArg = (firstArg + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(firstArg.toInt(), secondArg.toInt(), (secondArg.toInt() or 0xe).toByte().toInt(), name)
                            method = holder.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(1531987314, method)
                        }
                        (method as Method).invoke(null, second.code, mixed, shifted, blockKeyB.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[1] = firstResult
                    val other = block[0]
                    // This half is driven by the freshly updated block[1] and uses blockKeyC and
                    // blockKeyD, so the two halves must stay in this order.
                    val mixedAgain = (firstResult.code + delta) xor
                            ((firstResult.code shl 4) + ((blockKeyC.code.toLong() xor 0x4e3f407314d47848L).toInt() and 0xFFFF))
                    val shiftedAgain = firstResult.code ushr 5
                    val secondResult: Char = try {
                        var method = ReflectionCache.cache.get(1531987314)
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val holder = ReflectionCache.loadClass((MotionEvent.axisFromString("") + 1).toChar(),
                                    (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                                            + 1396,
                                    Gravity.getAbsoluteGravity(0, 0) + 19) as Class<*>
                            val firstArg: Byte = -1
                            val secondArg = (firstArg + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(firstArg.toInt(), secondArg.toInt(), (secondArg.toInt() or 0xe).toByte().toInt(), name)
                            method = holder.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(1531987314, method)
                        }
                        (method as Method).invoke(null, other.code, mixedAgain, shiftedAgain, blockKeyD.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = secondResult
                    delta -= 40503
                    round++
                }
                result[state.index] = block[0]
                result[state.index + 1] = block[1]
                // The outer loop never advances state.index itself and depends entirely on this
                // call to move forward.
                try {
                    var method = ReflectionCache.cache.get(1679226610)
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = (ReflectionCache.loadClass((TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                                (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                                        + 906,
                                16 - Gravity.getAbsoluteGravity(0, 0)) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1679226610, method)
                    }
                    // Advances the block index
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The output is cut to length, so padding at the end of the source is dropped. A
            // length larger than the source makes the String constructor throw.
            out[0] = String(result, 0, length)
        }

        /** Decodes a reflective member name from [nameBytes]. */
        private fun decodeName(offset: Int, length: Int, seed: Int, out: Array<Any?>) {
            // The first output byte comes from the seed alone, as seed * 3 + 65.
            var value = seed * 3 + 65
            val bytes = nameBytes
            // position is incremented before each read, so the first byte read from nameBytes sits
            // at offset + 5.
            var position = offset + 4
            // The output has length * 3 + 1 bytes. With length 0, a single byte is written and
            // nameBytes is never read.
            val last = length * 3
            val result = ByteArray(last + 1)
            var index: Int
            // With null bytes, the start value is shifted by last. The loop only avoids
            // dereferencing null when last is 0, because it returns before any read.
            if (bytes == null) {
                index = 0
                value = last + value
            } else {
                index = 0
            }
            // Each later byte is the previous value plus the next nameBytes entry, a running sum
            // truncated to a byte when stored.
            while (true) {
                result[index] = value.toByte()
                position++
                if (index == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has as many chars
                    // as the array has bytes.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                value += bytes!![position]
            }
        }
    }
}
