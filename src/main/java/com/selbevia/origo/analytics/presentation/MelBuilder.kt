/*
 * MelBuilder gathers the analytics SDK configuration: four required identifiers come in through
 * the constructor, and the other settings start at defaults that chained setters can change.
 * build() binds SecurePreferences to the Room database, checks the settings with validateConfig,
 * and on failure calls the optional error handler before throwing. On success it creates the API
 * through ApiRegistry.create, passing this builder, and stores the region when SecurePreferences
 * reports its flag set. A later build compares its region against that stored value. The
 * preference keys and the default region come from decode in the companion object, which rebuilds
 * strings from character tables through cached reflective calls.
 */
package com.selbevia.origo.analytics.presentation

import android.content.Context
import android.graphics.ImageFormat
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Position
import com.protect.runtime.cache.ReflectionCache
import com.selbevia.origo.analytics.data.sds.common.SecurePreferences
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDatabase
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelEventTrackException
import com.selbevia.origo.analytics.error.MelSdkError
import java.lang.reflect.Method

class MelBuilder(
    context: Context,
    appId: String,
    apiKey: String,
    invitationCode: String
) {
    private val context: Context
    /**
     * Starts as the same decoded default that validateConfig uses, so a stored value equal to this
     * default counts as no stored region.
     */
    private var region: String = decode("", false, intArrayOf()).intern()
    private val appId: String
    private val apiKey: String
    private val invitationCode: String
    /**
     * Each default lies inside the range validateConfig accepts: 20 is within 1 to 50, and the
     * retry default of 3 is within 0 to 5.
     */
    private var batchLimit = 20
    private var apiRetryCount = 3
    /**
     * 60000 ms is one minute; validateConfig accepts 1000 to 3,600,000 ms.
     */
    private var batchSyncInterval: Long = 60000
    private var dataStorageLimit = 500000
    /**
     * 2,678,400,000 ms is 31 × 24 × 60 × 60 × 1000, which is 31 days; the upper bound in
     * validateConfig is twelve times that.
     */
    private var dataStorageTimeLimit = 2678400000L
    private var buildEnvironment = MelBuildEnvironments.PROD
    private var enabled = true
    /**
     * When null, a failed build only throws; when set, it is called first with the error code's
     * name and message.
     */
    private var errorHandler: ((MelSdkError) -> Unit)? = null

    init {
        this.context = context
        this.appId = appId
        this.apiKey = apiKey
        this.invitationCode = invitationCode
    }

    /**
     * None of the setters check their input; an out-of-range value only shows up when build() runs
     * validateConfig.
     */
    fun setBatchLimit(batchLimit: Int): MelBuilder {
        this.batchLimit = batchLimit
        return this
    }

    fun setEnabled(enabled: Boolean): MelBuilder {
        this.enabled = `enabled`
        return this
    }

    /**
     * Accepts a constant from any enum class and keeps only its name, so equally named constants
     * from different enums give the same region string.
     */
    fun <Region : Enum<Region>> setRegion(melAnalyticsRegions: Region): MelBuilder {
        this.region = melAnalyticsRegions.name
        return this
    }

    fun setApiRetryCount(apiRetryCount: Int): MelBuilder {
        this.apiRetryCount = apiRetryCount
        return this
    }

    fun setBatchSyncInterval(batchSyncInterval: Long): MelBuilder {
        this.batchSyncInterval = batchSyncInterval
        return this
    }

    fun setDataStorageLimit(dataStorageLimit: Int): MelBuilder {
        this.dataStorageLimit = dataStorageLimit
        return this
    }

    fun setDataStorageTimeLimit(dataStorageTimeLimit: Long): MelBuilder {
        this.dataStorageTimeLimit = dataStorageTimeLimit
        return this
    }

    fun setErrorHandler(handler: ((MelSdkError) -> Unit)): MelBuilder {
        this.errorHandler = handler
        return this
    }

    fun setBuildEnvironment(melBuildEnvironments: MelBuildEnvironments): MelBuilder {
        this.buildEnvironment = melBuildEnvironments
        return this
    }

    internal fun getApiKey(): String {
        return apiKey
    }

    internal fun getAppId(): String {
        return appId
    }

    internal fun getBatchSize(): Int {
        return batchLimit
    }


    internal fun getApiRetryCount(): Int {
        return apiRetryCount
    }

    internal fun getBatchSyncInterval(): Long {
        return batchSyncInterval
    }

    internal fun getInvitationCode(): String {
        return invitationCode
    }

    internal fun getDataStorageLimit(): Int {
        return dataStorageLimit
    }

    internal fun getDataStorageTimeLimit(): Long {
        return dataStorageTimeLimit
    }

    internal fun getBuildEnvironment(): MelBuildEnvironments {
        return buildEnvironment
    }

    internal fun getRegion(): String {
        return region
    }

    /**
     * build() does not read this flag itself; it is only exposed through this property.
     */
    internal val isEnabled: Boolean
        get() = enabled

    @Throws(MelEventTrackException::class)
    fun build(): MelAnalyticsBaseApi {
        // This must run before validateConfig, which reads the stored region through
        // SecurePreferences.
        SecurePreferences.setDatabase(
            context,
            MelSdsDatabase.getInstance(context)
        )
        val errorCode: MelErrorCode = validateConfig()
        // Identity comparison is enough here because enum constants are singletons.
        if (errorCode !== MelErrorCode.ALL_OK) {
            if (errorHandler != null) {
                errorHandler!!.invoke(MelSdkError(errorCode.name, errorCode.message))
            }
            // The exception is thrown whether or not a handler is set, so the handler sees the
            // error before the caller catches it.
            throw MelEventTrackException(errorCode.message)
        }
        val melAnalyticsBaseApi = ApiRegistry.create(context, this, errorHandler)
        // The region is written only after creation succeeds. It uses the same decoded key that
        // validateConfig reads, so the next build must set a matching region.
        if (SecurePreferences.isFlagSet()) {
            SecurePreferences.putString(decode("", true, intArrayOf()).intern(), region)
        }
        return melAnalyticsBaseApi
    }

    private fun validateConfig(): MelErrorCode {
        val currentRegion = SecurePreferences.getString(
            decode("", true, intArrayOf()).intern(),
            decode("", false, intArrayOf()).intern()
        )
        // A stored region that differs from the one set now fails before any other check. A
        // missing entry returns the default and passes.
        if (currentRegion != decode("", false, intArrayOf()).intern()
            && currentRegion != region
        ) {
            return MelErrorCode.MEL_REGIONAL_CODE_ENVIRONMENT
        }
        // isBlank rejects both empty and whitespace-only strings, such as "  ".
        if (appId.isBlank()) {
            return MelErrorCode.MEL_INVALID_APP_ID
        }
        if (apiKey.isBlank()) {
            return MelErrorCode.MEL_INVALID_API_KEY
        }
        if (invitationCode.isBlank()) {
            return MelErrorCode.MEL_INVALID_INVITATION_CODE
        }
        // Both ends are inclusive: 1 and 50 pass, while 0 and 51 fail.
        if (batchLimit <= 0 || batchLimit > 50) {
            return MelErrorCode.MEL_INVALID_BATCH_LIMIT
        }
        if (apiRetryCount < 0 || apiRetryCount > 5) {
            return MelErrorCode.MEL_INVALID_RETRY_LIMIT
        }
        // 60 * 60 * 1000 is 3,600,000, one hour in milliseconds.
        if (batchSyncInterval < 1000 || batchSyncInterval > (60 * 60 * 1000)) {
            return MelErrorCode.MEL_INVALID_BATCH_SYNC_INTERVAL
        }
        if (dataStorageLimit < 10000 || dataStorageLimit > 1000000) {
            return MelErrorCode.MEL_INVALID_DATA_STORAGE_LIMIT
        }
        // The bound 31L * 24 * 60 * 60 * 1000 * 12 is 32,140,800,000. The L suffix keeps the
        // product in Long; in Int it would overflow.
        return if (dataStorageTimeLimit < 1000 || dataStorageTimeLimit > (31L * 24 * 60 * 60 * 1000 * 12)) {
            MelErrorCode.MEL_INVALID_DATA_STORAGE_TIME_LIMIT
        } else {
            MelErrorCode.ALL_OK
        }
    }

    /**
     * Holds the tables that decode and methodName read; nameSeed is masked to produce the seeds
     * for the reflective method names.
     */
    private companion object {
        private val nameTable: ByteArray = byteArrayOf()
        private val nameSeed = 189
        private val cipherChars: CharArray = charArrayOf()

        // Restores an encoded string constant through reflectively resolved helper methods.
        private fun decode(data: String?, reverse: Boolean, params: IntArray): String {
            // Each helper below follows one pattern: look in ReflectionCache.methodCache under a
            // fixed integer key, and resolve and store the Method only on a miss, so each lookup
            // by reflection happens once per key.
            try {
                val bytes = data?.toByteArray(charset(""))
                val position = Position()
                // params must hold four ints, in this order: slice start, result length, character
                // shift and rotation.
                val offset = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]

                // Each cipherChars entry is mapped through the cached static method to build the
                // working table.
                val table = CharArray(cipherChars.size)
                for (index in cipherChars.indices) {
                    var method = ReflectionCache.methodCache.get(-1588967562)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            ImageFormat.getBitsPerPixel(0) + 18,
                            (TextUtils.indexOf("", '0') + 1).toChar(),
                            115 - AndroidCharacter.getMirror('0').code
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1588967562, method)
                    }
                    table[index] = (method as Method).invoke(null, cipherChars[index].code) as Char
                }

                var chars = CharArray(length)
                // Copies length characters starting at offset; if offset + length exceeds the
                // table size, arraycopy throws.
                System.arraycopy(table, offset, chars, 0, length)

                if (bytes != null) {
                    val decoded = CharArray(length)
                    position.index = 0
                    var previous = '\u0000'
                    while (position.index < length) {
                        val index = position.index
                        val current = chars[position.index]
                        if (bytes[position.index].toInt() == 1) {
                            var method = ReflectionCache.methodCache.get(-557880600)
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    View.MeasureSpec.getMode(0) + 19,
                                    TextUtils.indexOf("", "", 0).toChar(),
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 609
                                ) as Class<*>
                                val seed = (nameSeed and 0x7a).toByte()
                                val start: Byte = 0
                                method = owner.getMethod(
                                    methodName(seed.toInt(), start.toInt(), start.toInt()),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-557880600, method)
                            }
                            decoded[index] = (method as Method).invoke(null, current.code, previous.code) as Char
                        } else {
                            var method = ReflectionCache.methodCache.get(-912190710)
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    19 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    View.getDefaultSize(0, 0).toChar(),
                                    741 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                                ) as Class<*>
                                val seed: Byte = 0
                                val start: Byte = seed
                                method = owner.getMethod(
                                    methodName(seed.toInt(), start.toInt(), start.toInt()),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-912190710, method)
                            }
                            decoded[index] = (method as Method).invoke(null, current.code, previous.code) as Char
                        }
                        previous = decoded[position.index]

                        // The loop body never increments position.index itself; it can only change
                        // through this call, which receives position twice.
                        var method = ReflectionCache.methodCache.get(-1872756627)
                        if (method == null) {
                            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                            val owner = ReflectionCache.resolveClass(
                                18 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                                ((ViewConfiguration.getEdgeSlop() shr 16) + 30758).toChar(),
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 684
                            ) as Class<*>
                            val seed = (nameSeed and 3).toByte()
                            val start = (seed - 1).toByte()
                            method = owner.getMethod(
                                methodName(seed.toInt(), start.toInt(), start.toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(-1872756627, method)
                        }
                        (method as Method).invoke(null, position, position)
                    }
                    chars = decoded
                }

                // Rotates left by rotation places: with length 5 and rotation 2, split is 3 and
                // "abcde" becomes "cdeab".
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }

                // Reversal runs after rotation, so the order of the two steps changes the result.
                if (reverse) {
                    val reversed = CharArray(length)
                    position.index = 0
                    while (position.index < length) {
                        reversed[position.index] = chars[length - position.index - 1]
                        position.index++
                    }
                    chars = reversed
                }

                // Subtracts shift from every char code: with shift 3, 'd' becomes 'a'.
                if (shift > 0) {
                    position.index = 0
                    while (position.index < length) {
                        chars[position.index] = (chars[position.index].code - shift).toChar()
                        position.index++
                    }
                }

                return String(chars)
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException. Rethrowing the cause surfaces the original exception,
                // and any other failure is rethrown unchanged.
                throw e.cause ?: e
            }
        }

        // Builds a reflective method name from the encoded name table.
        private fun methodName(seed: Int, count: Int, start: Int): String {
            val table = nameTable
            // The name length is 1 - count * 3. With a count of 0, the result is a single byte
            // taken from seed + 66 and returned before any table byte is read. Negative counts
            // produce longer names.
            val length = 1 - count * 3
            var value = seed + 66
            var cursor = start * 4 + 4
            val result = ByteArray(length)
            var index = 0
            while (true) {
                result[index] = value.toByte()
                if (++index == length) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has exactly
                    // length characters.
                    return String(result, Charsets.ISO_8859_1)
                }
                // Each later byte adds the next table entry to the running value, starting at
                // index start * 4 + 4.
                value += table[cursor]
                cursor++
            }
        }
    }
}
