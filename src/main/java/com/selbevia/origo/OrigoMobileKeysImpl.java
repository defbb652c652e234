package com.selbevia.origo;

import com.assaabloy.mobilekeys.api.ProgressType;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.lorrivel.runtime.Length;
import com.protection.runtime.reflect.ReflectionCache;
import com.selbevia.origo.api.MobileKeysEventRelay;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysListener;
import com.selbevia.origo.api.dynamicGuard.AppGuard;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.codec.ActivityLifecycleMonitor;
import com.selbevia.origo.codec.MobileKeyUtils;
import com.selbevia.origo.ip.OrigoLocationHandle;
import com.selbevia.origo.ip.helper.OrigoServiceHelper;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.provisioning.setup.ProvisioningClient;
import com.selbevia.origo.sso.issuance.SsoPassCreator;
import com.selbevia.origo.sso.listener.AuthorizationRequestListener;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.lorrivel.runtime.Registers;
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback;
import com.selbevia.origo.api.OrigoProgressEvent;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import com.lorrivel.runtime.BitPermuter;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.sds.OrigoSecuredDataStorage;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.statistics.StatisticsEvent;
import android.graphics.ImageFormat;
import android.util.TypedValue;
import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.selbevia.origo.api.sds.internal.SecurePreferences;
import com.selbevia.origo.network.OrigoApiClient;
import com.selbevia.origo.network.provider.OrigoDataProvider;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;
import com.selbevia.origo.api.OrigoMobileKey;
import com.selbevia.origo.api.session.OrigoReaderSession;
import android.app.KeyguardManager;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.selbevia.origo.api.sds.internal.OrigoSdsDatabase;
import com.selbevia.origo.api.sds.internal.SdsProxy;
import com.selbevia.origo.ip.helper.OrigoServiceHelperImpl;
import com.selbevia.origo.ip.internal.reader.OrigoReaderHandle;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.wallet.health.WalletHealthChecker;
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback;
import com.selbevia.origo.provisioning.data.response.OrigoPositioningResponse;
import com.assaabloy.mobilekeys.api.Region;
import com.lorrivel.runtime.Pair2;
import com.selbevia.origo.api.internal.OrigoSSOErrorCode;
import com.selbevia.origo.sso.listener.CreatePassRequestListener;
import com.selbevia.origo.sso.response.CreatePassResponse;
import com.selbevia.origo.statistics.StatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsTracker;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Map;
import java.nio.ByteBuffer;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Acts as four things at once: the public OrigoMobileKeys facade, the listener of the
 * MobileKeysEventRelay created in the constructor, the state listener of the
 * ActivityLifecycleMonitor it registers, and the listener handed to OrigoServiceHelperImpl when
 * the location handle is built. Because the relay and the monitor receive this object in the
 * constructor, their callbacks can reach any of the instance fields below.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys, MobileKeysEventRelay.Listener, ActivityLifecycleMonitor.StateListener, OrigoServiceHelper.Listener {
    private static final byte[] decodeKeys = null;
    private static final int decodeKey = 0;
    /**
     * Character table that decryptString reads from. initCharTable fills it with 2183 chars, so
     * every caller's offset plus count must stay within that size or the array access throws.
     */
    private static char[] keyChars;
    /**
     * Seed passed to the second reflective helper for every character that decryptString decodes.
     * initStaticData and initCharTable both assign it; the static block calls initStaticData
     * first, so the value written by initCharTable is the one that is kept.
     */
    private static long decodeSeed;
    private static int decodeCounter;
    private static int decodeParity;
    private static int originalParity;
    private static int parityState;
    /**
     * Value cached by setOrigoEndpointInfo and returned by getOrigoEndpointInfo. Nothing here
     * fills it from the SDK: getEndpointInfo builds a fresh OrigoEndpointInfo on each call and
     * never writes this field, so it stays null until a caller sets it.
     */
    private OrigoEndpointInfo endpointInfo;
    /**
     * Properties from the latest performEndpointSetup call; an OIP setup passes none, which leaves
     * an empty array. startEndpointSetup, handleRedeemResult and reInitiateWalletProvisioning
     * reuse them. reInitiateWalletProvisioning reads its length, so that path needs
     * performEndpointSetup to have run first.
     */
    private OrigoApplicationProperty[] applicationProperties;
    /**
     * Written by the lifecycle callbacks onForegroundState and onBackgroundState, and read only
     * through isAppInForeground.
     */
    private boolean inForeground;
    /**
     * Named from a string that decryptString produces in the constructor; every debug and error
     * message in this class goes through it.
     */
    final Logger logger;
    /**
     * The setup callbacks are held only weakly, so the caller must keep its own strong reference
     * until the result arrives. Once the callback has been collected,
     * getOrigoEndPointSetupCallbackListener returns null and the success or failure report made
     * through it throws NullPointerException.
     */
    private WeakReference<OrigoEndPointSetupCallback> endPointSetupCallbackRef;
    private WeakReference<OrigoWalletSetupCallback> walletSetupCallbackRef;
    /**
     * Set by authorizationRequest just before the SSO activity is launched, and read back through
     * getOrigoSSOAuthorizationListener.
     */
    private WeakReference<AuthorizationRequestListener> authorizationListenerRef;
    /**
     * Invitation code from the latest performEndpointSetup call. initOIPFlow reports it to
     * OrigoMobileKeysApi, and handleRedeemResult and reInitiateWalletProvisioning pass it to the
     * wallet provider, so these paths act on whichever code was set up last.
     */
    private String invitationCode;
    /**
     * Local copy of the listeners that are also registered with mobileKeys. Because it is an
     * ArrayList, the same listener can be added twice, and each remove takes out one entry.
     */
    private final List<OrigoMobileKeysListener> listeners;
    /**
     * Kept only in this object. The two card-listing methods pass this list to
     * OrigoWalletDataProvider.dispatch before they read the cards.
     */
    private final List<OrigoWalletCardStatusListener> walletCardStatusListeners;
    /**
     * Built on demand by getOrigoLocationHandle. onTerminate sets it to null, and the OIP success
     * paths also set it to null before storing fresh positioning settings, so the next
     * getOrigoLocationHandle call builds a new handle from them.
     */
    private OrigoLocationHandle locationHandle;
    private final Context context;
    private final MobileKeys mobileKeys;
    /**
     * Relay that receives this object as its listener. flushApiSession refreshes it, and
     * isUserPresent treats its isActive state as one of the two conditions for a present user.
     */
    private final MobileKeysEventRelay apiHelper;
    /**
     * Enforcement state read by stopScanningIfUnauthorized, onScreenOff and
     * isDeviceEnforcementEnabled. Only stopScanningIfUnauthorized calls refresh on it; the other
     * readers see the state from the last refresh.
     */
    private final DeviceEnforcementHelper callbackHelper;
    /**
     * Guard object; the public methods that touch keys or sessions call invokeHookDetectionGuard,
     * and endpointSetup also calls invokeDebuggerDetectionGuard, before they reach the SDK.
     */
    private final DynamicGuards dynamicGuards;
    private final ProvisioningClient provisioningClient;
    private final OrigoWalletDataProvider walletDataProvider;
    private final SsoPassCreator ssoClient;
    /**
     * Value from MobileKeyUtils.getUsername taken at construction time; workProfilePackage returns
     * it unchanged.
     */
    private final String deviceId;
    private static byte[] decryptTable;
    private static int decryptTableOffset;
    private static int decryptCursorA;
    private static int decryptCursorB;
    /**
     * Static counters shared by every instance and thread. Most methods advance them modulo 128,
     * and in several methods their parity chooses which of two code paths runs.
     */
    private static int callCounter;
    private static int cycleIndex;
    private static final byte[] nameTable = null;
    private static final int nameOffset = 0;
    private static int decoderFlowIndex;
    private static int decoderFlowCounter;
    // Control-flow counters
    private static int flowCounter;
    private static int flowIndex;
    private static int callIndexA;
    private static int callIndexB;
    private static byte[] stringTable;
    private static int stringKey;
    private static int decodeStep;
    private static int decodeToggle;
    private static int branchCounter;
    private static int branchSeed;

    /**
     * Byte table read by the outer decodeString to build method names; initStaticData assigns it.
     */
    private static byte[] encodedBytes;

    static {
        // Must run before initCharTable because both write decodeSeed, and the later write by
        // initCharTable is the one decryptString uses.
        initStaticData();
        decodeCounter = 0;
        decodeParity = 1;
        originalParity = 0;
        parityState = 1;
        // Fills keyChars. Every decryptString call in the class, starting with the one that names
        // the logger in the constructor, depends on this having completed.
        initCharTable();
        ViewConfiguration.getZoomControlsTimeout();
        android.os.Process.getThreadPriority(0);
        Drawable.resolveOpacity(0, 0);
        android.os.Process.getGidForName("");
        ExpandableListView.getPackedPositionChild(0L);
        AndroidCharacter.getMirror('0');
        ViewConfiguration.getMinimumFlingVelocity();
        ViewConfiguration.getTapTimeout();
        ViewConfiguration.getZoomControlsTimeout();
        int step = originalParity + 95;
        parityState = step % 128;
        if (step % 2 == 0) {
            int nonNullCount2 = 90 / 0;
        }
    }

    // Routes to one of several operations, selected by combining the three integer arguments.
    public static Object dispatch(Object[] args, int complexOr, int or, int neg) {
        int notV3 = ~or;
        int mixed = ~(~neg | or);
        int notFirst = ~complexOr;
        // The selector is a linear combination of the three arguments and of bitwise mixes of
        // them. Only its outcome matters: exactly 1 goes to handleRedeemResult, exactly 2 runs the
        // key-revoke loop, and any other value goes to notifySetupOutcome. A combination that
        // lands in the wrong branch unpacks args with the wrong layout and throws
        // ClassCastException.
        int selector = complexOr * -1939 + or * 971 + (~(notV3 | complexOr) | mixed) * -970 + ~(or | notFirst) * 1940 + (~(notFirst | notV3) | mixed) * 970;
        Object result;
        if (selector != 1) {
            if (selector != 2) {
                // The default branch expects the eight-element layout built by the validateAppName
                // result lambda in endpointSetup: instance, SDK callback, payload, properties,
                // caller callback, error code, setup data and message.
                result = notifySetupOutcome(args);
            } else {
                // The revoke branch expects two arguments, the instance and an event count, which
                // is the layout built in the endpoint update completion handler and in
                // dispatchEvent.
                OrigoMobileKeysImpl origoMobileKeysImpl = (OrigoMobileKeysImpl) args[0];
                int count = ((Number) args[1]).intValue();
                int unused = 2 % 2;
                int index = 0;
                // Reports one revoke event per iteration. For example a count of 3 logs three
                // lines and calls handleKeyRevokeEvent three times, while a count of 0 or below
                // reports nothing and the branch returns null.
                while (index < count) {
                    int step = originalParity + 35;
                    parityState = step % 128;
                    int stepParity = step % 2;
                    Logger logger2 = origoMobileKeysImpl.logger;
                    char key = (char) (Drawable.resolveOpacity(0, 0) + 59105);
                    int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 11;
                    int offset = 193 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    Object[] decoded = new Object[1];
                    // The key, length and offset are computed from platform calls and select which
                    // slice of keyChars is decoded and how it is mixed. Changing them changes the
                    // logged text, not the control flow.
                    decryptString(key, length, offset, decoded);
                    logger2.debug(((String) decoded[0]).intern());
                    OrigoMobileKeysApi.getInstance().handleKeyRevokeEvent();
                    index++;
                    int nextStep = originalParity + 3;
                    parityState = nextStep % 128;
                    int nextParity = nextStep % 2;
                }
                result = null;
            }
        } else {
            // The redeem branch expects three arguments: the instance, an
            // OrigoEndpointSetupErrorResponse and an optional token. This is the layout built by
            // the wallet health callback in initProvision.
            result = handleRedeemResult(args);
        }
        return result;
    }

    // Decodes count characters from the character table, starting at offset, into out[0].
    private static void decryptString(char key, int count, int offset, Object[] out) {
        try {
            int unused = 2 % 2;
            // Mutable position shared with the reflective helper. Nothing in this method
            // increments length.length directly: each iteration ends by invoking the cached helper
            // with this holder, and both loops rely on that call to advance.
            Length length = new Length();
            // Holds the mixed value for each output position between the two passes.
            long[] values = new long[count];
            length.length = 0;
            Throwable failure;
            while (true) {
                // Once the first pass has covered count positions, the counter is reset and reused
                // for the second pass. With a count of 0 both loops end at once and out[0] becomes
                // an empty string.
                if (length.length >= count) {
                    char[] chars = new char[count];
                    length.length = 0;
                    while (true) {
                        if (length.length >= count) {
                            // The string has exactly count characters, one for each slot in
                            // values.
                            out[0] = new String(chars);
                            return;
                        }
                        int step = decodeParity + 31;
                        decodeCounter = step % 128;
                        int stepParity = step % 2;
                        chars[length.length] = (char) (int) values[length.length];
                        try {
                            Object[] callArgs = new Object[2];
                            callArgs[1] = length;
                            callArgs[0] = length;
                            // Helpers are looked up in ReflectionCache.methodCache under fixed
                            // integer ids. Only the first lookup resolves the class and builds the
                            // method name with decodeString; later calls reuse the cached Method.
                            Object method = ReflectionCache.methodCache.get(-142090235);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 19,
                                        (char) (View.getDefaultSize(0, 0) + 2982),
                                        1221 - ExpandableListView.getPackedPositionGroup(0L));
                                byte first = (byte) decodeKeys.length;
                                byte second = (byte) (first - 4);
                                method = type.getMethod(decodeString(first, second, (byte) second), Object.class, Object.class);
                                ReflectionCache.methodCache.put(-142090235, method);
                            }
                            ((Method) method).invoke(null, callArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                int step = decodeCounter + 45;
                decodeParity = step % 128;
                // The counter's parity chooses one of two branches that resolve the same three
                // cached helpers and differ in how the keyChars index is formed.
                if (step % 2 == 0) {
                    int position = length.length;
                    char tableChar = keyChars[offset / length.length];
                    long baseValue;
                    try {
                        Object[] callArgs = {(int) tableChar};
                        Object method = ReflectionCache.methodCache.get(-1277208112);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() >> 8) + 20,
                                    (char) (-1 - TextUtils.lastIndexOf("", '0')),
                                    1141 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            method = type.getMethod(decodeString(first, second, (byte) second), int.class);
                            ReflectionCache.methodCache.put(-1277208112, method);
                        }
                        // First helper: maps the table character, passed as an int, to a long.
                        baseValue = (Long) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    long index = length.length;
                    long seed = decodeSeed;
                    long mixedValue;
                    try {
                        Object[] callArgs = new Object[4];
                        callArgs[3] = (int) key;
                        callArgs[2] = seed;
                        callArgs[1] = index;
                        callArgs[0] = baseValue;
                        Object method = ReflectionCache.methodCache.get(-1943066621);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() >> 16) + 19,
                                    (char) (2981 - TextUtils.indexOf("", '0', 0)),
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1221);
                            byte first = (byte) 1;
                            byte second = (byte) (first - 1);
                            method = type.getMethod(decodeString(first, second, (byte) second), long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-1943066621, method);
                        }
                        // Second helper: combines that long with the current position, decodeSeed
                        // and the key argument into the value kept for this position.
                        mixedValue = (Long) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    values[position] = mixedValue;
                    try {
                        Object[] callArgs = new Object[2];
                        callArgs[1] = length;
                        callArgs[0] = length;
                        Object method = ReflectionCache.methodCache.get(-142090235);
                        if (method == null) {
                            int classId = 19 - Gravity.getAbsoluteGravity(0, 0);
                            char classKey = (char) (View.MeasureSpec.getMode(0) + 2982);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1220);
                            byte first = (byte) decodeKeys.length;
                            byte second = (byte) (first - 4);
                            method = type.getMethod(decodeString(first, second, (byte) second), Object.class, Object.class);
                            ReflectionCache.methodCache.put(-142090235, method);
                        }
                        ((Method) method).invoke(null, callArgs);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                } else {
                    int position = length.length;
                    // In this branch the character for position i is keyChars[offset + i], so a
                    // call with offset 10 and count 5 reads entries 10 to 14.
                    char tableChar = keyChars[offset + length.length];
                    long baseValue;
                    try {
                        Object[] callArgs = {(int) tableChar};
                        Object method = ReflectionCache.methodCache.get(-1277208112);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(20 - (ViewConfiguration.getTapTimeout() >> 16),
                                    (char) (-1 - MotionEvent.axisFromString("")),
                                    1141 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            method = type.getMethod(decodeString(first, second, (byte) second), int.class);
                            ReflectionCache.methodCache.put(-1277208112, method);
                        }
                        baseValue = (Long) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    long index = length.length;
                    long seed = decodeSeed;
                    long mixedValue;
                    try {
                        Object[] callArgs = new Object[4];
                        callArgs[3] = (int) key;
                        callArgs[2] = seed;
                        callArgs[1] = index;
                        callArgs[0] = baseValue;
                        Object method = ReflectionCache.methodCache.get(-1943066621);
                        if (method == null) {
                            int classId = View.resolveSizeAndState(0, 0, 0) + 19;
                            char classKey = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 2982);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                    1221 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                            byte first = (byte) 1;
                            byte second = (byte) (first - 1);
                            method = type.getMethod(decodeString(first, second, (byte) second), long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-1943066621, method);
                        }
                        mixedValue = (Long) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    values[position] = mixedValue;
                    try {
                        Object[] callArgs = new Object[2];
                        callArgs[1] = length;
                        callArgs[0] = length;
                        Object method = ReflectionCache.methodCache.get(-142090235);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(18 - TextUtils.lastIndexOf("", '0', 0),
                                    (char) (2982 - (ViewConfiguration.getWindowTouchSlop() >> 8)),
                                    1221 - View.combineMeasuredStates(0, 0));
                            byte first = (byte) decodeKeys.length;
                            byte second = (byte) (first - 4);
                            method = type.getMethod(decodeString(first, second, (byte) second), Object.class, Object.class);
                            ReflectionCache.methodCache.put(-142090235, method);
                        }
                        ((Method) method).invoke(null, callArgs);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                break;
            }
            // Method.invoke wraps an exception thrown by the helper in InvocationTargetException.
            // Taking getCause rethrows the helper's own exception, and the reflective failure
            // itself is rethrown only when it has no cause.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable th) {
            // rethrowUnchecked lets checked throwables leave this method without a throws clause,
            // so callers receive the original exception type unwrapped.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Builds the logger and the helper objects, keeps the SDK instance and context, runs one
     * enforcement check, and registers for lifecycle events. Setup callbacks, the location handle
     * and the cached endpoint info stay unset until later calls provide them.
     */
    public OrigoMobileKeysImpl(MobileKeys mobileKeys, Context context) {
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        char key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int count = TextUtils.lastIndexOf("", '0', 0) + 31;
        int offset = -1 - MotionEvent.axisFromString("");
        Object[] decoded = new Object[1];
        decryptString(key, count, offset, decoded);
        // The logger name is produced by decryptString, so the static character table must already
        // be filled; the static initializer guarantees this.
        this.logger = loggerFactory.getLogger(((String) decoded[0]).intern());
        this.endPointSetupCallbackRef = null;
        this.walletSetupCallbackRef = null;
        this.authorizationListenerRef = null;
        this.invitationCode = "";
        this.listeners = new ArrayList<>();
        this.walletCardStatusListeners = new ArrayList<>();
        this.locationHandle = null;
        this.context = context;
        this.mobileKeys = mobileKeys;
        // The relay receives this object, which is not fully constructed yet; this works because
        // the fields it reaches are assigned in order above and below before any callback is
        // expected.
        this.apiHelper = new MobileKeysEventRelay(this, context);
        this.callbackHelper = new DeviceEnforcementHelper();
        this.dynamicGuards = new AppGuard(context);
        this.provisioningClient = new ProvisioningClient(context);
        this.walletDataProvider = new OrigoWalletDataProvider(context);
        this.ssoClient = new SsoPassCreator(context);
        // Read once, here; workProfilePackage returns this stored value later.
        this.deviceId = MobileKeyUtils.getUsername(context);
        // Needs apiHelper and callbackHelper, because it refreshes the relay and reads and
        // refreshes the enforcement helper; calling it earlier in the constructor would hit null
        // fields.
        stopScanningIfUnauthorized();
        // Registered last, so lifecycle callbacks such as onTerminate only arrive after every
        // field has been assigned.
        new ActivityLifecycleMonitor(this, context).register();
    }

    /**
     * Returns the wrapped SDK instance itself, so calls made on it skip the guards, the logging
     * and the exception translation that this class adds.
     */
    public MobileKeys getMobileKeys() {
        int unused = 2 % 2;
        int step = parityState + 47;
        int next = step % 128;
        originalParity = next;
        if (step % 2 != 0) {
            throw null;
        }
        MobileKeys mobileKeys2 = this.mobileKeys;
        next += 33;
        parityState = next % 128;
        int nextParity = next % 2;
        return mobileKeys2;
    }

    /**
     * Returns only the value stored by setOrigoEndpointInfo, or null if it was never set; use
     * getEndpointInfo for data queried from the SDK.
     */
    public OrigoEndpointInfo getOrigoEndpointInfo() {
        int unused = 2 % 2;
        int counter = originalParity;
        int step = counter + 69;
        parityState = step % 128;
        int stepParity = step % 2;
        OrigoEndpointInfo oInfo = endpointInfo;
        int nextStep = counter + 115;
        parityState = nextStep % 128;
        int nextParity = nextStep % 2;
        return oInfo;
    }

    public void setOrigoEndpointInfo(OrigoEndpointInfo origoEndpointInfo) {
        int unused = 2 % 2;
        int step = originalParity + 29;
        int next = parityState = step % 128;
        int stepParity = step % 2;
        endpointInfo = origoEndpointInfo;
        int after = next + 5;
        originalParity = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Replaces any earlier reference with a new WeakReference to the given callback;
     * getOrigoEndPointSetupCallbackListener reads it back.
     */
    public void setOrigoEndPointSetupCallbackWeakReference(OrigoEndPointSetupCallback callbackWeakReference) {
        int unused = 2 % 2;
        endPointSetupCallbackRef = new WeakReference<>(callbackWeakReference);
        int step = parityState + 5;
        originalParity = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void applicationStartup(OrigoMobileKeysCallback callback, OrigoApplicationProperty... args) {
        int unused = 2 % 2;
        Logger logger2 = this.logger;
        char key = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 17920);
        int count = 68 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        int offset = 29 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] decoded = new Object[1];
        decryptString(key, count, offset, decoded);
        logger2.debug(((String) decoded[0]).intern(), callback, args);
        this.dynamicGuards.invokeHookDetectionGuard();
        // Completion passes straight through; failure wraps the SDK exception, so the caller never
        // sees the SDK exception type directly.
        MobileKeysCallback startupCallback = new MobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                callback.handleMobileKeysTransactionCompleted();
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobileKeysException exception) {
                callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(exception));
            }
        };
        // The properties are passed to the SDK unchanged.
        this.mobileKeys.applicationStartup(startupCallback, args);
        int step = parityState + 73;
        originalParity = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void endpointUpdate(final OrigoMobileKeysProgressCallback progressCallback) {
        int check = 2 % 2;
        dynamicGuards.invokeHookDetectionGuard();
        Logger log = logger;
        char key = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 56831);
        int textLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 45;
        int textOffset = 98 - (ViewConfiguration.getTapTimeout() >> 16);
        Object[] result = new Object[1];
        decryptString(key, textLength, textOffset, result);
        log.debug(((String) result[0]).intern(), progressCallback);
        // A new instance is created on each endpointUpdate call, so its counters below start at
        // zero and cover only this one transaction.
        MobileKeysProgressCallback mobileKeysProgressCallback = new MobileKeysProgressCallback() {
            private static byte[] decodeTable = null;
            private static int decodeOffset = 0;
            private static int cursorA;
            private static int cursorB;
            private static int listenerIndex;
            private static int listenerSlot;
            private static int keySeed;
            private static void initDecodeTables() {
                decodeTable = new byte[]{};
                decodeOffset = 9;
            }

            // Builds a reflective method name from the decode table.
            private static String decodeString(byte s1, byte s2, byte s3) {
                // When the table is null the start value is moved by end and the index by one;
                // with a non-null table both stay as computed.
                int index = s1 * 3 + 4;
                int end = s3 * 2;
                int value = 108 - s2;
                byte[] table = decodeTable;
                byte[] chars = new byte[end + 1];
                int pos;
                if (table == null) {
                    pos = 0;
                    index++;
                    value += end;
                } else {
                    pos = 0;
                }
                while (true) {
                    chars[pos] = (byte) value;
                    if (pos == end) {
                        return new String(chars, 0);
                    }
                    pos++;
                    byte step = table[index];
                    index++;
                    value += step;
                }
            }

            static {
                // initDecodeTables assigns a non-null table, so decodeString takes its non-null
                // branch.
                initDecodeTables();
                cursorA = 0;
                cursorB = 1;
                listenerIndex = 0;
                listenerSlot = 1;
                keySeed = -1058166157;
            }

            // Decodes a protected log message into out[0], rethrowing any failure of the reflective helpers.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> void decodeLogMessage(String text, boolean encrypt, int shift, int size, int rotate, Object[] out) throws T {
                int check = 2 % 2;
                char[] input = (char[]) (text != null ? text.toCharArray() : text);
                Registers regs = new Registers();
                char[] output = new char[size];
                regs.second = 0;
                Throwable failure;
                l1: while (true) {
                    // The main loop fills output; position regs.second advances only through the
                    // reflective helper invoked at the end of each step.
                    if (regs.second >= size) {
                        if (rotate > 0) {
                            regs.first = rotate;
                            char[] rotated = new char[size];
                            System.arraycopy(output, 0, rotated, 0, size);
                            // The first rotate characters are copied to the end of output and the
                            // rest are moved to the front, which is a left rotation by rotate.
                            System.arraycopy(rotated, 0, output, size - regs.first, regs.first);
                            System.arraycopy(rotated, regs.first, output, 0, size - regs.first);
                        }
                        if (encrypt) {
                            int step = cursorA + 7;
                            cursorB = step % 128;
                            int parity = step % 2;
                            char[] reversed = new char[size];
                            regs.second = 0;
                            while (regs.second < size) {
                                // reversed[i] takes output[size - 1 - i]; this inner loop also
                                // advances only through the helper call.
                                reversed[regs.second] = output[size - regs.second - 1];
                                try {
                                    Object[] invokeArgs = new Object[2];
                                    invokeArgs[1] = regs;
                                    invokeArgs[0] = regs;
                                    Object method = com.shield.core.reflect.ReflectionCache.methodCache.get(1200782592);
                                    if (method == null) {
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        Class cls = (Class) com.shield.core.reflect.ReflectionCache.findClass((zoomControlsTimeout < 0L ? -1
                                                : zoomControlsTimeout == 0L ? 0 : 1) + 18,
                                                (char) (8476 - Color.green(0)),
                                                (ViewConfiguration.getTouchSlop() >> 8) + 1023);
                                        byte low = (byte) 0;
                                        byte high = (byte) (low + 1);
                                        method = cls.getMethod(decodeString(low, high, (byte) (high - 1)), Object.class, Object.class);
                                        com.shield.core.reflect.ReflectionCache.methodCache.put(1200782592, method);
                                    }
                                    ((Method) method).invoke(null, invokeArgs);
                                } catch (Throwable ex) {
                                    failure = ex;
                                    break l1;
                                }
                                int next = cursorB + 73;
                                cursorA = next % 128;
                                int nextParity = next % 2;
                            }
                            // The reversed array replaces output only when encrypt is true.
                            output = reversed;
                        }
                        out[0] = new String(output);
                        return;
                    }
                    int step = cursorB + 95;
                    cursorA = step % 128;
                    int parity = step % 2;
                    regs.third = input[regs.second];
                    // Adds the shift to the input character before the keyed helper below
                    // transforms it.
                    output[regs.second] = (char) (shift + regs.third);
                    int index = regs.second;
                    char current = output[index];
                    int seed = keySeed;
                    char charValue;
                    try {
                        Object[] invokeArgs = new Object[2];
                        invokeArgs[1] = seed;
                        invokeArgs[0] = (int) current;
                        Object method = com.shield.core.reflect.ReflectionCache.methodCache.get(1448468136);
                        if (method == null) {
                            Class cls = (Class) com.shield.core.reflect.ReflectionCache.findClass(27 - (ViewConfiguration.getEdgeSlop() >> 16),
                                    (char) (29743 - TextUtils.indexOf("", "", 0, 0)),
                                    995 - android.os.Process.getGidForName(""));
                            byte low = (byte) 0;
                            byte high = (byte) low;
                            method = cls.getMethod(decodeString(low, high, (byte) high), int.class, int.class);
                            com.shield.core.reflect.ReflectionCache.methodCache.put(1448468136, method);
                        }
                        // The helper receives the shifted char and keySeed and returns the final
                        // char for this position.
                        charValue = (Character) ((Method) method).invoke(null, invokeArgs);
                    } catch (Throwable ex) {
                        failure = ex;
                        break;
                    }
                    output[index] = charValue;
                    try {
                        Object[] invokeArgs = new Object[2];
                        invokeArgs[1] = regs;
                        invokeArgs[0] = regs;
                        Object method = com.shield.core.reflect.ReflectionCache.methodCache.get(1200782592);
                        if (method == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class cls = (Class) com.shield.core.reflect.ReflectionCache.findClass(18
                                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                    (char) (8475 - TextUtils.indexOf("", '0', 0, 0)),
                                    1022 - android.os.Process.getGidForName(""));
                            byte low = (byte) 0;
                            byte high = (byte) (low + 1);
                            method = cls.getMethod(decodeString(low, high, (byte) (high - 1)), Object.class, Object.class);
                            com.shield.core.reflect.ReflectionCache.methodCache.put(1200782592, method);
                        }
                        ((Method) method).invoke(null, invokeArgs);
                    } catch (Throwable ex) {
                        failure = ex;
                        break;
                    }
                }
                // As in the outer decryptString, the helper's own exception is unwrapped from the
                // reflective failure before it is rethrown.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw (T) cause;
                }
                throw (T) failure;
            }

            // Counts MOBILE_KEY_ISSUE events, despite the name; the completion handler passes this
            // count to handleMobileKeyIssueEvents.
            private int decodeKey = 0;
            // Counts MOBILE_KEY_REVOKE events; the completion handler passes this count to
            // dispatch, whose revoke branch reports them.
            private int typeTwoCount = 0;
            // Counts MOBILE_KEY_UPDATE events; the completion handler passes this count to
            // handleKeyUpdateEvents.
            private int typeThreeCount = 0;
            // Set when an ENDPOINT_TEARDOWN event arrives; on its own it is enough to make the
            // completion handler re-check scanning.
            private boolean progressStarted = false;

            @Override
            public final void handleMobileKeysTransactionProgress(ProgressEvent progressEvent) {
                int check = 2 % 2;
                int step = listenerIndex + 25;
                listenerSlot = step % 128;
                l1: {
                    l2: {
                        l3: {
                            if (step % 2 == 0) {
                                int progressType = SwitchMaps.$SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[progressEvent.progressType()
                                        .ordinal()];
                                int zero = 90 / 0;
                                switch (progressType) {
                                    case 1:
                                        break l2;
                                    case 2:
                                        break l3;
                                    case 3:
                                        typeThreeCount++;
                                        break l1;
                                    case 4:
                                        break;
                                    default:
                                        break l1;
                                }
                            } else {
                                // Case 1 jumps to the issue increment, case 2 to the revoke
                                // increment, case 3 increments the update count here, and case 4
                                // leaves the switch to record the teardown.
                                switch (SwitchMaps.$SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[progressEvent.progressType()
                                        .ordinal()]) {
                                    case 1:
                                        break l2;
                                    case 2:
                                        break l3;
                                    case 3:
                                        typeThreeCount++;
                                        break l1;
                                    case 4:
                                        break;
                                    default:
                                        break l1;
                                }
                            }
                            // Only the teardown case reaches this point; it sets the flag and logs
                            // a decoded message.
                            progressStarted = true;
                            Logger log = logger;
                            int textShift = 124 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                            int textSize = android.os.Process.getGidForName("") + 20;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int textRotate = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 14;
                            Object[] buffer;
                            Object[] result = buffer = new Object[1];
                            decodeLogMessage("",
                                    true, textShift, textSize, textRotate, buffer);
                            log.debug(((String) result[0]).intern());
                            break l1;
                        }
                        // The revoke case lands here after leaving the inner block.
                        typeTwoCount++;
                        int next = listenerSlot + 29;
                        listenerIndex = next % 128;
                        int parity = next % 2;
                        break l1;
                    }
                    // The issue case lands here after leaving the middle block.
                    decodeKey++;
                }
                // Counting always happens before forwarding, and every event is forwarded wrapped
                // in OrigoProgressEvent when a callback was supplied.
                OrigoMobileKeysProgressCallback callback = progressCallback;
                if (callback != null) {
                    callback.handleMobileKeysTransactionProgress(new OrigoProgressEvent(progressEvent));
                }
            }

            @Override
            public final void handleMobileKeysTransactionCompleted() {
                int check = 2 % 2;
                int step = listenerSlot;
                int next = step + 15;
                listenerIndex = next % 128;
                l1: {
                    l2: {
                        if (next % 2 != 0) {
                            int issued = decodeKey;
                            int zero = 76 / 0;
                            if (issued > 0) {
                                break l2;
                            }
                        } else if (decodeKey > 0) {
                            break l2;
                        }
                        // Reached only when no issue event was counted. A revoke count above zero
                        // skips this block and goes straight to the scanning check; otherwise the
                        // update count and then the teardown flag decide.
                        if (typeTwoCount <= 0) {
                            step += 13;
                            int slot = step % 128;
                            listenerIndex = slot;
                            if (step % 2 != 0) {
                                int updated = typeThreeCount;
                                int zero2 = 33 / 0;
                                if (updated > 0) {
                                    break l2;
                                }
                            } else if (typeThreeCount > 0) {
                                break l2;
                            }
                            slot += 121;
                            listenerSlot = slot % 128;
                            int parity = slot % 2;
                            if (!progressStarted) {
                                break l1;
                            }
                        }
                    }
                    Logger log = logger;
                    int textShift = View.MeasureSpec.getSize(0) + 119;
                    int textSize = (android.os.Process.myPid() >> 22) + 12;
                    int textRotate = 10 - (ViewConfiguration.getTouchSlop() >> 8);
                    Object[] buffer;
                    Object[] result = buffer = new Object[1];
                    decodeLogMessage("", true, textShift, textSize, textRotate, buffer);
                    log.debug(((String) result[0]).intern());
                    // Re-checks device enforcement because keys may have changed during the
                    // update.
                    stopScanningIfUnauthorized();
                    int after = listenerIndex + 105;
                    listenerSlot = after % 128;
                    int afterParity = after % 2;
                }
                // One API issue event per counted issue event.
                handleMobileKeyIssueEvents(decodeKey);
                Object[] eventArgs = new Object[2];
                eventArgs[0] = OrigoMobileKeysImpl.this;
                int typeTwo = typeTwoCount;
                eventArgs[1] = typeTwo;
                // Two-element arguments of instance and count, matching the revoke loop in the
                // static dispatch, so one revoke event is reported per counted revoke.
                OrigoMobileKeysImpl.dispatch(eventArgs, -565029775, 565029777, typeTwo);
                handleKeyUpdateEvents(typeThreeCount);
                // Unlike the progress path, this call has no null check, so completion needs a
                // non-null progressCallback.
                progressCallback.handleMobileKeysTransactionCompleted();
            }

            @Override
            public final void handleMobileKeysTransactionFailed(MobileKeysException mobileKeysException) {
                int check = 2 % 2;
                int step = listenerSlot + 13;
                listenerIndex = step % 128;
                l1: {
                    if (step % 2 != 0) {
                        MobileKeysApiErrorCode errorCode = mobileKeysException.getErrorCode();
                        MobileKeysApiErrorCode code = MobileKeysApiErrorCode.VAULT_CORRUPT;
                        int zero = 1 / 0;
                        if (errorCode != code) {
                            break l1;
                        }
                    } else if (mobileKeysException.getErrorCode() != MobileKeysApiErrorCode.VAULT_CORRUPT) {
                        break l1;
                    }
                    int next = listenerIndex + 19;
                    listenerSlot = next % 128;
                    int parity = next % 2;
                    Logger log = logger;
                    int textShift = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 126;
                    int textSize = 13 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    int textRotate = 8 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    Object[] buffer;
                    Object[] result = buffer = new Object[1];
                    decodeLogMessage("", false, textShift, textSize, textRotate, buffer);
                    log.debug(((String) result[0]).intern());
                }
                progressCallback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(mobileKeysException));
                int after = listenerSlot + 73;
                listenerIndex = after % 128;
                int afterParity = after % 2;
            }
        };
        try {
            // With a completed setup the SDK performs the update and reports through the counting
            // callback above.
            if (mobileKeys.isEndpointSetupComplete()) {
                int step = callCounter + 113;
                cycleIndex = step % 128;
                int parity = step % 2;
                mobileKeys.endpointUpdate(mobileKeysProgressCallback);
                int next = callCounter + 7;
                cycleIndex = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                return;
            }
            // The flag key is built from the same base constants as the flag keys in
            // isEndpointSetupComplete, listMobileKeys, initOIPFlow and the OIP branch of
            // endpointSetup, and sendPositioningConfig removes a key built the same way.
            char flagKey = (char) (15984 - (ViewConfiguration.getPressedStateDuration() >> 16));
            float length = PointF.length(0.0F, 0.0F);
            int flagLength = 16 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            float maxVolume = AudioTrack.getMaxVolume();
            int flagOffset = 144 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            Object[] flagArgs = new Object[1];
            Object[] flagName = new Object[1];
            decryptString(flagKey, flagLength, flagOffset, flagName);
            flagArgs[0] = ((String) flagName[0]).intern();
            // SecurePreferences.dispatch called with this constant pair returns a Boolean for the
            // given key; true here means the caller is told the update completed without any SDK
            // call.
            if ((Boolean) com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(flagArgs, -789163743, 789163744,
                    (int) System.currentTimeMillis())) {
                int step = callCounter + 105;
                cycleIndex = step % 128;
                int parity = step % 2;
                if (parity == 0) {
                    progressCallback.handleMobileKeysTransactionCompleted();
                    ((Object) null).hashCode();
                    throw null;
                }
                progressCallback.handleMobileKeysTransactionCompleted();
            }
            int step = callCounter + 81;
            cycleIndex = step % 128;
            if (step % 2 == 0) {
                int zero = 90 / 0;
            }
        } catch (MobileKeysException exception) {
            Logger errorLog = logger;
            char errorKey = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 25055);
            int errorLength = TextUtils.indexOf("", '0', 0) + 25;
            int errorOffset = 158 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] errorText = new Object[1];
            decryptString(errorKey, errorLength, errorOffset, errorText);
            errorLog.debug(((String) errorText[0]).intern(), exception.getCauseMessage());
        }
    }

    /**
     * Reports count key-issue events to OrigoMobileKeysApi, logging one line before each. A count
     * of 2 gives two handleMobileKeyIssueEvent calls; 0 or a negative count gives none.
     */
    final void handleMobileKeyIssueEvents(int count) {
        int check = 2 % 2;
        int step = cycleIndex + 33;
        callCounter = step % 128;
        int parity = step % 2;
        for (int index = 0; index < count; index++) {
            int next = cycleIndex + 33;
            callCounter = next % 128;
            int nextParity = next % 2;
            Logger log = logger;
            char ch = (char) (AndroidCharacter.getMirror('0') + 50131);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int textLength = 11 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            int textOffset = 183 - View.MeasureSpec.getMode(0);
            Object[] result = new Object[1];
            decryptString(ch, textLength, textOffset, result);
            log.debug(((String) result[0]).intern());
            OrigoMobileKeysApi.getInstance().handleMobileKeyIssueEvent();
        }
    }

    /**
     * Each iteration logs a decoded line and reports one key-update event to OrigoMobileKeysApi; a
     * count of zero or below reports none.
     */
    final void handleKeyUpdateEvents(int count) {
        int check = 2 % 2;
        int handled = 0;
        while (handled < count) {
            int step = cycleIndex + 79;
            callCounter = step % 128;
            if (step % 2 != 0) {
                Logger log = logger;
                char ch = (char) (ViewConfiguration.getKeyRepeatDelay() << 119);
                int textLength = 60 - (ViewConfiguration.getKeyRepeatTimeout() - 126);
                int textOffset = 22385 << KeyEvent.keyCodeFromString("");
                Object[] result = new Object[1];
                decryptString(ch, textLength, textOffset, result);
                log.debug(((String) result[0]).intern());
                OrigoMobileKeysApi.getInstance().handleKeyUpdateEvent();
                handled += 101;
            } else {
                Logger log = logger;
                char ch = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                int textLength = 11 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                int textOffset = KeyEvent.keyCodeFromString("") + 204;
                Object[] result = new Object[1];
                decryptString(ch, textLength, textOffset, result);
                log.debug(((String) result[0]).intern());
                OrigoMobileKeysApi.getInstance().handleKeyUpdateEvent();
                handled++;
            }
            int next = cycleIndex + 75;
            callCounter = next % 128;
            if (next % 2 != 0) {
                int unused = 5 % 2;
            }
        }
        int step = callCounter + 69;
        cycleIndex = step % 128;
        int parity = step % 2;
    }

    @Override
    public void endpointSetup(OrigoMobileKeysCallback origoCallback, String applicationPayload, OrigoApplicationProperty... origoProperties) {
        int flowZero = 2 % 2;
        int flowStep = flowCounter + 9;
        flowIndex = flowStep % 128;
        int flowParity = flowStep % 2;
        dynamicGuards.invokeHookDetectionGuard();
        dynamicGuards.invokeDebuggerDetectionGuard();
        // Returns 8 for a null or empty payload, and for a payload that contains a decoded marker;
        // otherwise the high nibble of the first Base32-decoded byte.
        int endPointSetupManagerVersion = parseVersionNibble(applicationPayload);
        if (endPointSetupManagerVersion >= 8) {
            // The provisioning path reports through onRedemptionSuccess and onRedemptionFailure,
            // which only the setup callback type has. Any other callback type falls to the
            // IllegalArgumentException at the end of this block.
            if (origoCallback instanceof OrigoEndPointSetupCallback) {
                int castStep = flowIndex + 67;
                int castCounter = flowCounter = castStep % 128;
                int castParity = castStep % 2;
                OrigoEndPointSetupCallback setupCallback = (OrigoEndPointSetupCallback) origoCallback;
                int checkStep = castCounter + 121;
                flowIndex = checkStep % 128;
                int checkParity = checkStep % 2;
                // performEndpointSetup has already reported its own failure to setupCallback when
                // it returns false, so returning here avoids a second report.
                if (!performEndpointSetup(setupCallback, applicationPayload, origoProperties)) {
                    return;
                }
                // When the wallet provider says this invitation was already redeemed, success for
                // GOOGLE_WALLET is reported at once and no provisioning request is sent.
                if (walletDataProvider.isInvitationRedeemed(applicationPayload)) {
                    Logger log = this.logger;
                    char decodeKey = (char) (TextUtils.indexOf("", '0', 0, 0) + 55768);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    int decodeLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 31;
                    int decodeOffset = -16776908 - Color.rgb(0, 0, 0);
                    Object[] decoded = new Object[1];
                    decryptString(decodeKey, decodeLength, decodeOffset, decoded);
                    log.debug(((String) decoded[0]).intern(), applicationPayload);
                    setupCallback.onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                    return;
                }
                Logger log = this.logger;
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                char decodeKey = (char) (33605 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                int decodeLength = TextUtils.lastIndexOf("", '0') + 103;
                int decodeOffset = 340 - TextUtils.indexOf("", "", 0);
                Object[] decoded = new Object[1];
                decryptString(decodeKey, decodeLength, decodeOffset, decoded);
                // Logs the callback, payload and properties before provisioning starts.
                log.debug(((String) decoded[0]).intern(), origoCallback, applicationPayload, Arrays.toString(origoProperties));
                // Routes the provisioning response to the target it was issued for
                provisioningClient.startProvisioning(applicationPayload, "", setupCallback, origoProperties, (target, response) -> {
                    int lambdaZero = 2 % 2;
                    // The OIP result goes to initOIPFlow. That method reports through the weakly
                    // held listener that performEndpointSetup stored, not through the
                    // setupCallback captured here.
                    if (target == OrigoMobileKeys.Target.OIP) {
                        Logger targetLog = this.logger;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        char targetKey = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 46849);
                        int targetLength = 22 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                        int targetOffset = (ViewConfiguration.getTapTimeout() >> 16) + 2104;
                        Object[] targetDecoded = new Object[1];
                        decryptString(targetKey, targetLength, targetOffset, targetDecoded);
                        targetLog.debug(((String) targetDecoded[0]).intern(), response);
                        initOIPFlow(response);
                        return;
                    }
                    if (target == OrigoMobileKeys.Target.GOOGLE_WALLET) {
                        int walletStep = flowIndex + 35;
                        flowCounter = walletStep % 128;
                        int walletParity = walletStep % 2;
                        Logger targetLog = this.logger;
                        char targetKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int targetLength = (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 32;
                        int targetOffset = 2125 - (byte) KeyEvent.getModifierMetaStateMask();
                        Object[] targetDecoded = new Object[1];
                        decryptString(targetKey, targetLength, targetOffset, targetDecoded);
                        targetLog.debug(((String) targetDecoded[0]).intern(), response);
                        // Reads the callback through the weak reference, so success is reported
                        // only if the caller still holds setupCallback when the response arrives.
                        getOrigoEndPointSetupCallbackListener()
                                .onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                        int returnStep = flowIndex + 111;
                        flowCounter = returnStep % 128;
                        if (returnStep % 2 != 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        return;
                    }
                    // A SEOS_SDK result starts SDK personalization with the invitation token taken
                    // from the response's provisioning data; a target not handled here causes no
                    // action.
                    if (target == OrigoMobileKeys.Target.SEOS_SDK) {
                        Logger targetLog = this.logger;
                        char targetKey = (char) (View.MeasureSpec.getMode(0) + 33094);
                        int targetLength = KeyEvent.keyCodeFromString("") + 24;
                        int targetOffset = TextUtils.lastIndexOf("", '0', 0) + 2160;
                        Object[] targetDecoded = new Object[1];
                        decryptString(targetKey, targetLength, targetOffset, targetDecoded);
                        targetLog.debug(((String) targetDecoded[0]).intern(), response);
                        startEndpointSetup(response.getProvisioningData().getSeosTsm().getInvitationToken(), setupCallback);
                    }
                });
                return;
            }
            // Reached only for version 8 or above with a callback that is not an
            // OrigoEndPointSetupCallback; the decoded text becomes the exception message.
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            char decodeKey = (char) (57538
                    - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
            int decodeLength = 93 - Color.alpha(0);
            int decodeOffset = 214 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] decoded = new Object[1];
            decryptString(decodeKey, decodeLength, decodeOffset, decoded);
            String message = ((String) decoded[0]).intern();
            throw new IllegalArgumentException(message);
        }
        // When the region-code comparison holds, SDK personalization proceeds; otherwise the code
        // at the end of the method reports REGION_MISMATCHED to the callback.
        if (OrigoEnvironment.getRegionCode().equals("")) {
            Logger log = this.logger;
            char decodeKey = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 57142);
            int decodeLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 19;
            int decodeOffset = 442 - View.MeasureSpec.getSize(0);
            Object[] decoded = new Object[1];
            decryptString(decodeKey, decodeLength, decodeOffset, decoded);
            log.debug(((String) decoded[0]).intern(), Integer.valueOf(endPointSetupManagerVersion));
            boolean endpointSetupComplete;
            // A failing setup check counts as not complete, so the version mismatch test below
            // cannot reject a setup because of it.
            try {
                endpointSetupComplete = isEndpointSetupComplete();
            } catch (OrigoMobileKeysException setupCheckError) {
                Logger errorLog = this.logger;
                char errorKey = (char) KeyEvent.keyCodeFromString("");
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int errorLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 23;
                int errorOffset = View.resolveSizeAndState(0, 0, 0) + 461;
                Object[] errorDecoded = new Object[1];
                decryptString(errorKey, errorLength, errorOffset, errorDecoded);
                errorLog.debug(((String) errorDecoded[0]).intern(), setupCheckError.getCauseMessage());
                endpointSetupComplete = false;
            }
            // No stored version means first use: the parsed version is stored, and storeVersion
            // raises it to its minimum.
            if (readStoredVersion() == -1) {
                storeVersion(endPointSetupManagerVersion);
            } else if (endPointSetupManagerVersion >= 8 && readStoredVersion() != endPointSetupManagerVersion && endpointSetupComplete) {
                OrigoMobileKeysApiErrorCode errorCode = OrigoMobileKeysApiErrorCode.ORIGO_ENVIRONMENT_MISMATCH_ERROR;
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                char errorKey = (char) (24752 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                int errorLength = 59 - View.combineMeasuredStates(0, 0);
                int errorOffset = Color.rgb(0, 0, 0) + 16777701;
                Object[] errorDecoded = new Object[1];
                decryptString(errorKey, errorLength, errorOffset, errorDecoded);
                String message = ((String) errorDecoded[0]).intern();
                origoCallback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(errorCode, message));
                return;
            }
            // The API client is configured with the stored version, which after the branch above
            // is either the value just stored or the earlier one.
            com.selbevia.origo.network.OrigoApiClient.getInstance().configure(readStoredVersion());
            Logger setupLog = this.logger;
            float length = PointF.length(0.0F, 0.0F);
            char setupKey = (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            int setupLength = TextUtils.getOffsetAfter("", 0) + 97;
            int setupOffset = 544 - (ViewConfiguration.getPressedStateDuration() >> 16);
            Object[] setupDecoded = new Object[1];
            decryptString(setupKey, setupLength, setupOffset, setupDecoded);
            setupLog.debug(((String) setupDecoded[0]).intern(), origoCallback, applicationPayload, Arrays.toString(origoProperties));
            // Both timed statistics events are started before the SDK call, so whichever outcome
            // is reported can be timed from this point.
            OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION);
            OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION_FAILED);
            OrigoMobileKeysImpl self = this;
            // Adapts SDK personalization results. Completion writes the region code, stores the
            // version under a decoded key, tells OrigoMobileKeysApi and then the caller. Failure
            // tells OrigoMobileKeysApi with the payload and then the caller, wrapped.
            MobileKeysCallback mobileKeysCallback = new MobileKeysCallback() {
                private static byte[] nameTable = null;
                private static int nameOffset = 0;
                private static int decryptFlowIndex;
                private static int decryptFlowCounter;
                private static int callbackFlowIndex;
                private static int callbackFlowCounter;
                private static long cipherKey;

                static {
                    initNameTable();
                    decryptFlowIndex = 0;
                    decryptFlowCounter = 1;
                    callbackFlowIndex = 0;
                    callbackFlowCounter = 1;
                    cipherKey = -8836329697373840583L;
                }

                // Decrypts an obfuscated string into out[0]
                private static void decryptString(String encoded, int permuteCount, Object[] out) {
                    int flowZero = 2 % 2;
                    int flowStep = decryptFlowCounter + 77;
                    decryptFlowIndex = flowStep % 128;
                    if (flowStep % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    char[] chars = encoded != null ? encoded.toCharArray() : null;
                    BitPermuter permuter = new BitPermuter();
                    char[] permuted = BitPermuter.permute(cipherKey ^ 0xcd32c7cd4dc9c78eL, chars, permuteCount);
                    permuter.high = 4;
                    int loopStep = decryptFlowIndex + 93;
                    decryptFlowCounter = loopStep % 128;
                    int loopParity = loopStep % 2;
                    while (permuter.high < permuted.length) {
                        int stepValue = decryptFlowIndex + 95;
                        decryptFlowCounter = stepValue % 128;
                        int stepParity = stepValue % 2;
                        permuter.low = permuter.high - 4;
                        int position = permuter.high;
                        // Each char is XORed with one of the first four characters, cycling
                        // through them: position 5 uses index 1 and position 8 uses index 0.
                        long mixed = permuted[permuter.high] ^ permuted[permuter.high % 4];
                        long relative = permuter.low;
                        long key = cipherKey;
                        Throwable failure;
                        invoke: {
                            char charValue;
                            try {
                                Object[] args = new Object[3];
                                args[2] = key;
                                args[1] = relative;
                                args[0] = mixed;
                                Object cached = com.guard.cipher.reflect.ReflectionCache.methods.get(-1968995427);
                                if (cached == null) {
                                    int classLength = (ViewConfiguration.getScrollBarSize() >> 8) + 19;
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    Class helperClass = (Class) com.guard.cipher.reflect.ReflectionCache.loadClass(classLength,
                                            (char) (1
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                            553 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                    byte first = (byte) -1;
                                    byte second = (byte) -first;
                                    cached = helperClass.getMethod(buildMethodName(first, second, (byte) (second - 1)), long.class, long.class, long.class);
                                    com.guard.cipher.reflect.ReflectionCache.methods.put(-1968995427, cached);
                                }
                                charValue = (Character) ((Method) cached).invoke(null, args);
                            } catch (Throwable caught) {
                                failure = caught;
                                break invoke;
                            }
                            // The helper's output overwrites the char in place; permuter.high
                            // advances only through the second helper call that follows.
                            permuted[position] = charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = permuter;
                                args[0] = permuter;
                                Object cached = com.guard.cipher.reflect.ReflectionCache.methods.get(605513958);
                                if (cached == null) {
                                    int classLength = Color.argb(0, 0, 0, 0) + 19;
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    Class helperClass = (Class) com.guard.cipher.reflect.ReflectionCache.loadClass(classLength,
                                            (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                            553 - View.combineMeasuredStates(0, 0));
                                    byte first = (byte) -1;
                                    byte second = (byte) (first + 1);
                                    cached = helperClass.getMethod(buildMethodName(first, second, (byte) second), Object.class, Object.class);
                                    com.guard.cipher.reflect.ReflectionCache.methods.put(605513958, cached);
                                }
                                ((Method) cached).invoke(null, args);
                                continue;
                            } catch (Throwable caught) {
                                failure = caught;
                            }
                        }
                        // The helper's own exception is rethrown unwrapped from the reflective
                        // failure, without a throws clause.
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw rethrow(cause);
                        }
                        throw rethrow(failure);
                    }
                    // The result skips the first four characters, so a ten-char permuted array
                    // yields six chars.
                    out[0] = new String(permuted, 4, permuted.length - 4);
                }

                // Rethrows any throwable without wrapping it
                @SuppressWarnings("unchecked")
                private static <T extends Throwable> RuntimeException rethrow(Throwable failure) throws T {
                    throw (T) failure;
                }

                @Override
                public final void handleMobileKeysTransactionCompleted() {
                    int flowZero = 2 % 2;
                    int flowStep = callbackFlowCounter + 41;
                    callbackFlowIndex = flowStep % 128;
                    int flowParity = flowStep % 2;
                    Logger log = self.logger;
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int permuteCount = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1;
                    Object[] decoded = new Object[1];
                    decryptString("",
                            permuteCount, decoded);
                    log.debug(((String) decoded[0]).intern());
                    OrigoEnvironment.setRegionCode("");
                    int keyPermuteCount = 1 - TextUtils.indexOf("", "", 0, 0);
                    Object[] decodedKey = new Object[1];
                    decryptString("",
                            keyPermuteCount, decodedKey);
                    // The version stored is the one parsed from the payload at the start of
                    // endpointSetup, captured by this callback.
                    OrigoSecuredDataStorage.putInt(((String) decodedKey[0]).intern(), endPointSetupManagerVersion);
                    OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionCompleted(self, applicationPayload);
                    origoCallback.handleMobileKeysTransactionCompleted();
                    int returnStep = callbackFlowCounter + 111;
                    callbackFlowIndex = returnStep % 128;
                    int returnParity = returnStep % 2;
                }

                @Override
                public final void handleMobileKeysTransactionFailed(MobileKeysException exception) {
                    int flowZero = 2 % 2;
                    Logger log = self.logger;
                    int permuteCount = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1;
                    Object[] decoded = new Object[1];
                    decryptString("",
                            permuteCount, decoded);
                    log.debug(((String) decoded[0]).intern(), exception.getCauseMessage());
                    OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionFailed(applicationPayload, exception);
                    origoCallback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(exception));
                    int returnStep = callbackFlowCounter + 3;
                    callbackFlowIndex = returnStep % 128;
                    if (returnStep % 2 != 0) {
                        int unreachable = 35 / 0;
                    }
                }

                // Builds a reflected method name from the name table
                private static String buildMethodName(int start, int base, int count) {
                    int lastIndex = count * 4;
                    byte[] table = nameTable;
                    int current = base + 117;
                    int tableIndex = start + 4;
                    byte[] bytes = new byte[lastIndex + 1];
                    int index = -1;
                    if (table == null) {
                        index = -1;
                        current = tableIndex + lastIndex;
                    }
                    while (true) {
                        index++;
                        bytes[index] = (byte) current;
                        if (index == lastIndex) {
                            return new String(bytes, 0);
                        }
                        tableIndex++;
                        current = table[tableIndex] + current;
                    }
                }

                // Assigns a non-null table, which keeps buildMethodName on its non-null path.
                static void initNameTable() {
                    nameTable = new byte[]{};
                    nameOffset = 81;
                }
            };
            // Validates the application id first; the result lambda packs eight values that match
            // notifySetupOutcome's layout, and that handler starts the SDK setup only on
            // ORIGO_NO_ERROR.
            getOrigoDataProvider()
                    .validateAppName(OrigoMobileKeysApi.getInstance().getApplicationId(),
                    (resultCode, setupData, resultMessage) -> dispatch(new Object[]{this, mobileKeysCallback, applicationPayload, origoProperties, origoCallback, resultCode, setupData, resultMessage}, -986190267,
                    986190267, System.identityHashCode(this)));
            return;
        }
        // Reached when the region-code comparison above fails; the caller gets REGION_MISMATCHED
        // with a decoded message and nothing is stored.
        OrigoMobileKeysApiErrorCode errorCode = OrigoMobileKeysApiErrorCode.REGION_MISMATCHED;
        char decodeKey = (char) KeyEvent.getDeadChar(0, 0);
        int decodeLength = TextUtils.getOffsetBefore("", 0) + 17;
        int decodeOffset = 641 - KeyEvent.getDeadChar(0, 0);
        Object[] decoded = new Object[1];
        decryptString(decodeKey, decodeLength, decodeOffset, decoded);
        String message = ((String) decoded[0]).intern();
        origoCallback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(errorCode, message));
    }

    // Starts the endpoint setup when the previous step succeeded, otherwise clears the
    // stored environment and reports the failure to the caller.
    private static Object notifySetupOutcome(Object[] args) {
        // Layout: instance, SDK callback, payload, properties, caller callback, error code, setup
        // data (ignored) and message.
        OrigoMobileKeysImpl impl = (OrigoMobileKeysImpl) args[0];
        MobileKeysCallback callback = (MobileKeysCallback) args[1];
        String endpointName = (String) args[2];
        OrigoApplicationProperty[] propertys = (OrigoApplicationProperty[]) args[3];
        OrigoMobileKeysCallback failureCallback = (OrigoMobileKeysCallback) args[4];
        OrigoMobileKeysApiErrorCode errorCode = (OrigoMobileKeysApiErrorCode) args[5];
        Object unused = (Object) args[6];
        String message = (String) args[7];
        int parity = 2 % 2;
        int nextIndex = callCounter + 83;
        cycleIndex = nextIndex % 128;
        if (nextIndex % 2 == 0) {
            errorCode.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR);
            throw null;

        }
        // On ORIGO_NO_ERROR the SDK endpoint setup runs with the payload and the properties, and
        // its result goes to the MobileKeysCallback built in endpointSetup.
        if (errorCode.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR)) {
            Logger debugLogger = impl.logger;
            char seed = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 19312);
            float maxVolume = AudioTrack.getMaxVolume();
            int length = 25 - (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1));
            int offset = Color.argb(0, 0, 0, 0) + 2026;
            Object[] decoded = new Object[1];
            decryptString(seed, length, offset, decoded);
            debugLogger.debug(((String) decoded[0]).intern());
            impl.mobileKeys.endpointSetup(
                    callback,
                    endpointName,
                    new EndpointSetupConfiguration.Builder()
                            .setApplicationProperties(propertys).build()
            );
            int step = callCounter + 55;
            cycleIndex = step % 128;
            int stepParity = step % 2;
            return null;

        }
        Logger debugLogger = impl.logger;
        char seed = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        float complexToFloat = TypedValue.complexToFloat(0);
        int length = 54 - (complexToFloat > 0.0F ? 1 : (complexToFloat == 0.0F ? 0 : -1));
        int offset = 2050 - TextUtils.getTrimmedLength("");
        Object[] decoded = new Object[1];
        decryptString(seed, length, offset, decoded);
        debugLogger.debug(((String) decoded[0]).intern(), errorCode, message);
        // Clearing before reporting means the next attempt finds no stored version and takes the
        // first-use path in the version check.
        impl.clearLastStoredEnvironment();
        failureCallback.handleMobileKeysTransactionFailed(
                new OrigoMobileKeysException(errorCode, message));
        return null;

    }

    /**
     * Does nothing if endpoint setup is complete. Otherwise it removes the stored version, writes
     * the region code and resets the API client's ready state. If the setup check itself throws,
     * only its cause is logged and nothing is cleared.
     */
    public void clearLastStoredEnvironment() {
        int parity = 2 % 2;
        int nextIndex = callCounter + 69;
        cycleIndex = nextIndex % 128;
        int branch = nextIndex % 2;
        done:
        {
            OrigoMobileKeysException failure;
            failed:
            {
                clear:
                {
                    boolean endpointSetupComplete;
                    try {
                        if (branch != 0) {
                            // A completed setup jumps past the clearing; an incomplete one breaks
                            // to the clearing block.
                            if (!isEndpointSetupComplete()) {
                                break clear;
                            }
                            break done;
                        }
                        endpointSetupComplete = isEndpointSetupComplete();
                    } catch (OrigoMobileKeysException caught) {
                        failure = caught;
                        break failed;
                    }
                    try {
                        try {
                            if (false) {
                                throw (OrigoMobileKeysException) null;
                            }
                            int trap = 54 / 0;
                        } catch (OrigoMobileKeysException caught) {
                            failure = caught;
                            break failed;
                        }
                    } catch (Throwable caught) {
                        throw caught;
                    }
                    if (endpointSetupComplete) {
                        break done;

                    }
                }
                try {
                    if (false) {
                        throw (OrigoMobileKeysException) null;
                    }
                    // The stored version is removed first, so the next readStoredVersion returns
                    // -1 even if a later step throws.
                    clearStoredVersion();
                    OrigoEnvironment.setRegionCode("");
                    OrigoApiClient.resetReady();
                } catch (OrigoMobileKeysException caught) {
                    failure = caught;
                    break failed;
                }
                int step = callCounter + 75;
                cycleIndex = step % 128;
                int stepParity = step % 2;
                break done;

            }
            Logger debugLogger = logger;
            char seed = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int length = (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)) + 56;
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int offset = (complexToFraction > 0.0F ? 1 : (complexToFraction == 0.0F ? 0 : -1)) + 658;
            Object[] decoded = new Object[1];
            decryptString(seed, length, offset, decoded);
            // Only the exception's cause message is logged; the caller learns nothing of the
            // failure.
            debugLogger.debug(((String) decoded[0]).intern(), failure.getCauseMessage());
            return;

        }
        int step = cycleIndex + 69;
        callCounter = step % 128;
        int stepParity = step % 2;

    }

    /**
     * Runs only when OrigoMobileKeysApi has an event manager: it clears that manager's
     * sync-required flag, initializes statistics with this context, and logs.
     */
    public void syncMelLastStoredEvents() {
        int parity = 2 % 2;
        int nextIndex = cycleIndex + 107;
        callCounter = nextIndex % 128;
        int branch = nextIndex % 2;
        if (OrigoMobileKeysApi.getInstance().getEventManagerMel() != null) {
            OrigoMobileKeysApi.getInstance().getEventManagerMel().setSyncRequired(Boolean.FALSE);
            initStatistics();
            Logger debugLogger = logger;
            char seed = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
            int length = 39 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            int offset = 714 - MotionEvent.axisFromString("");
            Object[] decoded = new Object[1];
            decryptString(seed, length, offset, decoded);
            debugLogger.debug(((String) decoded[0]).intern());
            int step = callCounter + 79;
            cycleIndex = step % 128;
            int stepParity = step % 2;

        }

    }

    /**
     * Returns a new OrigoDataProvider on every call; no provider is kept on this object.
     */
    public OrigoDataProvider getOrigoDataProvider() {
        int parity = 2 % 2;
        OrigoDataProvider provider = new OrigoDataProvider();
        int nextIndex = callCounter + 79;
        cycleIndex = nextIndex % 128;
        if (nextIndex % 2 == 0) {
            int trap = 9 / 0;

        }
        return provider;

    }

    /**
     * Returns the single wallet provider created in the constructor.
     */
    public OrigoWalletDataProvider getOrigoWalletDataProvider() {
        int parity = 2 % 2;
        int nextIndex = cycleIndex + 79;
        int counter = callCounter = nextIndex % 128;
        int branch = nextIndex % 2;
        OrigoWalletDataProvider provider = walletDataProvider;
        int step = counter + 41;
        cycleIndex = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;

        }
        return provider;

    }

    @Override
    public void unregisterEndpoint(OrigoMobileKeysProgressCallback progressCallback) {
        int parity = 2 % 2;
        dynamicGuards.invokeHookDetectionGuard();
        Logger debugLogger = logger;
        char seed = (char) (53602 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        int length = 59 - View.MeasureSpec.getMode(0);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int offset = 753 - (packedPositionForChild < 0L ? -1 : (packedPositionForChild == 0L ? 0 : 1));
        Object[] decoded = new Object[1];
        decryptString(seed, length, offset, decoded);
        debugLogger.debug(((String) decoded[0]).intern(), progressCallback);
        OrigoMobileKeysImpl impl = this;
        // Forwards the SDK's unregistration progress to the caller's callback.
        MobileKeysProgressCallback wrapped = new MobileKeysProgressCallback() {

            private static byte[] decodeTable;
            private static int decodeOffset;
            private static int cursorA;
            private static int cursorB;
            private static int typeOneCount;
            private static int typeTwoCount;
            private static long progressStarted;

            static {
                initStatics();
                cursorA = 0;
                cursorB = 1;
                typeOneCount = 0;
                typeTwoCount = 1;
                progressStarted = -7821955261464007393L;
            }

            // Same scheme as the endpoint setup callback's decoder, keyed by this class's own
            // static long (named progressStarted here): permute, replace chars from index 4 onward
            // through a helper, and drop the first four.
            private static void decodeString(String text, int offset, Object[] out) {
                int parity = 2 % 2;
                Object chars;
                if (text != null) {
                    int step = cursorB + 81;
                    cursorA = step % 128;
                    if (step % 2 != 0) {
                        text.toCharArray();
                        throw null;

                    }
                    chars = text.toCharArray();
                    int next = cursorA + 57;
                    cursorB = next % 128;
                    int nextParity = next % 2;

                } else {
                    chars = text;
                }
                char[] source = (char[]) chars;
                BitPermuter permuter = new BitPermuter();
                // The permutation key is the stored long XORed with a fixed mask; the stored long
                // is also passed unmixed to the per-char helper.
                char[] result = BitPermuter.permute(progressStarted ^ 0xcd32c7cd4dc9c78eL, source, offset);
                permuter.high = 4;
                while (permuter.high < result.length) {
                    permuter.low = permuter.high - 4;
                    int index = permuter.high;
                    long value = result[permuter.high] ^ result[permuter.high % 4];
                    long lowValue = permuter.low;
                    long key = progressStarted;
                    Throwable failure;
                    failed:
                    {
                        char charValue;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = key;
                            callArgs[1] = lowValue;
                            callArgs[0] = value;
                            Object cached = com.lorrivel.runtime.reflect.ReflectionCache.methodCache.get(-1968995427);
                            if (cached == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class target = (Class) com.lorrivel.runtime.reflect.ReflectionCache.resolveClass(
                                        19 - (pointLength > 0.0F ? 1 : (pointLength == 0.0F ? 0 : -1)),
                                        (char) TextUtils.getOffsetBefore("", 0),
                                        553 - (ViewConfiguration.getKeyRepeatDelay() >> 16)
                                );
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                cached = target.getMethod(
                                        decodeName(
                                                first,
                                                second,
                                                (byte) (second + 1)
                                        ),
                                        long.class,
                                        long.class,
                                        long.class
                                );
                                com.lorrivel.runtime.reflect.ReflectionCache.methodCache.put(
                                        -1968995427,
                                        cached
                                );

                            }
                            charValue = (Character) ((Method) cached)
                                    .invoke(
                                            null,
                                            callArgs
                                    );

                        } catch (Throwable caught) {
                            failure = caught;
                            break failed;
                        }
                        result[index] = charValue;
                        try {
                            Object[] callArgs = new Object[2];
                            callArgs[1] = permuter;
                            callArgs[0] = permuter;
                            Object cached = com.lorrivel.runtime.reflect.ReflectionCache.methodCache.get(605513958);
                            if (cached == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class target = (Class) com.lorrivel.runtime.reflect.ReflectionCache.resolveClass(
                                        20 - (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)),
                                        (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        552 - TextUtils.lastIndexOf("", '0')
                                );
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                cached = target.getMethod(
                                        decodeName(
                                                first,
                                                second,
                                                (byte) second
                                        ),
                                        Object.class,
                                        Object.class
                                );
                                com.lorrivel.runtime.reflect.ReflectionCache.methodCache.put(
                                        605513958,
                                        cached
                                );

                            }
                            ((Method) cached).invoke(
                                    null,
                                    callArgs
                            );
                            continue;

                        } catch (Throwable caught) {
                            failure = caught;
                        }
                    }
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);

                    }
                    throw sneakyThrow(failure);

                }
                // Characters 4 and onward form the result.
                out[0] = new String(result, 4, result.length - 4);

            }

            // Rethrows the given throwable unchanged, without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
                throw (T) error;
            }

            @Override
            public final void handleMobileKeysTransactionProgress(ProgressEvent event) {
                int parity = 2 % 2;
                Logger logger = impl.logger;
                int offset = 49 - AndroidCharacter.getMirror('0');
                Object[] decoded = new Object[1];
                decodeString("", offset, decoded);
                logger.debug(((String) decoded[0]).intern());
                progressCallback.handleMobileKeysTransactionProgress(new OrigoProgressEvent(event));
                int step = typeOneCount + 77;
                typeTwoCount = step % 128;
                if (step % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;

                }
            }

            @Override
            public final void handleMobileKeysTransactionCompleted() {
                int parity = 2 % 2;
                int nextIndex = typeOneCount + 79;
                typeTwoCount = nextIndex % 128;
                int branch = nextIndex % 2;
                Logger logger = impl.logger;
                int offset = -ImageFormat.getBitsPerPixel(0);
                Object[] decoded = new Object[1];
                decodeString("", offset, decoded);
                logger.debug(((String) decoded[0]).intern());
                impl.stopScanningIfUnauthorized();
                impl.clearLastStoredEnvironment();
                progressCallback.handleMobileKeysTransactionCompleted();
                impl.syncMelLastStoredEvents();
                int step = typeOneCount + 107;
                typeTwoCount = step % 128;
                if (step % 2 == 0) {
                    throw null;

                }
            }

            @Override
            public final void handleMobileKeysTransactionFailed(MobileKeysException error) {
                int parity = 2 % 2;
                Logger logger = impl.logger;
                int offset = Color.argb(0, 0, 0, 0) + 1;
                Object[] decoded = new Object[1];
                decodeString("", offset, decoded);
                logger.debug(((String) decoded[0]).intern(), Arrays.toString(error.getStackTrace()));
                progressCallback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(error));
                int step = typeOneCount + 101;
                typeTwoCount = step % 128;
                if (step % 2 == 0) {
                    int trap = 33 / 0;

                }
            }

             // Writes count times two plus one bytes, starting at start plus 117 and subtracting
             // each following table entry. The two calls pass count 0 with start 1 and 0, so each
             // builds a one-character name, and the two names differ by one code unit.
             private static String decodeName(byte count, short position, short start) {
                 int base = 4 - position * 3;
                 int length = count * 2;
                 byte[] table = decodeTable;
                 int state = start + 117;
                 byte[] out = new byte[length + 1];
                 int index;
                 if (table == null) {
                     int saved = base;
                     index = 0;
                     base++;
                     state += -saved;

                 } else  {
                     index = 0;
                 }
                 while (true) {
                     out[index] = (byte) state;
                     if (index == length) {
                         return new String(out, 0);

                     }
                     index++;
                     byte delta = table[base];
                     base++;
                     state += -delta;

                 }
            }

             // Assigns a non-null table, so decodeName skips its null-table adjustment.
             static void initStatics() {
                  decodeTable = new byte[]{};
                  decodeOffset = 133;
             }
        };
        mobileKeys.unregisterEndpoint(wrapped);
        int step = callCounter + 33;
        cycleIndex = step % 128;
        int stepParity = step % 2;

    }

    @Override
    public boolean isEndpointSetupComplete() throws OrigoMobileKeysException {
        int parity = 2 % 2;
        Logger debugLogger = logger;
        char seed = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int length = (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1)) + 31;
        boolean complete = false;
        int offset = View.MeasureSpec.getMode(0) + 813;
        Object[] decoded = new Object[1];
        decryptString(seed, length, offset, decoded);
        debugLogger.debug(((String) decoded[0]).intern());
        done:
        {
            MobileKeysException failure;
            failed:
            {
                try {
                    // The SDK check comes first, so a completed SDK setup never consults the flag
                    // or the wallet.
                    if (mobileKeys.isEndpointSetupComplete()) {
                        break done;
                    }
                } catch (MobileKeysException caught) {
                    failure = caught;
                    break failed;
                }
                int step = cycleIndex + 107;
                callCounter = step % 128;
                int branch = step % 2;
                try {
                    if (false) {
                        throw (MobileKeysException) null;
                    }
                    if (branch != 0) {
                        char keySeed = (char) (android.os.Process.getGidForName("") * 6989);
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int keyLength = 26 >> (convertQuartSecToDecDegrees > 0.0 ? 1 : (convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                        int keyOffset = Color.alpha(1) * 10851;
                        Object[] lookupArgs = new Object[1];
                        Object[] name = new Object[1];
                        decryptString(keySeed, keyLength, keyOffset, name);
                        lookupArgs[0] = ((String) name[0]).intern();
                        // Both branches look up a flag through SecurePreferences.dispatch; the
                        // else branch builds its key from the same base constants as the flag
                        // checks elsewhere in the class.
                        if ((Boolean) SecurePreferences.dispatch(lookupArgs, -789163743, 789163744, (int) System.currentTimeMillis())) {
                            break done;
                        }
                    } else {
                        char keySeed = (char) (android.os.Process.getGidForName("") + 15985);
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int keyLength = 16 - (convertQuartSecToDecDegrees > 0.0 ? 1 : (convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                        int keyOffset = Color.alpha(0) + 143;
                        Object[] lookupArgs = new Object[1];
                        Object[] name = new Object[1];
                        decryptString(keySeed, keyLength, keyOffset, name);
                        lookupArgs[0] = ((String) name[0]).intern();
                        if ((Boolean) SecurePreferences.dispatch(lookupArgs, -789163743, 789163744, (int) System.currentTimeMillis())) {
                            break done;

                        }
                    }
                    // Visible wallet cards count as a completed setup even when the SDK has none.
                    if (!OrigoWalletDataProvider.getVisibleCards().isEmpty()) {
                        break done;

                    }
                    return complete;

                } catch (MobileKeysException caught) {
                    failure = caught;
                }
            }
            throw new OrigoMobileKeysException(failure);

        }
        int step = callCounter + 11;
        cycleIndex = step % 128;
        int stepParity = step % 2;
        return true;

    }

    @Override
    public Session openSeosAccessApiSession(SessionParameters sessionParameters) throws OrigoMobileKeysException {
        int i = 2 % 2;
        int i2 = callCounter + 5;
        cycleIndex = i2 % 128;
        int i3 = i2 % 2;
        Logger log = logger;
        char key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int length = 64 - (ViewConfiguration.getScrollBarSize() >> 8);
        int offset = 845 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern(), sessionParameters);
        dynamicGuards.invokeHookDetectionGuard();
        Session openSeosAccessApiSession;
        try {
            openSeosAccessApiSession = mobileKeys.openSeosAccessApiSession(sessionParameters);
        } catch (MobileKeysException e) {
            throw new OrigoMobileKeysException(e);
        }
        int i4 = callCounter + 31;
        cycleIndex = i4 % 128;
        int i5 = i4 % 2;
        return openSeosAccessApiSession;
    }

    @Override
    public OrigoReaderSession openReaderSession() throws OrigoMobileKeysException {
        int i = 2 % 2;
        int i2 = cycleIndex + 77;
        callCounter = i2 % 128;
        int i3 = i2 % 2;
        Logger log = logger;
        char key = (char) (android.os.Process.myTid() >> 22);
        int length = 26 - (KeyEvent.getMaxKeyCode() >> 16);
        int offset = Color.alpha(0) + 909;
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern());
        dynamicGuards.invokeHookDetectionGuard();
        OrigoReaderSession origoReaderSession;
        try {
            origoReaderSession = (OrigoReaderSession) mobileKeys.openReaderSession();
        } catch (MobileKeysException e) {
            throw new OrigoMobileKeysException(e);
        }
        int i4 = cycleIndex + 79;
        callCounter = i4 % 128;
        int i5 = i4 % 2;
        return origoReaderSession;
    }

    @Override
    public void scheduleReadback() {
        int i = 2 % 2;
        int i2 = callCounter + 11;
        cycleIndex = i2 % 128;
        int i3 = i2 % 2;
        Logger log = logger;
        char key = (char) TextUtils.getCapsMode("", 0, 0);
        float complexToFloat = TypedValue.complexToFloat(0);
        int length = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 25;
        int offset = (ViewConfiguration.getTapTimeout() >> 16) + 935;
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern());
        mobileKeys.scheduleReadback();
        int i4 = callCounter + 41;
        cycleIndex = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 92 / 0;
        }
    }

    @Override
    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        int i = 2 % 2;
        Logger log = logger;
        char key = (char) (53474 - TextUtils.lastIndexOf("", '0'));
        int length = Gravity.getAbsoluteGravity(0, 0) + 23;
        float complexToFloat = TypedValue.complexToFloat(0);
        int offset = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 960;
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern());
        try {
            List<OrigoMobileKey> list = new ArrayList<>();
            if (mobileKeys.isEndpointSetupComplete()) {
                int i2 = callCounter + 73;
                cycleIndex = i2 % 128;
                int i3 = i2 % 2;
                Iterator<MobileKey> it = mobileKeys.listMobileKeys().iterator();
                int i4 = cycleIndex + 27;
                callCounter = i4 % 128;
                int i5 = i4 % 2;
                while (it.hasNext()) {
                    MobileKey mobileKey = it.next();
                    list.add(new OrigoMobileKey(mobileKey));
                }
            }
            // Flag key built from the same base constants as in endpointUpdate and
            // isEndpointSetupComplete.
            char flagKey = (char) (15984 - Color.blue(0));
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int flagLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 15;
            int flagOffset = 143 - (KeyEvent.getMaxKeyCode() >> 16);
            Object[] args = new Object[1];
            Object[] flagName = new Object[1];
            decryptString(flagKey, flagLength, flagOffset, flagName);
            args[0] = ((String) flagName[0]).intern();
            // An extra key built from a fixed reference is appended only when this flag is set
            if (!(Boolean) SecurePreferences.dispatch(args, -789163743, 789163744,
                    (int) System.currentTimeMillis())) {
                return list;
            }
            char refKey = (char) View.MeasureSpec.getSize(0);
            int refLength = Gravity.getAbsoluteGravity(0, 0) + 23;
            int refOffset = 983 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            Object[] ref = new Object[1];
            decryptString(refKey, refLength, refOffset, ref);
            // The extra key is built from a decoded reference string, not from SDK data.
            String aamsRef = ((String) ref[0]).intern();
            list.add(new OrigoMobileKey(aamsRef));
            int i6 = cycleIndex + 101;
            callCounter = i6 % 128;
            int i7 = i6 % 2;
            return list;
        } catch (MobileKeysException e) {
            throw new OrigoMobileKeysException(e);
        }
    }

    @Override
    public OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException {
        int i = 2 % 2;
        Logger log = logger;
        char key = (char) ExpandableListView.getPackedPositionType(0L);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int length = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 24;
        int offset = MotionEvent.axisFromString("") + 1007;
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern());
        dynamicGuards.invokeHookDetectionGuard();
        OrigoEndpointInfo info;
        try {
            info = new OrigoEndpointInfo(mobileKeys.getEndpointInfo());
        } catch (MobileKeysException e) {
            throw new OrigoMobileKeysException(e);
        }
        int i2 = cycleIndex + 23;
        callCounter = i2 % 128;
        int i3 = i2 % 2;
        return info;
    }

    @Override
    public String generateOtp(OrigoMobileKey origoMobileKey) throws OrigoMobileKeysException {
        int i = 2 % 2;
        int i2 = cycleIndex + 121;
        callCounter = i2 % 128;
        int i3 = i2 % 2;
        Logger log = logger;
        char key = (char) View.combineMeasuredStates(0, 0);
        int length = (ViewConfiguration.getPressedStateDuration() >> 16) + 41;
        int offset = 1029 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern(), origoMobileKey);
        String generateOtp;
        try {
            generateOtp = mobileKeys.generateOtp(origoMobileKey.getAamsRef());
        } catch (MobileKeysException e) {
            throw new OrigoMobileKeysException(e);
        }
        int i4 = cycleIndex + 37;
        callCounter = i4 % 128;
        int i5 = i4 % 2;
        return generateOtp;
    }

    @Override
    public long getOtpCounter(OrigoMobileKey origoMobileKey) throws OrigoMobileKeysException {
        int i = 2 % 2;
        int i2 = callCounter + 25;
        cycleIndex = i2 % 128;
        int i3 = i2 % 2;
        Logger log = logger;
        char key = (char) TextUtils.indexOf("", "", 0);
        int length = 43 - View.MeasureSpec.getSize(0);
        float pointLength = PointF.length(0.0F, 0.0F);
        int offset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1071;
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern(), origoMobileKey);
        long otpCounter;
        try {
            otpCounter = mobileKeys.getOtpCounter(origoMobileKey.getAamsRef());
        } catch (MobileKeysException e) {
            throw new OrigoMobileKeysException(e);
        }
        int i4 = callCounter + 69;
        cycleIndex = i4 % 128;
        int i5 = i4 % 2;
        return otpCounter;
    }

    @Override
    public void activateKey(OrigoMobileKey origoMobileKey) throws OrigoMobileKeysException {
        int i = 2 % 2;
        int i2 = cycleIndex + 41;
        callCounter = i2 % 128;
        int i3 = i2 % 2;
        dynamicGuards.invokeHookDetectionGuard();
        Logger log = logger;
        char key = (char) (ViewConfiguration.getTouchSlop() >> 8);
        int length = 41 - KeyEvent.keyCodeFromString("");
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int offset = 1113 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern(), origoMobileKey);
        try {
            mobileKeys.activateKey(origoMobileKey.getAamsRef());
        } catch (MobileKeysException e) {
            throw new OrigoMobileKeysException(e);
        }
        int i4 = callCounter + 59;
        cycleIndex = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 86 / 0;
        }
    }

    @Override
    public void deactivateKey(OrigoMobileKey origoMobileKey) throws OrigoMobileKeysException {
        int i = 2 % 2;
        int i2 = callCounter + 23;
        cycleIndex = i2 % 128;
        int i3 = i2 % 2;
        dynamicGuards.invokeHookDetectionGuard();
        Logger log = logger;
        char key = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
        int length = 43 - (ViewConfiguration.getLongPressTimeout() >> 16);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int offset = 1156 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern(), origoMobileKey);
        try {
            mobileKeys.deactivateKey(origoMobileKey.getAamsRef());
        } catch (MobileKeysException e) {
            throw new OrigoMobileKeysException(e);
        }
        int i4 = callCounter + 39;
        cycleIndex = i4 % 128;
        if (i4 % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void addListener(OrigoMobileKeysListener origoMobileKeysListener) {
        int i = 2 % 2;
        int i2 = callCounter + 87;
        cycleIndex = i2 % 128;
        int i3 = i2 % 2;
        Logger log = logger;
        char key = (char) (59959 - android.os.Process.getGidForName(""));
        float minVolume = AudioTrack.getMinVolume();
        int length = 52 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int offset = 1197 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern(), origoMobileKeysListener);
        mobileKeys.addListener(origoMobileKeysListener);
        this.listeners.add(origoMobileKeysListener);
        int i4 = cycleIndex + 11;
        callCounter = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void removeListener(OrigoMobileKeysListener origoMobileKeysListener) {
        int i = 2 % 2;
        int i2 = cycleIndex + 69;
        callCounter = i2 % 128;
        int i3 = i2 % 2;
        Logger log = logger;
        float complexToFloat = TypedValue.complexToFloat(0);
        char key = (char) (27073 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
        int length = ExpandableListView.getPackedPositionChild(0L) + 56;
        int offset = (ViewConfiguration.getPressedStateDuration() >> 16) + 1250;
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern(), origoMobileKeysListener);
        mobileKeys.removeListener(origoMobileKeysListener);
        this.listeners.remove(origoMobileKeysListener);
        int i4 = cycleIndex + 39;
        callCounter = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 43 / 0;
        }
    }

    @Override
    public void addWalletCardStatusListener(OrigoWalletCardStatusListener origoWalletCardStatusListener) {
        int i = 2 % 2;
        int i2 = cycleIndex + 59;
        callCounter = i2 % 128;
        int i3 = i2 % 2;
        Logger log = logger;
        char key = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
        int length = View.resolveSizeAndState(0, 0, 0) + 79;
        int offset = Color.argb(0, 0, 0, 0) + 1305;
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern(), origoWalletCardStatusListener);
        this.walletCardStatusListeners.add(origoWalletCardStatusListener);
        int i4 = cycleIndex + 121;
        callCounter = i4 % 128;
        if (i4 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void removeWalletCardStatusListener(OrigoWalletCardStatusListener origoWalletCardStatusListener) {
        int i = 2 % 2;
        int i2 = callCounter + 81;
        cycleIndex = i2 % 128;
        Logger log;
        Object message;
        if (i2 % 2 == 0) {
            log = logger;
            char key = (char) Color.blue(0);
            int length = 115 % Color.red(0);
            int offset = View.MeasureSpec.makeMeasureSpec(0, 1) * 16689;
            Object[] decoded = new Object[1];
            decryptString(key, length, offset, decoded);
            message = decoded[0];
        } else {
            log = logger;
            char key = (char) Color.blue(0);
            int length = Color.red(0) + 82;
            int offset = 1384 - View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] decoded = new Object[1];
            decryptString(key, length, offset, decoded);
            message = decoded[0];
        }
        log.debug(((String) message).intern(), origoWalletCardStatusListener);
        this.walletCardStatusListeners.remove(origoWalletCardStatusListener);
        int i3 = callCounter + 5;
        cycleIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Refreshes the relay, records whether enforcement was on, refreshes the enforcement helper,
     * and then stops reader scanning if enforcement has just turned on and no user is present. One
     * application id, compared against a decoded string, skips this check.
     */
    final void stopScanningIfUnauthorized() {
        int i = 2 % 2;
        int i2 = cycleIndex + 33;
        callCounter = i2 % 128;
        int i3 = i2 % 2;
        flushApiSession();
        // Read before refresh, so a switch from off to on can be detected. For example, false
        // before, true after and no user present stops scanning; true before never stops it here.
        boolean wasEnabled = this.callbackHelper.isEnabled();
        this.callbackHelper.refresh();
        String applicationId = OrigoMobileKeysApi.getInstance().getApplicationId();
        char key = (char) TextUtils.getTrimmedLength("");
        int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 22;
        int offset = 1466 - TextUtils.getOffsetBefore("", 0);
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        // Scanning stops only when enforcement was switched on by the refresh and no user is present
        if (!applicationId.equals(((String) decoded[0]).intern()) && !wasEnabled) {
            int i4 = cycleIndex + 119;
            callCounter = i4 % 128;
            int i5 = i4 % 2;
            if (this.callbackHelper.isEnabled() && !isUserPresent()) {
                int i6 = cycleIndex + 121;
                callCounter = i6 % 128;
                if (i6 % 2 != 0) {
                    // requireNonNull throws NullPointerException if OrigoMobileKeysApi has no
                    // reader connection controller, so the missing controller is not skipped
                    // silently.
                    Objects.requireNonNull(OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController())
                            .stopScanning();
                    int i7 = 13 / 0;
                } else {
                    Objects.requireNonNull(OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController())
                            .stopScanning();
                }
            }
        }
    }

    /**
     * Refreshes the event relay; stopScanningIfUnauthorized calls it first, so user presence is
     * read from refreshed relay state.
     */
    private void flushApiSession() {
        int i = 2 % 2;
        int i2 = callCounter + 31;
        cycleIndex = i2 % 128;
        if (i2 % 2 == 0) {
            this.apiHelper.refresh();
            ((Object) null).hashCode();
            throw null;
        }
        this.apiHelper.refresh();
    }

    @Override
    public boolean isDeviceEnforcementEnabled() {
        int i = 2 % 2;
        int i2 = callCounter + 27;
        cycleIndex = i2 % 128;
        int i3 = i2 % 2;
        Logger log = logger;
        char key = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int length = TextUtils.lastIndexOf("", '0', 0, 0) + 32;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1487;
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        log.debug(((String) decoded[0]).intern(), Boolean.valueOf(this.callbackHelper.isEnabled()));
        boolean enabled = this.callbackHelper.isEnabled();
        int i4 = cycleIndex + 41;
        callCounter = i4 % 128;
        int i5 = i4 % 2;
        return enabled;
    }

    @Override
    public void onScreenOff() {
        int i = 2 % 2;
        int i2 = callCounter + 111;
        cycleIndex = i2 % 128;
        int i3 = i2 % 2;
        String applicationId = OrigoMobileKeysApi.getInstance().getApplicationId();
        char key = (char) ExpandableListView.getPackedPositionType(0L);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int length = 23 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        float scrollFriction1 = ViewConfiguration.getScrollFriction();
        int offset = 1467 - (scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        decryptString(key, length, offset, decoded);
        if (!applicationId.equals(((String) decoded[0]).intern())) {
            int i4 = callCounter + 59;
            cycleIndex = i4 % 128;
            int i5 = i4 % 2;
            if (this.callbackHelper.isEnabled()) {
                Objects.requireNonNull(OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController())
                        .stopScanning();
            }
        }
        int i6 = callCounter + 63;
        cycleIndex = i6 % 128;
        if (i6 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }



    /**
     * A user counts as present only when the relay is active and the keyguard is not locked;
     * either condition failing returns false.
     */
    protected boolean isUserPresent() {
        int unused = 2 % 2;
        int next = cycleIndex + 53;
        callCounter = next % 128;
        if (next % 2 == 0) {
            apiHelper.isActive();
            isDeviceLocked();
            throw null;
        }
        boolean active = apiHelper.isActive();
        boolean locked = isDeviceLocked();
        if (!!active && !locked) {
            int nextPresent = cycleIndex + 75;
            callCounter = nextPresent % 128;
            int parityPresent = nextPresent % 2;
            return true;
        }
        int nextAbsent = callCounter + 49;
        cycleIndex = nextAbsent % 128;
        if (nextAbsent % 2 != 0) {
            throw null;
        }
        return false;
    }

    /**
     * Checks if the phone is locked.
     *
     * @return {@code true} if the phone is locked, {@code false} otherwise.
     */
    private boolean isDeviceLocked() {
        int unused = 2 % 2;
        int next = cycleIndex + 11;
        callCounter = next % 128;
        Context serviceContext;
        Object serviceName;
        if (next % 2 == 0) {
            serviceContext = context;
            char key = (char) (15532 >> TextUtils.getCapsMode("", 0, 1));
            int length = 121 / Color.green(0);
            int offset = 10615 % Color.red(0);
            Object[] out = new Object[1];
            decryptString(key, length, offset, out);
            serviceName = out[0];
        } else {
            serviceContext = context;
            char key = (char) (3716 - TextUtils.getCapsMode("", 0, 0));
            int length = 8 - Color.green(0);
            int offset = 1519 - Color.red(0);
            Object[] out = new Object[1];
            decryptString(key, length, offset, out);
            serviceName = out[0];
        }
        return ((KeyguardManager) serviceContext.getSystemService(((String) serviceName).intern())).isKeyguardLocked();
    }

    @Override
    public AuthenticationInfo getLastAuthenticationInfo() throws OrigoMobileKeysException {
        int unused = 2 % 2;
        int next = cycleIndex + 105;
        callCounter = next % 128;
        int parity = next % 2;
        this.dynamicGuards.invokeHookDetectionGuard();
        AuthenticationInfo lastAuthenticationInfo;
        try {
            lastAuthenticationInfo = this.mobileKeys.getLastAuthenticationInfo();
        } catch (MobileKeysException e) {
            throw new OrigoMobileKeysException(e);
        }
        int nextReturn = callCounter + 13;
        cycleIndex = nextReturn % 128;
        int parityReturn = nextReturn % 2;
        return lastAuthenticationInfo;
    }



    @Override
    public OrigoLocationHandle getOrigoLocationHandle() {
        int unused = 2 % 2;
        create: {
            if (this.locationHandle == null) {
                int next = callCounter + 33;
                cycleIndex = next % 128;
                int parity = next % 2;
                char key = (char) (AndroidCharacter.getMirror('0') + 15936);
                long uptimeMillis = SystemClock.uptimeMillis();
                int length = 17 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                int offset = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 144;
                Object[] args = new Object[1];
                Object[] out = new Object[1];
                decryptString(key, length, offset, out);
                args[0] = ((String) out[0]).intern();
                // Uses the same flag lookup as the other setup checks; when it is false no handle
                // is built and null stays in place.
                if ((Boolean) SecurePreferences.dispatch(args, -789163743, 789163744,
                        (int) System.currentTimeMillis())) {
                    int nextCheck = cycleIndex + 89;
                    callCounter = nextCheck % 128;
                    // The handle is only created when the stored value is present
                    if (nextCheck % 2 == 0) {
                        char prefKey = (char) (ViewConfiguration.getScrollBarSize() >>> 51);
                        int prefLength = 53 >>> Color.argb(0, 0, 1, 1);
                        int prefOffset = 31166 >>> ViewConfiguration.getTapTimeout() / 48;
                        Object[] prefOut = new Object[1];
                        decryptString(prefKey, prefLength, prefOffset, prefOut);
                        if (SecurePreferences.getString(((String) prefOut[0]).intern(), "") == null) {
                            break create;
                        }
                    } else {
                        char prefKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                        int prefLength = Color.argb(0, 0, 0, 0) + 16;
                        int prefOffset = 1527 - (ViewConfiguration.getTapTimeout() >> 16);
                        Object[] prefOut = new Object[1];
                        decryptString(prefKey, prefLength, prefOffset, prefOut);
                        if (SecurePreferences.getString(((String) prefOut[0]).intern(), "") == null) {
                            break create;
                        }
                    }
                    // A proxy over the SDS database's DAO backs both the static storage repository
                    // and the service helper.
                    SdsProxy sdsProxy = new SdsProxy(OrigoSdsDatabase.Companion.getInstance(this.context)
                            .getSdsDao());
                    // Replaces the storage repository for the whole process, so every user of
                    // OrigoSecuredDataStorage sees this proxy from now on.
                    OrigoSecuredDataStorage.origoSdsDataRepository = sdsProxy;
                    OrigoDataProvider provider = new OrigoDataProvider();
                    // This object is the service helper's listener, which is why the class
                    // implements OrigoServiceHelper.Listener.
                    OrigoServiceHelperImpl serviceHelper = new OrigoServiceHelperImpl(this.context, this, sdsProxy);
                    this.locationHandle = new OrigoReaderHandle(this.context, serviceHelper, provider);
                }
            }
        }
        OrigoLocationHandle handle = this.locationHandle;
        int nextReturn = callCounter + 45;
        cycleIndex = nextReturn % 128;
        int parityReturn = nextReturn % 2;
        return handle;
    }

    @Override // com.selbevia.origo.api.OrigoMobileKeys
    public void walletHealthCheck(OrigoWalletHealthCallback callback) {
        int unused = 2 % 2;
        int next = callCounter + 57;
        cycleIndex = next % 128;
        int parity = next % 2;
        WalletHealthChecker.Companion companion = WalletHealthChecker.Companion;
        WalletHealthChecker checker = (WalletHealthChecker) WalletHealthChecker.Factory.create(new Object[0],
                855018562, -855018562, (int) System.currentTimeMillis());
        WalletHealthChecker.checkHealth(this.context, callback);
        int nextEnd = cycleIndex + 43;
        callCounter = nextEnd % 128;
        int parityEnd = nextEnd % 2;
    }

    @Override // com.selbevia.origo.api.OrigoMobileKeys
    public void endpointSetup(OrigoEndPointSetupCallback callback, String invitationCode, OrigoMobileKeys.Target target,
            OrigoApplicationProperty... properties) {
        int unused = 2 % 2;
        Logger logger = this.logger;
        char key = (char) (59137 - View.MeasureSpec.makeMeasureSpec(0, 0));
        int length = TextUtils.indexOf("", "", 0) + 37;
        int offset = 1542 - ImageFormat.getBitsPerPixel(0);
        Object[] out = new Object[1];
        decryptString(key, length, offset, out);
        logger.debug(((String) out[0]).intern(), target);
        switch (target) {
            case DEFAULT:
                // This check uses OrigoEnvironment.environmentFromCode, while the three-argument
                // endpointSetup and performEndpointSetup use parseVersionNibble.
                if (OrigoEnvironment.environmentFromCode(invitationCode) >= 8) {
                    int next = cycleIndex + 51;
                    callCounter = next % 128;
                    int parity = next % 2;
                    if (!performEndpointSetup(callback, invitationCode, properties)) {
                        int nextSkip = callCounter + 73;
                        cycleIndex = nextSkip % 128;
                        int paritySkip = nextSkip % 2;
                        return;
                    }
                    // When removeCard returns false, provisioning starts and the routing lambda
                    // reports; when it returns true, success for GOOGLE_WALLET is reported at
                    // once.
                    if (!this.walletDataProvider.removeCard(invitationCode)) {
                        this.provisioningClient.startProvisioning(invitationCode, "", callback, properties, (resultTarget, provisionResponse) -> {
                            int unusedInner = 2 % 2;
                            int nextResult = cycleIndex + 25;
                            callCounter = nextResult % 128;
                            int parityResult = nextResult % 2;
                            // Same routing as the three-argument endpointSetup: OIP goes to
                            // initOIPFlow, GOOGLE_WALLET reports success through the weak
                            // listener, and SEOS_SDK starts SDK personalization with the
                            // response's token.
                            if (resultTarget == OrigoMobileKeys.Target.OIP) {
                                int nextOip = callCounter + 99;
                                cycleIndex = nextOip % 128;
                                int parityOip = nextOip % 2;
                                initOIPFlow(provisionResponse);
                                return;
                            }
                            if (resultTarget == OrigoMobileKeys.Target.GOOGLE_WALLET) {
                                getOrigoEndPointSetupCallbackListener()
                                        .onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                                return;
                            }
                            if (resultTarget == OrigoMobileKeys.Target.SEOS_SDK) {
                                startEndpointSetup(provisionResponse.getProvisioningData().getSeosTsm().getInvitationToken(), callback);
                            }
                        });
                        return;
                    }
                    callback.onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                    return;
                }
                // DEFAULT with a low environment code behaves exactly like SEOS_SDK.
                endpointSetup(callback, invitationCode, properties);
                // The three-argument overload is chosen because the properties varargs cannot
                // match a Target parameter; that overload re-checks the version itself.
                return;
            case SEOS_SDK:
                endpointSetup(callback, invitationCode, properties);
                return;
            case GOOGLE_WALLET:
                {
                    // Below 8 the wallet target is refused with ORIGO_ENVIRONMENT_MISMATCH_ERROR,
                    // and no state has been stored by then because performEndpointSetup has not
                    // run.
                    if (OrigoEnvironment.environmentFromCode(invitationCode) >= 8) {
                        if (!performEndpointSetup(callback, invitationCode, properties)) {
                            return;
                        }
                        // A card removed by the provider means success is reported directly;
                        // otherwise initProvision decides between a health check and a failure.
                        if (!!this.walletDataProvider.removeCard(invitationCode)) {
                            getOrigoEndPointSetupCallbackListener()
                                    .onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                            return;
                        }
                        initProvision();
                        return;
                    }
                    OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.ORIGO_ENVIRONMENT_MISMATCH_ERROR;
                    OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
                    OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                    char errorKey = (char) TextUtils.getOffsetBefore("", 0);
                    int errorLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 19;
                    int errorOffset = 1580 - Color.blue(0);
                    Object[] errorOut = new Object[1];
                    decryptString(errorKey, errorLength, errorOffset, errorOut);
                    String message = ((String) errorOut[0]).intern();
                    callback.onRedemptionFailure(response, new OrigoMobileKeysException(code, message));
                    return;
                }
            case OIP:
                {
                    // No properties are passed, so performEndpointSetup stores an empty array as
                    // the application properties.
                    if (!performEndpointSetup(callback, invitationCode)) {
                        int nextSkip = callCounter + 93;
                        cycleIndex = nextSkip % 128;
                        int paritySkip = nextSkip % 2;
                        return;
                    }
                    char flagKey = (char) (15984 - TextUtils.getOffsetAfter("", 0));
                    int flagLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 16;
                    int flagOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 143;
                    Object[] flagArgs = new Object[1];
                    Object[] flagOut = new Object[1];
                    decryptString(flagKey, flagLength, flagOffset, flagOut);
                    flagArgs[0] = ((String) flagOut[0]).intern();
                    // Redeeming proceeds only when the flag is unset; with the flag set, the
                    // failure at the end of this case reports
                    // MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY.
                    if (!(Boolean) SecurePreferences.dispatch(flagArgs, -789163743, 789163744,
                            (int) System.currentTimeMillis())) {
                        int nextRedeem = cycleIndex + 27;
                        callCounter = nextRedeem % 128;
                        int parityRedeem = nextRedeem % 2;
                        Object[] redeemArgs = new Object[5];
                        // Layout for the provider dispatch: provider, context, invitation code,
                        // application id and response callback.
                        OrigoDataProvider provider = (OrigoDataProvider) (redeemArgs[0] = getOrigoDataProvider());
                        redeemArgs[1] = this.context;
                        redeemArgs[2] = invitationCode;
                        redeemArgs[3] = OrigoMobileKeysApi.getInstance().getApplicationId();
                        redeemArgs[4] = (OrigoDataProvider.ResponseCallback) (resultCode, result, resultMessage) -> {
                            int unusedInner = 2 % 2;
                            int nextResponse = callCounter + 43;
                            cycleIndex = nextResponse % 128;
                            int parityResponse = nextResponse % 2;
                            if (resultCode.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR)) {
                                OrigoProvisionResponse provisionResponse = (OrigoProvisionResponse) result;
                                // A successful reply with a null response causes no callback at
                                // all.
                                if (provisionResponse != null) {
                                    int nextSuccess = callCounter + 103;
                                    cycleIndex = nextSuccess % 128;
                                    int paritySuccess = nextSuccess % 2;
                                    // Clearing the handle first makes the getOrigoLocationHandle
                                    // call below rebuild it from the positioning settings just
                                    // stored; without this the old handle would be returned.
                                    this.locationHandle = null;
                                    sendPositioningConfig(provisionResponse);
                                    getOrigoLocationHandle();
                                    OrigoMobileKeysApi.getInstance().handleIpRedeemSuccess(invitationCode);
                                    callback.onRedemptionSuccess(OrigoMobileKeys.Target.OIP);
                                }
                                return;
                            }
                            // On an error code the log line is the decoded prefix, the code, a
                            // decoded separator and the message, built in that order.
                            Logger errorLogger = this.logger;
                            StringBuilder builder = new StringBuilder();
                            char prefixKey = (char) TextUtils.indexOf("", "");
                            int prefixLength = 50 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                            int prefixOffset = 1971 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            Object[] prefixOut = new Object[1];
                            decryptString(prefixKey, prefixLength, prefixOffset, prefixOut);
                            StringBuilder withCode = builder.append(((String) prefixOut[0]).intern()).append(resultCode);
                            char separatorKey = (char) Color.blue(0);
                            int separatorLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 5;
                            int separatorOffset = 2021 - View.resolveSize(0, 0);
                            Object[] separatorOut = new Object[1];
                            decryptString(separatorKey, separatorLength, separatorOffset, separatorOut);
                            errorLogger.debug(withCode.append(((String) separatorOut[0]).intern()).append(resultMessage).toString());
                            // The stored environment is cleared before the failure is reported, so
                            // a retry starts from an empty stored state when setup is incomplete.
                            clearLastStoredEnvironment();
                            OrigoEndPointSetupCallback failureListener = getOrigoEndPointSetupCallbackListener();
                            OrigoProvisioning.SetupStatus failureStatus = OrigoProvisioning.SetupStatus.UNKNOWN_ERROR;
                            OrigoEndpointSetupErrorResponse failureResponse = new OrigoEndpointSetupErrorResponse(failureStatus);
                            OrigoMobileKeysApiErrorCode failureCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                            char failureKey = (char) View.combineMeasuredStates(0, 0);
                            int failureLength = 19 - TextUtils.getTrimmedLength("");
                            int failureOffset = 1580 - (ViewConfiguration.getEdgeSlop() >> 16);
                            Object[] failureOut = new Object[1];
                            decryptString(failureKey, failureLength, failureOffset, failureOut);
                            String failureMessage = ((String) failureOut[0]).intern();
                            failureListener.onRedemptionFailure(failureResponse,
                                    new OrigoMobileKeysException(failureCode, failureMessage));
                        };
                        // The provider's dispatch receives the five-element array; the lambda
                        // above reports the result.
                        OrigoDataProvider.dispatch(redeemArgs, -834976158, 834976160, System.identityHashCode(provider));
                        return;
                    }
                    OrigoEndPointSetupCallback setupListener = getOrigoEndPointSetupCallbackListener();
                    OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY;
                    OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
                    OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                    char errorKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    int errorLength = 19 - TextUtils.getOffsetAfter("", 0);
                    int errorOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1580;
                    Object[] errorOut = new Object[1];
                    decryptString(errorKey, errorLength, errorOffset, errorOut);
                    String message = ((String) errorOut[0]).intern();
                    setupListener.onRedemptionFailure(response,
                            new OrigoMobileKeysException(code, message));
                    break;
                }
            default:
                break;
        }
    }

    /**
     * With no visible wallet cards a health check runs, and its result goes to handleRedeemResult
     * through dispatch using the three-element layout. With any visible card the request fails
     * with MULTIPLE_WALLET_NOT_SUPPORTED.
     */
    public void initProvision() {
        int unused = 2 % 2;
        int next = callCounter + 77;
        cycleIndex = next % 128;
        int parity = next % 2;
        if (OrigoWalletDataProvider.getVisibleCards().isEmpty()) {
            int nextCheck = cycleIndex + 9;
            callCounter = nextCheck % 128;
            if (nextCheck % 2 == 0) {
                walletHealthCheck((walletResponse, message) -> dispatch(new Object[]{this, walletResponse, message}, -745543884, 745543885,
                        System.identityHashCode(this)));
                ((Object) null).hashCode();
                throw null;
            }
            walletHealthCheck((walletResponse, message) -> dispatch(new Object[]{this, walletResponse, message}, -745543884, 745543885,
                    System.identityHashCode(this)));
            return;
        }
        OrigoEndPointSetupCallback origoEndPointSetupCallbackListener = getOrigoEndPointSetupCallbackListener();
        OrigoProvisioning.SetupStatus setupStatus = OrigoProvisioning.SetupStatus.MULTIPLE_WALLET_NOT_SUPPORTED;
        OrigoEndpointSetupErrorResponse origoEndpointSetupErrorResponse = new OrigoEndpointSetupErrorResponse(setupStatus);
        OrigoMobileKeysApiErrorCode origoMobileKeysApiErrorCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
        char key = (char) KeyEvent.keyCodeFromString("");
        int length = 19 - Gravity.getAbsoluteGravity(0, 0);
        int offset = 1580 - KeyEvent.keyCodeFromString("");
        Object[] out = new Object[1];
        decryptString(key, length, offset, out);
        String message = ((String) out[0]).intern();
        // Reported through the weak listener, so the caller must still hold the setup callback.
        origoEndPointSetupCallbackListener.onRedemptionFailure(origoEndpointSetupErrorResponse, new OrigoMobileKeysException(origoMobileKeysApiErrorCode, message));
        int nextEnd = callCounter + 45;
        cycleIndex = nextEnd % 128;
        if (nextEnd % 2 != 0) {
            throw null;
        }
    }

    // Arguments: the instance, the setup response and an optional redeem token.
    private static Object handleRedeemResult(Object[] objectArray) {
        OrigoMobileKeysImpl origoMobileKeysImpl = (OrigoMobileKeysImpl) objectArray[0];
        OrigoEndpointSetupErrorResponse origoEndpointSetupErrorResponse = (OrigoEndpointSetupErrorResponse) objectArray[1];
        String redeemToken = (String) objectArray[2];
        int callCount = 2 % 2;
        callCount = callCounter;
        cycleIndex = (callCount += 119) % 128;
        int statusCase;
        if (callCount % 2 == 0) {
            statusCase = SwitchMaps.$SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[origoEndpointSetupErrorResponse.getStatus()
                    .ordinal()];
            int unreachable = 16 / 0;
        } else {
            statusCase = SwitchMaps.$SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[origoEndpointSetupErrorResponse.getStatus()
                    .ordinal()];
        }
        switch (statusCase) {
            case 1: {
                // Ready wallet plus a token: wallet endpoint setup runs with the invitation code
                // and properties saved by the last performEndpointSetup.
                if (redeemToken != null) {
                    origoMobileKeysImpl.walletDataProvider.setupEndpoint(origoMobileKeysImpl.invitationCode, redeemToken, origoMobileKeysImpl.getOrigoEndPointSetupCallbackListener(), origoMobileKeysImpl.applicationProperties);
                    return null;
                }
                // Ready wallet without a token is treated as UNKNOWN_ERROR.
                OrigoEndPointSetupCallback origoEndPointSetupCallback = origoMobileKeysImpl.getOrigoEndPointSetupCallbackListener();
                OrigoEndpointSetupErrorResponse origoEndpointSetupErrorResponse2 = new OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.UNKNOWN_ERROR);
                OrigoMobileKeysApiErrorCode origoMobileKeysApiErrorCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                char c3 = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                int n = 19 - View.resolveSize(0, 0);
                int n3 = 1580 - View.MeasureSpec.makeMeasureSpec(0, 0);
                Object[] objectArray3 = new Object[1];
                OrigoMobileKeysImpl.decryptString(c3, n, n3, objectArray3);
                String string = ((String) objectArray3[0]).intern();
                origoEndPointSetupCallback.onRedemptionFailure(origoEndpointSetupErrorResponse2, new OrigoMobileKeysException(origoMobileKeysApiErrorCode, string));
                return null;
            }
            case 2: {
                // No active wallet resets the provider and reports nothing to the setup callback.
                origoMobileKeysImpl.walletDataProvider.reset();
                callCount = callCounter + 45;
                cycleIndex = callCount % 128;
                if (callCount % 2 != 0) return null;
                callCount = 7 / 0;
                return null;
            }
            default: {
                OrigoEndPointSetupCallback origoEndPointSetupCallback = origoMobileKeysImpl.getOrigoEndPointSetupCallbackListener();
                OrigoMobileKeysApiErrorCode origoMobileKeysApiErrorCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                char c2 = (char) (TextUtils.lastIndexOf("", '0') + 1);
                float f2 = PointF.length(0.0f, 0.0f);
                int n = 19 - (f2 > 0.0f ? 1 : (f2 == 0.0f ? 0 : -1));
                float f3 = ViewConfiguration.getScrollFriction();
                int n2 = (f3 > 0.0f ? 1 : (f3 == 0.0f ? 0 : -1)) + 1579;
                Object[] objectArray2 = new Object[1];
                OrigoMobileKeysImpl.decryptString(c2, n, n2, objectArray2);
                String string = ((String) objectArray2[0]).intern();
                // Other statuses pass the received response itself to the failure callback,
                // together with PROVISIONING_FAILED.
                origoEndPointSetupCallback.onRedemptionFailure(origoEndpointSetupErrorResponse, new OrigoMobileKeysException(origoMobileKeysApiErrorCode, string));
                return null;
            }
        }
    }

    /**
     * If the stored flag is set, the flow fails with MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY.
     * Otherwise a null response returns silently, and a non-null one stores positioning settings,
     * rebuilds the location handle and reports OIP success.
     */
    public void initOIPFlow(OrigoProvisionResponse origoProvisionResponse) {
        int n = 2 % 2;
        int callCount = callCounter;
        cycleIndex = (callCount += 3) % 128;
        boolean setupBlocked;
        if (callCount % 2 == 0) {
            char c1 = (char) (28890 / (ViewConfiguration.getMinimumFlingVelocity() % 53));
            int n1 = 9 / Color.blue(1);
            int n2 = View.MeasureSpec.getMode(1) + 24132;
            Object[] args = new Object[1];
            Object[] decoded = new Object[1];
            OrigoMobileKeysImpl.decryptString(c1, n1, n2, decoded);
            args[0] = ((String) decoded[0]).intern();
            setupBlocked = (Boolean) com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(args, -789163743, 789163744,
                    (int) System.currentTimeMillis());
        } else {
            char c1 = (char) (15984 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
            int n1 = 16 - Color.blue(0);
            int n2 = View.MeasureSpec.getMode(0) + 143;
            Object[] args = new Object[1];
            Object[] decoded = new Object[1];
            OrigoMobileKeysImpl.decryptString(c1, n1, n2, decoded);
            args[0] = ((String) decoded[0]).intern();
            setupBlocked = (Boolean) com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(args, -789163743, 789163744,
                    (int) System.currentTimeMillis());
        }
        if (!setupBlocked) {
            int counter = callCounter;
            int i2 = counter + 29;
            cycleIndex = i2 % 128;
            if (i2 % 2 == 0) {
                int unreachable = 72 / 0;
                if (origoProvisionResponse == null) return;
            } else if (origoProvisionResponse == null) {
                return;
            }
            counter += 69;
            cycleIndex = counter % 128;
            if (counter % 2 == 0) {
                this.locationHandle = null;
                OrigoMobileKeysImpl.sendPositioningConfig(origoProvisionResponse);
                this.getOrigoLocationHandle();
                OrigoMobileKeysApi.getInstance().handleIpRedeemSuccess(this.invitationCode);
                this.getOrigoEndPointSetupCallbackListener().onRedemptionSuccess(OrigoMobileKeys.Target.OIP);
                int unreachable = 9 / 0;
            } else {
                // The same order as the OIP redeem callback: clear the handle, store settings,
                // rebuild the handle, notify OrigoMobileKeysApi with the saved invitation code,
                // then report success.
                this.locationHandle = null;
                OrigoMobileKeysImpl.sendPositioningConfig(origoProvisionResponse);
                this.getOrigoLocationHandle();
                OrigoMobileKeysApi.getInstance().handleIpRedeemSuccess(this.invitationCode);
                this.getOrigoEndPointSetupCallbackListener().onRedemptionSuccess(OrigoMobileKeys.Target.OIP);
            }
            return;
        }
        OrigoEndPointSetupCallback origoEndPointSetupCallback = getOrigoEndPointSetupCallbackListener();
        OrigoEndpointSetupErrorResponse errorResponse = new OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY);
        OrigoMobileKeysApiErrorCode origoMobileKeysApiErrorCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
        float complexToFloat = TypedValue.complexToFloat(0);
        char c1 = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        int n3 = 19 - TextUtils.indexOf("", "", 0, 0);
        int n4 = 1628 - AndroidCharacter.getMirror('0');
        Object[] decoded = new Object[1];
        OrigoMobileKeysImpl.decryptString(c1, n3, n4, decoded);
        String message = ((String) decoded[0]).intern();
        origoEndPointSetupCallback.onRedemptionFailure(errorResponse, new OrigoMobileKeysException(origoMobileKeysApiErrorCode, message));
    }

    // Stores the organization and positioning settings of the provisioning response.
    private static void sendPositioningConfig(OrigoProvisionResponse origoProvisionResponse) {
        int n = 2 % 2;
        int n2 = cycleIndex;
        int n3 = (n2 += 83) % 128;
        callCounter = n3;
        int n4 = n2 % 2;
        Object[] readTypeArgs = new Object[2];
        Object[] siteIdsArgs = new Object[2];
        Object[] provisioningIdArgs = new Object[2];
        Object[] trackingIdArgs = new Object[2];
        Object[] serviceTypeArgs = new Object[2];
        OrigoPositioningResponse positioning = origoProvisionResponse.getProvisioningData().getOrigoPositioningResponse();

        char c1 = (char) Drawable.resolveOpacity(0, 0);
        int a1 = 16 - Color.argb(0, 0, 0, 0);
        int b1 = 1599 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] organizationArgs = new Object[2];
        Object[] decoded1 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c1, a1, b1, decoded1);
        organizationArgs[0] = ((String) decoded1[0]).intern();
        organizationArgs[1] = origoProvisionResponse.getOrganization().getId();
        // Organization id and the text-like fields use one SecurePreferences.dispatch constant
        // pair; site ids use a different pair, and the numeric values use putLong or putValue.
        com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(organizationArgs, -2076087887, 2076087889, (int) System.currentTimeMillis());

        char c2 = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int a2 = TextUtils.lastIndexOf("", '0', 0) + 17;
        int b2 = KeyEvent.keyCodeFromString("") + 1527;
        Object[] decoded2 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c2, a2, b2, decoded2);
        serviceTypeArgs[0] = ((String) decoded2[0]).intern();
        serviceTypeArgs[1] = positioning.getServiceType();
        com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(serviceTypeArgs, -2076087887, 2076087889, (int) System.currentTimeMillis());

        char c3 = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 45060);
        int a3 = View.MeasureSpec.getMode(0) + 16;
        int b3 = 1663 - AndroidCharacter.getMirror('0');
        Object[] decoded3 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c3, a3, b3, decoded3);
        trackingIdArgs[0] = ((String) decoded3[0]).intern();
        trackingIdArgs[1] = positioning.getDeviceTrackingId();
        com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(trackingIdArgs, -2076087887, 2076087889, (int) System.currentTimeMillis());

        char c4 = (char) (-16755872 - Color.rgb(0, 0, 0));
        int a4 = 16 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        int b4 = (byte) KeyEvent.getModifierMetaStateMask() + 1632;
        Object[] decoded4 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c4, a4, b4, decoded4);
        provisioningIdArgs[0] = ((String) decoded4[0]).intern();
        provisioningIdArgs[1] = positioning.getProvisioningId();
        com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(provisioningIdArgs, -2076087887, 2076087889, (int) System.currentTimeMillis());

        char c5 = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
        int a5 = View.resolveSizeAndState(0, 0, 0) + 16;
        int b5 = TextUtils.lastIndexOf("", '0', 0) + 1648;
        Object[] decoded5 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c5, a5, b5, decoded5);
        siteIdsArgs[0] = ((String) decoded5[0]).intern();
        siteIdsArgs[1] = positioning.getSiteIds();
        com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(siteIdsArgs, 1838152460, -1838152460, (int) System.currentTimeMillis());

        char c6 = (char) (27828 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
        int a6 = (ViewConfiguration.getScrollBarSize() >> 8) + 16;
        int b6 = TextUtils.lastIndexOf("", '0') + 1664;
        Object[] decoded6 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c6, a6, b6, decoded6);
        // The device time delta, read and sync intervals and retry interval are stored as longs.
        com.selbevia.origo.api.sds.internal.SecurePreferences.putLong(((String) decoded6[0]).intern(),
                positioning.getPositioningCredConfig().getDeviceTimeDelta());

        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        char c7 = (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
        int a7 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 16;
        int b7 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1679;
        Object[] decoded7 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c7, a7, b7, decoded7);
        com.selbevia.origo.api.sds.internal.SecurePreferences.putLong(((String) decoded7[0]).intern(),
                positioning.getPositioningCredConfig().getPositioningRead().getInterval());

        float complexToFloat = TypedValue.complexToFloat(0);
        char c8 = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        int a8 = TextUtils.indexOf("", '0', 0) + 17;
        int b8 = 1695 - TextUtils.indexOf("", "");
        Object[] decoded8 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c8, a8, b8, decoded8);
        readTypeArgs[0] = ((String) decoded8[0]).intern();
        readTypeArgs[1] = positioning.getPositioningCredConfig().getPositioningRead().getType();
        com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(readTypeArgs, -2076087887, 2076087889, (int) System.currentTimeMillis());

        char c9 = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
        int a9 = Gravity.getAbsoluteGravity(0, 0) + 16;
        float length = PointF.length(0.0F, 0.0F);
        int b9 = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1711;
        Object[] decoded9 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c9, a9, b9, decoded9);
        com.selbevia.origo.api.sds.internal.SecurePreferences.putValue(((String) decoded9[0]).intern(),
                positioning.getPositioningCredConfig().getPositioningRead().getEvent());

        char c10 = (char) (View.resolveSize(0, 0) + 55288);
        int a10 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 16;
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int b10 = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 1727;
        Object[] decoded10 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c10, a10, b10, decoded10);
        com.selbevia.origo.api.sds.internal.SecurePreferences.putLong(((String) decoded10[0]).intern(),
                positioning.getPositioningCredConfig().getPositioningSync().getInterval());

        char c11 = (char) (Color.rgb(0, 0, 0) + 16838773);
        int a11 = TextUtils.lastIndexOf("", '0', 0) + 17;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int b11 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1742;
        Object[] decoded11 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c11, a11, b11, decoded11);
        com.selbevia.origo.api.sds.internal.SecurePreferences.putValue(((String) decoded11[0]).intern(),
                positioning.getPositioningCredConfig().getPositioningSync().getRetryAttempt());

        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        char c12 = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1);
        int a12 = 15 - ExpandableListView.getPackedPositionChild(0L);
        int b12 = 1759 - Color.green(0);
        Object[] decoded12 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c12, a12, b12, decoded12);
        com.selbevia.origo.api.sds.internal.SecurePreferences.putLong(((String) decoded12[0]).intern(),
                positioning.getPositioningCredConfig().getPositioningSync().getRetryInterval());

        char c13 = (char) (15984 - View.combineMeasuredStates(0, 0));
        int a13 = 16 - KeyEvent.getDeadChar(0, 0);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int b13 = 143 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] decoded13 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c13, a13, b13, decoded13);
        // The removed key is built from the same base constants as the flag that initOIPFlow, the
        // OIP branch and isEndpointSetupComplete read.
        com.selbevia.origo.api.sds.internal.SecurePreferences.remove(((String) decoded13[0]).intern());

        int n5 = cycleIndex + 55;
        callCounter = n5 % 128;
        int n6 = n5 % 2;
    }

    /**
     * Starts both timed events, then runs SDK endpoint setup with the given token and the saved
     * properties. The region comparisons choose Region.US or Region.CN; if neither holds, no setup
     * starts and the callback is never called.
     */
    private void startEndpointSetup(String invitationCode, OrigoEndPointSetupCallback callback) {
        int zero = 2 % 2;
        OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION);
        OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION_FAILED);
        MobileKeysCallback setupCallback = new MobileKeysCallback() {
            private static byte[] nameTable = null;
            private static int nameKey = 0;
            private static int decodeStep;
            private static int decodeToggle;
            private static int branchCounter;
            private static int branchSeed;
            private static long cipherKey;

            static {
                initNameTable();
                decodeStep = 0;
                decodeToggle = 1;
                branchCounter = 0;
                branchSeed = 1;
                cipherKey = -2346776245648608284L;
            }

            // Throws the given throwable as it is, checked or not
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> void rethrow(Throwable throwable) throws T {
                throw (T) throwable;
            }

            // Uses a Pair2 whose x holds the key and y the position. The first pass mixes each
            // char through a reflective helper and adjusts it with cipherKey; the second narrows
            // the values to chars. The output has the same length as the input, and an empty input
            // yields an empty string.
            private static void decodeText(String encoded, int key, Object[] result) {
                int zero = 2 % 2;
                Object chars;
                if (encoded != null) {
                    int next = decodeToggle + 19;
                    decodeStep = next % 128;
                    if (next % 2 != 0) {
                        encoded.toCharArray();
                        throw null;
                    }
                    chars = encoded.toCharArray();
                } else {
                    chars = encoded;
                }
                char[] input = (char[]) chars;
                Pair2 pair = new Pair2();
                pair.x = key;
                int length = input.length;
                long[] values = new long[length];
                pair.y = 0;
                Throwable failure;
                while (true) {
                    if (pair.y >= input.length) {
                        char[] output = new char[length];
                        pair.y = 0;
                        while (true) {
                            if (pair.y >= input.length) {
                                String decoded = new String(output);
                                int next = decodeStep + 27;
                                decodeToggle = next % 128;
                                int parity = next % 2;
                                result[0] = decoded;
                                return;
                            }
                            // Position y advances only through the cached helper invoked after
                            // each write.
                            output[pair.y] = (char) (int) values[pair.y];
                            try {
                                Object[] args = new Object[2];
                                args[1] = pair;
                                args[0] = pair;
                                Object method = com.guard.runtime.reflect.ReflectionCache.methodCache.get(1049858680);
                                if (method == null) {
                                    Class advanceClass = (Class) com.guard.runtime.reflect.ReflectionCache.loadClass(19 - Color.blue(0),
                                            (char) (22312 - View.resolveSizeAndState(0, 0, 0)),
                                            TextUtils.lastIndexOf("", '0', 0) + 1278);
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    method = advanceClass.getMethod(methodName(first, second, (byte) second), Object.class, Object.class);
                                    com.guard.runtime.reflect.ReflectionCache.methodCache.put(1049858680, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable throwable) {
                                failure = throwable;
                                break;
                            }
                        }
                        break;
                    }
                    int step = decodeStep + 103;
                    decodeToggle = step % 128;
                    if (step % 2 == 0) {
                        int index = pair.y;
                        char current = input[pair.y];
                        long mixed;
                        try {
                            Object[] args = new Object[3];
                            args[2] = pair;
                            args[1] = pair;
                            args[0] = (int) current;
                            Object method = com.guard.runtime.reflect.ReflectionCache.methodCache.get(3800629);
                            if (method == null) {
                                Class mixClass = (Class) com.guard.runtime.reflect.ReflectionCache.loadClass(27 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        (char) (TextUtils.getTrimmedLength("") + 29743),
                                        1044 - AndroidCharacter.getMirror('0'));
                                byte first = (byte) 1;
                                byte second = (byte) (first - 1);
                                method = mixClass.getMethod(methodName(first, second, (byte) second), int.class, Object.class, Object.class);
                                com.guard.runtime.reflect.ReflectionCache.methodCache.put(3800629, method);
                            }
                            mixed = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break;
                        }
                        values[index] = mixed - cipherKey / 4065002681423154965L;
                        try {
                            Object[] args = new Object[2];
                            args[1] = pair;
                            args[0] = pair;
                            Object method = com.guard.runtime.reflect.ReflectionCache.methodCache.get(1049858680);
                            if (method == null) {
                                int classId = ExpandableListView.getPackedPositionGroup(0L) + 19;
                                char classKey = (char) (TextUtils.indexOf("", "", 0, 0) + 22312);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class advanceClass = (Class) com.guard.runtime.reflect.ReflectionCache.loadClass(classId, classKey,
                                        1278 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = advanceClass.getMethod(methodName(first, second, (byte) second), Object.class, Object.class);
                                com.guard.runtime.reflect.ReflectionCache.methodCache.put(1049858680, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable throwable) {
                            failure = throwable;
                        }
                    } else {
                        int index = pair.y;
                        char current = input[pair.y];
                        long mixed;
                        try {
                            Object[] args = new Object[3];
                            args[2] = pair;
                            args[1] = pair;
                            args[0] = (int) current;
                            Object method = com.guard.runtime.reflect.ReflectionCache.methodCache.get(3800629);
                            if (method == null) {
                                Class mixClass = (Class) com.guard.runtime.reflect.ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 28,
                                        (char) (TextUtils.getTrimmedLength("") + 29743),
                                        TextUtils.getOffsetAfter("", 0) + 996);
                                byte first = (byte) 1;
                                byte second = (byte) (first - 1);
                                method = mixClass.getMethod(methodName(first, second, (byte) second), int.class, Object.class, Object.class);
                                com.guard.runtime.reflect.ReflectionCache.methodCache.put(3800629, method);
                            }
                            mixed = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break;
                        }
                        values[index] = mixed ^ (cipherKey ^ 0x3869ca66c53ccf15L);
                        try {
                            Object[] args = new Object[2];
                            args[1] = pair;
                            args[0] = pair;
                            Object method = com.guard.runtime.reflect.ReflectionCache.methodCache.get(1049858680);
                            if (method == null) {
                                int classId = Color.red(0) + 19;
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class advanceClass = (Class) com.guard.runtime.reflect.ReflectionCache.loadClass(classId,
                                        (char) (22313
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                        (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 1277);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = advanceClass.getMethod(methodName(first, second, (byte) second), Object.class, Object.class);
                                com.guard.runtime.reflect.ReflectionCache.methodCache.put(1049858680, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable throwable) {
                            failure = throwable;
                        }
                    }
                    break;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    rethrow(cause);
                }
                rethrow(failure);
            }

            @Override
            public final void handleMobileKeysTransactionCompleted() {
                int zero = 2 % 2;
                int next = branchSeed + 89;
                branchCounter = next % 128;
                int parity = next % 2;
                OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionCompleted(OrigoMobileKeysImpl.this, invitationCode);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int key = 31307 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                Object[] decoded = new Object[1];
                decodeText("",
                        key, decoded);
                // The version is parsed from the value this method was given, which is the
                // provisioning response's invitation token rather than the original invitation
                // code.
                OrigoSecuredDataStorage.putInt(((String) decoded[0]).intern(), OrigoMobileKeysImpl.parseVersionNibble(invitationCode));
                callback.onRedemptionSuccess(OrigoMobileKeys.Target.SEOS_SDK);
                int step = branchCounter + 33;
                branchSeed = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
            }

            @Override
            public final void handleMobileKeysTransactionFailed(MobileKeysException exception) {
                int zero = 2 % 2;
                OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionFailed(invitationCode, exception);
                callback.onRedemptionFailure(new OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.SEOS_TRANSACTION_FAILED),
                        new OrigoMobileKeysException(exception));
                int next = branchCounter + 5;
                branchSeed = next % 128;
                int parity = next % 2;
            }

            // Writes 1 minus twice lengthKey bytes, starting from 121 minus five times offset.
            // Both calls pass lengthKey 0, so each builds one character, and their offsets of 0
            // and 1 make the two names differ.
            private static String methodName(int offset, byte start, byte lengthKey) {
                byte[] table = nameTable;
                int length = 1 - lengthKey * 2;
                int current = 121 - offset * 5;
                int index = 4 - start * 2;
                byte[] out = new byte[length];
                int position;
                if (table == null) {
                    current += index;
                    index++;
                    position = 0;
                } else {
                    position = 0;
                }
                while (true) {
                    int nextPosition = position + 1;
                    out[position] = (byte) current;
                    if (nextPosition == length) {
                        return new String(out, 0);
                    }
                    current += table[index];
                    index++;
                    position = nextPosition;
                }
            }

            static void initNameTable() {
                nameTable = new byte[]{};
                nameKey = 66;
            }
        };
        // This path uses the applicationProperties field, so it runs with whatever the last
        // performEndpointSetup stored.
        if (OrigoEnvironment.getRegionCode().equals("")) {
            this.mobileKeys.endpointSetup(setupCallback, invitationCode,
                    new EndpointSetupConfiguration.Builder().setRegion(Region.US).setApplicationProperties(applicationProperties).build());
            int next = branchSeed + 91;
            branchCounter = next % 128;
            int parity = next % 2;
            return;
        }
        if (OrigoEnvironment.getRegionCode().equals("")) {
            this.mobileKeys.endpointSetup(setupCallback, invitationCode,
                    new EndpointSetupConfiguration.Builder().setRegion(Region.CN).setApplicationProperties(applicationProperties).build());
        }
    }

    /**
     * Saves the callback weakly, along with the code and properties, checks that the code is long
     * enough, rejects a region change for a completed setup, writes the region code, checks the
     * stored version and configures the API client. Every failure is reported to the callback, and
     * false tells the caller not to continue.
     */
    private boolean performEndpointSetup(OrigoEndPointSetupCallback callback, String invitationCode, OrigoApplicationProperty... properties) {
        int zero = 2 % 2;
        endPointSetupCallbackRef = new WeakReference<>(callback);
        this.invitationCode = invitationCode;
        applicationProperties = properties;
        boolean endpointSetupComplete;
        check: {
            try {
                // An exception from the setup check is logged and treated as an incomplete setup,
                // which disables both mismatch checks below.
                endpointSetupComplete = isEndpointSetupComplete();
            } catch (OrigoMobileKeysException exception) {
                Logger log = logger;
                long uptimeMillis = SystemClock.uptimeMillis();
                char seed = (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                int size = 24 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                int start = -16776755 - Color.rgb(0, 0, 0);
                Object[] decoded = new Object[1];
                decryptString(seed, size, start, decoded);
                log.debug(((String) decoded[0]).intern(), exception.getCauseMessage());
                endpointSetupComplete = false;
                break check;
            }
            int next = branchSeed + 95;
            branchCounter = next % 128;
            int parity = next % 2;
        }
        // Codes of three characters or fewer fail with INVALID_INVITATION_CODE, even though a
        // three-character code has a third character.
        if (invitationCode.length() > 3) {
            int step = branchCounter + 65;
            branchSeed = step % 128;
            int stepParity = step % 2;
            // The third character of the invitation code selects the region
            char regionLetter = Character.toUpperCase(invitationCode.charAt(2));
            Logger log = logger;
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            char seed = (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int size = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 13;
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int start = 1775 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
            Object[] decoded = new Object[1];
            decryptString(seed, size, start, decoded);
            log.debug(((String) decoded[0]).intern(), Character.valueOf(regionLetter));
            // Only a completed setup can hit a region mismatch; Objects.equals also handles a null
            // stored region code.
            if (endpointSetupComplete && !Objects.equals(OrigoEnvironment.getRegionCode(), String.valueOf(regionLetter))) {
                OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.REGION_MISMATCHED;
                OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
                OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                char messageSeed = (char) View.resolveSizeAndState(0, 0, 0);
                int messageSize = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 19;
                int messageStart = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1580;
                Object[] messageHolder = new Object[1];
                decryptString(messageSeed, messageSize, messageStart, messageHolder);
                String message = ((String) messageHolder[0]).intern();
                callback.onRedemptionFailure(response, new OrigoMobileKeysException(code, message));
                return false;
            }
            // Letters B, C and A each write their own region code. Any other letter reaches the
            // nested branch, which handles D and all remaining letters in separate calls.
            if (regionLetter == 'B') {
                OrigoEnvironment.setRegionCode("");
            } else if (regionLetter == 'C') {
                OrigoEnvironment.setRegionCode("");
            } else if (regionLetter != 'A') {
                int regionStep = branchSeed + 43;
                branchCounter = regionStep % 128;
                if (regionStep % 2 != 0 ? regionLetter == '\u0017' : regionLetter == 'D') {
                    OrigoEnvironment.setRegionCode("");
                } else {
                    OrigoEnvironment.setRegionCode("");
                }
            } else {
                OrigoEnvironment.setRegionCode("");
            }
            // Same nibble parse as the three-argument endpointSetup: 8 for empty or marked codes,
            // otherwise 0 to 15.
            int environment = parseVersionNibble(invitationCode);
            if (readStoredVersion() == -1) {
                storeVersion(environment);
                int storeStep = branchSeed + 103;
                branchCounter = storeStep % 128;
                if (storeStep % 2 != 0) {
                    int one = 2 / 2;
                }
            } else if (environment >= 8 && readStoredVersion() != environment && endpointSetupComplete) {
                OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.ORIGO_ENVIRONMENT_MISMATCH_ERROR;
                OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
                OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                char messageSeed = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                int messageSize = -16777197 - Color.rgb(0, 0, 0);
                int messageStart = 1580 - (android.os.Process.myPid() >> 22);
                Object[] messageHolder = new Object[1];
                decryptString(messageSeed, messageSize, messageStart, messageHolder);
                String message = ((String) messageHolder[0]).intern();
                callback.onRedemptionFailure(response, new OrigoMobileKeysException(code, message));
                return false;
            }
            // Configured from the stored version, not the parsed one.
            OrigoApiClient.getInstance().configure(readStoredVersion());
            return true;
        }
        OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.INVALID_INVITATION_CODE;
        OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
        OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
        char seed = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int size = 19 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        int start = 1580 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] messageHolder = new Object[1];
        decryptString(seed, size, start, messageHolder);
        String message = ((String) messageHolder[0]).intern();
        callback.onRedemptionFailure(response, new OrigoMobileKeysException(code, message));
        return false;
    }

    /**
     * Before any setup call the reference field is still null and get() throws
     * NullPointerException; after collection the method returns null.
     */
    public OrigoEndPointSetupCallback getOrigoEndPointSetupCallbackListener() {
        int zero = 2 % 2;
        int next = branchCounter + 41;
        branchSeed = next % 128;
        int parity = next % 2;
        OrigoEndPointSetupCallback callback = endPointSetupCallbackRef.get();
        int step = branchSeed + 29;
        branchCounter = step % 128;
        int stepParity = step % 2;
        return callback;
    }

    /**
     * Set by setupGoogleWallet; like the setup listener getter, this needs the reference to exist
     * first.
     */
    public OrigoWalletSetupCallback getOrigoWalletSetupCallbackListener() {
        int zero = 2 % 2;
        int next = branchCounter + 15;
        branchSeed = next % 128;
        int parity = next % 2;
        OrigoWalletSetupCallback callback = walletSetupCallbackRef.get();
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return callback;
    }

    /**
     * Returns the listener saved by authorizationRequest, or null once it has been collected.
     */
    public AuthorizationRequestListener getOrigoSSOAuthorizationListener() {
        int base = 2 % 2;
        int next = callCounter + 41;
        cycleIndex = next % 128;
        AuthorizationRequestListener listener;
        if (next % 2 == 0) {
            listener = authorizationListenerRef.get();
            int trap = 46 / 0;
        } else {
            listener = authorizationListenerRef.get();
        }
        int after = cycleIndex + 99;
        callCounter = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return listener;
    }

    /**
     * Re-runs wallet endpoint setup with the saved invitation code and properties and the given
     * wallet reference. A missing callback is only logged as an error, and the call still proceeds
     * with a null callback.
     */
    public void reInitiateWalletProvisioning(String walletReference) {
        int base = 2 % 2;
        int next = callCounter + 71;
        cycleIndex = next % 128;
        int parity = next % 2;
        OrigoEndPointSetupCallback callback = getOrigoEndPointSetupCallbackListener();

        if (callback == null) {
            int branch = callCounter + 1;
            cycleIndex = branch % 128;
            if (branch % 2 == 0) {
                Logger errorLogger = logger;
                char key = (char) View.combineMeasuredStates(1, 0);
                int length = 93 - android.os.Process.getGidForName("");
                int offset = 21172 % (ViewConfiguration.getJumpTapTimeout() << 111);
                Object[] result = new Object[1];
                decryptString(key, length, offset, result);
                errorLogger.error(((String) result[0]).intern());
            } else {
                Logger errorLogger = logger;
                char key = (char) View.combineMeasuredStates(0, 0);
                int length = 91 - android.os.Process.getGidForName("");
                int offset = 1789 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                Object[] result = new Object[1];
                decryptString(key, length, offset, result);
                errorLogger.error(((String) result[0]).intern());
            }
            int after = cycleIndex + 81;
            callCounter = after % 128;
            int afterParity = after % 2;
        }
        Logger logger = this.logger;

        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char key = (char) (30859 - (packedPositionForChild < 0 ? -1 : (packedPositionForChild == 0 ? 0 : 1)));
        int length = Color.rgb(0, 0, 0) + 16777255;
        int offset = 1881 - TextUtils.getOffsetAfter("", 0);
        Object[] result = new Object[1];
        decryptString(key, length, offset, result);
        // Reads applicationProperties.length, so performEndpointSetup must have run on this
        // instance first.
        logger.debug(((String) result[0]).intern(), this.invitationCode, walletReference, applicationProperties.length);

        this.walletDataProvider.setupEndpoint(invitationCode, walletReference, callback, applicationProperties);
    }

    @Override
    public ArrayList<OrigoProvisionResponse> listActiveGoogleWalletCards() {
        int base = 2 % 2;
        int next = cycleIndex + 5;
        callCounter = next % 128;
        int parity = next % 2;
        OrigoWalletDataProvider provider = walletDataProvider;
        OrigoWalletDataProvider.dispatch(new Object[]{provider, walletCardStatusListeners}, 1084832760, -1084832760, System.identityHashCode(provider));
        ArrayList<OrigoProvisionResponse> cards = OrigoWalletDataProvider.getActiveCards();
        int after = callCounter + 73;
        cycleIndex = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return cards;
    }

    @Override
    public ArrayList<OrigoProvisionResponse> listGoogleWalletCards() {
        int base = 2 % 2;
        int next = cycleIndex + 75;
        callCounter = next % 128;
        int parity = next % 2;
        OrigoWalletDataProvider provider = walletDataProvider;
        ArrayList<OrigoProvisionResponse> cards;

        OrigoWalletDataProvider.dispatch(new Object[]{provider, walletCardStatusListeners}, 1084832760, -1084832760, System.identityHashCode(provider));

        cards = OrigoWalletDataProvider.getAllCards();
        int after = cycleIndex + 3;
        callCounter = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return cards;
    }

    @Override
    public void viewInGoogleWallet(String cardId) {
        int base = 2 % 2;
        int next = cycleIndex + 33;
        callCounter = next % 128;
        int parity = next % 2;
        walletDataProvider.openCardDetails(cardId);
        int after = callCounter + 1;
        cycleIndex = after % 128;
        int afterParity = after % 2;
    }

    @Override
    public void setupGoogleWallet(OrigoWalletSetupCallback origoWalletSetupCallback) {
        int base = 2 % 2;
        walletSetupCallbackRef = new WeakReference<>(origoWalletSetupCallback);
        walletDataProvider.resumePendingProvision();
        int next = callCounter + 105;
        cycleIndex = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void authorizationRequest(AuthorizationRequestListener authorizationRequestListener) {
        int base = 2 % 2;
        authorizationListenerRef = new WeakReference<>(authorizationRequestListener);
        ssoClient.launchActivity();
        int next = callCounter + 19;
        cycleIndex = next % 128;
        int parity = next % 2;
    }

    @Override
    public void requestPass(CreatePassRequestListener createPassRequestListener) {
        int base = 2 % 2;
        int next = callCounter + 63;
        cycleIndex = next % 128;
        int parity = next % 2;
        if (OrigoEnvironment.getRegionCode().equals("A")) {
            ssoClient.createPass(createPassRequestListener);
        } else {
            createPassRequestListener.onCreatePassFailed(new CreatePassResponse(OrigoSSOErrorCode.REGION_MISMATCHED));
            int after = callCounter + 73;
            cycleIndex = after % 128;
            int afterParity = after % 2;
        }
    }

    @Override
    public String getSSOToken() {
        int base = 2 % 2;
        int next = cycleIndex + 93;
        callCounter = next % 128;
        int parity = next % 2;
        SsoPassCreator ssoPassCreator = ssoClient;
        String token = (String) SsoPassCreator.dispatch(new Object[]{ssoPassCreator}, 1948039934, -1948039934, System.identityHashCode(ssoPassCreator));
        int after = callCounter + 91;
        cycleIndex = after % 128;
        int afterParity = after % 2;
        return token;
    }

    @Override
    public void clearSSOTOken() {
        int base = 2 % 2;
        int next = cycleIndex + 111;
        callCounter = next % 128;
        int parity = next % 2;
        ssoClient.clearSdsData();
        int after = callCounter + 81;
        cycleIndex = after % 128;
        int afterParity = after % 2;
    }

    @Override
    public String getOrigoEndpointID() {
        try {
            int base = 2 % 2;
            int next = cycleIndex + 77;
            callCounter = next % 128;
            String endpointId;
            if (next % 2 != 0) {
                char key = (char) (View.getDefaultSize(1, 0) * 19435);
                int length = 100 % Color.red(1);
                double quartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int offset = 18202 >> (quartSecToDecDegrees > 0 ? 1 : (quartSecToDecDegrees == 0 ? 0 : -1));
                Object[] result = new Object[1];
                decryptString(key, length, offset, result);
                endpointId = SecurePreferences.getString(((String) result[0]).intern(), "");
                if (!Objects.equals(endpointId, "")) {
                    return endpointId;
                }
            } else {
                char key = (char) (11929 - View.getDefaultSize(0, 0));
                int length = Color.red(0) + 16;
                double quartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int offset = (quartSecToDecDegrees > 0 ? 1 : (quartSecToDecDegrees == 0 ? 0 : -1)) + 1920;
                Object[] result = new Object[1];
                decryptString(key, length, offset, result);
                endpointId = SecurePreferences.getString(((String) result[0]).intern(), "");
                if (!Objects.equals(endpointId, "")) {
                    return endpointId;
                }
            }

            // No stored id yet: create one through a reflectively resolved, cached method
            try {
                // The generator method is resolved once through ByteTable and cached under a fixed
                // id.
                Object cachedMethod = com.selbevia.origo.analytics.bridge.ByteTable.methodCache.get(-158265066);
                if (cachedMethod == null) {
                    float maxVolume = AudioTrack.getMaxVolume();
                    char key = (char) (3973 - (maxVolume > 0 ? 1 : (maxVolume == 0 ? 0 : -1)));
                    int length = 21 - MotionEvent.axisFromString("");
                    long uptimeMillis = SystemClock.uptimeMillis();
                    cachedMethod = ((Class) com.selbevia.origo.analytics.bridge.ByteTable.invokeWithChars(key, length,
                            (uptimeMillis < 0 ? -1 : (uptimeMillis == 0 ? 0 : 1)) + 102)).getMethod("c", null);
                    com.selbevia.origo.analytics.bridge.ByteTable.methodCache.put(-158265066, cachedMethod);
                }
                endpointId = (String) ((Method) cachedMethod).invoke(null, null);
            } catch (Throwable thrown) {
                // A reflective failure's cause is rethrown in place of the wrapper, and the outer
                // catch lets it leave without a throws clause.
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }

            char key = (char) (Color.argb(0, 0, 0, 0) + 11929);
            int length = Color.blue(0) + 16;
            int offset = Color.red(0) + 1920;
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            String storageKey = ((String) result[0]).intern();
            // Stored under a key built from the same constants as the read in the else branch
            // above, so the next call finds the id instead of generating a new one.
            SecurePreferences.dispatch(new Object[]{storageKey, endpointId}, -2076087887, 2076087889, (int) System.currentTimeMillis());
            int after = cycleIndex + 97;
            callCounter = after % 128;
            int afterParity = after % 2;
            return endpointId;
        } catch (Throwable undeclared$) {
            throw rethrowUnchecked(undeclared$);
        }
    }

    @Override
    public void trackEvent(String eventName, String eventValue) {
        int base = 2 % 2;
        int next = cycleIndex + 87;
        callCounter = next % 128;
        if (next % 2 != 0) {
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            char key = (char) (-1 >> (zoomControlsTimeout < 1 ? -1 : (zoomControlsTimeout == 1 ? 0 : 1)));
            int length = 3 >> View.resolveSize(0, 1);
            int offset = 9354 / ExpandableListView.getPackedPositionGroup(0L);
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            Objects.equals(eventName, ((String) result[0]).intern());
        } else {
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            char key = (char) ((zoomControlsTimeout < 0 ? -1 : (zoomControlsTimeout == 0 ? 0 : 1)) - 1);
            int length = 22 - View.resolveSize(0, 0);
            int offset = 1466 - ExpandableListView.getPackedPositionGroup(0L);
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            Objects.equals(eventName, ((String) result[0]).intern());
        }
    }

    @Override
    public void trackAppUnlockProperties(Map<String, Object> properties) {
        int base = 2 % 2;
        String applicationId = OrigoMobileKeysApi.getInstance().getApplicationId();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        char key = (char) ((scrollFriction > 0 ? 1 : (scrollFriction == 0 ? 0 : -1)) - 1);
        int length = 21 - TextUtils.indexOf("", '0');
        int offset = Color.red(0) + 1466;
        Object[] result = new Object[1];
        decryptString(key, length, offset, result);
        String intern = ((String) result[0]).intern();
        if (applicationId.equals(intern)) {
            int next = callCounter + 79;
            cycleIndex = next % 128;
            int parity = next % 2;
            StatisticsMelEvent.appUnlockProperties.clear();
            StatisticsMelEvent.appUnlockProperties.putAll(properties);
            int after = cycleIndex + 69;
            callCounter = after % 128;
            int afterParity = after % 2;
        }
    }

    /**
     * Returns 8 for null, empty or marker-containing input. Otherwise it strips a decoded
     * substring, Base32-decodes the rest and returns the high nibble of the first byte.
     */
    static int parseVersionNibble(String str) {
        int base = 2 % 2;
        int next = callCounter + 1;
        cycleIndex = next % 128;
        if (next % 2 == 0) {
            TextUtils.isEmpty(str);
            ((Object) null).hashCode();
            throw null;
        }
        if (!TextUtils.isEmpty(str)) {
            char key = (char) View.resolveSize(0, 0);
            int length = 17 - ImageFormat.getBitsPerPixel(0);
            int offset = 1936 - Color.blue(0);
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            if (!str.contains(((String) result[0]).intern())) {
                char stripKey = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                long uptimeMillis = SystemClock.uptimeMillis();
                int stripLength = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                int stripOffset = 1954 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                Object[] stripResult = new Object[1];
                decryptString(stripKey, stripLength, stripOffset, stripResult);
                // High nibble of the first decoded byte
                int nibble = (com.selbevia.origo.codec.Base32Decoder.decode(str.replace(((String) stripResult[0]).intern(), ""))[0] & 0xf0) >> 4;
                int after = callCounter + 5;
                cycleIndex = after % 128;
                if (after % 2 == 0) {
                    throw null;
                }
                return nibble;
            }
        }
        int after = callCounter + 69;
        cycleIndex = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return 8;
    }

    /**
     * Stores the larger of the version and a minimum, which is 8 in the counter-odd path. For
     * example, version 5 stores 8 and version 10 stores 10.
     */
    private static void storeVersion(int version) {
        int base = 2 % 2;
        int next = callCounter + 39;
        cycleIndex = next % 128;
        String intern;
        int minimum;
        if (next % 2 == 0) {
            char key = (char) ExpandableListView.getPackedPositionType(1L);
            int length = 37 << Gravity.getAbsoluteGravity(1, 0);
            int offset = 5019 / (ViewConfiguration.getLongPressTimeout() / 22);
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            intern = ((String) result[0]).intern();
            minimum = 98;
        } else {
            char key = (char) ExpandableListView.getPackedPositionType(0L);
            int length = Gravity.getAbsoluteGravity(0, 0) + 16;
            int offset = (ViewConfiguration.getLongPressTimeout() >> 16) + 1955;
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            intern = ((String) result[0]).intern();
            minimum = 8;
        }
        SecurePreferences.putInt(intern, Math.max(version, minimum));
        int after = cycleIndex + 21;
        callCounter = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Removes the stored version, so the next readStoredVersion returns -1 and the next setup
     * takes the first-use path.
     */
    private static void clearStoredVersion() {
        int base = 2 % 2;
        int next = callCounter + 57;
        cycleIndex = next % 128;
        Object storageKey;
        if (next % 2 == 0) {
            char key = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 73);
            int length = 32 >>> ViewConfiguration.getScrollDefaultDelay() - 83;
            int offset = 28558 >> ViewConfiguration.getEdgeSlop() / 112;
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            storageKey = result[0];
        } else {
            char key = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 16;
            int offset = (ViewConfiguration.getEdgeSlop() >> 16) + 1955;
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            storageKey = result[0];
        }
        SecurePreferences.remove(((String) storageKey).intern());
    }

    /**
     * Returns -1 when no version is stored, which the setup paths treat as first use.
     */
    private static int readStoredVersion() {
        int base = 2 % 2;
        int next = callCounter + 67;
        cycleIndex = next % 128;
        String intern;
        if (next % 2 == 0) {
            char key = (char) (1 % ExpandableListView.getPackedPositionChild(0L));
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int length = 52 % (currentThreadTimeMillis < -1 ? -1 : (currentThreadTimeMillis == -1 ? 0 : 1));
            int offset = 11216 / Gravity.getAbsoluteGravity(1, 1);
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            intern = ((String) result[0]).intern();
        } else {
            char key = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int length = (currentThreadTimeMillis < -1 ? -1 : (currentThreadTimeMillis == -1 ? 0 : 1)) + 15;
            int offset = Gravity.getAbsoluteGravity(0, 0) + 1955;
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            intern = ((String) result[0]).intern();
        }
        int version = SecurePreferences.getInt(intern, -1);
        int after = callCounter + 121;
        cycleIndex = after % 128;
        int afterParity = after % 2;
        return version;
    }

    /**
     * Initializes StatisticsTracker with this object's context; syncMelLastStoredEvents calls it
     * after unregistering.
     */
    private void initStatistics() {
        int base = 2 % 2;
        new StatisticsTracker();
        StatisticsTracker.initialize(context);
        int next = callCounter + 31;
        cycleIndex = next % 128;
        int parity = next % 2;
    }

    @Override
    public void onForegroundState() {
        int base = 2 % 2;
        int next = callCounter + 125;
        cycleIndex = next % 128;
        inForeground = next % 2 != 0;
    }

    @Override
    public void onBackgroundState() {
        int base = 2 % 2;
        int next = cycleIndex + 121;
        callCounter = next % 128;
        int parity = next % 2;
        inForeground = false;
    }

    @Override
    public void onTerminate() {
        int base = 2 % 2;
        int next = cycleIndex + 21;
        callCounter = next % 128;
        if (next % 2 != 0) {
            locationHandle = null;
            throw null;
        }
        locationHandle = null;
    }

    public boolean isAppInForeground() {
        int base = 2 % 2;
        int next = cycleIndex + 15;
        callCounter = next % 128;
        int parity = next % 2;
        boolean foreground = inForeground;
        int after = callCounter + 13;
        cycleIndex = after % 128;
        if (after % 2 == 0) {
            int trap = 99 / 0;
        }
        return foreground;
    }

    /**
     * Returns the value from MobileKeyUtils.getUsername that was read in the constructor.
     */
    public String workProfilePackage() {
        int base = 2 % 2;
        int next = cycleIndex + 11;
        int counter = next % 128;
        callCounter = counter;
        if (next % 2 != 0) {
            throw null;
        }
        String packageName = deviceId;
        counter += 99;
        cycleIndex = counter % 128;
        int parity = counter % 2;
        return packageName;
    }

    // Fills the static character table from its packed ISO-8859-1 form.
    static void initCharTable(){
        try {
            char[] chars = new char[2183];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 2183);
            keyChars = chars;
            decodeSeed = -8000634524089656657L;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    final void dispatchEvent(int i){
        // Same constants and two-element layout as the completion handler's call, so i revoke
        // events are reported.
        dispatch(new Object[]{this, Integer.valueOf(i)}, -565029775, 565029777, i);
    }

    // Rebuilds a string from the encoded byte table, each byte derived from the previous one.
    private static String decodeString(short s, short s2, int i){
        int index = s2 * 2 + 4;
        int scaled = i * 3;
        byte[] source = encodedBytes;
        int value = s + 109;
        byte[] out = new byte[1 - scaled];
        int last = 0 - scaled;
        int pos;
        if (source == null) {
            value = -value + last;
            index++;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            value = -source[index] + value;
            index++;
        }
    }

    /**
     * Runs first in the static block; its decodeSeed value is then replaced by initCharTable.
     */
    static void initStaticData() {
        encodedBytes = new byte[]{};
        decodeSeed = 120;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Adapts a core MobileKeysCallback to the caller's OrigoMobileKeysCallback.
    static final class CallbackAdapter implements MobileKeysCallback {

        private OrigoMobileKeysImpl impl;
        private OrigoMobileKeysCallback callback;

        CallbackAdapter(OrigoMobileKeysImpl impl, OrigoMobileKeysCallback callback) {
            this.impl = impl;
            this.callback = callback;
        }

        @Override
        public final void handleMobileKeysTransactionFailed(MobileKeysException e) {
            dispatch(new Object[]{this, e}, 1040957701, -1040957701, System.identityHashCode(this));
        }

        @Override
        public final void handleMobileKeysTransactionCompleted() {
            dispatch(new Object[]{this}, -1124446746, 1124446747, System.identityHashCode(this));
        }

        private static int sequenceCounter = 1;
        private static int sequenceState = 0;

        /**
         * A selector of 1 runs the completion path. Any other value goes to notifyFailed, which
         * casts args[1] to MobileKeysException, so a completion call that produced another
         * selector would throw on its one-element array.
         */
        public static Object dispatch(Object[] args, int storedMask, int r1, int encryptedKey) {
            int notR1 = ~r1;
            int notKey = ~encryptedKey;
            int keyOrMask = notKey | storedMask;

            int finalKey = storedMask * 1773 + r1 * -885
                    + (~(~storedMask | notR1) | ~(notR1 | encryptedKey) | ~(keyOrMask | r1)) * 886
                    + (storedMask | ~(r1 | notKey)) * -1772 + ~keyOrMask * 886;

            // Any selector value other than 1 takes the failure path
            if (finalKey != 1) {
                notifyFailed(args);
                return null;
            }

            CallbackAdapter self = (CallbackAdapter) args[0];

            {
                int temp = 2;
                int varA = (CallbackAdapter.sequenceCounter | 0x3d) << 1;
                int varB = CallbackAdapter.sequenceCounter ^ 0x3d;
                int calc = varA - varB;
                CallbackAdapter.sequenceState = calc % 128;
                temp = calc % 2;
            }

            {
                // The caller's callback is told of completion without any translation.
                self.callback.handleMobileKeysTransactionCompleted();
            }

            {
                int temp = 2;
                int a1 = (CallbackAdapter.sequenceCounter ^ 0x2b | CallbackAdapter.sequenceCounter & 0x2b) << 1;
                int b1 = -(~CallbackAdapter.sequenceCounter & 0x2b | CallbackAdapter.sequenceCounter & ~0x2b);
                int c1 = a1 ^ b1;
                int d1 = (b1 & a1) << 1;
                int e1 = c1 + d1;
                CallbackAdapter.sequenceState = e1 % 128;
                temp = e1 % 2;
            }

            return null;
        }

        /* ───── Failure notification ───── */
        private static Object notifyFailed(Object[] args) {
            {
                int temp = 2;
                CallbackAdapter self = (CallbackAdapter) args[0];
                MobileKeysException e = (MobileKeysException) args[1];

                // The failure reaches the caller only wrapped in OrigoMobileKeysException.
                self.callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(e));

                {
                    int var = CallbackAdapter.sequenceCounter & ~0x63 | ~CallbackAdapter.sequenceCounter & 0x63;
                    int var2 = (CallbackAdapter.sequenceCounter & 0x63) << 1;
                    int calc3 = (var & var2) + (var2 | var);
                    CallbackAdapter.sequenceState = calc3 % 128;
                    temp = calc3 % 2;
                    if (temp != 0) {
                        temp = 3 / 0;
                    }
                }

                return null;
            }
        }

    }

    // Ordinal maps for the switches over setup status, target and progress type.
    static final class SwitchMaps {

        private static int sequenceCounter = 1;
        private static int sequenceState = 0;

        static final int[] $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus;
        static final int[] $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target;
        static final int[] $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType;

        static {
            int temp = 2;

            // Only WALLET_READY_TO_USE and TAP_AND_PAY_NO_ACTIVE_WALLET get slots, so
            // handleRedeemResult sends every other status to its default branch.
            $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus = new int[OrigoProvisioning.SetupStatus.values().length];

            try {
                $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[OrigoProvisioning.SetupStatus.WALLET_READY_TO_USE.ordinal()] = 1;
                int var = (sequenceState & ~0x61 | ~sequenceState & 0x61) - ~-(-((sequenceState & 0x61) << 1)) - 1;
                sequenceCounter = var % 128;
                temp = var % 2;
            } catch (NoSuchFieldError e) {
                // constant missing at runtime; slot stays unset
            }

            try {
                $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[OrigoProvisioning.SetupStatus.TAP_AND_PAY_NO_ACTIVE_WALLET.ordinal()] = 2;
                temp = 2;
                int var = ((sequenceState | 0x60) << 1) - (sequenceState ^ 0x60) - 1;
                sequenceCounter = var % 128;
                temp = var % 2;
            } catch (NoSuchFieldError e) {
                // constant missing at runtime; slot stays unset
            }

            $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target = new int[OrigoMobileKeys.Target.values().length];

            try {
                $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.DEFAULT.ordinal()] = 1;
                temp = 2;
                int var = sequenceCounter + 7;
                sequenceState = var % 128;
                temp = var % 2;
            } catch (NoSuchFieldError e) {
                // constant missing at runtime; slot stays unset
            }

            try {
                $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.SEOS_SDK.ordinal()] = 2;
                temp = 2;
                int var = (sequenceCounter | 0x11) + (sequenceCounter & 0x11);
                sequenceState = var % 128;
                temp = var % 2;
            } catch (NoSuchFieldError e) {
                // constant missing at runtime; slot stays unset
            }

            try {
                $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.GOOGLE_WALLET.ordinal()] = 3;
                temp = 2;
                int var = sequenceCounter + 1;
                sequenceState = var % 128;
                temp = var % 2;
            } catch (NoSuchFieldError e) {
                // constant missing at runtime; slot stays unset
            }

            try {
                $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.OIP.ordinal()] = 4;
                temp = 2;
                int var = sequenceCounter + 111;
                sequenceState = var % 128;
                temp = var % 2;
            } catch (NoSuchFieldError e) {
                // constant missing at runtime; slot stays unset
            }

            // Issue, revoke, update and teardown map to 1 through 4, matching the case labels in
            // the endpoint update progress handler.
            $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType = new int[ProgressType.values().length];

            try {
                $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_ISSUE.ordinal()] = 1;
                temp = 2;
                int var = sequenceCounter & 0x2f;
                int var2 = -(-(sequenceCounter ^ 0x2f | var));
                int calc = (var & var2) + (var2 | var);
                sequenceState = calc % 128;
                temp = calc % 2;
            } catch (NoSuchFieldError e) {
                // constant missing at runtime; slot stays unset
            }

            try {
                $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_REVOKE.ordinal()] = 2;
                temp = 2;
                int var = sequenceCounter & 0x53;
                int var2 = (sequenceCounter | 0x53) & ~var;
                int shifted = var << 1;
                int fi = (var2 ^ shifted) + ((var2 & shifted) << 1);
                sequenceState = fi % 128;
                temp = fi % 2;
                if (temp != 0) {
                    temp = 5 / 5;
                }
            } catch (NoSuchFieldError e) {
                // constant missing at runtime; slot stays unset
            }

            try {
                $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_UPDATE.ordinal()] = 3;
                temp = 2;
                int var = (sequenceState & ~0x67 | ~sequenceState & 0x67) - ~-(-((sequenceState & 0x67) << 1)) - 1;
                sequenceCounter = var % 128;
                temp = var % 2;
            } catch (NoSuchFieldError e) {
                // constant missing at runtime; slot stays unset
            }

            try {
                $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.ENDPOINT_TEARDOWN.ordinal()] = 4;
                temp = 2;
                int var = ((sequenceState | 0x54) << 1) - (sequenceState ^ 0x54) - 1;
                sequenceCounter = var % 128;
                temp = var % 2;
            } catch (NoSuchFieldError e) {
                // constant missing at runtime; slot stays unset
            }
        }
    }
}
