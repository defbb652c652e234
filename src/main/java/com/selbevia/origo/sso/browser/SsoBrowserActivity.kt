/*
 * Runs a browser-based sign-in in a Custom Tab and reports the outcome to the authorization
 * listener held by the mobile keys API. onCreate builds the tab intent, checks that an installed
 * browser also offers the required service, and launches the tab through an activity-result
 * launcher. The redirect back arrives in onNewIntent, whose query parameter handleResult stores
 * and reports. If no redirect arrives, onLaunchResult reports a cancellation one second after the
 * tab returns. attachBaseContext and onCreate each run an integrity check that keeps its result in
 * static fields together with a timestamp, and nearly every class, method and text name used at
 * runtime is produced by the companion's decoders and a reflective method cache.
 */
package com.selbevia.origo.sso.browser

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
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
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.assaabloy.mobilekeys.api.internal.util.ChecksumUtil
import com.lorrivel.runtime.Length
import com.lorrivel.runtime.Pair2
import com.guard.runtime.reflect.ReflectionCache
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.internal.OrigoSSOErrorCode
import com.selbevia.origo.api.sds.internal.SecurePreferences
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.sso.listener.AuthorizationRequestListener
import com.selbevia.origo.sso.issuance.SsoPassCreator
import com.selbevia.origo.sso.response.AuthResponse
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.util.ArrayList
import org.slf4j.ILoggerFactory
import org.slf4j.Logger

/**
 * The sign-in result is only read in onNewIntent, so the redirect has to reach this running
 * instance; onCreate always starts a new sign-in.
 */
internal class SsoBrowserActivity : ComponentActivity() {
    /**
     * Written in onNewIntent and read by the delayed check posted in onLaunchResult; while it is
     * still false when that check runs, the sign-in is reported as cancelled.
     */
    private var newIntentFlag: Boolean = false
    /**
     * Assigned by buildCustomTabsIntent during onCreate and read by
     * IntentResultContract.createIntent; launching before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customTabIntent: Intent
    /**
     * Taken from the mobile keys API in onCreate; when it is null, outcomes are only logged, or
     * dropped, instead of being reported.
     */
    private var authListener: AuthorizationRequestListener? = null
    /**
     * The logger name and serviceAction are decoded once per instance in init; serviceAction is
     * the action of the service that a browser package must provide to pass queryBrowserServices.
     */
    private val logger: Logger
    private val serviceAction: String

    /**
     * Each decrypt call writes its result into a one-element array, which is read back and
     * interned. The companion's init has already set keyLong and the tables, because the
     * companion's static state is initialised before any instance is constructed.
     */
    init {
        val loggerFactory: ILoggerFactory = OrigoLogger.getLoggerFactory()
        // A fixed number adjusted by a platform query; decrypt stores it in its cursor as the
        // seed.
        val loggerNameSeed = 56417 - (ViewConfiguration.getScrollBarSize() shr 8)
        val loggerName = arrayOfNulls<Any>(1)
        decrypt("", loggerNameSeed, loggerName)
        logger = loggerFactory.getLogger((loggerName[0] as String).intern())
        val threadTime = SystemClock.currentThreadTimeMillis()
        // The three-way comparison of the thread CPU time yields -1, 0 or 1, so this seed can only
        // be 23279, 23280 or 23281.
        val actionSeed = 23280 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
        val actionName = arrayOfNulls<Any>(1)
        decrypt("", actionSeed, actionName)
        serviceAction = (actionName[0] as String).intern()
    }

