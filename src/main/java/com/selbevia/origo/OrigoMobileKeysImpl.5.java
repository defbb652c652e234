package com.selbevia.origo;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKey;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysListener;
import com.selbevia.origo.api.MobileKeysEventRelay;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.api.session.OrigoReaderSession;
import com.selbevia.origo.api.sds.internal.SecurePreferences;
import com.selbevia.origo.codec.ActivityLifecycleMonitor;
import com.selbevia.origo.ip.helper.OrigoServiceHelper;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import org.slf4j.Logger;

public class OrigoMobileKeysImpl implements OrigoMobileKeys, MobileKeysEventRelay.Callback, ActivityLifecycleMonitor.StateListener, OrigoServiceHelper.Listener {
    private static int callCounter;
    private static int cycleIndex;
    private OrigoEndpointInfo endpointInfo;
    final Logger logger;
    private final List<OrigoMobileKeysListener> listeners;
    private final List<OrigoWalletCardStatusListener> walletCardStatusListeners;
    private final MobileKeys mobileKeys;
    private final MobileKeysEventRelay apiHelper;
    private final DeviceEnforcementHelper callbackHelper;
    private final DynamicGuards dynamicGuards;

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
        decodeString(key, length, offset, decoded);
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
        decodeString(key, length, offset, decoded);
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
        decodeString(key, length, offset, decoded);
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
        decodeString(key, length, offset, decoded);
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
            char flagKey = (char) (15984 - Color.blue(0));
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int flagLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 15;
            int flagOffset = 143 - (KeyEvent.getMaxKeyCode() >> 16);
            Object[] args = new Object[1];
            Object[] flagName = new Object[1];
            decodeString(flagKey, flagLength, flagOffset, flagName);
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
            decodeString(refKey, refLength, refOffset, ref);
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
        decodeString(key, length, offset, decoded);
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
        decodeString(key, length, offset, decoded);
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
        decodeString(key, length, offset, decoded);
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
        decodeString(key, length, offset, decoded);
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
        decodeString(key, length, offset, decoded);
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
        decodeString(key, length, offset, decoded);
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
        decodeString(key, length, offset, decoded);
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
        decodeString(key, length, offset, decoded);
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
            decodeString(key, length, offset, decoded);
            message = decoded[0];
        } else {
            log = logger;
            char key = (char) Color.blue(0);
            int length = Color.red(0) + 82;
            int offset = 1384 - View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] decoded = new Object[1];
            decodeString(key, length, offset, decoded);
            message = decoded[0];
        }
        log.debug(((String) message).intern(), origoWalletCardStatusListener);
        this.walletCardStatusListeners.remove(origoWalletCardStatusListener);
        int i3 = callCounter + 5;
        cycleIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    final void stopScanningIfUnauthorized() {
        int i = 2 % 2;
        int i2 = cycleIndex + 33;
        callCounter = i2 % 128;
        int i3 = i2 % 2;
        flushApiSession();
        boolean wasEnabled = this.callbackHelper.isEnabled();
        this.callbackHelper.refresh();
        String applicationId = OrigoMobileKeysApi.getInstance().getApplicationId();
        char key = (char) TextUtils.getTrimmedLength("");
        int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 22;
        int offset = 1466 - TextUtils.getOffsetBefore("", 0);
        Object[] decoded = new Object[1];
        decodeString(key, length, offset, decoded);
        // Scanning stops only when enforcement was switched on by the refresh and no user is present
        if (!applicationId.equals(((String) decoded[0]).intern()) && !wasEnabled) {
            int i4 = cycleIndex + 119;
            callCounter = i4 % 128;
            int i5 = i4 % 2;
            if (this.callbackHelper.isEnabled() && !isUserPresent()) {
                int i6 = cycleIndex + 121;
                callCounter = i6 % 128;
                if (i6 % 2 != 0) {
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
        decodeString(key, length, offset, decoded);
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
        decodeString(key, length, offset, decoded);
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
}
