/*
 * Wraps the platform MobileKeysApi as a process-wide singleton that sets up secure storage,
 * logging and the key SDK, and forwards key lifecycle and customer events to two optional
 * statistics managers, eventManager and eventManagerMel. initialize must run first: it stores the
 * context and preferences, initializes the SDK, creates and starts the StatisticsSession, and may
 * start the MEL manager through startMelEvents. Most later event handlers skip a manager that is
 * still null. Logger names, log messages, preference keys and configuration values are rebuilt at
 * run time by decodeString or decodeBlockString, using key fields set in the static initializer.
 * Nearly every method advances the shared static counters controlSeed and controlState and
 * branches on their parity, so the class relies on those counters keeping controlSeed even and
 * controlState odd.
 */
package com.selbevia.origo.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.preference.PreferenceManager;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.DeviceEligibility;
import com.assaabloy.mobilekeys.api.DeviceEligibilityException;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.analytics.AnalyticsConfiguration;
import com.runtime.strings.BlockCursor;
import com.runtime.strings.StreamCursor;
import com.runtime.strings.reflect.ReflectionCache;
import com.selbevia.origo.OrigoDeviceEligibilityCallback;
import com.selbevia.origo.OrigoMobileKeysImpl;
import com.selbevia.origo.analytics.error.MelEventTrackException;
import com.selbevia.origo.api.ble.OrigoOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;
import com.selbevia.origo.api.ble.OrigoTapOpeningTrigger;
import com.selbevia.origo.api.dynamicGuard.AppGuard;
import com.selbevia.origo.api.hce.OrigoNfcConfiguration;
import com.selbevia.origo.api.logger.Log4oReport;
import com.selbevia.origo.api.logger.LogFacade;
import com.selbevia.origo.api.logger.Logger2;
import com.selbevia.origo.api.sds.OrigoSecuredDataStorage;
import com.selbevia.origo.api.sds.internal.SecurePreferences;
import com.selbevia.origo.codec.MobileKeyUtils;
import com.selbevia.origo.codec.StringDecoderKt;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.network.OrigoApiClient;
import com.selbevia.origo.statistics.EventManager;
import com.selbevia.origo.statistics.EventManagerMel;
import com.selbevia.origo.statistics.EventManagerMelImpl;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsSession;
import com.selbevia.origo.statistics.StatisticsTracker;
import com.selbevia.origo.statistics.events2.IpKeyIssuedEvent;
import com.selbevia.origo.statistics.events2.IpKeyIssuedMelEvent;
import com.selbevia.origo.statistics.events2.PersonalizationEvent;
import com.selbevia.origo.statistics.events2.PersonalizationFailedEvent;
import com.selbevia.origo.statistics.events2.PersonalizationFailedMelEvent;
import com.selbevia.origo.statistics.events2.PersonalizationMelEvent;
import com.selbevia.origo.statistics.events2.ProbeStatisticsEvent;
import com.selbevia.origo.statistics.events2.TypedMelEvent;
import com.selbevia.origo.statistics.events.IpInvalidDateTimeEvent;
import com.selbevia.origo.statistics.events.IpInvalidDateTimeMelEvent;
import com.selbevia.origo.statistics.keyevents.IpKeyExpiredEvent;
import com.selbevia.origo.statistics.keyevents.IpKeyRevokedEvent;
import com.selbevia.origo.statistics.keyevents.IpKeyRevokedMelEvent;
import com.selbevia.origo.statistics.keyevents.KeyIssuedEvent;
import com.selbevia.origo.statistics.keyevents.KeyIssuedMelEvent;
import com.selbevia.origo.statistics.keyevents.KeyRevokedEvent;
import com.selbevia.origo.statistics.keyevents.KeyRevokedMelEvent;
import com.selbevia.origo.statistics.keyevents.KeyUpdatedEvent;
import com.selbevia.origo.statistics.keyevents.KeyUpdatedMelEvent;

import java.lang.reflect.Method;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Besides getInstance, the public static entry points are dispatch, checkEligibility,
 * defaultEligibility, initLogger, generateVersionGroup and raspRootCallback; every other public
 * member is an instance method reached through the shared instance.
 */
public final class OrigoMobileKeysApi {
    // Table used to rebuild reflective method names.
    private static byte[] methodNameBytes;
    private static int methodNameSeed;
    /**
     * Created lazily by getInstance around MobileKeysApi.getInstance(); no other line in this
     * class assigns it.
     */
    private static OrigoMobileKeysApi instance;
    /**
     * roundKeyFirst, roundKeySecond, mixKeyFirst and mixKeySecond feed the two half-updates of
     * each decodeBlockString round, and streamKey is mixed into every value in decodeString;
     * initKeys assigns all five from the static initializer, before any decode can run.
     */
    private static char roundKeySecond;
    private static long streamKey;
    private static char mixKeyFirst;
    private static char mixKeySecond;
    private static char roundKeyFirst;
    // Counters driving the control-flow checks of the string decoders.
    private static int decoderSeed;
    private static int decoderState;
    // Counters driving the control-flow checks of the public methods.
    private static int controlSeed;
    private static int controlState;
    /**
     * Starts false in the static initializer and is changed only by raspRootCallback;
     * getJailBreakStatus reads it, and being static it is shared process-wide.
     */
    public static boolean jailBroken;
    /**
     * Default shared preferences, assigned in initialize; setLastEnvironment dereferences it, so
     * that call needs initialize to have run.
     */
    private SharedPreferences preferences;
    /**
     * StatisticsSession created and started in initialize; the event handlers null-check it, but
     * getConnectionTimeout dereferences it directly.
     */
    private EventManager eventManager;
    /**
     * Created only by startMelEvents, and only when MEL tracking is enabled; personalizeStatistics
     * uses a null value here as the sign that MEL tracking still has to be started.
     */
    private EventManagerMel eventManagerMel;
    /**
     * Built on first use by getMobileKeys or supplied through setOrigoMobileKeysImpl; while it is
     * null, each getMobileKeys call tries again to build it.
     */
    private OrigoMobileKeysImpl origoMobileKeysImpl;
    /**
     * Context given to initialize; getMobileKeys, enableLogs, getLogReport, getWorkProfilePackage
     * and startMelEvents all use it, so they depend on initialize having run.
     */
    private Context appContext;
    /**
     * lastNfcSessionAttemptTime, lastUnlockReportedTime, readerBleSessionOpen and
     * firstNfcSessionOpen are held only for callers; this class reads them in their getters and
     * nowhere else.
     */
    private long lastNfcSessionAttemptTime;
    private long lastUnlockReportedTime;
    private boolean readerBleSessionOpen;
    private StatisticsTracker statisticsHelper;
    /**
     * Last text passed to sendCustomerFeedbackEvent, kept for getCustomerFeedback; customerRating
     * plays the same role for sendCustomerRatingEvent and getCustomerRating.
     */
    private String customerFeedback;
    private boolean firstNfcSessionOpen;
    private String customerRating;
    /**
     * Named from a decoded string in the constructor; it logs debug progress in initialize and
     * startMelEvents and the errors caught in initialize, getMobileKeys and
     * handleMobileKeysTransactionCompleted.
     */
    private final Logger logger;
    /**
     * Set to the literal "" by the constructor until initialize stores the caller's id; the value
     * is passed on to StatisticsSession and EventManagerMelImpl.
     */
    private String applicationId;
    /**
     * SDK entry point from the constructor, replaceable through setMobileKeysApi; initialize,
     * isInitialized, getMobileKeys and getOrigiReaderConnectionController all go through it.
     */
    private MobileKeysApi mobileKeysApi;
    /**
     * Decoded once in the constructor; getOrigoVersion returns it and getMobileKeys stamps it as
     * the SDK version on the endpoint info.
     */
    private final String origoVersion;

    static {
        // The name table and both counter pairs are set before initKeys, so every decoder finds
        // its state ready when first called.
        initTables();
        decoderSeed = 0;
        decoderState = 1;
        controlSeed = 0;
        controlState = 1;
        initKeys();
        jailBroken = false;
        // Starting from controlSeed 0, step is 49 and controlState becomes 49; this gives
        // controlSeed even and controlState odd, the parity pair every later test in the class
        // relies on.
        int step = controlSeed + 49;
        controlState = step % 128;
        int parity = step % 2;
    }

    /**
     * Does not use selector, check or salt and passes args to zeroEventParameter, which yields a
     * boxed Short 0; buildApiConfiguration uses this as the source of event parameters.
     */
    public static Object dispatch(Object[] args, int selector, int check, int salt) {
        return zeroEventParameter(args);
    }