    /**
     * Launches the sign-in first and runs the integrity check afterwards, so the browser is
     * already launched, or the failure already reported, when the check runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val ignored = 2 % 2
        super.onCreate(savedInstanceState)

        // The cast requires the API's mobileKeys to be that concrete implementation; any other
        // type throws ClassCastException before anything is launched.
        authListener = (OrigoMobileKeysApi.getInstance().mobileKeys as OrigoMobileKeysImpl).origoSSOAuthorizationListener

        // Must run before launchBrowser, because the registered contract's createIntent returns
        // this intent.
        customTabIntent = buildCustomTabsIntent()
        // A browser qualifies only if it handles the sign-in URI and its package also resolves
        // serviceAction. With an empty list, the activity finishes and reports
        // BROWSER_APP_NOT_SUPPORTED.
        if (queryBrowserServices().isNotEmpty()) {
            launchBrowser()
            val step = cursorBase + 5
            cursorIndex = step % 128
            if (step % 2 != 0) {
                val unusedRemainder = 4 % 5
            }
        } else {
            finish()
            val listener = authListener
            if (listener != null) {
                val step = cursorIndex + 15
                cursorBase = step % 128
                if (step % 2 == 0) {
                    val trap = 23 / 0
                }
                // Nothing was launched on this path, so no delayed cancellation from
                // onLaunchResult follows this failure report.
                listener.onAuthorizationFailed(AuthResponse(OrigoSSOErrorCode.BROWSER_APP_NOT_SUPPORTED))
            }
        }

        // Integrity check: the stored check result is reused while its timestamp is recent, otherwise it is computed and stored again
        val stateClass = ReflectionCache.resolveClass(Process.getGidForName("") + 20,
            (TextUtils.getOffsetAfter("", 0) + 43309).toChar(),
            275 - (ViewConfiguration.getScrollBarSize() shr 8)) as Class<*>
        // The byte arithmetic yields 0, 1 and 0. decodeNameA(0, 1, 0) names the long field that
        // records when the state was stored, and decodeNameA(0, 0, 0) names the field that holds
        // the state.
        val zero: Byte = 0
        val one = (zero + 1).toByte()
        val zeroAgain = (one - 1).toByte()
        val timestampField = arrayOfNulls<Any>(1)
        decodeNameA(zero.toInt(), one.toInt(), zeroAgain, timestampField)
        // Reads a static long field with a null receiver; -1 means no state has been stored yet,
        // so the check has to compute one.
        val timestamp = stateClass.getField(timestampField[0] as String).getLong(null)
        var checkState: Array<Any?>? = null
        var stateLoaded = false
        if (timestamp != -1L) {
            // The class and method names for the reference value both come from decrypt. The
            // method is static, takes no arguments, and its result is cast to Long.
            val clockClassSeed = MotionEvent.axisFromString("") + 53682
            val clockClassName = arrayOfNulls<Any>(1)
            decrypt("", clockClassSeed, clockClassName)
            val clockClass = Class.forName((clockClassName[0] as String).intern())
            val clockMethodSeed = 32423 - TextUtils.indexOf("", "")
            val clockMethodName = arrayOfNulls<Any>(1)
            decrypt("", clockMethodSeed, clockMethodName)
            // The stored value plus a fixed offset is compared with the reference value. If it is
            // at or above that value, the stored state is reused; otherwise the state is computed
            // again below.
            if (timestamp + 4611686018427387756L
                >= (clockClass.getDeclaredMethod((clockMethodName[0] as String).intern()).invoke(null) as Long)) {
                // The parity of the updated counter selects one of two reuse branches. They differ
                // only in the platform queries used for the holder class arguments and in passing
                // 1 or 0 as the helper's last argument.
                val cacheStep = cursorIndex + 105
                cursorBase = cacheStep % 128
                val cached: Any?
                if (cacheStep % 2 == 0) {
                    // Resolves the class that holds the stored state; its static field is read
                    // with a null receiver.
                    val holderClass = ReflectionCache.resolveClass(19 - View.combineMeasuredStates(0, 0),
                        (43309 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                        (KeyEvent.getMaxKeyCode() shr 16) + 275) as Class<*>
                    val stateField = arrayOfNulls<Any>(1)
                    decodeNameA(zero.toInt(), zero.toInt(), zero, stateField)
                    val storedState = holderClass.getField(stateField[0] as String).get(null)
                    // Passes the stored state through a static helper that takes (Array, int,
                    // int); the helper's return value becomes the state checked below.
                    cached = try {
                        val args = arrayOf<Any?>(storedState, -409301172, 1)
                        // The helper is looked up once and kept in ReflectionCache.cache under a
                        // fixed key; every later lookup under that key in this class reuses the
                        // cached Method.
                        var method = ReflectionCache.cache[828060271]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(Process.getGidForName("") + 20,
                                (48393 - View.combineMeasuredStates(0, 0)).toChar(),
                                View.combineMeasuredStates(0, 0) + 1432) as Class<*>)
                                .getMethod("", Array<Any>::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[828060271] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        // Method.invoke wraps the helper's exceptions in
                        // InvocationTargetException; rethrowing the cause passes the helper's own
                        // exception to the caller.
                        throw e.cause ?: e
                    }
                } else {
                    val holderClass = ReflectionCache.resolveClass((ViewConfiguration.getLongPressTimeout() shr 16) + 19,
                        (43309 - TextUtils.getOffsetAfter("", 0)).toChar(), 275 - Color.blue(0)) as Class<*>
                    val stateField = arrayOfNulls<Any>(1)
                    decodeNameA(zero.toInt(), zero.toInt(), zero, stateField)
                    val storedState = holderClass.getField(stateField[0] as String).get(null)
                    cached = try {
                        val args = arrayOf<Any?>(storedState, -409301172, 0)
                        var method = ReflectionCache.cache[828060271]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(18 - TextUtils.indexOf("", '0', 0, 0),
                                (48393 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                                1432 - (ViewConfiguration.getTapTimeout() shr 16)) as Class<*>)
                                .getMethod("", Array<Any>::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[828060271] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Unchecked cast: a non-array result throws ClassCastException, while a null
                // result gets through until the !! below.
                checkState = cached as Array<Any?>?
                stateLoaded = true
            }
        }
        // Compute path: taken when no timestamp was stored or when the stored one failed the
        // comparison above.
        if (!stateLoaded) {
            // The key, length and offset select a span of charTable that decodeChar turns into the
            // checker class name. The comparison with zero makes the length 15, 16 or 17.
            val checkerKey = (10223 - (Process.myTid() shr 22)).toChar()
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val checkerLength = 16 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
            val realtimeNanos = SystemClock.elapsedRealtimeNanos()
            val checkerOffset = 1 - (if (realtimeNanos < 0L) -1 else if (realtimeNanos == 0L) 0 else 1)
            val checkerClassName = arrayOfNulls<Any>(1)
            decodeChar(checkerKey, checkerLength, checkerOffset, checkerClassName)
            val checkerClass = Class.forName((checkerClassName[0] as String).intern())
            val checkerMethodSeed = 17449 - (KeyEvent.getMaxKeyCode() shr 16)
            val checkerMethodName = arrayOfNulls<Any>(1)
            decrypt("", checkerMethodSeed, checkerMethodName)
            // The checker method takes one Object and is called statically with this activity; its
            // result must be an Int or the cast throws.
            val checkerValue = checkerClass.getMethod((checkerMethodName[0] as String).intern(), Any::class.java)
                .invoke(null, this) as Int
            // The key object comes from a constructor that takes one int. Like the helper, the
            // constructor is resolved once and stored in ReflectionCache.cache under its own key.
            val checkKey = try {
                val args = arrayOf<Any?>(-474102766)
                var constructor = ReflectionCache.cache[1356851911]
                if (constructor == null) {
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    constructor = (ReflectionCache.resolveClass(
                        (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 20,
                        View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                        TextUtils.indexOf("", '0') + 257) as Class<*>).getDeclaredConstructor(Int::class.javaPrimitiveType)
                    ReflectionCache.cache[1356851911] = constructor
                }
                (constructor as Constructor<*>).newInstance(*args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // ChecksumUtil.compute combines the checker value and the key object into the state
            // array. The code below reads int arrays from this array at indices 0, 1 and 2 or 3.
            checkState = ChecksumUtil.compute(checkerValue, checkKey)
            val holderClass = ReflectionCache.resolveClass(19 - Color.alpha(0),
                (43309 - View.resolveSizeAndState(0, 0, 0)).toChar(), 275 - TextUtils.getTrimmedLength("")) as Class<*>
            val stateField = arrayOfNulls<Any>(1)
            decodeNameA(zero.toInt(), zero.toInt(), zero, stateField)
            // The state is stored before the timestamp, so a timestamp other than -1 is only
            // recorded once there is a state for the reuse path to read.
            holderClass.getField(stateField[0] as String).set(null, checkState)
            val now = try {
                val clockClassSeed = 53681 - Color.blue(0)
                val clockClassName = arrayOfNulls<Any>(1)
                decrypt("", clockClassSeed, clockClassName)
                val clockClass = Class.forName((clockClassName[0] as String).intern())
                val clockMethodSeed = 32423 - Drawable.resolveOpacity(0, 0)
                val clockMethodName = arrayOfNulls<Any>(1)
                decrypt("", clockMethodSeed, clockMethodName)
                clockClass.getDeclaredMethod((clockMethodName[0] as String).intern()).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            // The timestamp holder is resolved with the same kind of arguments as at the start of
            // this check, and the field name comes from the same decodeNameA(0, 1, 0) call.
            val timestampHolder = ReflectionCache.resolveClass((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 19,
                ((ViewConfiguration.getTapTimeout() shr 16) + 43309).toChar(),
                ExpandableListView.getPackedPositionChild(0L) + 276) as Class<*>
            val timestampName = arrayOfNulls<Any>(1)
            decodeNameA(zero.toInt(), one.toInt(), zeroAgain, timestampName)
            timestampHolder.getField(timestampName[0] as String).set(null, now)
        }
        // Both paths set checkState, but the !! throws NullPointerException if a helper or
        // ChecksumUtil returned null.
        val state = checkState!!
        // Only the first element of each int array is compared; equal values count as a passed
        // check.
        val expected = (state[1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual == expected) {
            val equalStep = cursorIndex + 75
            cursorBase = equalStep % 128
            if (equalStep % 2 == 0) {
                // On a passed check, the state and a code read from the state go to the same
                // cached helper, and onCreate returns right after the call.
                val reportCode = (state[2] as IntArray)[0]
                try {
                    val args = arrayOf<Any?>(state, reportCode, 0)
                    var method = ReflectionCache.cache[828060271]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(Color.blue(0) + 19,
                            (48392 - MotionEvent.axisFromString("")).toChar(),
                            1432 - (ViewConfiguration.getTapTimeout() shr 16)) as Class<*>)
                            .getMethod("", Array<Any>::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[828060271] = method
                    }
                    (method as Method).invoke(null, *args)
                    return
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                // This branch takes the code from index 3, where the other branch uses index 2;
                // the helper call is otherwise the same.
                val reportCode = (state[3] as IntArray)[0]
                try {
                    val args = arrayOf<Any?>(state, reportCode, 0)
                    var method = ReflectionCache.cache[828060271]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.resolveClass(
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 20,
                            ((ViewConfiguration.getTapTimeout() shr 16) + 48393).toChar(),
                            1431 - TextUtils.lastIndexOf("", '0', 0)) as Class<*>)
                            .getMethod("", Array<Any>::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[828060271] = method
                    }
                    (method as Method).invoke(null, *args)
                    return
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        } else {
            ArrayList<Any?>().add(state[2] as String?)
            // The report value is the xor of the two values, sign-extended to a long and xored
            // with a fixed mask. For expected 5 and actual 3 the xor is 6, so the low 32 bits hold
            // 6 and the high 32 bits are the mask's upper half.
            val report = (expected xor actual).toLong() xor 0xb11ad23e00000000UL.toLong()
            try {
                val args = arrayOf<Any?>(report, -1323642308L)
                // The reporter class name comes from decodeNameB, which is given bytes 39 and 37
                // of encodedTableC as its arguments.
                val table = encodedTableC
                val first = table!![39]
                val second = table[37]
                val reporterClassName = arrayOfNulls<Any>(1)
                decodeNameB(first.toInt(), second.toInt(), first.toShort(), reporterClassName)
                val reporterClass = Class.forName(reporterClassName[0] as String)
                val reporterMethodSeed = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 15749
                val reporterMethodName = arrayOfNulls<Any>(1)
                decrypt("", reporterMethodSeed, reporterMethodName)
                // The reporter method is static, takes two longs, and receives the report value
                // and a fixed long.
                reporterClass.getMethod((reporterMethodName[0] as String).intern(),
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Even after a failed check, the state and the code at index 3 still go to the cached
            // helper before onCreate returns.
            val reportCode = (state[3] as IntArray)[0]
            try {
                val args = arrayOf<Any?>(state, reportCode, 0)
                var method = ReflectionCache.cache[828060271]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(19 - ((Process.getThreadPriority(0) + 20) shr 6),
                        ((ViewConfiguration.getLongPressTimeout() shr 16) + 48393).toChar(),
                        KeyEvent.getDeadChar(0, 0) + 1432) as Class<*>)
                        .getMethod("", Array<Any>::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[828060271] = method
                }
                (method as Method).invoke(null, *args)
                return
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }

    /**
     * Builds the Custom Tabs intent for the sign-in page. Sharing, bookmarks, downloads, instant
     * apps, background interaction and share identity are off, the page title is shown, and the
     * URL bar hides on scroll.
     */
    private fun buildCustomTabsIntent(): Intent {
        val ignored = 2 % 2
        val colorSeed = 54269 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
        val colorName = arrayOfNulls<Any>(1)
        decrypt("", colorSeed, colorName)
        // The toolbar colour string comes from decrypt; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        val toolbarColor = Color.parseColor((colorName[0] as String).intern())
        // setInitialActivityHeightPx asks for a tab as tall as the display, with resize behaviour
        // 0, which is the library's default.
        val builder = CustomTabsIntent.Builder()
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            .setUrlBarHidingEnabled(true)
            .setBookmarksButtonEnabled(false)
            .setDownloadButtonEnabled(false)
            .setShowTitle(true)
            .setInstantAppsEnabled(false)
            .setBackgroundInteractionEnabled(false)
            .setShareIdentityEnabled(false)
            .setInitialActivityHeightPx(resources.displayMetrics.heightPixels, 0)
            .setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder()
                .setToolbarColor(toolbarColor)
                .build())
        // Assigns the field and also returns the same intent; onCreate then assigns it to the
        // field again.
        customTabIntent = builder.build().intent
        // The sign-in URI is the second element of the Pair returned by SsoPassCreator.dispatch.
        // queryBrowserServices makes the same call to get the URI it queries with.
        customTabIntent.data = Uri.parse((SsoPassCreator.dispatch(arrayOf<Any?>(), 1820814096, -1820814096,
            System.currentTimeMillis().toInt()) as Pair<*, *>).second as String?)

