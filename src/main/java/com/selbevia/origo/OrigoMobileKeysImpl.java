package com.selbevia.origo;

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
import com.selbevia.origo.sso.core.SsoPassCreator;
import com.selbevia.origo.sso.listener.AuthorizationRequestListener;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Implements the public mobile-keys interface by wrapping a MobileKeys instance, and also receives
 * relay events, activity lifecycle state changes and service helper callbacks through the three
 * listener interfaces.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys, MobileKeysEventRelay.Listener, ActivityLifecycleMonitor.StateListener, OrigoServiceHelper.Callback {
    private static final byte[] decodeKeys = null;
    private static final int decodeKey = 0;
    private static char[] keyChars;
    private static long decodeSeed;
    private static int decodeCounter;
    private static int decodeParity;
    private static int originalParity;
    private static int parityState;
    /**
     * Holds no value until setOrigoEndpointInfo is called, so getOrigoEndpointInfo can return null
     * before then.
     */
    private OrigoEndpointInfo endpointInfo;
    private OrigoApplicationProperty[] applicationProperties;
    private boolean inForeground;
    final Logger logger;
    /**
     * The setup callbacks and authorization listener are held weakly, so registering one here does
     * not keep it alive; each may be cleared at any time and must be checked before use.
     */
    private WeakReference<OrigoEndPointSetupCallback> endPointSetupCallbackRef;
    private WeakReference<OrigoWalletSetupCallback> walletSetupCallbackRef;
    private WeakReference<AuthorizationRequestListener> authorizationListenerRef;
    private String invitationCode;
    /**
     * Both listener lists start empty in the constructor and are plain ArrayLists with no
     * synchronization.
     */
    private final List<OrigoMobileKeysListener> listeners;
    private final List<OrigoWalletCardStatusListener> walletCardStatusListeners;
    private OrigoLocationHandle locationHandle;
    private final Context context;
    private final MobileKeys mobileKeys;
    private final MobileKeysEventRelay apiHelper;
    private final CallbackHelper callbackHelper;
    private final DynamicGuards dynamicGuards;
    private final ProvisioningClient provisioningClient;
    private final OrigoWalletDataProvider walletDataProvider;
    private final SsoPassCreator ssoClient;
    private final String deviceId;

    static {
        // The static fields and the character table are filled before anything else in the class
        // runs, because decryptString reads keyChars and decodeSeed and the constructor calls
        // decryptString.
        initStaticFields();
        decodeCounter = 0;
        decodeParity = 1;
        originalParity = 0;
        parityState = 1;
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
        // The selector is computed only from bitwise and integer arithmetic on the three
        // arguments. A value of 1 routes to handleRedeemResult, 2 to the revoke loop below, and
        // any other value to notifySetupOutcome.
        int notV3 = ~or;
        int mixed = ~(~neg | or);
        int notFirst = ~complexOr;
        int selector = complexOr * -1939 + or * 971 + (~(notV3 | complexOr) | mixed) * -970 + ~(or | notFirst) * 1940 + (~(notFirst | notV3) | mixed) * 970;
        Object result;
        if (selector != 1) {
            if (selector != 2) {
                result = notifySetupOutcome(args);
            } else {
                // In the revoke branch, args[0] must be the instance whose logger is used and
                // args[1] must be a Number giving the repeat count. A count of zero or less runs
                // no iterations and still returns null.
                OrigoMobileKeysImpl origoMobileKeysImpl = (OrigoMobileKeysImpl) args[0];
                int count = ((Number) args[1]).intValue();
                int unused = 2 % 2;
                int index = 0;
                while (index < count) {
                    int step = originalParity + 35;
                    parityState = step % 128;
                    int stepParity = step % 2;
                    Logger logger2 = origoMobileKeysImpl.logger;
                    char key = (char) (Drawable.resolveOpacity(0, 0) + 59105);
                    int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 11;
                    int offset = 193 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    Object[] decoded = new Object[1];
                    decryptString(key, length, offset, decoded);
                    logger2.debug(((String) decoded[0]).intern());
                    // One key revoke event is forwarded to the shared OrigoMobileKeysApi instance
                    // per iteration, so a count of N sends N events.
                    OrigoMobileKeysApi.getInstance().handleKeyRevokeEvent();
                    index++;
                    int nextStep = originalParity + 3;
                    parityState = nextStep % 128;
                    int nextParity = nextStep % 2;
                }
                result = null;
            }
        } else {
            result = handleRedeemResult(args);
        }
        return result;
    }

    // Decodes count characters from the character table, starting at offset, into out[0].
    private static void decryptString(char key, int count, int offset, Object[] out) {
        try {
            int unused = 2 % 2;
            Length length = new Length();
            long[] values = new long[count];
            length.length = 0;
            Throwable failure;
            while (true) {
                // Once every position of values is filled, the loop switches to building the chars
                // array, and it resets the shared position back to zero first.
                if (length.length >= count) {
                    char[] chars = new char[count];
                    length.length = 0;
                    while (true) {
                        if (length.length >= count) {
                            out[0] = new String(chars);
                            return;
                        }
                        int step = decodeParity + 31;
                        decodeCounter = step % 128;
                        int stepParity = step % 2;
                        // Casting to char keeps only the low 16 bits of each computed long.
                        chars[length.length] = (char) (int) values[length.length];
                        try {
                            Object[] callArgs = new Object[2];
                            callArgs[1] = length;
                            callArgs[0] = length;
                            // Each reflected Method is looked up once, then kept in
                            // ReflectionCache.methodCache under a fixed integer key. Later calls
                            // skip the class load and getMethod.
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
                // Which branch runs depends on the parity of a step counter kept in static fields.
                // Both branches write the same slot of values and then advance the position in the
                // same way.
                if (step % 2 == 0) {
                    int position = length.length;
                    // This branch divides offset by the position, so with the position at zero it
                    // throws ArithmeticException. That exception is not inside a try block here
                    // and goes to the outer catch.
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
                        // The table character is first turned into a base value. That value is
                        // then combined with the position, the static seed and the key to give the
                        // stored long.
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
                    // Reads the table at offset plus position, so keyChars must hold at least
                    // offset + count entries, or an ArrayIndexOutOfBoundsException reaches the
                    // outer catch.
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
            // Any reflected call that fails ends both loops. If the failure has a cause, as the
            // InvocationTargetException thrown by Method.invoke does, the cause is rethrown
            // instead, so callers see the exception of the invoked method.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable th) {
            // Every Throwable, checked ones included, leaves this method through rethrowUnchecked,
            // so the signature declares no checked exceptions.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * The logger must be assigned first, because later setup in this constructor may log. The
     * listener lists and weak references start empty or null, and invitationCode starts as an
     * empty string.
     */
    public OrigoMobileKeysImpl(MobileKeys mobileKeys, Context context) {
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        char key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int count = TextUtils.lastIndexOf("", '0', 0) + 31;
        int offset = -1 - MotionEvent.axisFromString("");
        Object[] decoded = new Object[1];
        decryptString(key, count, offset, decoded);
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
        // The event relay receives this object as its listener before the constructor has
        // finished, so relay callbacks may see fields that are not yet assigned.
        this.apiHelper = new MobileKeysEventRelay(this, context);
        this.callbackHelper = new CallbackHelper();
        this.dynamicGuards = new AppGuard(context);
        this.provisioningClient = new ProvisioningClient(context);
        this.walletDataProvider = new OrigoWalletDataProvider(context);
        this.ssoClient = new SsoPassCreator(context);
        // The device id is read once at construction and never refreshed afterwards.
        this.deviceId = MobileKeyUtils.getUsername(context);
        // Runs only after every collaborator field is assigned, so it can use any of them.
        // Registering the lifecycle monitor comes last for the same reason.
        stopScanningIfUnauthorized();
        new ActivityLifecycleMonitor(this, context).register();
    }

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

    public void setOrigoEndPointSetupCallbackWeakReference(OrigoEndPointSetupCallback callbackWeakReference) {
        int unused = 2 % 2;
        // Wraps the given callback in a new WeakReference on every call, replacing any earlier
        // one. Passing null stores a reference whose get() returns null.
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
        // The hook-detection guard runs before startup is forwarded to MobileKeys, so it is
        // invoked on every startup request.
        this.dynamicGuards.invokeHookDetectionGuard();
        // Adapts the caller's callback to the MobileKeysCallback interface. Each failure is
        // wrapped in an OrigoMobileKeysException, so callers only ever receive the Origo exception
        // type.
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
        // The application properties are passed through to MobileKeys.applicationStartup
        // unchanged, and any result is reported through the adapter above.
        this.mobileKeys.applicationStartup(startupCallback, args);
        int step = parityState + 73;
        originalParity = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }
}