    // Decodes an obfuscated string with the stream cipher and stores it in out[0].
    private static void decodeString(String encoded, int key, Object[] out) {
        try {
            int baseline = 2 % 2;
            Object chars;
            if (encoded != null) {
                // With decoderSeed even, step is odd, so the path that converts encoded and
                // continues is taken; decoderSeed then becomes decoderState + 7, which is even
                // again for the next call.
                int step = decoderSeed + 45;
                decoderState = step % 128;
                if (step % 2 == 0) {
                    encoded.toCharArray();
                    throw null;
                }
                chars = encoded.toCharArray();
                int nextStep = decoderState + 7;
                decoderSeed = nextStep % 128;
                int nextParity = nextStep % 2;
            } else {
                chars = encoded;
            }
            char[] source = (char[]) chars;
            // The cursor carries the caller's key and the current position; the reflective
            // transform and advance methods read and update it, so both loops end only because
            // advance moves cursor.index forward.
            StreamCursor cursor = new StreamCursor();
            cursor.key = key;
            int length = source.length;
            // The first pass stores one long per input char; the second pass narrows each long to
            // a char, keeping its low 16 bits.
            long[] decoded = new long[length];
            cursor.index = 0;
            Throwable failure;
            while (true) {
                if (cursor.index >= source.length) {
                    char[] result = new char[length];
                    cursor.index = 0;
                    while (true) {
                        if (cursor.index >= source.length) {
                            out[0] = new String(result);
                            return;
                        }
                        result[cursor.index] = (char) (int) decoded[cursor.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // Each reflective Method is looked up once and kept in
                            // ReflectionCache.methodCache under a fixed int key; the first-pass
                            // advance lookup uses the same key, so whichever runs first fills the
                            // cache for both.
                            Object advance = ReflectionCache.methodCache.get(1049858680);
                            if (advance == null) {
                                Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() >> 16) + 19,
                                        (char) (-16754904 - Color.rgb(0, 0, 0)), View.resolveSize(0, 0) + 1277);
                                byte offset = (byte) 0;
                                byte count = (byte) offset;
                                // The method name comes from decodeMethodName with count 0, and
                                // the lookup requires two Object parameters, matching the
                                // two-element args array.
                                advance = type.getMethod(decodeMethodName(offset, count, (byte) count), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1049858680, advance);
                            }
                            ((Method) advance).invoke(null, args);
                        } catch (Throwable thrown) {
                            // A failure in any reflective step leaves both loops with the
                            // throwable kept in failure for the rethrow at the end.
                            failure = thrown;
                            break;
                        }
                    }
                    break;
                }
                int position = cursor.index;
                char current = source[cursor.index];
                long value;
                try {
                    Object[] args = new Object[3];
                    args[2] = cursor;
                    args[1] = cursor;
                    // The transform receives the char code and the cursor twice and returns a
                    // boxed Long, unboxed into value below.
                    args[0] = (int) current;
                    Object transform = ReflectionCache.methodCache.get(3800629);
                    if (transform == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class type = (Class) ReflectionCache.loadClass(28 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                (char) (TextUtils.lastIndexOf("", '0', 0) + 29744), Color.argb(0, 0, 0, 0) + 996);
                        byte offset = (byte) 0;
                        byte count = (byte) offset;
                        transform = type.getMethod(decodeMethodName(offset, count, (byte) (count + 5)), int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(3800629, transform);
                    }
                    value = (Long) ((Method) transform).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // The transform's result is XORed with streamKey combined with a fixed mask, so
                // the key actually applied is that combination rather than streamKey alone.
                decoded[position] = value ^ (streamKey ^ 0x3869ca66c53ccf15L);
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object advance = ReflectionCache.methodCache.get(1049858680);
                    if (advance == null) {
                        int typeIndex = TextUtils.lastIndexOf("", '0', 0) + 20;
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class type = (Class) ReflectionCache.loadClass(typeIndex,
                                (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                + 22313), 1278 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                        byte offset = (byte) 0;
                        byte count = (byte) offset;
                        advance = type.getMethod(decodeMethodName(offset, count, (byte) count), Object.class, Object.class);
                        ReflectionCache.methodCache.put(1049858680, advance);
                    }
                    ((Method) advance).invoke(null, args);
                    // The loop continues only after advance succeeds; a failure drops to the break
                    // below and then to the rethrow.
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Method.invoke wraps exceptions thrown by the callee in InvocationTargetException, so
            // the cause is thrown when present and the caught throwable itself otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets any throwable, checked or not, leave this method without a throws
            // clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Creates the logger and decodes origoVersion but does not initialize the SDK; that waits for
     * initialize, which also supplies the context and application id.
     */
    public OrigoMobileKeysApi(MobileKeysApi mobileKeysApi) {
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        StringBuilder builder = new StringBuilder();
        int loggerKey = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 11239;
        Object[] decodedName = new Object[1];
        decodeString("", loggerKey, decodedName);
        logger = loggerFactory.getLogger(builder.append(((String) decodedName[0]).intern()).append("").toString());
        applicationId = "";
        this.mobileKeysApi = mobileKeysApi;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int versionLength = 18 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        Object[] decodedVersion = new Object[1];
        decodeBlockString("",
                versionLength, decodedVersion);
        // Interning makes the version the same String instance as any equal literal elsewhere in
        // the process.
        origoVersion = ((String) decodedVersion[0]).intern();
    }

    // Decodes an obfuscated string with the block cipher and stores its first length chars in out[0].
    private static void decodeBlockString(String encoded, int length, Object[] out) {
        try {
            int baseline = 2 % 2;
            // With decoderState odd, step is even, so decoding continues and decoderSeed becomes
            // even.
            int step = decoderState + 121;
            decoderSeed = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            BlockCursor cursor = new BlockCursor();
            char[] result = new char[source.length];
            cursor.index = 0;
            char[] pair = new char[2];
            while (cursor.index < source.length) {
                // roundStep is even under the same parity, so the else branch loads two
                // consecutive chars as the left and right halves of one block.
                int roundStep = decoderState + 59;
                decoderSeed = roundStep % 128;
                int roundParity = roundStep % 2;
                // sum restarts at 58224 for every block and drops by 40503 after each of the 16
                // rounds: round 0 uses 58224, round 1 uses 17721, round 2 uses -22782, all in int
                // arithmetic.
                int sum = 58224;
                if (roundParity != 0) {
                    pair[0] = source[cursor.index];
                    pair[1] = source[cursor.index];
                } else {
                    pair[0] = source[cursor.index];
                    pair[1] = source[cursor.index + 1];
                }
                int round = 0;
                while (true) {
                    Throwable failure;
                    decoding: {
                        if (round < 16) {
                            char right = pair[1];
                            char left = pair[0];
                            // Java precedence makes this (left + sum) XOR ((left << 4) + k), with
                            // k the low 16 bits of roundKeyFirst XORed with a fixed mask; this
                            // value, left >>> 5, mixKeyFirst and the right half go to the
                            // reflective mix method.
                            int mixed = left + sum ^ (left << 4) + (char) (int) (roundKeyFirst ^ 0x8245839903f24adaL);
                            int shifted = left >>> 5;
                            char mixKey = mixKeyFirst;
                            char charValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) mixKey;
                                args[2] = shifted;
                                args[1] = mixed;
                                args[0] = (int) right;
                                Object mix = ReflectionCache.methodCache.get(-267867185);
                                if (mix == null) {
                                    Class type = (Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 28,
                                            (char) View.MeasureSpec.getSize(0), 427 - TextUtils.indexOf("", "", 0));
                                    byte offset = (byte) 0;
                                    byte count = (byte) offset;
                                    mix = type.getMethod(decodeMethodName(offset, count, (byte) (count | 0x10)), int.class, int.class, int.class,
                                            int.class);
                                    ReflectionCache.methodCache.put(-267867185, mix);
                                }
                                // mix returns the new right half, stored in pair[1] and used at
                                // once as the input for updating the left half.
                                charValue = (Character) ((Method) mix).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            pair[1] = charValue;
                            char nextLeft = pair[0];
                            // The second half-update mirrors the first, but starts from the new
                            // right half and uses roundKeySecond and mixKeySecond.
                            int nextMixed = charValue + sum ^ (charValue << 4) + (char) (int) (roundKeySecond ^ 0x8245839903f24adaL);
                            int nextShifted = charValue >>> 5;
                            char nextMixKey = mixKeySecond;
                            char nextValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) nextMixKey;
                                args[2] = nextShifted;
                                args[1] = nextMixed;
                                args[0] = (int) nextLeft;
                                Object mix = ReflectionCache.methodCache.get(-267867185);
                                if (mix == null) {
                                    Class type = (Class) ReflectionCache.loadClass(26 - ImageFormat.getBitsPerPixel(0),
                                            (char) TextUtils.getTrimmedLength(""),
                                            427 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                    byte offset = (byte) 0;
                                    byte count = (byte) offset;
                                    mix = type.getMethod(decodeMethodName(offset, count, (byte) (count | 0x10)), int.class, int.class, int.class,
                                            int.class);
                                    ReflectionCache.methodCache.put(-267867185, mix);
                                }
                                nextValue = (Character) ((Method) mix).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            // With both halves replaced, one round is complete; sum is then
                            // lowered before the next round starts.
                            pair[0] = nextValue;
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // After the 16 rounds the block is written back to the positions it was
                        // read from, index and index + 1, before advance moves the cursor.
                        result[cursor.index] = pair[0];
                        result[cursor.index + 1] = pair[1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // This advance has its own cache key and its own method name, separate
                            // from the one decodeString uses.
                            Object advance = ReflectionCache.methodCache.get(1019383188);
                            if (advance == null) {
                                Class type = (Class) ReflectionCache.loadClass(MotionEvent.axisFromString("") + 20,
                                        (char) (-1 - TextUtils.indexOf("", '0', 0, 0)),
                                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 857);
                                byte offset = (byte) 0;
                                byte count = (byte) offset;
                                advance = type.getMethod(decodeMethodName(offset, count, (byte) (count | 0xa)), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1019383188, advance);
                            }
                            ((Method) advance).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        // endStep leaves decoderState odd, which the next block and the next
                        // decoder call rely on.
                        int endStep = decoderSeed + 15;
                        decoderState = endStep % 128;
                        int endParity = endStep % 2;
                        break;
                    }
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // result holds one char per source char; only the first length of them become the
            // string, so callers pass the wanted length.
            out[0] = new String(result, 0, length);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Tests instance once without the lock and again under the class lock, so first calls racing
     * each other construct only one wrapper around MobileKeysApi.getInstance().
     */
    public static OrigoMobileKeysApi getInstance() {
        if (instance == null) {
            synchronized (OrigoMobileKeysApi.class) {
                if (instance == null) {
                    instance = new OrigoMobileKeysApi(MobileKeysApi.getInstance());
                }
            }
        }

        return instance;
    }

    /**
     * With controlSeed even, step and nextStep are both odd, so the plain return is reached and
     * controlState stays odd.
     */
    public final MobileKeysApi getMobileKeysApi() {
        int baseline = 2 % 2;
        int seed = controlSeed;
        int step = seed + 9;
        controlState = step % 128;
        int parity = step % 2;
        MobileKeysApi api = mobileKeysApi;
        int nextStep = seed + 111;
        controlState = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return api;
    }

    /**
     * Replaces the SDK object for every later call; with controlSeed even, step is odd, nextStep =
     * state + 101 is even, so controlSeed stays even and the method returns normally.
     */
    public final void setMobileKeysApi(MobileKeysApi mobileKeysApi) {
        int baseline = 2 % 2;
        int step = controlSeed + 41;
        int state = controlState = step % 128;
        int parity = step % 2;
        this.mobileKeysApi = mobileKeysApi;
        int nextStep = state + 101;
        controlSeed = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
    }

    /**
     * Returns the cached wrapper without building it; getMobileKeys is the method that creates it
     * on first use.
     */
    public final OrigoMobileKeys getOrigoMobileKeysImpl() {
        int baseline = 2 % 2;
        int step = controlSeed + 17;
        controlState = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return origoMobileKeysImpl;
    }

    /**
     * With controlState odd, step = state + 63 is even, so the field is set on the normal path and
     * controlSeed ends at state + 61, also even.
     */
    public final void setOrigoMobileKeysImpl(OrigoMobileKeysImpl mobileKeysImpl) {
        int baseline = 2 % 2;
        int state = controlState;
        int step = state + 63;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            this.origoMobileKeysImpl = mobileKeysImpl;
            throw null;
        }
        this.origoMobileKeysImpl = mobileKeysImpl;
        state += 61;
        controlSeed = state % 128;
        int parity = state % 2;
    }

    /**
     * Asks MobileKeysApi whether the device qualifies and wraps the answer in
     * OrigoDeviceEligibilityCallback. A DeviceEligibilityException becomes an
     * OrigoDeviceEligibilityException with it as the cause, an UnsupportedOperationException
     * becomes one carrying only its message, and a null answer returns null. With controlSeed
     * even, parity is 1, so the first call supplies eligibility.
     */
    public static OrigoDeviceEligibility checkEligibility(Context context) throws OrigoDeviceEligibilityException {
        int baseline = 2 % 2;
        int step = controlSeed + 105;
        controlState = step % 128;
        int parity = step % 2;
        DeviceEligibility eligibility;
        checked: {
            DeviceEligibilityException eligibilityFailure;
            notEligible: {
                Throwable unsupportedFailure;
                unsupported: {
                    try {
                        if (parity != 0) {
                            eligibility = MobileKeysApi.checkEligibility(context);
                            break checked;
                        }
                        MobileKeysApi.checkEligibility(context);
                    } catch (DeviceEligibilityException exception) {
                        eligibilityFailure = exception;
                        break notEligible;
                    } catch (UnsupportedOperationException exception) {
                        unsupportedFailure = exception;
                        break unsupported;
                    }
                    try {
                        try {
                            if (false) {
                                throw (DeviceEligibilityException) null;
                            }
                            ((Object) null).hashCode();
                            throw null;
                        } catch (DeviceEligibilityException exception) {
                            eligibilityFailure = exception;
                            break notEligible;
                        } catch (UnsupportedOperationException exception) {
                            unsupportedFailure = exception;
                        }
                    } catch (Throwable thrown) {
                        throw thrown;
                    }
                }
                throw new OrigoDeviceEligibilityException(unsupportedFailure.getMessage());
            }
            throw new OrigoDeviceEligibilityException(eligibilityFailure);
        }
        // nextStep = controlState + 93 is even under the counter parity, so the else branch
        // performs the null check.
        int nextStep = controlState + 93;
        controlSeed = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 34 / 0;
            if (eligibility == null) {
                return null;
            }
        } else if (eligibility == null) {
            return null;
        }
        return new OrigoDeviceEligibilityCallback(eligibility);
    }

    /**
     * Wraps MobileKeysApi.defaultEligibility without catching anything, so any exception from the
     * SDK reaches the caller unchanged.
     */
    public static OrigoDeviceEligibility defaultEligibility(Context context) {
        int baseline = 2 % 2;
        DeviceEligibility eligibility = MobileKeysApi.defaultEligibility(context);
        OrigoDeviceEligibilityCallback origoDeviceEligibilityCallback = new OrigoDeviceEligibilityCallback(eligibility);
        int step = controlState + 33;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            int trap = 96 / 0;
        }
        return origoDeviceEligibilityCallback;
    }

    /**
     * Reports the SDK's own state under this instance's lock, so it can be true even when later
     * steps of initialize failed or returned early.
     */
    public final synchronized boolean isInitialized() {
        int baseline = 2 % 2;
        int step = controlState + 105;
        controlSeed = step % 128;
        int parity = step % 2;
        boolean isInitialized = mobileKeysApi.isInitialized();
        int nextStep = controlSeed + 67;
        controlState = nextStep % 128;
        int nextParity = nextStep % 2;
        return isInitialized;
    }

    /**
     * SecurePreferences is set up before the logger and OrigoSecuredDataStorage, and initialize
     * calls this before it reads from SecurePreferences.
     */
    public final void initPreference(Context context) {
        int baseline = 2 % 2;
        int step = controlSeed + 31;
        controlState = step % 128;
        int parity = step % 2;
        SecurePreferences.init(context);
        setUpLogger(context);
        OrigoSecuredDataStorage.init(context);
        int nextStep = controlSeed + 37;
        controlState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Stores the context, prepares storage and logging, applies a stored client setting,
     * initializes the SDK, then starts statistics. A MobileKeysException from the analytics,
     * session or MEL steps is logged with its message instead of being thrown;
     * mobileKeysApi.initialize itself sits outside those try blocks.
     */
    public final void initialize(Context context, OrigoApiConfiguration config, OrigoScanConfiguration scanConfiguration,
            String applicationId) {
        int baseline = 2 % 2;
        int step = controlSeed + 95;
        controlState = step % 128;
        int parity = step % 2;
        this.appContext = context;
        initPreference(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int settingKeyCode = 29062 - TextUtils.indexOf("", '0', 0);
        Object[] decodedKey = new Object[1];
        decodeString("", settingKeyCode, decodedKey);
        // Reads a stored int under a decoded key with -1 as default; only a value other than -1
        // reconfigures OrigoApiClient, so with nothing stored the client keeps its own settings.
        int storedSetting = SecurePreferences.getInt(((String) decodedKey[0]).intern(), -1);
        Logger settingLogger = logger;
        int settingMessageLength = View.resolveSizeAndState(0, 0, 0) + 23;
        Object[] decodedSettingMessage = new Object[1];
        decodeBlockString("",
                settingMessageLength, decodedSettingMessage);
        settingLogger.debug(((String) decodedSettingMessage[0]).intern(), Integer.valueOf(storedSetting));
        if (storedSetting != -1) {
            int settingStep = controlSeed + 47;
            controlState = settingStep % 128;
            int settingParity = settingStep % 2;
            OrigoApiClient.getInstance().configure(storedSetting);
        }
        this.applicationId = applicationId;
        // Of the scan configuration, only its getAamsRef value is passed to the SDK here.
        mobileKeysApi.initialize(context, buildApiConfiguration(config), scanConfiguration.getAamsRef());
        // StatisticsTracker receives the context through its dispatch entry point before the
        // tracker instance below is created.
        StatisticsTracker.dispatch(new Object[]{context}, 1880065420, -1880065419, (int) System.currentTimeMillis());
        statisticsHelper = new StatisticsTracker();
        // Turns on MTU negotiation in the reader connection parameters of the SDK's current scan
        // configuration.
        mobileKeysApi.getReaderConnectionController().getScanConfiguration().getReaderConnectionParams().setNegotiateMtu(true);
        Logger readyLogger = logger;
        int readyMessageKey = TextUtils.getOffsetBefore("", 0) + 54617;
        Object[] decodedReadyMessage = new Object[1];
        decodeString("",
                readyMessageKey, decodedReadyMessage);
        readyLogger.debug(((String) decodedReadyMessage[0]).intern());
        Throwable failure;
        failed: {
            analyticsDone: {
                AnalyticsConfiguration analyticsConfiguration;
                try {
                    if (false) {
                        throw (MobileKeysException) null;
                    }
                    // A null analytics configuration skips the enable step; otherwise
                    // analyticsStep = controlState + 57 is even under the counter parity, so
                    // analytics collection is set to disabled.
                    analyticsConfiguration = mobileKeysApi.getAnalyticsConfiguration();
                    if (analyticsConfiguration == null) {
                        break analyticsDone;
                    }
                } catch (MobileKeysException exception) {
                    failure = exception;
                    break failed;
                }
                int analyticsStep = controlState + 57;
                controlSeed = analyticsStep % 128;
                int analyticsParity = analyticsStep % 2;
                try {
                    if (false) {
                        throw (MobileKeysException) null;
                    }
                    if (analyticsParity != 0) {
                        analyticsConfiguration.setEnabled(true);
                    } else {
                        analyticsConfiguration.setEnabled(false);
                    }
                } catch (MobileKeysException exception) {
                    failure = exception;
                    break failed;
                }
            }
            String statisticsId;
            try {
                (eventManager = new StatisticsSession(context, applicationId, getOrigoVersion(),
                        generateVersionGroup(mobileKeysApi.getMobileKeys().getEndpointInfo().getMobileKeysAPIVersion()),
                        mobileKeysApi.getMobileKeys().getEndpointInfo().getMobileKeysAPIVersion())).startSession();
                // With no statistics id from any source the method logs and returns, leaving
                // eventManagerMel null until personalizeStatistics starts it.
                statisticsId = loadStatisticsId(context);
                if (statisticsId == null) {
                    Logger missingLogger = logger;
                    int missingMessageKey = Gravity.getAbsoluteGravity(0, 0) + 38543;
                    Object[] decodedMissingMessage = new Object[1];
                    decodeString("",
                            missingMessageKey, decodedMissingMessage);
                    missingLogger.debug(((String) decodedMissingMessage[0]).intern());
                    return;
                }
            } catch (MobileKeysException exception) {
                failure = exception;
                break failed;
            }
            // melStep = controlState + 81 is even under the counter parity, so startMelEvents runs
            // once and the method returns.
            int melStep = controlState + 81;
            controlSeed = melStep % 128;
            int melParity = melStep % 2;
            try {
                if (false) {
                    throw (MobileKeysException) null;
                }
                if (melParity == 0) {
                    startMelEvents(statisticsId);
                    return;
                }
                startMelEvents(statisticsId);
            } catch (MobileKeysException exception) {
                failure = exception;
                break failed;
            }
            try {
                try {
                    if (false) {
                        throw (MobileKeysException) null;
                    }
                    int trap = 74 / 0;
                    return;
                } catch (MobileKeysException exception) {
                    failure = exception;
                }
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
        // Reached only after a caught MobileKeysException; the error is logged with that
        // exception's message.
        Logger errorLogger = logger;
        int errorMessageLength = 23 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        Object[] decodedErrorMessage = new Object[1];
        decodeBlockString("",
                errorMessageLength, decodedErrorMessage);
        errorLogger.error(((String) decodedErrorMessage[0]).intern(), failure.getMessage());
    }

    /**
     * Reads a boolean from OrigoSecuredDataStorage under a decoded key with true as default, so
     * MEL tracking is on unless false was stored.
     */
    private static boolean isMelTrackingEnabled() {
        int baseline = 2 % 2;
        int step = controlSeed + 89;
        controlState = step % 128;
        int parity = step % 2;
        int keyCode = 49523 - Gravity.getAbsoluteGravity(0, 0);
        Object[] decodedKey = new Object[1];
        decodeString("", keyCode, decodedKey);
        boolean enabled = OrigoSecuredDataStorage.getBoolean(((String) decodedKey[0]).intern(), true);
        int nextStep = controlSeed + 47;
        controlState = nextStep % 128;
        int nextParity = nextStep % 2;
        return enabled;
    }

    /**
     * Prefers the tracker's current id; when it is empty, tries an id found through the context,
     * then a fallback id, saving whichever is found first through storeStatisticsId. Returns null
     * only when all three are empty.
     */
    private String loadStatisticsId(Context context) {
        int baseline = 2 % 2;
        String statisticsId = StatisticsTracker.getStatisticsId();
        if (!!TextUtils.isEmpty(statisticsId)) {
            String contextId = StatisticsTracker.findStatisticsId(context);
            if (!TextUtils.isEmpty(contextId)) {
                int step = controlSeed + 55;
                controlState = step % 128;
                int parity = step % 2;
                String storedId = storeStatisticsId(contextId);
                int nextStep = controlState + 95;
                controlSeed = nextStep % 128;
                if (nextStep % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return storedId;
            }
            String fallbackId = StatisticsTracker.findFallbackStatisticsId();
            if (!TextUtils.isEmpty(fallbackId)) {
                int step = controlSeed + 71;
                controlState = step % 128;
                if (step % 2 == 0) {
                    storeStatisticsId(fallbackId);
                    throw null;
                }
                return storeStatisticsId(fallbackId);
            }
            return null;
        }
        return statisticsId;
    }

    /**
     * Saves the id through StatisticsTracker and returns the same string, so callers can save and
     * return it in one expression.
     */
    private String storeStatisticsId(String statId) {
        int baseline = 2 % 2;
        int step = controlState + 53;
        controlSeed = step % 128;
        int parity = step % 2;
        StatisticsTracker.saveStatisticsId(statId);
        int nextStep = controlSeed + 117;
        controlState = nextStep % 128;
        int nextParity = nextStep % 2;
        return statId;
    }

    /**
     * Initializes LogFacade with the context; this is separate from setUpLogger, which
     * initPreference runs.
     */
    public static void initLogger(Context context) {
        int baseline = 2 % 2;
        int step = controlState + 101;
        controlSeed = step % 128;
        int parity = step % 2;
        LogFacade.initialize(context);
        int nextStep = controlSeed + 93;
        controlState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Copies each field of the Origo configuration into the SDK builder; the event parameters come
     * from a lambda that calls dispatch each time it is asked and yields a Short 0.
     */
    private static ApiConfiguration buildApiConfiguration(OrigoApiConfiguration config) {
        int baseline = 2 % 2;
        ApiConfiguration apiConfiguration = new ApiConfiguration.Builder().setApplicationId(config.applicationId())
                .setApplicationDescription(config.applicationDescription())
                .setEnvironment(config.environment())
                .setEventParameters(() -> (Short) dispatch(new Object[0], -1242074719, 1242074719,
                (int) System.currentTimeMillis())).setNfcParameters(config.nfcParameters())
                .setNetworkParameters(config.networkParameters())
                .setAnalyticsConfiguration(config.analyticsConfiguration())
                .setAppIdForNotification(config.applicationIdForNotification()).build();
        int step = controlState + 67;
        controlSeed = step % 128;
        int parity = step % 2;
        return apiConfiguration;
    }

    /**
     * Builds a boxed Short 0; controlState + 21 and then controlSeed + 21 keep the parity pair, so
     * nextStep is odd and the value is returned.
     */
    private static Object zeroEventParameter(Object[] args) {
        int baseline = 2 % 2;
        int step = controlState + 21;
        controlSeed = step % 128;
        int parity = step % 2;
        Short value = (short) 0;
        int nextStep = controlSeed + 21;
        controlState = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * Flushes only when initialize has created the session; before that the call does nothing.
     */
    public final void flushMixPanelEvents() {
        int baseline = 2 % 2;
        int step = controlSeed + 107;
        controlState = step % 128;
        int parity = step % 2;
        EventManager manager = eventManager;
        if (manager != null) {
            manager.flush();
            int nextStep = controlState + 19;
            controlSeed = nextStep % 128;
            int nextParity = nextStep % 2;
        }
    }

    /**
     * Does nothing while MEL tracking has not been started.
     */
    public final void flushMelEvents() {
        int baseline = 2 % 2;
        int step = controlState + 105;
        controlSeed = step % 128;
        int parity = step % 2;
        EventManagerMel eventManagerMelInstance = getEventManagerMel();
        if (eventManagerMelInstance != null) {
            int nextStep = controlState + 111;
            controlSeed = nextStep % 128;
            int nextParity = nextStep % 2;
            eventManagerMelInstance.flush();
            int lastStep = controlSeed + 37;
            controlState = lastStep % 128;
            int lastParity = lastStep % 2;
        }
    }

    /**
     * Joins manufacturer, model, OS tag and SDK version with '|', substituting a decoded default
     * when the version is null. For maker M, model X1, release 14 and version 8.0 the result has
     * the form M|X1|T|8.0, where T is getOsVersionTag's decoded prefix followed by 14.
     */
    public static String generateVersionGroup(String aamsVersion) {
        int baseline = 2 % 2;
        if (aamsVersion == null) {
            int defaultLength = ExpandableListView.getPackedPositionChild(0L) + 8;
            Object[] decodedDefault = new Object[1];
            decodeBlockString("", defaultLength, decodedDefault);
            aamsVersion = ((String) decodedDefault[0]).intern();
            int step = controlSeed + 37;
            controlState = step % 128;
            int parity = step % 2;
        }
        String versionGroup = new StringBuilder().append(Build.MANUFACTURER).append('|').append(Build.MODEL).append('|')
                .append(getOsVersionTag()).append('|').append(aamsVersion).toString();
        int step = controlState + 65;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return versionGroup;
    }

    /**
     * Appends Build.VERSION.RELEASE to a decoded prefix; generateVersionGroup places the result
     * third in the version group.
     */
    private static String getOsVersionTag() {
        int baseline = 2 % 2;
        StringBuilder builder = new StringBuilder();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int prefixLength = 9 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        Object[] decodedPrefix = new Object[1];
        decodeBlockString("", prefixLength, decodedPrefix);
        String tag = builder.append(((String) decodedPrefix[0]).intern()).append(Build.VERSION.RELEASE).toString();
        int step = controlState + 43;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return tag;
    }

    /**
     * Returns the id stored by initialize; before that, it is the value the constructor set.
     */
    public final String getApplicationId() {
        int baseline = 2 % 2;
        int state = controlState;
        int step = state + 69;
        controlSeed = step % 128;
        int parity = step % 2;
        String str = applicationId;
        int nextStep = state + 71;
        controlSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return str;
    }

    /**
     * Returns the server from the endpoint info it is given; unlike setLastEnvironment it reads
     * nothing from preferences.
     */
    public final String getLastEnvironment(EndpointInfo endpointInfo) {
        int baseline = 2 % 2;
        int step = controlSeed + 45;
        controlState = step % 128;
        if (step % 2 == 0) {
            endpointInfo.getServer();
            throw null;
        }
        return endpointInfo.getServer();
    }

    /**
     * Writes the environment under a decoded key with apply(), which updates memory at once and
     * writes to disk asynchronously; it needs the preferences that initialize assigns.
     */
    public final void setLastEnvironment(String environment) {
        int baseline = 2 % 2;
        int step = controlSeed + 19;
        controlState = step % 128;
        int parity = step % 2;
        SharedPreferences.Editor editor = preferences.edit();
        int keyCode = TextUtils.indexOf("", "", 0, 0) + 34739;
        Object[] decodedKey = new Object[1];
        decodeString("", keyCode, decodedKey);
        editor.putString(((String) decodedKey[0]).intern(), environment).apply();
        int nextStep = controlState + 79;
        controlSeed = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 23 / 0;
        }
    }

    /**
     * Hands the keys to whichever statistics managers exist; step = controlState + 103 is even
     * under the counter parity, so each manager receives one call on the normal path.
     */
    public final void setMobileKeys(OrigoMobileKeys mobileKeys) {
        int baseline = 2 % 2;
        EventManager eventManager2 = eventManager;
        if (eventManager2 != null) {
            int step = controlState + 103;
            controlSeed = step % 128;
            if (step % 2 != 0) {
                eventManager2.setMobileKeys(mobileKeys);
                ((Object) null).hashCode();
                throw null;
            }
            eventManager2.setMobileKeys(mobileKeys);
        }
        EventManagerMel eventManagerMelInstance = getEventManagerMel();
        if (eventManagerMelInstance != null) {
            int step = controlState + 103;
            controlSeed = step % 128;
            if (step % 2 != 0) {
                eventManagerMelInstance.setMobileKeys(mobileKeys);
                ((Object) null).hashCode();
                throw null;
            }
            eventManagerMelInstance.setMobileKeys(mobileKeys);
        }
    }

    /**
     * Each event goes only to its own manager: the plain event to eventManager and the MEL event
     * to eventManagerMel, each skipped when the manager or its event is null.
     */
    public final void sendEvent(StatisticsEvent statisticsEvent, StatisticsMelEvent statisticsMelEvent) {
        int baseline = 2 % 2;
        EventManager eventManager2 = eventManager;
        if (eventManager2 != null && statisticsEvent != null) {
            eventManager2.sendEvent(statisticsEvent);
        }
        EventManagerMel eventManagerMelInstance = getEventManagerMel();
        melSent: {
            if (eventManagerMelInstance != null) {
                int step = controlSeed + 11;
                controlState = step % 128;
                if (step % 2 == 0) {
                    int trap = 21 / 0;
                    if (statisticsMelEvent == null) {
                        break melSent;
                    }
                } else if (statisticsMelEvent == null) {
                    break melSent;
                }
                eventManagerMelInstance.sendEvent(statisticsMelEvent);
                int nextStep = controlSeed + 119;
                controlState = nextStep % 128;
                int nextParity = nextStep % 2;
            }
        }
        int lastStep = controlSeed + 13;
        controlState = lastStep % 128;
        if (lastStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Starts a timed event on eventManager only; the MEL manager's timed events are started in
     * personalizeStatistics.
     */
    public final void initializeTimedEvent(StatisticsEvent.EventType eventType) {
        int baseline = 2 % 2;
        EventManager eventManager2 = eventManager;
        if (eventManager2 != null) {
            int step = controlState + 83;
            controlSeed = step % 128;
            int parity = step % 2;
            eventManager2.initializeTimedEvent(eventType);
            int nextStep = controlSeed + 45;
            controlState = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        int lastStep = controlState + 79;
        controlSeed = lastStep % 128;
        if (lastStep % 2 != 0) {
            int trap = 66 / 0;
        }
    }

    /**
     * After personalizeStatistics, points both managers at the endpoint's server, identifies the
     * user on eventManager and sends a PersonalizationEvent, then identifies on the MEL manager
     * and sends its event. An OrigoMobileKeysException from reading endpoint info is logged, and
     * the MEL identify and send still run.
     */
    public final void handleMobileKeysTransactionCompleted(OrigoMobileKeysImpl mobileKeys, String puid) {
        int baseline = 2 % 2;
        int step = controlState + 87;
        controlSeed = step % 128;
        done: {
            Throwable failure;
            failed: {
                // step = controlState + 87 is even under the counter parity, so this is the branch
                // that runs.
                if (step % 2 == 0) {
                    personalizeStatistics(puid);
                    melServerSet: {
                        try {
                            EventManagerMel eventManagerMelInstance = eventManagerMel;
                            // A missing MEL manager skips only its server update; eventManager is
                            // still handled below.
                            if (eventManagerMelInstance == null) {
                                break melServerSet;
                            }
                            eventManagerMelInstance.setServer(mobileKeys.getEndpointInfo().getServer());
                        } catch (OrigoMobileKeysException exception) {
                            failure = exception;
                            break failed;
                        }
                        int nextStep = controlSeed + 15;
                        controlState = nextStep % 128;
                        int nextParity = nextStep % 2;
                    }
                    try {
                        EventManager eventManager2 = eventManager;
                        if (eventManager2 != null) {
                            eventManager2.setServer(mobileKeys.getEndpointInfo().getServer());
                            eventManager.identify(puid);
                            eventManager.sendEvent(new PersonalizationEvent());
                        }
                        // A missing eventManager also leaves through done, so the MEL identify
                        // below still runs.
                        break done;
                    } catch (OrigoMobileKeysException exception) {
                        failure = exception;
                    }
                } else {
                    personalizeStatistics(puid);
                    try {
                        try {
                            if (false) {
                                throw (OrigoMobileKeysException) null;
                            }
                            throw null;
                        } catch (OrigoMobileKeysException exception) {
                            failure = exception;
                        }
                    } catch (Throwable thrown) {
                        throw thrown;
                    }
                }
            }
            Logger errorLogger = logger;
            int messageLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 47;
            Object[] decodedMessage = new Object[1];
            decodeBlockString("",
                    messageLength, decodedMessage);
            errorLogger.error(((String) decodedMessage[0]).intern(), failure.getMessage());
        }
        // Reached both after success and after a logged failure, since the error block ends inside
        // done.
        EventManagerMel eventManagerMelInstance = getEventManagerMel();
        if (eventManagerMelInstance != null) {
            eventManagerMelInstance.identify(puid);
            eventManagerMelInstance.sendEvent(new PersonalizationMelEvent());
        }
    }

    /**
     * Acts only while no MEL manager exists, checking the singleton rather than this object. With
     * an empty tracker id, it saves puid, then overwrites it with deriveId(puid), so the derived
     * id is what is read back. It then starts MEL tracking and, if a manager was created, starts
     * the PERSONALIZATION and PERSONALIZATION_FAILED timed events.
     */
    private void personalizeStatistics(String puid) {
        int baseline = 2 % 2;
        if (getInstance().getEventManagerMel() == null) {
            String statisticsId = StatisticsTracker.getStatisticsId();
            if (statisticsId.isEmpty()) {
                // controlSeed + 45 is odd under the counter parity, so the else branch performs
                // the save.
                int step = controlSeed + 45;
                controlState = step % 128;
                if (step % 2 == 0) {
                    storeStatisticsId(puid);
                    StatisticsTracker.saveStatisticsId(StringDecoderKt.deriveId(puid));
                    statisticsId = StatisticsTracker.getStatisticsId();
                    int trap = 12 / 0;
                } else {
                    storeStatisticsId(puid);
                    StatisticsTracker.saveStatisticsId(StringDecoderKt.deriveId(puid));
                    statisticsId = StatisticsTracker.getStatisticsId();
                }
            }
            startMelEvents(statisticsId);
            EventManagerMel eventManagerMelInstance = eventManagerMel;
            if (eventManagerMelInstance != null) {
                // controlState + 1 is even, so both timed events are started on the normal path.
                int step = controlState + 1;
                controlSeed = step % 128;
                if (step % 2 != 0) {
                    eventManagerMelInstance.initializeTimedEvent(StatisticsMelEvent.EventType.PERSONALIZATION);
                    eventManagerMel.initializeTimedEvent(StatisticsMelEvent.EventType.PERSONALIZATION_FAILED);
                    throw null;
                }
                eventManagerMelInstance.initializeTimedEvent(StatisticsMelEvent.EventType.PERSONALIZATION);
                eventManagerMel.initializeTimedEvent(StatisticsMelEvent.EventType.PERSONALIZATION_FAILED);
            }
        }
    }

    /**
     * Registers puid and sends the issued event on eventManager, then personalizes; since that may
     * create the MEL manager, the MEL registration after it can take effect on the first redeem.
     */
    public final void handleIpRedeemSuccess(String puid) {
        int baseline = 2 % 2;
        int step = controlSeed + 3;
        controlState = step % 128;
        int parity = step % 2;
        EventManager eventManager2 = eventManager;
        if (eventManager2 != null) {
            eventManager2.registerPuid(puid);
            eventManager.sendEvent(new IpKeyIssuedEvent());
            int nextStep = controlState + 87;
            controlSeed = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        personalizeStatistics(puid);
        EventManagerMel eventManagerMelInstance = eventManagerMel;
        if (eventManagerMelInstance != null) {
            eventManagerMelInstance.registerPuid(puid);
            eventManagerMel.sendEvent(new IpKeyIssuedMelEvent());
            int nextStep = controlState + 91;
            controlSeed = nextStep % 128;
            int nextParity = nextStep % 2;
        }
    }

    /**
     * Reports the failure as an IpKeyExpiredEvent on eventManager only; no MEL event is sent.
     */
    public final void handleIpRedeemFailure(String puid) {
        int baseline = 2 % 2;
        int step = controlState + 105;
        controlSeed = step % 128;
        int parity = step % 2;
        EventManager eventManager2 = eventManager;
        if (eventManager2 != null) {
            eventManager2.registerPuid(puid);
            eventManager.sendEvent(new IpKeyExpiredEvent());
        }
        int nextStep = controlSeed + 93;
        controlState = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 2 / 0;
        }
    }

    /**
     * Uses trackEvent rather than sendEvent and passes puid and the SDK exception into both
     * failure events; controlSeed + 101 is odd, so the events are sent.
     */
    public final void handleMobileKeysTransactionFailed(String puid, MobileKeysException metaException) {
        int baseline = 2 % 2;
        int step = controlSeed + 101;
        controlState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        EventManager eventManager2 = eventManager;
        if (eventManager2 != null) {
            eventManager2.trackEvent(new PersonalizationFailedEvent(puid, metaException));
        }
        EventManagerMel eventManagerMelInstance = eventManagerMel;
        if (eventManagerMelInstance != null) {
            eventManagerMelInstance.trackEvent(new PersonalizationFailedMelEvent(puid, metaException));
        }
        int nextStep = controlSeed + 63;
        controlState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Records a key issue on each manager that exists, using trackEvent for both.
     */
    public final void handleMobileKeyIssueEvent() {
        int baseline = 2 % 2;
        EventManager eventManager2 = eventManager;
        if (eventManager2 != null) {
            eventManager2.trackEvent(new KeyIssuedEvent());
        }
        EventManagerMel eventManagerMelInstance = getEventManagerMel();
        if (eventManagerMelInstance != null) {
            eventManagerMelInstance.trackEvent(new KeyIssuedMelEvent());
            int step = controlSeed + 31;
            controlState = step % 128;
            int parity = step % 2;
        }
        int lastStep = controlState + 79;
        controlSeed = lastStep % 128;
        int lastParity = lastStep % 2;
    }

    /**
     * controlState + 21 is even under the counter parity, so the revoke events go to whichever
     * managers exist.
     */
    public final void handleKeyRevokeEvent() {
        int baseline = 2 % 2;
        int step = controlState + 21;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        EventManager eventManager2 = eventManager;
        if (eventManager2 != null) {
            eventManager2.trackEvent(new KeyRevokedEvent());
        }
        EventManagerMel eventManagerMelInstance = eventManagerMel;
        if (eventManagerMelInstance != null) {
            eventManagerMelInstance.trackEvent(new KeyRevokedMelEvent());
            int nextStep = controlSeed + 75;
            controlState = nextStep % 128;
            int nextParity = nextStep % 2;
        }
    }

    /**
     * Both managers get an invalid-date-time event carrying puid, each only if it exists.
     */
    public final void handleIPInvalidDateTimeEvent(String puid) {
        int baseline = 2 % 2;
        int step = controlState + 69;
        controlSeed = step % 128;
        int parity = step % 2;
        EventManager eventManager2 = eventManager;
        if (eventManager2 != null) {
            eventManager2.trackEvent(new IpInvalidDateTimeEvent(puid));
            int nextStep = controlSeed + 25;
            controlState = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        EventManagerMel eventManagerMelInstance = eventManagerMel;
        if (eventManagerMelInstance != null) {
            eventManagerMelInstance.trackEvent(new IpInvalidDateTimeMelEvent(puid));
        }
    }

    /**
     * The MEL test reads the field directly while the call uses the getter's copy; both hold the
     * same reference at this point.
     */
    public final void handleKeyUpdateEvent() {
        int baseline = 2 % 2;
        int step = controlSeed + 57;
        controlState = step % 128;
        updated: {
            if (step % 2 == 0) {
                EventManager eventManager2 = eventManager;
                int trap = 25 / 0;
                if (eventManager2 == null) {
                    break updated;
                }
            } else if (eventManager == null) {
                break updated;
            }
            eventManager.trackEvent(new KeyUpdatedEvent());
        }
        EventManagerMel eventManagerMelInstance = getEventManagerMel();
        if (eventManagerMel != null) {
            eventManagerMelInstance.trackEvent(new KeyUpdatedMelEvent());
            int nextStep = controlState + 31;
            controlSeed = nextStep % 128;
            int nextParity = nextStep % 2;
        }
    }

    /**
     * Sends revoke events for an IP key to each manager that exists; controlSeed + 21 is odd, so
     * the method proceeds.
     */
    public final void handleIPKeyRevokeEvent() {
        int baseline = 2 % 2;
        int step = controlSeed + 21;
        controlState = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        EventManager eventManager2 = eventManager;
        if (eventManager2 != null) {
            eventManager2.trackEvent(new IpKeyRevokedEvent());
        }
        EventManagerMel eventManagerMelInstance = getEventManagerMel();
        if (eventManagerMelInstance != null) {
            eventManagerMelInstance.trackEvent(new IpKeyRevokedMelEvent());
        }
        int nextStep = controlState + 17;
        controlSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Reads the timeout from eventManager, so it requires initialize to have created the session.
     */
    public final int getConnectionTimeout(int timeout) {
        int baseline = 2 % 2;
        int step = controlState + 53;
        controlSeed = step % 128;
        int parity = step % 2;
        int connectionTimeout = eventManager.getConnectionTimeout();
        int nextStep = controlSeed + 119;
        controlState = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return connectionTimeout;
    }

    /**
     * Reads from eventManagerMel, which exists only once startMelEvents has created it.
     */
    public final int getConnectionTimeoutMel(int timeout) {
        int baseline = 2 % 2;
        int step = controlState + 69;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            eventManagerMel.getConnectionTimeout();
            throw null;
        }
        int connectionTimeout = eventManagerMel.getConnectionTimeout();
        int nextStep = controlState + 43;
        controlSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return connectionTimeout;
    }

    /**
     * step = controlSeed + 83 is odd, so the else branch copies the field; controlState stays odd.
     */
    public final EventManager getEventManager() {
        int baseline = 2 % 2;
        int seed = controlSeed;
        int step = seed + 83;
        controlState = step % 128;
        EventManager eventManager2;
        if (step % 2 == 0) {
            eventManager2 = eventManager;
            int trap = 35 / 0;
        } else {
            eventManager2 = eventManager;
        }
        seed += 115;
        controlState = seed % 128;
        int parity = seed % 2;
        return eventManager2;
    }

    /**
     * Both parity tests see even values under the counter parity, so the field is returned.
     */
    public final EventManagerMel getEventManagerMel() {
        int baseline = 2 % 2;
        int state = controlState;
        int step = state + 51;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        EventManagerMel eventManagerMelInstance = eventManagerMel;
        state += 83;
        controlSeed = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
        return eventManagerMelInstance;
    }

    /**
     * Returns null when the SDK has no reader controller, otherwise a new wrapper on each call;
     * nextStep = controlSeed + 115 is odd, so that wrapper is returned.
     */
    public final synchronized OrigoReaderConnectionController getOrigiReaderConnectionController() {
        int baseline = 2 % 2;
        int step = controlSeed + 55;
        controlState = step % 128;
        int parity = step % 2;
        ReaderConnectionController readerConnectionController = mobileKeysApi.getReaderConnectionController();
        if (readerConnectionController == null) {
            return null;
        }
        OrigoReaderConnectionController origoReaderConnectionController = new OrigoReaderConnectionController(readerConnectionController);
        int nextStep = controlSeed + 115;
        controlState = nextStep % 128;
        if (nextStep % 2 != 0) {
            return origoReaderConnectionController;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Builds the wrapper on first successful use and caches it in origoMobileKeysImpl; later calls
     * return the cached object.
     */
    public final OrigoMobileKeys getMobileKeys() {
        int baseline = 2 % 2;
        if (this.origoMobileKeysImpl == null) {
            // The hook-detection guard runs on every attempt to build the wrapper, before the
            // SDK's keys are fetched.
            new AppGuard(appContext).invokeHookDetectionGuard();
            MobileKeys mobileKeys = mobileKeysApi.getMobileKeys();
            OrigoMobileKeysImpl mobileKeysImpl;
            if (mobileKeys == null) {
                int step = controlState + 57;
                controlSeed = step % 128;
                if (step % 2 != 0) {
                    int remainder = 3 / 4;
                }
                mobileKeysImpl = null;
            } else {
                mobileKeysImpl = new OrigoMobileKeysImpl(mobileKeys, appContext);
            }
            // A null result is stored as well, so the next call makes a new attempt.
            this.origoMobileKeysImpl = mobileKeysImpl;
            if (mobileKeysImpl != null) {
                try {
                    EndpointInfo endpointInfo = mobileKeysImpl.getMobileKeys().getEndpointInfo();
                    OrigoEndpointInfo origoEndpointInfo = new OrigoEndpointInfo(endpointInfo);
                    origoEndpointInfo.setSdkVersion(origoVersion);
                    this.origoMobileKeysImpl.setOrigoEndpointInfo(origoEndpointInfo);
                } catch (MobileKeysException e) {
                    Logger errorLogger = logger;
                    int messageLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 26;
                    Object[] decodedMessage = new Object[1];
                    decodeBlockString("",
                            messageLength, decodedMessage);
                    errorLogger.error(((String) decodedMessage[0]).intern(), e.getMessage());
                }
            }
        }
        OrigoMobileKeysImpl origoMobileKeysImpl2 = this.origoMobileKeysImpl;
        int step = controlState + 99;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return origoMobileKeysImpl2;
    }

    /**
     * Builds a fixed configuration from decoded id, description and notification id, with NFC
     * attempts allowed while the screen is off and a default analytics configuration; it does not
     * reflect the values given to initialize.
     */
    public final OrigoApiConfiguration getApiConfiguration() {
        int baseline = 2 % 2;
        OrigoApiConfiguration.Builder builder = new OrigoApiConfiguration.Builder();
        int idLength = -16777203 - Color.rgb(0, 0, 0);
        Object[] decodedId = new Object[1];
        decodeBlockString("", idLength, decodedId);
        OrigoApiConfiguration.Builder withId = builder.setApplicationId(((String) decodedId[0]).intern());
        int descriptionKey = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 37159;
        Object[] decodedDescription = new Object[1];
        decodeString("", descriptionKey, decodedDescription);
        OrigoApiConfiguration.Builder withDescription = withId.setApplicationDescription(((String) decodedDescription[0]).intern())
                .setNfcParameters(new OrigoNfcConfiguration.Builder().unsafeSetAttemptNfcWithScreenOff(true).build());
        int notificationIdLength = 26 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] decodedNotificationId = new Object[1];
        decodeBlockString("",
                notificationIdLength, decodedNotificationId);
        OrigoApiConfiguration configuration = withDescription.setApplicationIdForNotification(((String) decodedNotificationId[0]).intern())
                .setAnalyticsConfiguration(new AnalyticsConfiguration.Builder().build()).build();
        int step = controlState + 61;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            int trap = 69 / 0;
        }
        return configuration;
    }

    /**
     * Builds a configuration with one tap trigger for the given context and 2 as the builder's
     * second argument.
     */
    public final OrigoScanConfiguration getScanConfiguration(Context context) {
        int baseline = 2 % 2;
        OrigoScanConfiguration build = new OrigoScanConfiguration.Builder(new OrigoOpeningTrigger[]{new OrigoTapOpeningTrigger(context)},
                Integer.valueOf(2)).build();
        int step = controlState + 77;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            int trap = 85 / 0;
        }
        return build;
    }

    /**
     * Returns the version decoded in the constructor; both steps from an odd controlState are
     * even, so it returns normally.
     */
    public final String getOrigoVersion() {
        int baseline = 2 % 2;
        int state = controlState;
        int step = state + 81;
        controlSeed = step % 128;
        int parity = step % 2;
        String str = origoVersion;
        int nextStep = state + 71;
        controlSeed = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 12 / 0;
        }
        return str;
    }

    /**
     * Returns the flag last set by setReaderBLESessionOpen, false until then.
     */
    public final boolean isReaderBLESessionOpen() {
        int baseline = 2 % 2;
        int state = controlState;
        int step = state + 59;
        controlSeed = step % 128;
        int parity = step % 2;
        boolean open = this.readerBleSessionOpen;
        int nextStep = state + 117;
        controlSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return open;
    }

    /**
     * Stores the flag; controlSeed ends even because state + 93 is even.
     */
    public final void setReaderBLESessionOpen(boolean readerBleSessionOpen2) {
        int baseline = 2 % 2;
        int step = controlSeed + 81;
        int state = controlState = step % 128;
        int parity = step % 2;
        this.readerBleSessionOpen = readerBleSessionOpen2;
        int nextStep = state + 93;
        controlSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Returns the time last stored by setLastUnlockReportedTime, 0 until then.
     */
    public final long getLastUnlockReportedTime() {
        int baseline = 2 % 2;
        int state = controlState;
        int step = state + 83;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        long reportedTime = this.lastUnlockReportedTime;
        state += 67;
        controlSeed = state % 128;
        int parity = state % 2;
        return reportedTime;
    }

    /**
     * controlSeed + 117 is odd, so the value is stored on the normal path.
     */
    public final void setLastUnlockReportedTime(long lastUnlockReportedTime2) {
        int baseline = 2 % 2;
        int step = controlSeed + 117;
        controlState = step % 128;
        if (step % 2 == 0) {
            this.lastUnlockReportedTime = lastUnlockReportedTime2;
            throw null;
        }
        this.lastUnlockReportedTime = lastUnlockReportedTime2;
    }

    /**
     * controlSeed + 33 is odd under the counter parity, so the else branch reads the field.
     */
    public final long getLastNFCSessionAttemptTime() {
        int baseline = 2 % 2;
        int step = controlSeed + 33;
        controlState = step % 128;
        long attemptTime;
        if (step % 2 == 0) {
            attemptTime = this.lastNfcSessionAttemptTime;
            int trap = 42 / 0;
        } else {
            attemptTime = this.lastNfcSessionAttemptTime;
        }
        return attemptTime;
    }

    /**
     * controlSeed + 125 is odd, so the assignment after the if is the one that runs.
     */
    public final void setLastNFCSessionAttemptTime(long lastNFCSessionAttemptTime) {
        int baseline = 2 % 2;
        int step = controlSeed + 125;
        controlState = step % 128;
        if (step % 2 == 0) {
            this.lastNfcSessionAttemptTime = lastNFCSessionAttemptTime;
            ((Object) null).hashCode();
            throw null;
        }
        this.lastNfcSessionAttemptTime = lastNFCSessionAttemptTime;
    }

    /**
     * Returns the flag last set by setFirstNFCSessionOpen, false until then.
     */
    public final boolean isFirstNFCSessionOpen() {
        int baseline = 2 % 2;
        int step = controlSeed + 81;
        int state = controlState = step % 128;
        int parity = step % 2;
        boolean open = this.firstNfcSessionOpen;
        int nextStep = state + 107;
        controlSeed = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return open;
    }

    /**
     * controlSeed + 5 is odd under the counter parity, so the else branch stores the flag.
     */
    public final void setFirstNFCSessionOpen(boolean firstNFCSessionOpen) {
        int baseline = 2 % 2;
        int step = controlSeed + 5;
        controlState = step % 128;
        if (step % 2 == 0) {
            this.firstNfcSessionOpen = firstNFCSessionOpen;
            int trap = 21 / 0;
        } else {
            this.firstNfcSessionOpen = firstNFCSessionOpen;
        }
    }

    /**
     * Builds a Logger2 from default settings, routed through Logger2.Builder.dispatch, and hands
     * the result to LogFacade before configure and register run.
     */
    private static void setUpLogger(Context context) {
        int baseline = 2 % 2;
        Object[] settings = new Object[1];
        Object[] builderHolder = new Object[1];
        // The assignment inside identityHashCode puts the builder into builderHolder before
        // dispatch reads that array; dispatch's result is cast back to a builder and finished with
        // format, level and output.
        settings[0] = ((Logger2.Builder) Logger2.Builder.dispatch(builderHolder, -2144197338, 2144197338,
                System.identityHashCode(builderHolder[0] = new Logger2.Builder(context).withDefaults()))).withFormat().withLevel().withOutput().build();
        LogFacade.dispatch(settings, 1510872072, -1510872069, (int) System.currentTimeMillis());
        LogFacade.configure(context);
        LogFacade.register(context);
        int step = controlSeed + 89;
        controlState = step % 128;
        int parity = step % 2;
    }

    /**
     * Passes the flag to LogFacade's dispatch entry point, then refreshes logging for appContext
     * so the change applies.
     */
    public final void enableLogs(boolean active) {
        int baseline = 2 % 2;
        int step = controlSeed + 61;
        controlState = step % 128;
        if (step % 2 == 0) {
            LogFacade.dispatch(new Object[]{Boolean.valueOf(active)}, -1415449756, 1415449756,
                    (int) System.currentTimeMillis());
            LogFacade.refresh(appContext);
            ((Object) null).hashCode();
            throw null;
        }
        LogFacade.dispatch(new Object[]{Boolean.valueOf(active)}, -1415449756, 1415449756,
                (int) System.currentTimeMillis());
        LogFacade.refresh(appContext);
        int nextStep = controlSeed + 113;
        controlState = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 79 / 0;
        }
    }

    /**
     * Returns the log report for appContext; both parity tests fall through under the counter
     * parity.
     */
    public final Log4oReport getLogReport() {
        int baseline = 2 % 2;
        int step = controlState + 107;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            LogFacade.getLogReport(appContext);
            throw null;
        }
        Log4oReport report = LogFacade.getLogReport(appContext);
        int nextStep = controlSeed + 75;
        controlState = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw null;
        }
        return report;
    }

    /**
     * Stores the rating, then starts a session on each existing manager and sends a
     * CUSTOMER_RATING event; the events are built from the type alone, and the text stays in
     * customerRating for getCustomerRating.
     */
    public final void sendCustomerRatingEvent(String customerRating2) {
        int baseline = 2 % 2;
        int step = controlSeed + 53;
        controlState = step % 128;
        int parity = step % 2;
        this.customerRating = customerRating2;
        EventManager eventManager2 = eventManager;
        if (eventManager2 != null) {
            eventManager2.startSession();
            ProbeStatisticsEvent ratingEvent = new ProbeStatisticsEvent(StatisticsEvent.EventType.CUSTOMER_RATING);
            eventManager.sendEvent(ratingEvent);
            int nextStep = controlSeed + 89;
            controlState = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        EventManagerMel eventManagerMelInstance = getEventManagerMel();
        if (eventManagerMelInstance != null) {
            eventManagerMelInstance.startSession();
            eventManagerMelInstance.sendEvent(new TypedMelEvent(StatisticsMelEvent.EventType.CUSTOMER_RATING));
        }
        int lastStep = controlSeed + 5;
        controlState = lastStep % 128;
        int lastParity = lastStep % 2;
    }

    /**
     * Mirrors sendCustomerFeedbackEvent's rating twin: stores the text, then starts a session and
     * sends CUSTOMER_FEEDBACK on each manager that exists.
     */
    public final void sendCustomerFeedbackEvent(String customerFeedback2) {
        int baseline = 2 % 2;
        int step = controlSeed + 11;
        controlState = step % 128;
        feedbackSent: {
            if (step % 2 == 0) {
                this.customerFeedback = customerFeedback2;
                EventManager eventManager2 = eventManager;
                int trap = 89 / 0;
                if (eventManager2 == null) {
                    break feedbackSent;
                }
            } else {
                this.customerFeedback = customerFeedback2;
                if (eventManager == null) {
                    break feedbackSent;
                }
            }
            eventManager.startSession();
            ProbeStatisticsEvent feedbackEvent = new ProbeStatisticsEvent(StatisticsEvent.EventType.CUSTOMER_FEEDBACK);
            eventManager.sendEvent(feedbackEvent);
        }
        EventManagerMel eventManagerMelInstance = getEventManagerMel();
        if (eventManagerMelInstance != null) {
            eventManagerMelInstance.startSession();
            eventManagerMelInstance.sendEvent(new TypedMelEvent(StatisticsMelEvent.EventType.CUSTOMER_FEEDBACK));
        }
        int nextStep = controlState + 69;
        controlSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Returns the rating last passed to sendCustomerRatingEvent, or null before any call.
     */
    public final String getCustomerRating() {
        int baseline = 2 % 2;
        int step = controlState + 87;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return customerRating;
    }

    /**
     * Returns the feedback last passed to sendCustomerFeedbackEvent, or null before any call.
     */
    public final String getCustomerFeedback() {
        int baseline = 2 % 2;
        int step = controlState + 27;
        controlSeed = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return customerFeedback;
    }

    /**
     * Asks MobileKeyUtils for the work profile package using appContext.
     */
    public final String getWorkProfilePackage() {
        int baseline = 2 % 2;
        int step = controlSeed + 15;
        controlState = step % 128;
        int parity = step % 2;
        String workProfilePackage = MobileKeyUtils.getWorkProfilePackage(appContext);
        int nextStep = controlState + 67;
        controlSeed = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return workProfilePackage;
    }

    /**
     * parity is 1 under the counter parity, so the first branch runs: if tracking is enabled, a
     * new EventManagerMelImpl replaces any earlier manager and starts its session. A
     * MelEventTrackException is logged with its message instead of being thrown.
     */
    private void startMelEvents(String statisticsId) {
        int baseline = 2 % 2;
        int step = controlSeed + 31;
        controlState = step % 128;
        int parity = step % 2;
        started: {
            Throwable failure;
            try {
                if (parity != 0) {
                    if (isMelTrackingEnabled()) {
                        (eventManagerMel = new EventManagerMelImpl(appContext, applicationId, getOrigoVersion(), statisticsId)).startSession();
                        Logger startLogger = logger;
                        int messageKey = 51797 - ExpandableListView.getPackedPositionType(0L);
                        Object[] decodedMessage = new Object[1];
                        decodeString("",
                                messageKey, decodedMessage);
                        startLogger.debug(((String) decodedMessage[0]).intern());
                    }
                    break started;
                }
                isMelTrackingEnabled();
            } catch (MelEventTrackException exception) {
                failure = exception;
                logger.error(failure.getMessage());
                return;
            }
            try {
                try {
                    if (false) {
                        throw (MelEventTrackException) null;
                    }
                    ((Object) null).hashCode();
                    throw null;
                } catch (MelEventTrackException exception) {
                    failure = exception;
                }
            } catch (Throwable thrown) {
                throw thrown;
            }
            logger.error(failure.getMessage());
            return;
        }
        int nextStep = controlState + 117;
        controlSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * With controlState odd, step = controlState + 69 is even, so jailBroken becomes true and
     * controlSeed stays even.
     */
    public static void raspRootCallback(long timeStamp, long deviceId) {
        int baseline = 2 % 2;
        int step = controlState + 69;
        controlSeed = step % 128;
        jailBroken = step % 2 == 0;
    }

    /**
     * Boxes the static flag on each call; controlSeed + 85 keeps controlState odd.
     */
    public final Boolean getJailBreakStatus() {
        int baseline = 2 % 2;
        int step = controlState + 13;
        controlSeed = step % 128;
        int parity = step % 2;
        Boolean status = jailBroken;
        int nextStep = controlSeed + 85;
        controlState = nextStep % 128;
        int nextParity = nextStep % 2;
        return status;
    }

    /**
     * Assigns the five decoding keys; the static initializer calls this after initTables and
     * before any decoder can run.
     */
    static void initKeys() {
        streamKey = 6214913262824625354L;
        roundKeySecond = '\uc66a';
        mixKeySecond = '\u10f6';
        roundKeyFirst = '\ua270';
        mixKeyFirst = '\u5362';
    }

    // Rebuilds a reflective method name from the name table.
    private static String decodeMethodName(byte offset, int count, int seed) {
        int current = 121 - seed;
        byte[] table = methodNameBytes;
        int index = 3 - offset * 3;
        int last = count * 3;
        byte[] result = new byte[last + 1];
        int position;
        if (table == null) {
            position = 0;
            current = last + current;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            result[position] = (byte) current;
            if (position == last) {
                return new String(result, 0);
            }
            position++;
            current += table[index];
        }
    }

    /**
     * Fills the name table and methodNameSeed; runs first in the static initializer.
     */
    static void initTables() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 174;
    }

    /**
     * The unchecked cast to T is erased at run time, so the original throwable is thrown as is,
     * checked or not; callers write throw rethrow(x) only to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