        return customTabIntent
    }

    /**
     * Returns the activities that handle the sign-in URI with the decoded action and whose package
     * also resolves a service for serviceAction.
     */
    private fun queryBrowserServices(): ArrayList<ResolveInfo> {
        val ignored = 2 % 2
        // The key, length and offset choose the span of charTable that decodeChar turns into the
        // intent action; offset plus length must not exceed charTable's size.
        val actionKey = (TextUtils.lastIndexOf("", '0', 0) + 26434).toChar()
        val actionLength = 26 - View.MeasureSpec.getMode(0)
        val actionOffset = TextUtils.getOffsetBefore("", 0) + 16
        val actionName = arrayOfNulls<Any>(1)
        decodeChar(actionKey, actionLength, actionOffset, actionName)
        val commandAction = (actionName[0] as String).intern()
        val uri = Uri.parse((SsoPassCreator.dispatch(arrayOf<Any?>(), 1820814096, -1820814096,
            System.currentTimeMillis().toInt()) as Pair<*, *>).second as String?)
        // Flag 0 applies no extra match filter; each matching activity is then checked for the
        // service in its own package.
        val browsers = packageManager.queryIntentActivities(Intent(commandAction, uri), 0)
            .filterTo(ArrayList()) {
                val supported = packageManager.resolveService(
                    Intent().apply {
                        action = serviceAction
                        // Limiting the service intent to the candidate's package means
                        // resolveService succeeds only when that same package provides the
                        // service.
                        setPackage(it.activityInfo.packageName)
                    }, 0) != null
                if (supported) {
                    val step = cursorIndex + 27
                    cursorBase = step % 128
                    val parity = step % 2
                }
                supported
            }
        val step = cursorIndex + 39
        cursorBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return browsers
    }

    /**
     * registerForActivityResult has to be called before the activity reaches STARTED. That holds
     * because launchBrowser is only called from onCreate, and each call registers a new launcher.
     */
    private fun launchBrowser() {
        val ignored = 2 % 2
        val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
            IntentResultContract(this)
        ) { onLaunchResult(it) }
        launcher.launch(customTabIntent)
        val step = cursorBase + 17
        cursorIndex = step % 128
        val parity = step % 2
    }

    /**
     * Receives the redirect that ends the sign-in and sets newIntentFlag before any result
     * handling, so the delayed check in onLaunchResult can see that a redirect came.
     */
    override fun onNewIntent(intent: Intent) {
        val ignored = 2 % 2
        val step = cursorIndex + 101
        cursorBase = step % 128
        if (step % 2 == 0) {
            this.newIntentFlag = false
        } else {
            this.newIntentFlag = true
        }
        super.onNewIntent(intent)
        if (intent == null) {
            handleResult(null)
            return
        }
        // A redirect without data gives a null payload, which handleResult reports as
        // UNKNOWN_ERROR.
        val data = intent.data
        val payload: String?
        if (data != null) {
            val dataStep = cursorIndex + 39
            cursorBase = dataStep % 128
            val parity = dataStep % 2
            // The key, length and offset select the query parameter name from charTable through
            // decodeChar.
            val parameterKey = (Process.myTid() shr 22).toChar()
            val parameterLength = TextUtils.lastIndexOf("", '0', 0, 0) + 8
            val parameterOffset = 41 - TextUtils.indexOf("", '0', 0, 0)
            val parameterName = arrayOfNulls<Any>(1)
            decodeChar(parameterKey, parameterLength, parameterOffset, parameterName)
            // getQueryParameter returns null when the parameter is absent and the decoded value
            // otherwise.
            payload = data.getQueryParameter((parameterName[0] as String).intern())
        } else {
            payload = null
        }
        handleResult(payload)
    }

    /**
     * Turns a redirect payload into at most one listener callback, and finishes the activity on
     * every path.
     */
    private fun handleResult(payload: String?) {
        val ignored = 2 % 2
        // Without a listener nothing can be reported, so only a debug message from decrypt is
        // logged before finishing.
        if (authListener == null) {
            val messageSeed = 8423 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
            val message = arrayOfNulls<Any>(1)
            decrypt("", messageSeed, message)
            logger.debug((message[0] as String).intern())
            finish()
            val step = cursorIndex + 61
            cursorBase = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return
        }
        // isNullOrBlank treats null, empty and whitespace-only payloads the same way: each of them
        // is reported as UNKNOWN_ERROR.
        if (!payload.isNullOrBlank()) {
            val keySeed = 8263 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
            val keyName = arrayOfNulls<Any>(1)
            decrypt("", keySeed, keyName)
            // The payload is stored under a decoded key before onAuthorizationSuccess is called,
            // so it is already in the preferences when the callback runs.
            SecurePreferences.Prefs.putString((keyName[0] as String).intern(), payload)
            val listener = authListener
            if (listener != null) {
                listener.onAuthorizationSuccess()
                val step = cursorIndex + 71
                cursorBase = step % 128
                val parity = step % 2
            }
        } else {
            authListener?.onAuthorizationFailed(AuthResponse(OrigoSSOErrorCode.UNKNOWN_ERROR))
        }
        // Finishing after the callback ends this activity whether the outcome was success or
        // failure.
        finish()
    }

    /**
     * The framework calls attachBaseContext before onCreate, so this check runs first. When it
     * stores a state and a timestamp, the check in onCreate finds a timestamp other than -1 and
     * can reuse that state.
     */
    public override fun attachBaseContext(newBase: Context?) {
        val ignored = 2 % 2
        val step = cursorIndex + 69
        cursorBase = step % 128
        val parity = step % 2
        // super.attachBaseContext runs before the check, so the base context is attached when the
        // checker method receives this activity.
        super.attachBaseContext(newBase)
        // Same integrity check as in onCreate
        val classSize = 19 - Color.blue(0)
        val classKey = ((ViewConfiguration.getEdgeSlop() shr 16) + 43309).toChar()
        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
        val stateClass = ReflectionCache.resolveClass(classSize, classKey,
            276 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)) as Class<*>
        val zero: Byte = 0
        val one = (zero + 1).toByte()
        val zeroAgain = (one - 1).toByte()
        val timestampField = arrayOfNulls<Any>(1)
        decodeNameA(zero.toInt(), one.toInt(), zeroAgain, timestampField)
        // Same sentinel as in onCreate: -1 means no state is stored and skips straight to the
        // compute path.
        val timestamp = stateClass.getField(timestampField[0] as String).getLong(null)
        var checkState: Array<Any?>? = null
        var stateLoaded = false
        if (timestamp != -1L) {
            val clockClassSeed = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 53681
            val clockClassName = arrayOfNulls<Any>(1)
            decrypt("", clockClassSeed, clockClassName)
            val clockClass = Class.forName((clockClassName[0] as String).intern())
            val clockMethodSeed = MotionEvent.axisFromString("") + 32424
            val clockMethodName = arrayOfNulls<Any>(1)
            decrypt("", clockMethodSeed, clockMethodName)
            // The fixed offset here is larger than the one in onCreate, so the two checks accept a
            // stored state against different margins.
            if (timestamp + 4611686018427387910L
                >= (clockClass.getDeclaredMethod((clockMethodName[0] as String).intern()).invoke(null) as Long)) {
                // The sign comparisons supply -1, 0 or 1 to the holder class arguments. Unlike
                // onCreate there is a single reuse branch, and it passes 0 as the helper's last
                // argument.
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val realtime = SystemClock.elapsedRealtime()
                val realtimeNanos = SystemClock.elapsedRealtimeNanos()
                val holderClass = ReflectionCache.resolveClass(
                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 19,
                    (43310 - (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1)).toChar(),
                    (if (realtimeNanos < 0L) -1 else if (realtimeNanos == 0L) 0 else 1) + 274) as Class<*>
                val stateField = arrayOfNulls<Any>(1)
                decodeNameA(zero.toInt(), zero.toInt(), zero, stateField)
                val storedState = holderClass.getField(stateField[0] as String).get(null)
                checkState = try {
                    val args = arrayOf<Any?>(storedState, 1069982586, 0)
                    var method = ReflectionCache.cache[828060271]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(19 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            (48392 - TextUtils.lastIndexOf("", '0')).toChar(),
                            1432 - (ViewConfiguration.getEdgeSlop() shr 16)) as Class<*>)
                            .getMethod("", Array<Any>::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[828060271] = method
                    }
                    (method as Method).invoke(null, *args) as Array<Any?>?
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Marks the state as loaded so the compute path below is skipped.
                stateLoaded = true
            }
        }
        if (!stateLoaded) {
            val checkerKey = (10223 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
            val checkerLength = 15 - Process.getGidForName("")
            // AndroidCharacter.getMirror returns a character unchanged when it has no mirror form,
            // so for '0' the offset is 48 minus 48.
            val checkerOffset = 48 - AndroidCharacter.getMirror('0').code
            val checkerClassName = arrayOfNulls<Any>(1)
            decodeChar(checkerKey, checkerLength, checkerOffset, checkerClassName)
            val checkerClass = Class.forName((checkerClassName[0] as String).intern())
            val checkerMethodSeed = 17449 - Gravity.getAbsoluteGravity(0, 0)
            val checkerMethodName = arrayOfNulls<Any>(1)
            decrypt("", checkerMethodSeed, checkerMethodName)
            val checkerValue = checkerClass.getMethod((checkerMethodName[0] as String).intern(), Any::class.java)
                .invoke(null, this) as Int
            val checkKey = try {
                val args = arrayOf<Any?>(113266865)
                var constructor = ReflectionCache.cache[1356851911]
                if (constructor == null) {
                    val complexValue = TypedValue.complexToFloat(0)
                    constructor = (ReflectionCache.resolveClass(
                        19 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                        255 - TextUtils.lastIndexOf("", '0', 0)) as Class<*>).getDeclaredConstructor(Int::class.javaPrimitiveType)
                    ReflectionCache.cache[1356851911] = constructor
                }
                (constructor as Constructor<*>).newInstance(*args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Same combination as in onCreate; the state and timestamp below are stored through
            // fields named by the same decodeNameA arguments.
            checkState = ChecksumUtil.compute(checkerValue, checkKey)
            val holderClass = ReflectionCache.resolveClass(19 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 43309).toChar(),
                275 - View.MeasureSpec.getSize(0)) as Class<*>
            val stateField = arrayOfNulls<Any>(1)
            decodeNameA(zero.toInt(), zero.toInt(), zero, stateField)
            holderClass.getField(stateField[0] as String).set(null, checkState)
            val now = try {
                val clockClassSeed = ExpandableListView.getPackedPositionType(0L) + 53681
                val clockClassName = arrayOfNulls<Any>(1)
                decrypt("", clockClassSeed, clockClassName)
                val clockClass = Class.forName((clockClassName[0] as String).intern())
                val clockMethodSeed = 32423 - View.MeasureSpec.getMode(0)
                val clockMethodName = arrayOfNulls<Any>(1)
                decrypt("", clockMethodSeed, clockMethodName)
                clockClass.getDeclaredMethod((clockMethodName[0] as String).intern()).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val timestampHolder = ReflectionCache.resolveClass(
                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 20,
                (TextUtils.getOffsetBefore("", 0) + 43309).toChar(),
                Process.getGidForName("") + 276) as Class<*>
            val timestampName = arrayOfNulls<Any>(1)
            decodeNameA(zero.toInt(), one.toInt(), zeroAgain, timestampName)
            timestampHolder.getField(timestampName[0] as String).set(null, now)
        }
        // A passed check here always uses the code at index 3, whereas onCreate picks index 2 or 3
        // by counter parity.
        val state = checkState!!
        val expected = (state[1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual == expected) {
            val equalStep = cursorIndex + 59
            cursorBase = equalStep % 128
            val equalParity = equalStep % 2
            val reportCode = (state[3] as IntArray)[0]
            try {
                val args = arrayOf<Any?>(state, reportCode, 0)
                var method = ReflectionCache.cache[828060271]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(18 - KeyEvent.getModifierMetaStateMask().toByte(),
                        (48393 - View.MeasureSpec.getMode(0)).toChar(),
                        1432 - ExpandableListView.getPackedPositionGroup(0L)) as Class<*>)
                        .getMethod("", Array<Any>::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[828060271] = method
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val doneStep = cursorBase + 121
            cursorIndex = doneStep % 128
            val doneParity = doneStep % 2
            return
        }
        ArrayList<Any?>().add(state[2] as String?)
        // Same report layout as in onCreate but with a different mask: for expected 9 and actual
        // 12 the xor is 5, which stays in the low 32 bits while the mask supplies the high 32
        // bits.
        val report = (expected xor actual).toLong() xor 0x5cc6c69e00000000L
        val reportStep = cursorIndex + 51
        cursorBase = reportStep % 128
        val reportParity = reportStep % 2
        try {
            // The reporter is found the same way as in onCreate; only the second argument and the
            // mask differ.
            val args = arrayOf<Any?>(report, 1556530844L)
            val table = encodedTableC
            val first = table!![39]
            val second = table[37]
            val reporterClassName = arrayOfNulls<Any>(1)
            decodeNameB(first.toInt(), second.toInt(), first.toShort(), reporterClassName)
            val reporterClass = Class.forName(reporterClassName[0] as String)
            val reporterMethodSeed = Color.alpha(0) + 15749
            val reporterMethodName = arrayOfNulls<Any>(1)
            decrypt("", reporterMethodSeed, reporterMethodName)
            reporterClass.getMethod((reporterMethodName[0] as String).intern(),
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Even after a failed check, the state and the code at index 3 still go to the cached
        // helper.
        val reportCode = (state[3] as IntArray)[0]
        try {
            val args = arrayOf<Any?>(state, reportCode, 0)
            var method = ReflectionCache.cache[828060271]
            if (method == null) {
                val realtimeNanos = SystemClock.elapsedRealtimeNanos()
                val uptime = SystemClock.uptimeMillis()
                method = (ReflectionCache.resolveClass(
                    20 - (if (realtimeNanos < 0L) -1 else if (realtimeNanos == 0L) 0 else 1),
                    ((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 48392).toChar(),
                    Color.argb(0, 0, 0, 0) + 1432) as Class<*>)
                    .getMethod("", Array<Any>::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.cache[828060271] = method
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val doneStep = cursorBase + 89
        cursorIndex = doneStep % 128
        val doneParity = doneStep % 2
    }

    /**
     * Runs when the Custom Tab activity returns. It logs the result code and schedules a check on
     * the main thread one second later.
     */
    private fun onLaunchResult(resultCode: Int?) {
        val ignored = 2 % 2
        val prefixSeed = (ViewConfiguration.getPressedStateDuration() shr 16) + 32869
        val prefix = arrayOfNulls<Any>(1)
        decrypt("", prefixSeed, prefix)
        logger.debug(StringBuilder(30).append((prefix[0] as String).intern()).append(resultCode).toString())
        // The one-second delay gives a redirect time to reach onNewIntent before a missing result
        // counts as cancellation; a redirect that sets newIntentFlag suppresses the report.
        Handler(Looper.getMainLooper()).postDelayed({
            val ignoredRemainder = 2 % 2
            val step = cursorIndex + 85
            cursorBase = step % 128
            val parity = step % 2
            // Example: the user closes the tab without signing in, so no redirect arrives. The
            // flag is still false 1000 ms later, and the activity finishes and reports
            // USER_CANCELLED_LOGIN.
            if (!newIntentFlag) {
                val nextStep = cursorBase + 27
                cursorIndex = nextStep % 128
                val hasListener: Boolean
                if (nextStep % 2 != 0) {
                    finish()
                    val listener = authListener
                    val trap = 96 / 0
                    hasListener = listener != null
                } else {
                    finish()
                    hasListener = authListener != null
                }
                // Without a listener the cancellation is only logged, using a message from
                // decrypt.
                if (!hasListener) {
                    val messageSeed = AndroidCharacter.getMirror('0').code + 38621
                    val message = arrayOfNulls<Any>(1)
                    decrypt("", messageSeed, message)
                    logger.debug((message[0] as String).intern())
                } else {
                    authListener?.onAuthorizationFailed(AuthResponse(OrigoSSOErrorCode.USER_CANCELLED_LOGIN))
                }
            }
        }, 1000L)
        val step = cursorBase + 51
        cursorIndex = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * The super call happens inside dispatch through callSuperOnPause, and Android throws
     * SuperNotCalledException if it never happens. dispatch adds selector and mask, and
     * -1644185998 + 1644185999 = 1 selects the pause path.
     */
    override fun onPause() {
        dispatch(arrayOf<Any?>(this), -1644185998, 1644185999, System.identityHashCode(this))
    }

    /**
     * Calls super.onResume directly, unlike onStart and onPause, which go through dispatch.
     */
    override fun onResume() {
        val ignored = 2 % 2
        val step = cursorBase + 25
        cursorIndex = step % 128
        val parity = step % 2
        super.onResume()
        if (parity != 0) {
            val trap = 63 / 0
        }
    }

    /**
     * 1948630424 + -1948630424 = 0, which is not 1, so dispatch takes dispatchOnStart and reaches
     * super.onStart through callSuperOnStart.
     */
    public override fun onStart() {
        dispatch(arrayOf<Any?>(this), 1948630424, -1948630424, System.identityHashCode(this))
    }

    /**
     * These private bridges let the companion's dispatch reach the superclass lifecycle methods,
     * which it cannot call with super itself.
     */
    private fun callSuperOnPause() {
        super.onPause()
    }

    private fun callSuperOnStart() {
        super.onStart()
    }

    /**
     * Adapts the launcher so that its result is only the result code; any Intent returned by the
     * tab is dropped.
     */
    internal class IntentResultContract(
        private val activity: SsoBrowserActivity
    ) : ActivityResultContract<Intent, Int?>() {

        // The input is ignored; the activity's prepared browser intent is launched instead
        override fun createIntent(context: Context, input: Intent): Intent {
            return activity.customTabIntent
        }

        /**
         * The callback gets the raw result code and never null, even though the type allows null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Int? = resultCode
    }

    /**
     * Shared by all instances: the decoding tables, the two keys, charTable, and two pairs of
     * counters that the decoders and lifecycle methods advance.
     */
    companion object {
        /**
         * encodedTableA, B and C are read by decodeNameA, decodeName and decodeNameB respectively.
         */
        private var encodedTableA: ByteArray? = null
        private var tableLengthA = 0
        private var encodedTableB: ByteArray? = null
        private var tableLengthB = 0
        private var encodedTableC: ByteArray? = null
        private var tableLengthC = 0
        /**
         * cursorA and cursorB are stepped by the decoders, and cursorIndex and cursorBase by the
         * lifecycle methods. Every update is taken modulo 128, which keeps each counter in 0 to
         * 127, and the parity of a step selects between branches.
         */
        private var cursorA = 0
        private var cursorB = 0
        private var cursorIndex = 0
        private var cursorBase = 0
        /**
         * keyLong is mixed into every character that decrypt produces, and keyLongB into every
         * character from decodeChar.
         */
        private var keyLong = 0L
        private lateinit var charTable: CharArray
        private var keyLongB = 0L

        /**
         * Runs once, before any instance's init, so decrypt and the name decoders find their
         * tables and keys in place.
         */
        init {
            initTableB()
            cursorA = 0
            cursorB = 1
            initTableC()
            initTableA()
            cursorIndex = 0
            cursorBase = 1
            keyLong = 4974660766989809462L
            charTable = charArrayOf()
            keyLongB = 3540229630008319198L
        }

        // Selects the super lifecycle call from the given arguments: onStart or onPause
        @JvmStatic
        fun dispatch(args: Array<Any?>, selector: Int, mask: Int, salt: Int): Any? {
            // The expression below reduces to selector + mask. Checked bit by bit, each bit
            // contributes its selector bit plus its mask bit whatever the salt bit is, so salt
            // never changes the branch.
            val selectorOnly = (selector.inv() or mask).inv()
            val notMask = mask.inv()
            val maskOnly = (selector or notMask).inv()
            val result: Any?
            if (selector * -523 + mask * 263 + (selectorOnly or maskOnly or (notMask or salt).inv()) * 262
                + maskOnly * -786 + (maskOnly or ((notMask or salt.inv()).inv() or selectorOnly)) * 262 != 1) {
                // Any sum other than 1 goes to dispatchOnStart; onStart passes a sum of 0.
                result = dispatchOnStart(args)
            } else {
                // args[0] must be the activity; the companion may call its private
                // callSuperOnPause because both belong to the same class.
                val activity = args[0] as SsoBrowserActivity
                val ignored = 2 % 2
                val step = cursorBase + 43
                cursorIndex = step % 128
                val parity = step % 2
                activity.callSuperOnPause()
                val nextStep = cursorIndex + 81
                cursorBase = nextStep % 128
                val nextParity = nextStep % 2
                result = null
            }
            return result
        }

        /**
         * Calls super.onStart on the activity passed as args[0], through the private bridge.
         */
        private fun dispatchOnStart(args: Array<Any?>): Any? {
            val activity = args[0] as SsoBrowserActivity
            val ignored = 2 % 2
            val step = cursorBase + 43
            cursorIndex = step % 128
            val parity = step % 2
            activity.callSuperOnStart()
            if (parity != 0) {
                throw NullPointerException()
            }
            val nextStep = cursorIndex + 105
            cursorBase = nextStep % 128
            if (nextStep % 2 == 0) {
                throw NullPointerException()
            }
            return null
        }

        // Decodes an encoded string with the reflective runtime helpers and stores it in out[0]
        private fun decrypt(s: String?, seed: Int, out: Array<Any?>) {
            val ignored = 2 % 2
            val source: CharArray?
            if (s != null) {
                source = s.toCharArray()
                val step = cursorA + 117
                cursorB = step % 128
                val parity = step % 2
            } else {
                source = null
            }
            // decrypt works in two passes. The first turns each input character into a long
            // through the cached helpers, and the second keeps the low 16 bits of each long as the
            // output character.
            val chars = source
            // The cursor carries the seed and the current index into every helper call, and each
            // helper receives it for both of its Object parameters.
            val cursor = Pair2()
            cursor.seed = seed
            // s must not be null, because a null s reaches !! here and throws
            // NullPointerException.
            val length = chars!!.size
            val values = LongArray(length)
            cursor.index = 0
            // Nothing in this loop body sets cursor.index directly, so the loop depends on the
            // advancing helper, cached under 1049858680, to move it forward and end.
            while (cursor.index < chars.size) {
                val step = cursorA + 109
                cursorB = step % 128
                if (step % 2 == 0) {
                    val position = cursor.index
                    val current = chars[cursor.index]
                    val mixed = try {
                        val args = arrayOf<Any?>(current.code, cursor, cursor)
                        // The mixing helper takes the character code and the cursor and returns a
                        // long; its name comes from decodeName with length 5.
                        var method = ReflectionCache.cache[3800629]
                        if (method == null) {
                            val holder = ReflectionCache.resolveClass((ViewConfiguration.getPressedStateDuration() shr 16) + 27,
                                (29743 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                                995 - ExpandableListView.getPackedPositionChild(0L)) as Class<*>
                            val zero: Byte = 0
                            val five = (zero + 5).toByte()
                            method = holder.getMethod(decodeName(zero.toShort(), five.toInt(), (five - 5).toByte()),
                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.cache[3800629] = method
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The helper's output is xored with a key derived from keyLong; the other
                    // branch derives its key by xor instead of addition.
                    values[position] = mixed xor (keyLong + 4065002681423154965L)
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ReflectionCache.cache[1049858680]
                        if (method == null) {
                            val holder = ReflectionCache.resolveClass(19 - KeyEvent.keyCodeFromString(""),
                                (22312 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                                Drawable.resolveOpacity(0, 0) + 1277) as Class<*>
                            val zero: Byte = 0
                            // The advancing helper's name comes from decodeName with length 0; it
                            // takes the cursor twice and its result is ignored.
                            method = holder.getMethod(decodeName(zero.toShort(), zero.toInt(), zero),
                                Any::class.java, Any::class.java)
                            ReflectionCache.cache[1049858680] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    val position = cursor.index
                    val current = chars[cursor.index]
                    val mixed = try {
                        val args = arrayOf<Any?>(current.code, cursor, cursor)
                        var method = ReflectionCache.cache[3800629]
                        if (method == null) {
                            val holder = ReflectionCache.resolveClass(27 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (29743 - Color.argb(0, 0, 0, 0)).toChar(),
                                ExpandableListView.getPackedPositionGroup(0L) + 996) as Class<*>
                            val zero: Byte = 0
                            val five = (zero + 5).toByte()
                            method = holder.getMethod(decodeName(zero.toShort(), five.toInt(), (five - 5).toByte()),
                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.cache[3800629] = method
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[position] = mixed xor (keyLong xor 0x3869ca66c53ccf15L)
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ReflectionCache.cache[1049858680]
                        if (method == null) {
                            val holder = ReflectionCache.resolveClass(Process.getGidForName("") + 20,
                                (22311 - MotionEvent.axisFromString("")).toChar(), Color.green(0) + 1277) as Class<*>
                            val zero: Byte = 0
                            method = holder.getMethod(decodeName(zero.toShort(), zero.toInt(), zero),
                                Any::class.java, Any::class.java)
                            ReflectionCache.cache[1049858680] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            val result = CharArray(length)
            // The second pass resets the index and advances it with the same cached helper as the
            // first pass.
            cursor.index = 0
            while (cursor.index < chars.size) {
                // toInt().toChar() keeps the low 16 bits, so a value of 0x10041 becomes 0x0041.
                result[cursor.index] = values[cursor.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.cache[1049858680]
                    if (method == null) {
                        val classSize = MotionEvent.axisFromString("") + 20
                        val classKey = ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 22312).toChar()
                        val uptime = SystemClock.uptimeMillis()
                        val holder = ReflectionCache.resolveClass(classSize, classKey,
                            (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 1276) as Class<*>
                        val zero: Byte = 0
                        method = holder.getMethod(decodeName(zero.toShort(), zero.toInt(), zero),
                            Any::class.java, Any::class.java)
                        ReflectionCache.cache[1049858680] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result goes into out[0] because every caller passes a one-element array and
            // reads it back.
            out[0] = String(result)
        }

        // Decodes a string from the character table with the reflective runtime helpers and stores it in out[0]
        private fun decodeChar(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // Like decrypt, decodeChar makes two passes over length positions. Each charTable
            // entry is expanded to a long and combined with its index, keyLongB and the key, and
            // the low 16 bits of the result become the output character.
            val ignored = 2 % 2
            val counter = Length()
            val values = LongArray(length)
            counter.index = 0
            while (counter.index < length) {
                val step = cursorB + 37
                cursorA = step % 128
                val parity = step % 2
                val position = counter.index
                // Reads charTable[offset + i] for i from 0 to length - 1, so offset + length must
                // not exceed the table's size.
                val encoded = charTable[offset + counter.index]
                val expanded = try {
                    val args = arrayOf<Any?>(encoded.code)
                    var method = ReflectionCache.cache[-1277208112]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val holder = ReflectionCache.resolveClass(
                            21 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            TextUtils.indexOf("", "").toChar(),
                            1140 - ExpandableListView.getPackedPositionChild(0L)) as Class<*>
                        val zero: Byte = 0
                        // The expanding helper's name comes from decodeName with length 12 (0 or
                        // 0xc); the combining and advancing helpers below use lengths 11 and 8.
                        method = holder.getMethod(decodeName(zero.toShort(), (zero.toInt() or 0xc).toByte().toInt(), zero),
                            Int::class.javaPrimitiveType)
                        ReflectionCache.cache[-1277208112] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val index = counter.index.toLong()
                val keyValue = keyLongB
                // The combining helper takes the expanded value, the position as a long, keyLongB
                // and the key's character code, and returns a long.
                val decoded = try {
                    val args = arrayOf<Any?>(expanded, index, keyValue, key.code)
                    var method = ReflectionCache.cache[-1943066621]
                    if (method == null) {
                        val classSize = AndroidCharacter.getMirror('0').code - 29
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val holder = ReflectionCache.resolveClass(classSize,
                            ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 2981).toChar(),
                            TextUtils.indexOf("", '0', 0, 0) + 1222) as Class<*>
                        val zero: Byte = 0
                        method = holder.getMethod(decodeName(zero.toShort(), (zero.toInt() or 0xb).toByte().toInt(), zero),
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType)
                        ReflectionCache.cache[-1943066621] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = decoded
                // The advancing helper is the only step that changes counter.index, so the loop
                // ends only through it.
                try {
                    val args = arrayOf<Any?>(counter, counter)
                    var method = ReflectionCache.cache[-142090235]
                    if (method == null) {
                        val classSize = 19 - TextUtils.getCapsMode("", 0, 0)
                        val cpuTime = Process.getElapsedCpuTime()
                        val holder = ReflectionCache.resolveClass(classSize,
                            ((if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 2981).toChar(),
                            View.MeasureSpec.getSize(0) + 1221) as Class<*>
                        val zero: Byte = 0
                        method = holder.getMethod(decodeName(zero.toShort(), (zero.toInt() or 8).toByte().toInt(), zero),
                            Any::class.java, Any::class.java)
                        ReflectionCache.cache[-142090235] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val nextStep = cursorB + 1
                cursorA = nextStep % 128
                val nextParity = nextStep % 2
            }
            // The second pass resets the counter and narrows each long to its low 16 bits, as in
            // decrypt.
            val result = CharArray(length)
            counter.index = 0
            while (counter.index < length) {
                result[counter.index] = values[counter.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(counter, counter)
                    var method = ReflectionCache.cache[-142090235]
                    if (method == null) {
                        val holder = ReflectionCache.resolveClass(19 - TextUtils.getOffsetBefore("", 0),
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 2982).toChar(),
                            Drawable.resolveOpacity(0, 0) + 1221) as Class<*>
                        val zero: Byte = 0
                        method = holder.getMethod(decodeName(zero.toShort(), (zero.toInt() or 8).toByte().toInt(), zero),
                            Any::class.java, Any::class.java)
                        ReflectionCache.cache[-142090235] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        /**
         * Builds a name of offset * 2 + 1 bytes. The first byte is 121 minus length, and each
         * later byte adds the next delta from encodedTableB, starting at index 4 - key * 2. Every
         * caller here passes offset 0, so the name is one character fixed by length alone and the
         * table is never read.
         */
        private fun decodeName(key: Short, length: Int, offset: Byte): String {
            var value = 121 - length
            var index = 4 - key * 2
            val table = encodedTableB
            val last = offset * 2
            val buffer = ByteArray(last + 1)
            var position: Int
            if (table == null) {
                val start = index
                position = 0
                index++
                value = last + start
            } else {
                position = 0
            }
            while (true) {
                buffer[position] = value.toByte()
                if (position == last) {
                    // java.lang.String(bytes, 0) uses 0 as the high byte of every char, so each
                    // byte maps to the char with the same low 8 bits.
                    return java.lang.String(buffer, 0).toString()
                }
                position++
                val delta = table!![index]
                index++
                value += delta
            }
        }

        private fun initTableA() {
            encodedTableA = byteArrayOf()
            tableLengthA = 30
        }

        private fun initTableC() {
            encodedTableC = byteArrayOf()
            tableLengthC = 135
        }

        private fun initTableB() {
            encodedTableB = byteArrayOf()
            tableLengthB = 125
        }

        /**
         * Builds 1 - size * 2 bytes. The first byte is 100 minus base, and each later byte adds
         * the next delta of encodedTableA, starting at index 4 - start * 4. With size 0, as in
         * every call here, the name is one byte decided by base, so decodeNameA(0, 1, 0) and
         * decodeNameA(0, 0, 0) give two different field names.
         */
        private fun decodeNameA(start: Int, base: Int, size: Byte, out: Array<Any?>) {
            val table = encodedTableA
            var value = 100 - base
            val doubled = size * 2
            var index = 3 - start * 4
            // size must be zero or negative; for size 1 the length would be -1 and the array
            // creation would throw NegativeArraySizeException.
            val buffer = ByteArray(1 - doubled)
            val last = 0 - doubled
            var position: Int
            if (table == null) {
                position = 0
                value += last
            } else {
                position = 0
            }
            while (true) {
                buffer[position] = value.toByte()
                if (position == last) {
                    out[0] = java.lang.String(buffer, 0).toString()
                    return
                }
                index++
                position++
                value += table!![index]
            }
        }

        /**
         * Builds start * 4 + 40 bytes. The first byte is 99 minus key * 4, and each later byte
         * adds the delta read from encodedTableC starting at index offset + 5. A start below -10
         * makes the buffer size negative and throws NegativeArraySizeException.
         */
        private fun decodeNameB(start: Int, offset: Int, key: Short, out: Array<Any?>) {
            var value = 99 - key * 4
            val table = encodedTableC
            val scaled = start * 4
            var index = offset + 4
            val buffer = ByteArray(scaled + 40)
            val last = scaled + 39
            var position: Int
            if (table == null) {
                position = 0
                value = index + value
            } else {
                position = 0
            }
            while (true) {
                index++
                buffer[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    out[0] = java.lang.String(buffer, 0).toString()
                    return
                }
                // The index was incremented before the write, so the first delta read is at offset
                // + 5 and each following delta at the next index.
                val delta = table!![index]
                position = next
                value = delta + value
            }
        }
    }
}
