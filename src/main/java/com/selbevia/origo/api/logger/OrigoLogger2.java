/*
 * Implements the SLF4J Logger interface by packing each call into an Object array and handing it
 * to the static dispatch method. The array holds the receiver first and then the call's arguments,
 * and two codes are passed whose sum selects a case. Logging cases end in a LogFacade call whose
 * first argument is the LogMessage built from the logger's name. Every level check that takes no
 * Marker comes down to LogFacade.isEnabled(), and getName returns the stored name. Most handlers
 * also advance the two static counters, cursor and phase, which every instance shares, and several
 * choose between two calls by the parity of a counter sum.
 */
package com.selbevia.origo.api.logger;

import org.slf4j.Logger;
import org.slf4j.Marker;

/**
 * An SLF4J {@link Logger} that forwards each call for a wrapped {@link LogMessage} to {@link LogFacade}.
 */
public final class OrigoLogger2 implements Logger {
    // Counters used by the opaque predicates below.
    private static int cursor;
    /**
     * phase starts at 1 and cursor at 0. Every write stores one counter plus a positive constant
     * below 128, reduced modulo 128. Starting from 0 and 1, both therefore stay within 0 to 127,
     * so an odd or even sum means the same as for the unreduced value.
     */
    private static int phase = 1;
    /**
     * Name given to the constructor; loadName returns it unchanged for getName.
     */
    private final String loggerName;
    /**
     * Built once from the same name and passed as the first argument to every LogFacade call in
     * this class.
     */
    private final LogMessage delegate;

    /**
     * Single entry point. objArr carries the receiver in slot 0 followed by the call's arguments
     * in SLF4J order, and the switch picks a handler from i1 and i2. Logging handlers return null,
     * level checks return a Boolean and the getName handler returns a String. Both counters are
     * static, so calls from any instance or thread read and rewrite the same two values.
     */
    public static Object dispatch(Object[] objArr, int i1, int i2, int i3) {
        // i3 cancels out of the case expression. Checking all eight bit combinations of i1, i2 and
        // i3 shows the weighted terms always reduce to i1 + i2. Callers can therefore pass the
        // current time or the identity hash code there without changing the case.
        int i4 = ~i2;
        int i5 = ~i3;
        // flag stays false here; case 15 falls back to it when its parity test fails.
        boolean flag = false;
        // The case number works out to i1 + i2.
        switch (i1 * -830 + i2 * 832 + (~(i4 | i5) | ~(i1 | i2 | i3)) * -831 + ~(i4 | i1 | i3) * -1662
                + (~(i1 | i3) | ~(~i1 | i5) | ~(i2 | i3)) * 831) {
            // isErrorEnabled() lands here, since -343823842 + 343823843 = 1. The answer comes from
            // a nested dispatch into the queryEnabled handler.
            case 1: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                int i6 = 2 % 2;
                int phase1 = phase;
                // i7 is phase XOR 0x47 and i8 is twice their shared bits, so i9 = phase + 71. From
                // phase 1 this makes cursor 72.
                int i7 = phase1 & ~0x47 | ~phase1 & 0x47;
                int i8 = (phase1 & 0x47) << 1;
                int i9 = (i7 & i8) + (i8 | i7);
                cursor = i9 % 128;
                int i10 = i9 % 2;
                // 1215584023 + -1215584002 = 21, so this re-enters dispatch at queryEnabled. An
                // empty array is enough because that handler reads no slot.
                boolean booleanValue = (Boolean) dispatch(new Object[0], 1215584023, -1215584002,
                        (int) System.currentTimeMillis());
                int phase2 = phase;
                // XOR plus doubled AND is phase + 93. With phase still 1, cursor ends at 94 and
                // replaces the 72 stored above.
                int i11 = (phase2 ^ 0x5d) + ((phase2 & 0x5d) << 1);
                cursor = i11 % 128;
                int i12 = i11 % 2;
                return booleanValue;
            }
            case 2:
                // warn(String, Object...) arrives here.
                return warnArray(objArr);
            // info(Marker, String, Object) sends -1005701746 + 1005701749 = 3. Slots hold
            // receiver, marker, message and the single argument, in that order.
            case 3: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                Marker marker = (Marker) objArr[1];
                String str = (String) objArr[2];
                Object obj = objArr[3];
                int i6 = 2 % 2;
                int phase1 = phase;
                // phase + 59. From phase 1 the sum is 60, which is even, so the call that passes
                // the argument as is runs.
                int i7 = (phase1 ^ 0x3b) + ((phase1 & 0x3b) << 1);
                cursor = i7 % 128;
                if (i7 % 2 != 0) {
                    LogMessage logMessage = origoLogger.delegate;
                    Object[] objArr2 = new Object[0];
                    objArr2[1] = obj;
                    LogFacade.logInfo(logMessage, str, objArr2);
                    break;
                }
                // Even sums reach this LogFacade.logInfo call with the argument unwrapped.
                LogFacade.logInfo(origoLogger.delegate, str, obj);
                break;
            }
            case 4:
                // getName sends 92114054 + -92114050 = 4.
                return loadName(objArr);
            // isErrorEnabled(Marker) sends 353873201 + -353873196 = 5. The case returns false
            // without consulting LogFacade, so the marker overload never agrees with
            // LogFacade.isEnabled().
            case 5: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                Marker marker = (Marker) objArr[1];
                int i6 = 2 % 2;
                int cursor1 = cursor;
                int i7 = cursor1 & 7;
                int i8 = cursor1 | 7;
                // i7 + i8 with i7 = cursor & 7 and i8 = cursor | 7, which is cursor + 7.
                int i9 = ((i7 | i8) << 1) - (i7 ^ i8);
                phase = i9 % 128;
                int i10 = i9 % 2;
                // -2 - ~y equals y - 1, and (cursor & 0x3e) + (cursor | 0x3e) is cursor + 62, so
                // i11 = cursor + 61. This overwrites the phase written just above.
                int i11 = -2 - ~((cursor1 & 0x3e) + (cursor1 | 0x3e));
                phase = i11 % 128;
                int i12 = i11 % 2;
                return false;
            }
            // debug(Marker, String, Object).
            case 6:
                return debugMarkerSingle(objArr);
            // trace(Marker, String).
            case 7:
                return traceMarker(objArr);
            // trace(Marker, String, Object...).
            case 8:
                return traceMarkerArray(objArr);
            // isWarnEnabled(Marker).
            case 9:
                return checkWarnEnabledMarker(objArr);
            // error(String, Object) sends -1082559147 + 1082559157 = 10. Both parity arms build
            // the same three-slot array: delegate, message and a one-element argument array.
            // Logging here therefore does not depend on cursor.
            case 10: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                String str = (String) objArr[1];
                Object obj = objArr[2];
                int i6 = 2 % 2;
                int cursor1 = cursor;
                // (cursor ^ 3) + ((cursor & 3) << 1) is cursor + 3.
                int i7 = (cursor1 ^ 3) + ((cursor1 & 3) << 1);
                phase = i7 % 128;
                if (i7 % 2 == 0) {
                    // The code pair -1677966988, 1677966989 is the one every error call with a
                    // message and argument array passes to LogFacade.dispatch in this class.
                    LogFacade.dispatch(new Object[]{origoLogger.delegate, str, new Object[]{obj}}, -1677966988, 1677966989,
                            (int) System.currentTimeMillis());
                } else {
                    LogFacade.dispatch(new Object[]{origoLogger.delegate, str, new Object[]{obj}}, -1677966988, 1677966989,
                            (int) System.currentTimeMillis());
                }
                int phase1 = phase;
                int i8 = phase1 & 0x73;
                // -(-x) is x, so i9 = phase | 0x73. i10 is then (phase & 0x73) + (phase | 0x73) =
                // phase + 115.
                int i9 = -(-(phase1 ^ 0x73 | i8));
                int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
                cursor = i10 % 128;
                int i11 = i10 % 2;
                break;
            }
            // trace(String) sends -607546560 + 607546571 = 11. The message goes to
            // LogFacade.logTrace with no arguments.
            case 11: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                String str = (String) objArr[1];
                int i6 = 2 % 2;
                int cursor1 = cursor;
                int i7 = (cursor1 ^ 0x75 | cursor1 & 0x75) << 1;
                int i8 = -(~cursor1 & 0x75 | cursor1 & ~0x75);
                // i7 is twice cursor | 0x75 and i8 is minus cursor ^ 0x75, so their sum is cursor
                // + 117.
                int i9 = (i7 & i8) + (i8 | i7);
                phase = i9 % 128;
                int i10 = i9 % 2;
                LogFacade.logTrace(origoLogger.delegate, str);
                // A plain cursor + 79 that replaces the phase stored above before anything reads
                // it.
                int i11 = cursor + 79;
                phase = i11 % 128;
                int i12 = i11 % 2;
                break;
            }
            // warn(Marker, String).
            case 12:
                return warnMarker(objArr);
            // debug(String, Object, Object).
            case 13:
                return debugPair(objArr);
            // isWarnEnabled().
            case 14:
                return checkWarnEnabled(objArr);
            // isDebugEnabled(Marker) sends -1138496924 + 1138496939 = 15. Unlike the other
            // marker-taking checks, its answer comes from the counter rather than a constant.
            case 15: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                Marker marker = (Marker) objArr[1];
                int i6 = 2 % 2;
                int phase1 = phase;
                int i7 = phase1 & 0x2d;
                // ~-(-y) is ~y, and a - ~y - 1 is a + y, so i8 = (phase & 0x2d) + (phase | 0x2d) =
                // phase + 45.
                int i8 = i7 - ~-(-(phase1 ^ 0x2d | i7)) - 1;
                int i9 = i8 % 128;
                cursor = i9;
                // true when phase + 45 is odd, otherwise flag, which is false. Starting from phase
                // 1 the sum is 46, so the result is false.
                boolean result = i8 % 2 != 0 ? true : flag;
                int i10 = i9 & 0x1f;
                // (cursor & 0x1f) + (cursor | 0x1f), with cursor as just stored, so phase becomes
                // cursor + 31 modulo 128.
                int i11 = i10 + (i9 ^ 0x1f | i10);
                phase = i11 % 128;
                int i12 = i11 % 2;
                return result;
            }
            // isInfoEnabled(Marker).
            case 16:
                return checkInfoEnabledMarker(objArr);
            // error(Marker, String) sends 1345304671 + -1345304654 = 17. The third slot is an
            // empty argument array, giving the same three-slot shape the other error cases pass to
            // LogFacade.dispatch.
            case 17: {
                Object[] objArr2 = new Object[3];
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                Marker marker = (Marker) objArr[1];
                String str = (String) objArr[2];
                int i6 = 2 % 2;
                int phase1 = phase;
                int i7 = phase1 ^ 7;
                int i8 = (phase1 & 7) << 1;
                // i7 + i8 as XOR plus doubled AND, so phase + 7.
                int i9 = (i7 & i8) + (i8 | i7);
                cursor = i9 % 128;
                int i10 = i9 % 2;
                objArr2[0] = origoLogger.delegate;
                objArr2[1] = str;
                objArr2[2] = new Object[0];
                LogFacade.dispatch(objArr2, -1677966988, 1677966989, (int) System.currentTimeMillis());
                int cursor1 = cursor;
                int i11 = cursor1 & 1;
                int i12 = cursor1 | 1;
                // i11 + i12 with cursor & 1 and cursor | 1, which is cursor + 1.
                int i13 = ((i11 | i12) << 1) - (i12 ^ i11);
                phase = i13 % 128;
                int i14 = i13 % 2;
                break;
            }
            // trace(Marker, String, Throwable).
            case 18:
                return traceMarkerThrowable(objArr);
            // error(String, Throwable).
            case 19:
                return errorThrowable(objArr);
            // debug(Marker, String, Throwable) sends -943617914 + 943617934 = 20. The Throwable
            // fills the third slot, and LogFacade.dispatch gets the pair -2000394857, 2000394859
            // that debugThrowable also uses.
            case 20: {
                Object[] objArr2 = new Object[3];
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                Marker marker = (Marker) objArr[1];
                String str = (String) objArr[2];
                Throwable th = (Throwable) objArr[3];
                int i6 = 2 % 2;
                int phase1 = phase;
                int i7 = phase1 ^ 0x57;
                int i8 = (phase1 & 0x57) << 1;
                // phase + 87.
                int i9 = (i7 & i8) + (i8 | i7);
                cursor = i9 % 128;
                int i10 = i9 % 2;
                objArr2[0] = origoLogger.delegate;
                objArr2[1] = str;
                objArr2[2] = th;
                LogFacade.dispatch(objArr2, -2000394857, 2000394859, (int) System.currentTimeMillis());
                // cursor + 13 into phase.
                int i11 = cursor + 13;
                phase = i11 % 128;
                int i12 = i11 % 2;
                break;
            }
            // Target of the nested level-check dispatches, since 1215584023 + -1215584002 = 21.
            case 21:
                return queryEnabled(objArr);
            // isTraceEnabled().
            case 22:
                return checkEnabled(objArr);
            // warn(String, Object) sends 348591656 + -348591633 = 23.
            case 23: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                String str = (String) objArr[1];
                Object obj = objArr[2];
                int i6 = 2 % 2;
                int phase1 = phase;
                // XOR plus doubled AND minus 1, so phase + 97. From phase 1 the sum is 98, which
                // is even, so the unwrapped call below runs.
                int i7 = (phase1 ^ 0x62) + ((phase1 & 0x62) << 1) - 1;
                cursor = i7 % 128;
                if (i7 % 2 != 0) {
                    LogMessage logMessage = origoLogger.delegate;
                    Object[] objArr2 = new Object[0];
                    objArr2[1] = obj;
                    LogFacade.logWarn(logMessage, str, objArr2);
                    break;
                }
                // Even sums pass the argument straight to LogFacade.logWarn.
                LogFacade.logWarn(origoLogger.delegate, str, obj);
                break;
            }
            // trace(Marker, String, Object) sends -397253327 + 397253351 = 24. Both parity arms
            // make the identical LogFacade.logTrace call, so only cursor depends on phase.
            case 24: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                Marker marker = (Marker) objArr[1];
                String str = (String) objArr[2];
                Object obj = objArr[3];
                int i6 = 2 % 2;
                int phase1 = phase;
                int i7 = phase1 ^ 0x2d;
                int i8 = -(-((phase1 & 0x2d) << 1));
                // i7 + i8 with i7 = phase ^ 0x2d and i8 twice the shared bits, so phase + 45.
                int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
                cursor = i9 % 128;
                if (i9 % 2 != 0) {
                    LogFacade.logTrace(origoLogger.delegate, str, obj);
                    break;
                }
                LogFacade.logTrace(origoLogger.delegate, str, obj);
                break;
            }
            // warn(Marker, String, Object...).
            case 25:
                return warnMarkerArray(objArr);
            // warn(Marker, String, Throwable).
            case 26:
                return warnMarkerThrowable(objArr);
            // error(Marker, String, Object...).
            case 27:
                return errorMarkerArray(objArr);
            // warn(String, Throwable).
            case 28:
                return warnThrowable(objArr);
            // info(String).
            case 29:
                return infoText(objArr);
            // error(Marker, String, Object, Object) sends 834321122 + -834321092 = 30. This case
            // neither reads nor writes cursor or phase.
            case 30: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                Marker marker = (Marker) objArr[1];
                String str = (String) objArr[2];
                Object obj = objArr[3];
                Object obj2 = objArr[4];
                int i6 = 2 % 2;
                // The test below compares two values, each worked out from the receiver's identity
                // hash code. The arm taken therefore depends only on the instance, not on the
                // counters.
                int identityHashCode = System.identityHashCode(origoLogger);
                int i7 = ~identityHashCode;
                int i8 = 0x44593015 ^ i7;
                int i9 = i7 & 0x44593015;
                int i10 = i9 & i8 | i8 ^ i9;
                int i11 = (i10 | ~i10) & ~i10;
                int i12 = ~i11 & 0xf8b405ec | i11 & 0x74bfa13;
                int i13 = i11 & 0xf8b405ec;
                int i14 = i13 & i12 | i12 ^ i13;
                int i15 = 0xbba6cfea & identityHashCode;
                int i16 = ~i15 & (0xbba6cfea | identityHashCode);
                int i17 = ~(i16 & i15 | i16 ^ i15);
                int i18 = 454158249 + (i17 & i14 | (~i17 & i14 | ~i14 & i17)) * -564;
                int i19 = ~identityHashCode;
                int i20 = 0xfbb6cfee & i19 | identityHashCode & 0x4493011;
                int i21 = identityHashCode & 0xfbb6cfee;
                int i22 = ~(i21 & i20 | i20 ^ i21) * 1128;
                int i23 = (i18 | i22) << 1;
                int i24 = -(i22 ^ i18);
                int i25 = ~i19 & 0xf8b405ec | i19 & 0x74bfa13;
                int i26 = i19 & 0xf8b405ec;
                int i27 = ~(i25 & i26 | i25 ^ i26);
                int i28 = 0xbfeffffb & i27 | ~i27 & 0x40100004;
                int i29 = i27 & 0x40100004;
                int i30 = (i23 ^ i24) + ((i24 & i23) << 1) - ~((i29 & i28 | i28 ^ i29) * 564) - 1;
                int identityHashCode2 = System.identityHashCode(origoLogger);
                int i31 = ~identityHashCode2;
                int i32 = 0x8f49957 ^ identityHashCode2;
                int i33 = ~identityHashCode2;
                int i34 = 0x8f49957 & identityHashCode2;
                int i35 = (~(~i31 & 0x2431013b | i31 & 0xdbcefec4 | 0x2431013b & i31) | ~(i32 ^ i34 | i32 & i34))
                        * 210;
                int i36 = 0xfa3b47d4 | i35;
                int i37 = (i36 << 1) - (~(i35 & 0xfa3b47d4) & i36);
                int i38 = i31 & (i33 | identityHashCode2) | 0x8f49957;
                int i39 = i38 ^ 0xdbcefec4;
                int i40 = i38 & 0xdbcefec4;
                int i41 = ~(i40 & i39 | i39 ^ i40);
                int i42 = i33 & 0xf73b67bb | 0x8c49844 & identityHashCode2;
                int i43 = identityHashCode2 & 0xf73b67bb;
                int i44 = ~(i43 & i42 | i42 ^ i43);
                int i45 = i41 & i44;
                int i46 = (i44 | i41) & ~i45;
                int i47 = -(-((i46 & i45 | i46 ^ i45) * 210));
                int i48 = i37 & i47;
                int i49 = (i37 | i47) & ~i48;
                int i50 = -(-(i48 << 1));
                // Either arm hands LogFacade.dispatch the delegate, the message and an argument
                // array that begins with obj and obj2.
                if (i30 > ((i49 | i50) << 1) - (i49 ^ i50)) {
                    Object[] objArr2 = new Object[3];
                    objArr2[0] = origoLogger.delegate;
                    objArr2[1] = str;
                    Object[] objArr3 = new Object[3];
                    objArr3[0] = obj;
                    objArr3[1] = obj2;
                    objArr2[2] = objArr3;
                    LogFacade.dispatch(objArr2, -1677966988, 1677966989, (int) System.currentTimeMillis());
                    break;
                }
                LogFacade.dispatch(new Object[]{origoLogger.delegate, str, new Object[]{obj, obj2}}, -1677966988, 1677966989,
                        (int) System.currentTimeMillis());
                break;
            }
            // warn(String) sends 496199150 + -496199119 = 31. The message goes to
            // LogFacade.logWarn with no arguments.
            case 31: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                String str = (String) objArr[1];
                int i6 = 2 % 2;
                int cursor1 = cursor;
                int i7 = (cursor1 ^ 0x49 | cursor1 & 0x49) << 1;
                int i8 = -(~cursor1 & 0x49 | cursor1 & ~0x49);
                // Twice cursor | 0x49 minus cursor ^ 0x49, so cursor + 73.
                int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
                phase = i9 % 128;
                int i10 = i9 % 2;
                LogFacade.logWarn(origoLogger.delegate, str);
                int cursor2 = cursor;
                int i11 = cursor2 & 5;
                int i12 = -(-(cursor2 | 5));
                // (cursor & 5) + (cursor | 5), so cursor + 5.
                int i13 = (i11 & i12) + (i12 | i11);
                phase = i13 % 128;
                int i14 = i13 % 2;
                break;
            }
            // error(Marker, String, Throwable).
            case 32:
                return errorMarkerThrowable(objArr);
            // debug(String, Object).
            case 33:
                return debugSingle(objArr);
            // debug(Marker, String, Object...).
            case 34:
                return debugMarkerArray(objArr);
            // isDebugEnabled().
            case 35:
                return checkDebugEnabled(objArr);
            // warn(Marker, String, Object).
            case 36:
                return warnMarkerSingle(objArr);
            // trace(String, Object, Object) sends -1256882396 + 1256882433 = 37.
            case 37: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                String str = (String) objArr[1];
                Object obj = objArr[2];
                Object obj2 = objArr[3];
                int i6 = 2 % 2;
                int phase1 = phase;
                int i7 = phase1 & 0x51;
                // (phase ^ 0x51) + 2 * (phase & 0x51), so phase + 81. From phase 1 the sum is 82,
                // which is even.
                int i8 = ((phase1 | 0x51) & ~i7) + (i7 << 1);
                cursor = i8 % 128;
                if (i8 % 2 != 0) {
                    LogMessage logMessage = origoLogger.delegate;
                    Object[] objArr2 = new Object[5];
                    objArr2[0] = obj;
                    objArr2[1] = obj2;
                    LogFacade.logTrace(logMessage, str, objArr2);
                    break;
                }
                // Even sums give both arguments to LogFacade.logTrace separately.
                LogFacade.logTrace(origoLogger.delegate, str, obj, obj2);
                break;
            }
            // trace(Marker, String, Object, Object).
            case 38:
                return traceMarkerPair(objArr);
            // error(Marker, String, Object) sends -1071133311 + 1071133350 = 39. The single
            // argument is wrapped in a one-element array before it reaches LogFacade.dispatch.
            case 39: {
                Object[] objArr2 = new Object[3];
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                Marker marker = (Marker) objArr[1];
                String str = (String) objArr[2];
                Object[] objArr3 = {objArr[3]};
                int i6 = 2 % 2;
                // A plain cursor + 115 into phase.
                int i7 = cursor + 115;
                phase = i7 % 128;
                int i8 = i7 % 2;
                objArr2[0] = origoLogger.delegate;
                objArr2[1] = str;
                objArr2[2] = objArr3;
                LogFacade.dispatch(objArr2, -1677966988, 1677966989, (int) System.currentTimeMillis());
                int cursor1 = cursor;
                // -(-y) is y and a - ~y - 1 is a + y, so this is cursor + 45.
                int i9 = (cursor1 ^ 0x2d) - ~-(-((cursor1 & 0x2d) << 1)) - 1;
                phase = i9 % 128;
                int i10 = i9 % 2;
                break;
            }
            // info(Marker, String, Object, Object).
            case 40:
                return infoMarkerPair(objArr);
            // trace(String, Throwable).
            case 41:
                return traceThrowable(objArr);
            // warn(String, Object, Object) sends -1409975921 + 1409975963 = 42.
            case 42: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                String str = (String) objArr[1];
                Object obj = objArr[2];
                Object obj2 = objArr[3];
                int i6 = 2 % 2;
                // phase + 31. From phase 1 the sum is 32, which is even, so the two-argument
                // LogFacade.logWarn call below runs.
                int i7 = phase + 31;
                cursor = i7 % 128;
                if (i7 % 2 != 0) {
                    LogMessage logMessage = origoLogger.delegate;
                    Object[] objArr2 = new Object[5];
                    objArr2[0] = obj;
                    objArr2[1] = obj2;
                    LogFacade.logWarn(logMessage, str, objArr2);
                    break;
                }
                LogFacade.logWarn(origoLogger.delegate, str, obj, obj2);
                break;
            }
            // debug(Marker, String).
            case 43:
                return debugMarker(objArr);
            // info(Marker, String, Throwable) sends -336381288 + 336381332 = 44. The Throwable
            // goes to LogFacade.logInfoThrowable.
            case 44: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                Marker marker = (Marker) objArr[1];
                String str = (String) objArr[2];
                Throwable th = (Throwable) objArr[3];
                int i6 = 2 % 2;
                int cursor1 = cursor;
                int i7 = (cursor1 ^ 0x43 | cursor1 & 0x43) << 1;
                int i8 = -(~cursor1 & 0x43 | cursor1 & ~0x43);
                // Twice cursor | 0x43 minus cursor ^ 0x43, so cursor + 67.
                int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
                phase = i9 % 128;
                int i10 = i9 % 2;
                LogFacade.logInfoThrowable(origoLogger.delegate, str, th);
                int cursor2 = cursor;
                // (cursor ^ 2) + 2 * (cursor & 2) - 1, so cursor + 1.
                int i11 = (cursor2 ^ 2) + ((cursor2 & 2) << 1) - 1;
                phase = i11 % 128;
                int i12 = i11 % 2;
                break;
            }
            // info(Marker, String) sends 1706012834 + -1706012789 = 45.
            case 45: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                Marker marker = (Marker) objArr[1];
                String str = (String) objArr[2];
                int i6 = 2 % 2;
                int cursor1 = cursor;
                int i7 = cursor1 & 0x47;
                // (cursor & 0x47) + (cursor | 0x47), so cursor + 71.
                int i8 = i7 + (0x47 ^ cursor1 | i7);
                phase = i8 % 128;
                if (i8 % 2 == 0) {
                    LogFacade.logInfo(origoLogger.delegate, str, new Object[1]);
                    break;
                }
                // Odd sums log the message alone. From cursor 0 the sum is 71, so this call runs.
                LogFacade.logInfo(origoLogger.delegate, str);
                break;
            }
            // info(String, Object, Object) sends -321944040 + 321944086 = 46. Both arguments are
            // copied into a fresh two-element array.
            case 46: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                String str = (String) objArr[1];
                Object[] objArr2 = new Object[2];
                objArr2[0] = objArr[2];
                objArr2[1] = objArr[3];
                int i6 = 2 % 2;
                int cursor1 = cursor;
                // XOR plus doubled AND minus 1, so cursor + 53.
                int i7 = (cursor1 ^ 0x36) + ((cursor1 & 0x36) << 1) - 1;
                phase = i7 % 128;
                int i8 = i7 % 2;
                LogFacade.logInfo(origoLogger.delegate, str, objArr2);
                int cursor2 = cursor;
                // cursor + 43.
                int i9 = (cursor2 & 0x2b) + (0x2b | cursor2);
                phase = i9 % 128;
                int i10 = i9 % 2;
                break;
            }
            // debug(Marker, String, Object, Object) sends -582112690 + 582112737 = 47. Both arms
            // call LogFacade.logDebug the same way.
            case 47: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                Marker marker = (Marker) objArr[1];
                String str = (String) objArr[2];
                Object obj = objArr[3];
                Object obj2 = objArr[4];
                int i6 = 2 % 2;
                int cursor1 = cursor;
                int i7 = cursor1 ^ 0x71;
                // Twice cursor | 0x71 minus cursor ^ 0x71, so cursor + 113.
                int i8 = ((cursor1 & 0x71 | i7) << 1) - i7;
                phase = i8 % 128;
                if (i8 % 2 == 0) {
                    LogFacade.logDebug(origoLogger.delegate, str, obj, obj2);
                    break;
                }
                LogFacade.logDebug(origoLogger.delegate, str, obj, obj2);
                break;
            }
            // isTraceEnabled(Marker).
            case 48:
                return checkTraceEnabledMarker(objArr);
            // error(String, Object...).
            case 49:
                return errorArray(objArr);
            // info(String, Throwable).
            case 50:
                return infoThrowable(objArr);
            // trace(String, Object...) sends -1870691588 + 1870691639 = 51. The caller's array is
            // passed on itself, with no new array built.
            case 51: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                String str = (String) objArr[1];
                Object[] objArr2 = (Object[]) objArr[2];
                int i6 = 2 % 2;
                int phase1 = phase;
                int i7 = phase1 & 0x2d;
                int i8 = (phase1 | 0x2d) & ~i7;
                int i9 = i7 << 1;
                // i8 is phase ^ 0x2d and i9 twice the shared bits, so phase + 45.
                int i10 = (i8 ^ i9) + ((i8 & i9) << 1);
                cursor = i10 % 128;
                int i11 = i10 % 2;
                LogFacade.logTrace(origoLogger.delegate, str, objArr2);
                int phase2 = phase;
                int i12 = phase2 & 0x4f;
                // i12 - ~x - 1 is i12 + x, so (phase & 0x4f) + (phase | 0x4f) = phase + 79.
                int i13 = i12 - ~(phase2 ^ 0x4f | i12) - 1;
                cursor = i13 % 128;
                int i14 = i13 % 2;
                break;
            }
            // debug(String, Throwable).
            case 52:
                return debugThrowable(objArr);
            // error(String, Object, Object) sends 1967902136 + -1967902083 = 53. The two identity
            // hash codes below are computed and dropped, and no counter is read before logging.
            case 53: {
                Object[] objArr2 = new Object[3];
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                String str = (String) objArr[1];
                Object[] objArr3 = new Object[2];
                objArr3[0] = objArr[2];
                objArr3[1] = objArr[3];
                int i6 = 2 % 2;
                System.identityHashCode(origoLogger);
                System.identityHashCode(origoLogger);
                objArr2[0] = origoLogger.delegate;
                objArr2[1] = str;
                objArr2[2] = objArr3;
                LogFacade.dispatch(objArr2, -1677966988, 1677966989, (int) System.currentTimeMillis());
                int cursor1 = cursor;
                // Twice cursor | 0x2b minus cursor ^ 0x2b, so cursor + 43.
                int i7 = ((cursor1 ^ 0x2b | cursor1 & 0x2b) << 1) - (0x2b & ~cursor1 | cursor1 & ~0x2b);
                phase = i7 % 128;
                int i8 = i7 % 2;
                break;
            }
            // isInfoEnabled().
            case 54:
                return checkInfoEnabled(objArr);
            // info(String, Object...) sends -615120293 + 615120348 = 55. The caller's array is
            // forwarded as is.
            case 55: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                String str = (String) objArr[1];
                Object[] objArr2 = (Object[]) objArr[2];
                int i6 = 2 % 2;
                int phase1 = phase;
                int i7 = phase1 & 0x27;
                int i8 = (phase1 ^ 0x27 | i7) << 1;
                int i9 = -((phase1 | 0x27) & ~i7);
                // i8 is twice phase | 0x27 and i9 is minus phase ^ 0x27, so the sum is phase + 39.
                int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
                cursor = i10 % 128;
                int i11 = i10 % 2;
                LogFacade.logInfo(origoLogger.delegate, str, objArr2);
                int phase2 = phase;
                int i12 = phase2 & 0x13;
                // (phase & 0x13) + (phase | 0x13), so phase + 19.
                int i13 = i12 + (phase2 ^ 0x13 | i12);
                cursor = i13 % 128;
                int i14 = i13 % 2;
                break;
            }
            // trace(String, Object) sends -245000717 + 245000773 = 56.
            case 56: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                String str = (String) objArr[1];
                Object obj = objArr[2];
                int i6 = 2 % 2;
                int cursor1 = cursor;
                // cursor + 121.
                int i7 = (cursor1 & 0x79) + (cursor1 | 0x79);
                phase = i7 % 128;
                if (i7 % 2 == 0) {
                    LogMessage logMessage = origoLogger.delegate;
                    Object[] objArr2 = new Object[1];
                    objArr2[1] = obj;
                    LogFacade.logTrace(logMessage, str, objArr2);
                    break;
                }
                // Odd sums pass the argument unwrapped to LogFacade.logTrace. From cursor 0 the
                // sum is 121, so this arm runs.
                LogFacade.logTrace(origoLogger.delegate, str, obj);
                break;
            }
            // warn(Marker, String, Object, Object) sends 179881129 + -179881072 = 57. The pair is
            // copied into a two-element array for LogFacade.logWarn.
            case 57: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                Marker marker = (Marker) objArr[1];
                String str = (String) objArr[2];
                Object[] objArr2 = new Object[2];
                objArr2[0] = objArr[3];
                objArr2[1] = objArr[4];
                int i6 = 2 % 2;
                int cursor1 = cursor;
                // Twice cursor | 0x6c minus cursor ^ 0x6c minus 1, so cursor + 107.
                int i7 = ((cursor1 | 0x6c) << 1) - (cursor1 ^ 0x6c) - 1;
                phase = i7 % 128;
                int i8 = i7 % 2;
                LogFacade.logWarn(origoLogger.delegate, str, objArr2);
                int phase1 = phase;
                int i9 = phase1 ^ 0x73;
                int i10 = (phase1 & 0x73 | i9) << 1;
                int i11 = -i9;
                // i10 is twice phase | 0x73 and i11 is minus phase ^ 0x73, so the sum is phase +
                // 115.
                int i12 = (i10 & i11) + (i10 | i11);
                cursor = i12 % 128;
                int i13 = i12 % 2;
                break;
            }
            // error(String).
            case 58:
                return errorText(objArr);
            // info(Marker, String, Object...).
            case 59:
                return infoMarkerArray(objArr);
            // debug(String).
            case 60:
                return debugText(objArr);
            // debug(String, Object...).
            case 61:
                return debugArray(objArr);
            // Any sum without its own case lands here. info(String, Object) sends -1284065986 +
            // 1284065986 = 0 and is the only public method that does, with its argument wrapped in
            // a one-element array.
            default: {
                OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
                String str = (String) objArr[1];
                Object[] objArr2 = {objArr[2]};
                int i6 = 2 % 2;
                int cursor1 = cursor;
                int i7 = cursor1 | 0x67;
                int i8 = i7 << 1;
                int i9 = -(~(cursor1 & 0x67) & i7);
                // Twice cursor | 0x67 minus cursor ^ 0x67, so cursor + 103.
                int i10 = (i8 & i9) + (i9 | i8);
                phase = i10 % 128;
                int i11 = i10 % 2;
                LogFacade.logInfo(origoLogger.delegate, str, objArr2);
                int cursor2 = cursor;
                int i12 = (cursor2 ^ 9 | cursor2 & 9) << 1;
                int i13 = -(~cursor2 & 9 | cursor2 & ~9);
                // Same pattern with 9, so cursor + 9.
                int i14 = (i12 & i13) + (i13 | i12);
                phase = i14 % 128;
                int i15 = i14 % 2;
                break;
            }
        }
        // Cases that break out of the switch end here and yield null, which the public log methods
        // discard.
        return null;
    }

    /**
     * Keeps the name for getName and wraps the same name in the LogMessage delegate that every
     * LogFacade call receives.
     */
    public OrigoLogger2(String name) {
        this.loggerName = name;
        this.delegate = new LogMessage(name);
    }

    /**
     * Handler for getName: updates both counters and returns the stored loggerName.
     */
    private static Object loadName(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        int i1 = 2 % 2;
        int phase1 = phase;
        // Twice phase | 0x50 minus phase ^ 0x50 minus 1, so phase + 79.
        int i2 = ((phase1 | 0x50) << 1) - (phase1 ^ 0x50) - 1;
        int i3 = i2 % 128;
        cursor = i3;
        int i4 = i2 % 2;
        String name = origoLogger.loggerName;
        // XOR plus doubled AND on the cursor just stored, so cursor + 99.
        int i5 = (i3 & ~0x63 | ~i3 & 0x63) + ((i3 & 0x63) << 1);
        phase = i5 % 128;
        if (i5 % 2 == 0) {
            int i6 = 20 / 0;
        }
        return name;
    }

    /**
     * Handler for isTraceEnabled(). The Boolean comes from a nested dispatch into queryEnabled.
     */
    private static Object checkEnabled(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        int i1 = 2 % 2;
        int phase1 = phase;
        // (phase & 0x49) + (phase | 0x49), so phase + 73.
        int i2 = (phase1 & 0x49) + (phase1 | 0x49);
        cursor = i2 % 128;
        if (i2 % 2 != 0) {
            ((Boolean) dispatch(new Object[0], 1215584023, -1215584002, (int) System.currentTimeMillis())).booleanValue();
            ((Object) null).hashCode();
            throw null;
        }
        boolean booleanValue = (Boolean) dispatch(new Object[0], 1215584023, -1215584002, (int) System.currentTimeMillis());
        // cursor + 27.
        int i3 = cursor + 27;
        phase = i3 % 128;
        int i4 = i3 % 2;
        return booleanValue;
    }

    /**
     * Handler for trace(String, Throwable). The delegate, message and Throwable go to
     * LogFacade.logTraceThrowable.
     */
    private static Object traceThrowable(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        Throwable th = (Throwable) objArr[2];
        int i1 = 2 % 2;
        // phase + 55.
        int i2 = phase + 55;
        cursor = i2 % 128;
        if (i2 % 2 != 0) {
            LogFacade.logTraceThrowable(origoLogger.delegate, str, th);
            ((Object) null).hashCode();
            throw null;
        }
        LogFacade.logTraceThrowable(origoLogger.delegate, str, th);
        int cursor1 = cursor;
        int i3 = cursor1 & 0x39;
        int i4 = cursor1 | 0x39;
        // (cursor & 0x39) + (cursor | 0x39), so cursor + 57.
        int i5 = (i3 & i4) + (i4 | i3);
        phase = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Handler for isTraceEnabled(Marker). The only value it returns is false, and LogFacade is not
     * consulted.
     */
    private static Object checkTraceEnabledMarker(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        int i1 = 2 % 2;
        int phase1 = phase;
        int i2 = phase1 & 0x59;
        int i3 = -(-(phase1 | 0x59));
        // (phase & 0x59) + (phase | 0x59), so phase + 89.
        int i4 = (i2 & i3) + (i2 | i3);
        cursor = i4 % 128;
        int i5 = i4 % 2;
        int i6 = phase1 & 0x4d;
        int i7 = phase1 ^ 0x4d | i6;
        // Computed from the same phase, not from the cursor just stored: (phase & 0x4d) + (phase |
        // 0x4d) = phase + 77, which replaces the cursor written above.
        int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
        cursor = i8 % 128;
        if (i8 % 2 != 0) {
            throw null;
        }
        return false;
    }

    /**
     * Handler for trace(Marker, String). The message goes alone to LogFacade.logTrace.
     */
    private static Object traceMarker(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        int i2 = (cursor1 | 0x15) << 1;
        int i3 = -(cursor1 ^ 0x15);
        // Twice cursor | 0x15 minus cursor ^ 0x15, so cursor + 21.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        phase = i4 % 128;
        int i5 = i4 % 2;
        LogFacade.logTrace(origoLogger.delegate, str);
        int phase1 = phase;
        int i6 = phase1 & 0x1d;
        // As in case 15, i6 - ~x - 1 is i6 + x, so phase + 29.
        int i7 = i6 - ~-(-(phase1 ^ 0x1d | i6)) - 1;
        cursor = i7 % 128;
        if (i7 % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Handler for trace(Marker, String, Object, Object). Both arguments are copied into a
     * two-element array for LogFacade.logTrace.
     */
    private static Object traceMarkerPair(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        Object[] objArr2 = new Object[2];
        objArr2[0] = objArr[3];
        objArr2[1] = objArr[4];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        // Twice cursor | 0x45 minus cursor ^ 0x45, so cursor + 69.
        int i2 = ((cursor1 | 0x45) << 1) - (cursor1 ^ 0x45);
        phase = i2 % 128;
        int i3 = i2 % 2;
        LogFacade.logTrace(origoLogger.delegate, str, objArr2);
        int cursor2 = cursor;
        // XOR plus doubled AND, so cursor + 119.
        int i4 = (cursor2 & ~0x77 | ~cursor2 & 0x77) + ((cursor2 & 0x77) << 1);
        phase = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 75 / 0;
        }
        return null;
    }

    /**
     * Handler for trace(Marker, String, Object...). The caller's array is forwarded unchanged.
     */
    private static Object traceMarkerArray(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        Object[] objArr2 = (Object[]) objArr[3];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        // a - ~b - 1 is a + b, so cursor + 87.
        int i2 = (cursor1 & ~0x57 | ~cursor1 & 0x57) - ~((cursor1 & 0x57) << 1) - 1;
        phase = i2 % 128;
        if (i2 % 2 == 0) {
            LogFacade.logTrace(origoLogger.delegate, str, objArr2);
            ((Object) null).hashCode();
            throw null;
        }
        LogFacade.logTrace(origoLogger.delegate, str, objArr2);
        int i3 = phase + 18;
        // ~x + 2x is x - 1, so i4 = phase + 17.
        int i4 = ~i3 + (i3 << 1);
        cursor = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 22 / 0;
        }
        return null;
    }

    /**
     * Handler for trace(Marker, String, Throwable). It writes phase only and leaves cursor as it
     * was.
     */
    private static Object traceMarkerThrowable(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        Throwable th = (Throwable) objArr[3];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        int i2 = cursor1 & 0x45;
        int i3 = -(-(cursor1 | 0x45));
        // (cursor & 0x45) + (cursor | 0x45), so cursor + 69.
        int i4 = (i2 & i3) + (i3 | i2);
        phase = i4 % 128;
        if (i4 % 2 == 0) {
            LogFacade.logTraceThrowable(origoLogger.delegate, str, th);
            ((Object) null).hashCode();
            throw null;
        }
        LogFacade.logTraceThrowable(origoLogger.delegate, str, th);
        return null;
    }

    /**
     * Handler for isDebugEnabled(). The same empty array serves the nested queryEnabled dispatch
     * in both arms.
     */
    private static Object checkDebugEnabled(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        // ~-y is y - 1, so this is twice cursor | 0x7b minus cursor ^ 0x7b, which is cursor + 123.
        int i2 = ((cursor1 ^ 0x7b | cursor1 & 0x7b) << 1) - ~-(~cursor1 & 0x7b | cursor1 & ~0x7b) - 1;
        phase = i2 % 128;
        int i3 = i2 % 2;
        Object[] objArr2 = new Object[0];
        if (i3 == 0) {
            ((Boolean) dispatch(objArr2, 1215584023, -1215584002, (int) System.currentTimeMillis())).booleanValue();
            ((Object) null).hashCode();
            throw null;
        }
        // Odd sums reach this return. From cursor 0 the sum is 123, which is odd.
        return ((Boolean) dispatch(objArr2, 1215584023, -1215584002, (int) System.currentTimeMillis())).booleanValue();
    }

    /**
     * Handler for debug(String). LogFacade.logDebug receives only the delegate and the message.
     */
    private static Object debugText(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        int i1 = 2 % 2;
        int phase1 = phase;
        int i2 = phase1 ^ 0x59;
        int i3 = (phase1 & 0x59) << 1;
        // phase + 89.
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        cursor = i4 % 128;
        int i5 = i4 % 2;
        LogFacade.logDebug(origoLogger.delegate, str);
        int cursor1 = cursor;
        int i6 = cursor1 ^ 0xb;
        int i7 = (cursor1 & 0xb | i6) << 1;
        int i8 = -i6;
        // i7 is twice cursor | 0xb and i8 is minus cursor ^ 0xb, so the sum is cursor + 11.
        int i9 = ((i7 | i8) << 1) - (i7 ^ i8);
        phase = i9 % 128;
        if (i9 % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Handler for debug(String, Object). The argument is wrapped in a one-element array.
     */
    private static Object debugSingle(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        Object[] objArr2 = {objArr[2]};
        int i1 = 2 % 2;
        int cursor1 = cursor;
        int i2 = (cursor1 ^ 0x51 | cursor1 & 0x51) << 1;
        int i3 = -(~cursor1 & 0x51 | cursor1 & ~0x51);
        // Twice cursor | 0x51 minus cursor ^ 0x51, so cursor + 81.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        phase = i4 % 128;
        int i5 = i4 % 2;
        LogFacade.logDebug(origoLogger.delegate, str, objArr2);
        int cursor2 = cursor;
        // cursor + 41.
        int i6 = (cursor2 ^ 0x29) + ((cursor2 & 0x29) << 1);
        phase = i6 % 128;
        if (i6 % 2 == 0) {
            int i7 = 8 / 0;
        }
        return null;
    }

    /**
     * Handler for debug(String, Object, Object). Both arguments are copied into a new two-element
     * array.
     */
    private static Object debugPair(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        Object[] objArr2 = new Object[2];
        objArr2[0] = objArr[2];
        objArr2[1] = objArr[3];
        int i1 = 2 % 2;
        int phase1 = phase;
        // phase + 33.
        int i2 = (phase1 ^ 0x21) + ((phase1 & 0x21) << 1);
        cursor = i2 % 128;
        int i3 = i2 % 2;
        LogFacade.logDebug(origoLogger.delegate, str, objArr2);
        int phase2 = phase;
        int i4 = phase2 & 0x7b;
        // (phase & 0x7b) + (phase | 0x7b), so phase + 123.
        int i5 = i4 + (phase2 ^ 0x7b | i4);
        cursor = i5 % 128;
        if (i5 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Handler for debug(String, Object...). The caller's array is forwarded unchanged.
     */
    private static Object debugArray(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        Object[] objArr2 = (Object[]) objArr[2];
        int i1 = 2 % 2;
        int phase1 = phase;
        int i2 = phase1 & 0x4d;
        // phase + 77.
        int i3 = i2 + (phase1 ^ 0x4d | i2);
        cursor = i3 % 128;
        int i4 = i3 % 2;
        LogFacade.logDebug(origoLogger.delegate, str, objArr2);
        int phase2 = phase;
        int i5 = (phase2 | 0x21) << 1;
        int i6 = -(~phase2 & 0x21 | phase2 & ~0x21);
        // i5 is twice phase | 0x21 and i6 is minus phase ^ 0x21, so the sum is phase + 33.
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        cursor = i7 % 128;
        if (i7 % 2 != 0) {
            int i8 = 57 / 0;
        }
        return null;
    }

    /**
     * Handler for debug(String, Throwable). It uses the same LogFacade.dispatch code pair and slot
     * layout as case 20.
     */
    private static Object debugThrowable(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        Throwable th = (Throwable) objArr[2];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        int i2 = cursor1 & 0x33;
        int i3 = -(-(cursor1 ^ 0x33 | i2));
        // i3 reduces to cursor | 0x33, so i4 = cursor + 51.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        phase = i4 % 128;
        if (i4 % 2 == 0) {
            LogFacade.dispatch(new Object[]{origoLogger.delegate, str, th}, -2000394857, 2000394859, (int) System.currentTimeMillis());
            throw null;
        }
        LogFacade.dispatch(new Object[]{origoLogger.delegate, str, th}, -2000394857, 2000394859, (int) System.currentTimeMillis());
        int cursor2 = cursor;
        int i5 = cursor2 & 0x49;
        // cursor + 73.
        int i6 = ((cursor2 | 0x49) & ~i5) + (i5 << 1);
        phase = i6 % 128;
        int i7 = i6 % 2;
        return null;
    }

    /**
     * Handler for debug(Marker, String). The message goes alone to LogFacade.logDebug.
     */
    private static Object debugMarker(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        int i1 = 2 % 2;
        int phase1 = phase;
        // phase + 39.
        int i2 = ((phase1 | 0x28) << 1) - (phase1 ^ 0x28) - 1;
        cursor = i2 % 128;
        int i3 = i2 % 2;
        LogFacade.logDebug(origoLogger.delegate, str);
        int cursor1 = cursor;
        int i4 = (cursor1 | 7) << 1;
        int i5 = -(cursor1 ^ 7);
        // Twice cursor | 7 minus cursor ^ 7, so cursor + 7.
        int i6 = (i4 & i5) + (i5 | i4);
        phase = i6 % 128;
        if (i6 % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Handler for debug(Marker, String, Object).
     */
    private static Object debugMarkerSingle(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        Object obj = objArr[3];
        int i1 = 2 % 2;
        int phase1 = phase;
        // (phase & 0x2b) - ~(phase | 0x2b) - 1 is phase + 43.
        int i2 = (phase1 & 0x2b) - ~(phase1 | 0x2b) - 1;
        cursor = i2 % 128;
        if (i2 % 2 != 0) {
            LogMessage logMessage = origoLogger.delegate;
            Object[] objArr2 = new Object[0];
            objArr2[0] = obj;
            LogFacade.logDebug(logMessage, str, objArr2);
        } else {
            // Even sums pass the argument unwrapped. From phase 1 the sum is 44, so this arm runs.
            LogFacade.logDebug(origoLogger.delegate, str, obj);
        }
        int cursor1 = cursor;
        int i3 = cursor1 ^ 0xd;
        int i4 = (cursor1 & 0xd) << 1;
        // cursor + 13.
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        phase = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Handler for debug(Marker, String, Object...). The caller's array reaches LogFacade.logDebug
     * unchanged.
     */
    private static Object debugMarkerArray(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        Object[] objArr2 = (Object[]) objArr[3];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        // ~-y is y - 1, so this is cursor + 77.
        int i2 = ((cursor1 | 0x4d) << 1) - ~-(cursor1 ^ 0x4d) - 1;
        phase = i2 % 128;
        if (i2 % 2 == 0) {
            LogFacade.logDebug(origoLogger.delegate, str, objArr2);
            throw null;
        }
        LogFacade.logDebug(origoLogger.delegate, str, objArr2);
        int cursor2 = cursor;
        // -2 - ~y is y - 1 and y is cursor + 56, so the result is cursor + 55.
        int i3 = -2 - ~((cursor2 & 0x38) + (cursor2 | 0x38));
        phase = i3 % 128;
        int i4 = i3 % 2;
        return null;
    }

    /**
     * Handler for isInfoEnabled(). The answer comes from a nested dispatch into queryEnabled.
     */
    private static Object checkInfoEnabled(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        int i2 = cursor1 & 0x5f;
        // The first term is cursor ^ 0x5f and the rest adds twice the shared bits, so the result
        // is cursor + 95.
        int i3 = ((cursor1 | 0x5f) & ~i2) - ~-(-(i2 << 1)) - 1;
        phase = i3 % 128;
        boolean booleanValue;
        if (i3 % 2 == 0) {
            booleanValue = (Boolean) dispatch(new Object[0], 1215584023, -1215584002, (int) System.currentTimeMillis());
            int i4 = 75 / 0;
        } else {
            // Odd sums take this arm. From cursor 0 the sum is 95.
            booleanValue = (Boolean) dispatch(new Object[0], 1215584023, -1215584002, (int) System.currentTimeMillis());
        }
        return booleanValue;
    }

    /**
     * Handler for info(String).
     */
    private static Object infoText(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        int i1 = 2 % 2;
        int phase1 = phase;
        int i2 = phase1 & 0x57;
        int i3 = -(-(phase1 | 0x57));
        // Twice phase | 0x57 minus phase ^ 0x57, so phase + 87. From phase 1 the sum is 88, which
        // is even.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        cursor = i4 % 128;
        if (i4 % 2 != 0) {
            LogFacade.logInfo(origoLogger.delegate, str, new Object[1]);
        } else {
            // Even sums log the message alone.
            LogFacade.logInfo(origoLogger.delegate, str);
        }
        int cursor1 = cursor;
        int i5 = (cursor1 ^ 0x5d | cursor1 & 0x5d) << 1;
        int i6 = -(~cursor1 & 0x5d | cursor1 & ~0x5d);
        // cursor + 93.
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        phase = i7 % 128;
        if (i7 % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Handler for info(String, Throwable). The Throwable goes to LogFacade.logInfoThrowable.
     */
    private static Object infoThrowable(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        Throwable th = (Throwable) objArr[2];
        int i1 = 2 % 2;
        // cursor + 3. From cursor 0 the sum is 3, which is odd, so the else arm runs.
        int i2 = cursor + 3;
        phase = i2 % 128;
        if (i2 % 2 == 0) {
            LogFacade.logInfoThrowable(origoLogger.delegate, str, th);
            int i3 = 61 / 0;
        } else {
            LogFacade.logInfoThrowable(origoLogger.delegate, str, th);
        }
        return null;
    }

    /**
     * Handler for isInfoEnabled(Marker). It updates both counters and returns false without asking
     * LogFacade.
     */
    private static Object checkInfoEnabledMarker(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        int i1 = 2 % 2;
        int phase1 = phase;
        // phase + 9.
        int i2 = (phase1 ^ 9) + ((phase1 & 9) << 1);
        int i3 = i2 % 128;
        cursor = i3;
        int i4 = i2 % 2;
        int i5 = i3 & 0x59;
        int i6 = -(-(i3 | 0x59));
        // (cursor & 0x59) + (cursor | 0x59) on the value just stored, so cursor + 89.
        int i7 = (i5 & i6) + (i6 | i5);
        phase = i7 % 128;
        if (i7 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return false;
    }

    /**
     * Handler for info(Marker, String, Object, Object). The pair is copied into a two-element
     * array.
     */
    private static Object infoMarkerPair(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        Object[] objArr2 = new Object[2];
        objArr2[0] = objArr[3];
        objArr2[1] = objArr[4];
        int i1 = 2 % 2;
        int phase1 = phase;
        int i2 = phase1 & 0x6f;
        int i3 = phase1 ^ 0x6f | i2;
        // i2 + i3 with phase & 0x6f and phase | 0x6f, so phase + 111.
        int i4 = (i2 & i3) + (i3 | i2);
        cursor = i4 % 128;
        int i5 = i4 % 2;
        LogFacade.logInfo(origoLogger.delegate, str, objArr2);
        int phase2 = phase;
        // phase + 53.
        int i6 = (phase2 & 0x35) + (phase2 | 0x35);
        cursor = i6 % 128;
        if (i6 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Handler for info(Marker, String, Object...). The caller's array is forwarded unchanged.
     */
    private static Object infoMarkerArray(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        Object[] objArr2 = (Object[]) objArr[3];
        int i1 = 2 % 2;
        int phase1 = phase;
        // phase + 105.
        int i2 = (phase1 ^ 0x69) + ((phase1 & 0x69) << 1);
        cursor = i2 % 128;
        if (i2 % 2 != 0) {
            LogFacade.logInfo(origoLogger.delegate, str, objArr2);
            throw null;
        }
        // Even sums reach this call. From phase 1 the sum is 106.
        LogFacade.logInfo(origoLogger.delegate, str, objArr2);
        return null;
    }

    /**
     * Handler for isWarnEnabled(). The Boolean comes from the nested queryEnabled dispatch.
     */
    private static Object checkWarnEnabled(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        int i2 = cursor1 ^ 0x2d;
        int i3 = (cursor1 & 0x2d) << 1;
        // cursor + 45.
        int i4 = (i2 & i3) + (i3 | i2);
        phase = i4 % 128;
        if (i4 % 2 == 0) {
            ((Boolean) dispatch(new Object[0], 1215584023, -1215584002, (int) System.currentTimeMillis())).booleanValue();
            throw null;
        }
        boolean booleanValue = (Boolean) dispatch(new Object[0], 1215584023, -1215584002, (int) System.currentTimeMillis());
        int phase1 = phase;
        int i5 = phase1 & ~0x45 | ~phase1 & 0x45;
        int i6 = (phase1 & 0x45) << 1;
        // XOR plus doubled AND, so phase + 69.
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        cursor = i7 % 128;
        int i8 = i7 % 2;
        return booleanValue;
    }

    /**
     * Handler for warn(String, Object...). The caller's array is forwarded unchanged.
     */
    private static Object warnArray(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        Object[] objArr2 = (Object[]) objArr[2];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        int i2 = cursor1 & 5;
        int i3 = -(-(cursor1 ^ 5 | i2));
        // i3 reduces to cursor | 5, so i4 = cursor + 5.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        phase = i4 % 128;
        int i5 = i4 % 2;
        LogFacade.logWarn(origoLogger.delegate, str, objArr2);
        int phase1 = phase;
        int i6 = phase1 & 0x41;
        int i7 = (phase1 | 0x41) & ~i6;
        int i8 = -(-(i6 << 1));
        // (phase ^ 0x41) + 2 * (phase & 0x41), so phase + 65.
        int i9 = ((i7 | i8) << 1) - (i7 ^ i8);
        cursor = i9 % 128;
        if (i9 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Handler for warn(String, Throwable). The Throwable goes to LogFacade.logWarnThrowable.
     */
    private static Object warnThrowable(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        Throwable th = (Throwable) objArr[2];
        int i1 = 2 % 2;
        int phase1 = phase;
        // Twice phase | 0x34 minus phase ^ 0x34 minus 1, so phase + 51.
        int i2 = ((phase1 | 0x34) << 1) - (phase1 ^ 0x34) - 1;
        cursor = i2 % 128;
        int i3 = i2 % 2;
        LogFacade.logWarnThrowable(origoLogger.delegate, str, th);
        int phase2 = phase;
        // phase + 29.
        int i4 = (phase2 ^ 0x1d) + ((phase2 & 0x1d) << 1);
        cursor = i4 % 128;
        if (i4 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Handler for isWarnEnabled(Marker). The only value it returns is false.
     */
    private static Object checkWarnEnabledMarker(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        int i1 = 2 % 2;
        // -2 - ~y is y - 1, so phase becomes cursor + 113.
        int i2 = -2 - ~(cursor + 114);
        int i3 = i2 % 128;
        phase = i3;
        int i4 = i2 % 2;
        // The phase just stored plus 25, written to cursor.
        int i5 = (i3 & 0x19) + (i3 | 0x19);
        cursor = i5 % 128;
        if (i5 % 2 != 0) {
            throw null;
        }
        return false;
    }

    /**
     * Handler for warn(Marker, String).
     */
    private static Object warnMarker(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        int i1 = 2 % 2;
        int phase1 = phase;
        // phase + 17. From phase 1 the sum is 18, which is even.
        int i2 = (phase1 & 0x11) + (phase1 | 0x11);
        cursor = i2 % 128;
        if (i2 % 2 != 0) {
            LogFacade.logWarn(origoLogger.delegate, str, new Object[1]);
        } else {
            // Even sums log the message alone through LogFacade.logWarn.
            LogFacade.logWarn(origoLogger.delegate, str);
        }
        int phase2 = phase;
        // Twice phase | 0x23 minus phase ^ 0x23, so phase + 35.
        int i3 = ((phase2 ^ 0x23 | phase2 & 0x23) << 1) - (~phase2 & 0x23 | phase2 & ~0x23);
        cursor = i3 % 128;
        if (i3 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Handler for warn(Marker, String, Object). The argument is wrapped in a one-element array.
     */
    private static Object warnMarkerSingle(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        Object[] objArr2 = {objArr[3]};
        int i1 = 2 % 2;
        int cursor1 = cursor;
        // cursor + 41.
        int i2 = (cursor1 ^ 0x2a) + ((cursor1 & 0x2a) << 1) - 1;
        phase = i2 % 128;
        int i3 = i2 % 2;
        LogFacade.logWarn(origoLogger.delegate, str, objArr2);
        int cursor2 = cursor;
        // (cursor & 0x28) + (cursor | 0x28) - 1, so cursor + 39.
        int i4 = (cursor2 & 0x28) + (cursor2 | 0x28) - 1;
        phase = i4 % 128;
        if (i4 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Handler for warn(Marker, String, Object...). The caller's array is forwarded unchanged.
     */
    private static Object warnMarkerArray(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        Object[] objArr2 = (Object[]) objArr[3];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        // Twice cursor | 0x7d minus cursor ^ 0x7d, so cursor + 125.
        int i2 = ((cursor1 ^ 0x7d | cursor1 & 0x7d) << 1) - (~cursor1 & 0x7d | cursor1 & ~0x7d);
        phase = i2 % 128;
        if (i2 % 2 == 0) {
            LogFacade.logWarn(origoLogger.delegate, str, objArr2);
            ((Object) null).hashCode();
            throw null;
        }
        LogFacade.logWarn(origoLogger.delegate, str, objArr2);
        int phase1 = phase;
        // -2 - ~y is y - 1 with y = phase + 36, so phase + 35.
        int i3 = -2 - ~((phase1 ^ 0x24) + ((phase1 & 0x24) << 1));
        cursor = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 95 / 0;
        }
        return null;
    }

    /**
     * Handler for warn(Marker, String, Throwable).
     */
    private static Object warnMarkerThrowable(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        Throwable th = (Throwable) objArr[3];
        int i1 = 2 % 2;
        // phase + 33. From phase 1 the sum is 34, which is even, so the else arm runs.
        int i2 = phase + 33;
        cursor = i2 % 128;
        if (i2 % 2 != 0) {
            LogFacade.logWarnThrowable(origoLogger.delegate, str, th);
            int i3 = 26 / 0;
        } else {
            LogFacade.logWarnThrowable(origoLogger.delegate, str, th);
        }
        int cursor1 = cursor;
        // cursor + 3.
        int i3 = (cursor1 & 3) + (cursor1 | 3);
        phase = i3 % 128;
        int i4 = i3 % 2;
        return null;
    }

    /**
     * Handler for error(String). LogFacade.dispatch receives the delegate, the message and an
     * argument array.
     */
    private static Object errorText(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        int i1 = 2 % 2;
        int phase1 = phase;
        int i2 = phase1 & 0x43;
        int i3 = phase1 ^ 0x43 | i2;
        // Twice phase | 0x43 minus phase ^ 0x43, so phase + 67. From phase 1 the sum is 68, which
        // is even.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        cursor = i4 % 128;
        if (i4 % 2 != 0) {
            LogFacade.dispatch(new Object[]{origoLogger.delegate, str, new Object[1]}, -1677966988, 1677966989, (int) System.currentTimeMillis());
        } else {
            // Even sums send an empty argument array.
            LogFacade.dispatch(new Object[]{origoLogger.delegate, str, new Object[0]}, -1677966988, 1677966989, (int) System.currentTimeMillis());
        }
        int cursor1 = cursor;
        int i5 = cursor1 & 0x59;
        int i6 = (cursor1 | 0x59) & ~i5;
        int i7 = -(-(i5 << 1));
        // cursor + 89.
        int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
        phase = i8 % 128;
        if (i8 % 2 == 0) {
            int i9 = 28 / 0;
        }
        return null;
    }

    /**
     * Handler for error(String, Object...). The caller's array is forwarded inside the three-slot
     * array.
     */
    private static Object errorArray(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        Object[] objArr2 = (Object[]) objArr[2];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        // cursor + 47.
        int i2 = (cursor1 ^ 0x2f) + ((cursor1 & 0x2f) << 1);
        phase = i2 % 128;
        if (i2 % 2 == 0) {
            LogFacade.dispatch(new Object[]{origoLogger.delegate, str, objArr2}, -1677966988, 1677966989, (int) System.currentTimeMillis());
            ((Object) null).hashCode();
            throw null;
        }
        // Odd sums reach this call. From cursor 0 the sum is 47.
        LogFacade.dispatch(new Object[]{origoLogger.delegate, str, objArr2}, -1677966988, 1677966989, (int) System.currentTimeMillis());
        int phase1 = phase;
        // Twice phase | 0x31 minus phase ^ 0x31, so phase + 49.
        int i3 = ((phase1 | 0x31) << 1) - (phase1 ^ 0x31);
        cursor = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 80 / 0;
        }
        return null;
    }

    /**
     * Handler for error(String, Throwable). The Throwable goes to LogFacade.logErrorThrowable.
     */
    private static Object errorThrowable(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        String str = (String) objArr[1];
        Throwable th = (Throwable) objArr[2];
        int i1 = 2 % 2;
        // phase + 121.
        int i2 = phase + 121;
        cursor = i2 % 128;
        int i3 = i2 % 2;
        LogFacade.logErrorThrowable(origoLogger.delegate, str, th);
        int cursor1 = cursor;
        // Twice cursor | 0x25 minus cursor ^ 0x25, so cursor + 37.
        int i4 = ((cursor1 | 0x25) << 1) - (cursor1 ^ 0x25);
        phase = i4 % 128;
        if (i4 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Handler for error(Marker, String, Object...). Like case 30, it picks its arm by comparing
     * values worked out from the identity hash code rather than the counters, and both arms make
     * the same LogFacade.dispatch call.
     */
    private static Object errorMarkerArray(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        Object[] objArr2 = (Object[]) objArr[3];
        int i1 = 2 % 2;
        int identityHashCode = System.identityHashCode(origoLogger);
        int i2 = ~identityHashCode;
        int i3 = 0x7effbfbf ^ i2;
        int i4 = i2 & 0x7effbfbf;
        int i5 = -(-((i4 & i3 | i3 ^ i4) * 184));
        int i6 = (0xa60469c4 & i5) + (i5 | 0xa60469c4);
        int i7 = ~identityHashCode;
        int i8 = i7 & 0x5aeb8ba3 | (0xa514745c & i7 | ~i7 & 0x5aeb8ba3);
        int i9 = (i8 | ~i8) & ~i8;
        int i10 = i9 & 0x42238201 | 0x42238201 ^ i9;
        int i11 = i10 & 0x2414341c;
        int i12 = (i10 | 0x2414341c) & ~i11;
        int i13 = (i12 & i11 | i12 ^ i11) * 184;
        int i14 = i6 & i13;
        int i15 = (i6 ^ i13 | i14) << 1;
        int i16 = -((i13 | i6) & ~i14);
        int i17 = (i15 ^ i16) + ((i16 & i15) << 1);
        int identityHashCode2 = System.identityHashCode(origoLogger);
        int i18 = 0xac6fe58c & identityHashCode2;
        int i19 = ~i18 & (0xac6fe58c | identityHashCode2);
        int i20 = ~(i19 & i18 | i19 ^ i18);
        int i21 = ~i20 & 0x497ade9c | 0xb6852163 & i20;
        int i22 = i20 & 0x497ade9c;
        int i23 = -(-((i22 & i21 | i21 ^ i22) * -465));
        int i24 = (~i23 & 0x6ca37b84 | 0x935c847b & i23) - ~((i23 & 0x6ca37b84) << 1) - 1;
        int i25 = 0x497ade9c ^ identityHashCode2;
        int i26 = 0x497ade9c & identityHashCode2;
        int i27 = ~(i25 & i26 | i25 ^ i26);
        int i28 = 0xac6fe58c & i27;
        int i29 = (i27 | 0xac6fe58c) & ~i28;
        int i30 = -(-((i29 & i28 | i29 ^ i28) * 930));
        int i31 = i24 & i30;
        int i32 = ((i24 ^ i30 | i31) << 1) - ~-((i30 | i24) & ~i31) - 1;
        int i33 = identityHashCode2 ^ 0xac6fe58c | i18;
        int i34 = i33 & 0x497ade9c;
        int i35 = (i33 | 0x497ade9c) & ~i34;
        int i36 = -(-((i35 & i34 | i35 ^ i34) * 465));
        if (i17 > (i32 ^ i36) + ((i36 & i32) << 1)) {
            LogFacade.dispatch(new Object[]{origoLogger.delegate, str, objArr2}, -1677966988, 1677966989, (int) System.currentTimeMillis());
            throw null;
        }
        LogFacade.dispatch(new Object[]{origoLogger.delegate, str, objArr2}, -1677966988, 1677966989, (int) System.currentTimeMillis());
        int phase1 = phase;
        int i37 = phase1 ^ 0x4b;
        // Twice phase | 0x4b minus phase ^ 0x4b, so phase + 75.
        int i38 = ((phase1 & 0x4b | i37) << 1) - i37;
        cursor = i38 % 128;
        int i39 = i38 % 2;
        return null;
    }

    /**
     * Handler for error(Marker, String, Throwable). The Throwable goes to
     * LogFacade.logErrorThrowable.
     */
    private static Object errorMarkerThrowable(Object[] objArr) {
        OrigoLogger2 origoLogger = (OrigoLogger2) objArr[0];
        Marker marker = (Marker) objArr[1];
        String str = (String) objArr[2];
        Throwable th = (Throwable) objArr[3];
        int i1 = 2 % 2;
        int cursor1 = cursor;
        int i2 = cursor1 & 0x1d;
        // Twice cursor | 0x1d minus cursor ^ 0x1d, so cursor + 29.
        int i3 = ((cursor1 ^ 0x1d | i2) << 1) - ((cursor1 | 0x1d) & ~i2);
        phase = i3 % 128;
        int i4 = i3 % 2;
        LogFacade.logErrorThrowable(origoLogger.delegate, str, th);
        int phase1 = phase;
        int i5 = phase1 & ~0x1b | ~phase1 & 0x1b;
        int i6 = (phase1 & 0x1b) << 1;
        // XOR plus doubled AND, so phase + 27.
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        cursor = i7 % 128;
        if (i7 % 2 != 0) {
            int i8 = 83 / 0;
        }
        return null;
    }

    /**
     * Shared handler for all five level checks that take no Marker. It ignores objArr and returns
     * LogFacade.isEnabled(), so those checks ask the same question for every level and every
     * instance.
     */
    private static Object queryEnabled(Object[] objArr) {
        int i1 = 2 % 2;
        int cursor1 = cursor;
        int i2 = (cursor1 & 0x18) + (cursor1 | 0x18);
        // i2 is cursor + 24 and ~i2 + 2 * i2 is i2 - 1, so phase becomes cursor + 23.
        int i3 = ~i2 + (i2 << 1);
        phase = i3 % 128;
        int i4 = i3 % 2;
        boolean enabled = LogFacade.isEnabled();
        int cursor2 = cursor;
        int i5 = cursor2 & 0x11;
        int i6 = cursor2 ^ 0x11 | i5;
        // i5 + i6 with cursor & 0x11 and cursor | 0x11, so cursor + 17.
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        phase = i7 % 128;
        if (i7 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return enabled;
    }

    private static boolean isLogEnabled() {
        // Runs queryEnabled through dispatch, since 1215584023 + -1215584002 = 21.
        return (Boolean) dispatch(new Object[0], 1215584023, -1215584002, (int) System.currentTimeMillis());
    }

    @Override // org.slf4j.Logger
    public final void error(Marker marker, String str, Throwable th) {
        // The codes sum to 32, selecting errorMarkerThrowable. Here and below, the identity hash
        // code fills the slot that does not affect the case.
        dispatch(new Object[]{this, marker, str, th}, -1437110655, 1437110687, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void error(Marker marker, String str, Object... objArr) {
        // The codes sum to 27, selecting errorMarkerArray.
        dispatch(new Object[]{this, marker, str, objArr}, 490231883, -490231856, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void error(Marker marker, String str, Object obj, Object obj2) {
        // The codes sum to 30, the inline case that compares identity hash code values.
        dispatch(new Object[]{this, marker, str, obj, obj2}, 834321122, -834321092, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void error(Marker marker, String str, Object obj) {
        // The codes sum to 39.
        dispatch(new Object[]{this, marker, str, obj}, -1071133311, 1071133350, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void error(Marker marker, String str) {
        // The codes sum to 17.
        dispatch(new Object[]{this, marker, str}, 1345304671, -1345304654, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final boolean isErrorEnabled(Marker marker) {
        // The codes sum to 5, so the result is false.
        return ((Boolean) dispatch(new Object[]{this, marker}, 353873201, -353873196, System.identityHashCode(this))).booleanValue();
    }

    @Override // org.slf4j.Logger
    public final void error(String str, Throwable th) {
        // The codes sum to 19, selecting errorThrowable.
        dispatch(new Object[]{this, str, th}, 1718335195, -1718335176, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void error(String str, Object... objArr) {
        // The codes sum to 49, selecting errorArray.
        dispatch(new Object[]{this, str, objArr}, -388433925, 388433974, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void error(String str, Object obj, Object obj2) {
        // The codes sum to 53.
        dispatch(new Object[]{this, str, obj, obj2}, 1967902136, -1967902083, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void error(String str, Object obj) {
        // The codes sum to 10.
        dispatch(new Object[]{this, str, obj}, -1082559147, 1082559157, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void error(String str) {
        // The codes sum to 58, selecting errorText.
        dispatch(new Object[]{this, str}, -2073131869, 2073131927, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final boolean isErrorEnabled() {
        // The codes sum to 1, which reaches queryEnabled through a second dispatch.
        return ((Boolean) dispatch(new Object[]{this}, -343823842, 343823843, System.identityHashCode(this))).booleanValue();
    }

    @Override // org.slf4j.Logger
    public final void warn(Marker marker, String str, Throwable th) {
        // The codes sum to 26, selecting warnMarkerThrowable.
        dispatch(new Object[]{this, marker, str, th}, -1921842753, 1921842779, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void warn(Marker marker, String str, Object... objArr) {
        // The codes sum to 25, selecting warnMarkerArray.
        dispatch(new Object[]{this, marker, str, objArr}, 1497633066, -1497633041, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void warn(Marker marker, String str, Object obj, Object obj2) {
        // The codes sum to 57.
        dispatch(new Object[]{this, marker, str, obj, obj2}, 179881129, -179881072, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void warn(Marker marker, String str, Object obj) {
        // The codes sum to 36, selecting warnMarkerSingle.
        dispatch(new Object[]{this, marker, str, obj}, 814173020, -814172984, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void warn(Marker marker, String str) {
        // The codes sum to 12, selecting warnMarker.
        dispatch(new Object[]{this, marker, str}, -1334029242, 1334029254, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final boolean isWarnEnabled(Marker marker) {
        // The codes sum to 9, selecting checkWarnEnabledMarker, which returns false.
        return ((Boolean) dispatch(new Object[]{this, marker}, -1023826355, 1023826364, System.identityHashCode(this))).booleanValue();
    }

    @Override // org.slf4j.Logger
    public final void warn(String str, Throwable th) {
        // The codes sum to 28, selecting warnThrowable.
        dispatch(new Object[]{this, str, th}, 1178357859, -1178357831, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void warn(String str, Object obj, Object obj2) {
        // The codes sum to 42.
        dispatch(new Object[]{this, str, obj, obj2}, -1409975921, 1409975963, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void warn(String str, Object... objArr) {
        // The codes sum to 2, selecting warnArray.
        dispatch(new Object[]{this, str, objArr}, 1552406901, -1552406899, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void warn(String str, Object obj) {
        // The codes sum to 23.
        dispatch(new Object[]{this, str, obj}, 348591656, -348591633, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void warn(String str) {
        // The codes sum to 31.
        dispatch(new Object[]{this, str}, 496199150, -496199119, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final boolean isWarnEnabled() {
        // The codes sum to 14, selecting checkWarnEnabled.
        return ((Boolean) dispatch(new Object[]{this}, 1479422860, -1479422846, System.identityHashCode(this))).booleanValue();
    }

    @Override // org.slf4j.Logger
    public final void info(Marker marker, String str, Throwable th) {
        // The codes sum to 44.
        dispatch(new Object[]{this, marker, str, th}, -336381288, 336381332, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void info(Marker marker, String str, Object... objArr) {
        // The codes sum to 59, selecting infoMarkerArray.
        dispatch(new Object[]{this, marker, str, objArr}, 3317487, -3317428, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void info(Marker marker, String str, Object obj, Object obj2) {
        // The codes sum to 40, selecting infoMarkerPair.
        dispatch(new Object[]{this, marker, str, obj, obj2}, 2005348995, -2005348955, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void info(Marker marker, String str, Object obj) {
        // The codes sum to 3.
        dispatch(new Object[]{this, marker, str, obj}, -1005701746, 1005701749, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void info(Marker marker, String str) {
        // The codes sum to 45.
        dispatch(new Object[]{this, marker, str}, 1706012834, -1706012789, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final boolean isInfoEnabled(Marker marker) {
        // The codes sum to 16, selecting checkInfoEnabledMarker, which returns false.
        return ((Boolean) dispatch(new Object[]{this, marker}, -1347712302, 1347712318, System.identityHashCode(this))).booleanValue();
    }

    @Override // org.slf4j.Logger
    public final void info(String str, Throwable th) {
        // The codes sum to 50, selecting infoThrowable.
        dispatch(new Object[]{this, str, th}, 46143492, -46143442, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void info(String str, Object... objArr) {
        // The codes sum to 55.
        dispatch(new Object[]{this, str, objArr}, -615120293, 615120348, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void info(String str, Object obj, Object obj2) {
        // The codes sum to 46.
        dispatch(new Object[]{this, str, obj, obj2}, -321944040, 321944086, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void info(String str, Object obj) {
        // The codes sum to 0, which falls to the default case.
        dispatch(new Object[]{this, str, obj}, -1284065986, 1284065986, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void info(String str) {
        // The codes sum to 29, selecting infoText.
        dispatch(new Object[]{this, str}, 326116343, -326116314, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final boolean isInfoEnabled() {
        // The codes sum to 54, selecting checkInfoEnabled.
        return ((Boolean) dispatch(new Object[]{this}, -40205618, 40205672, System.identityHashCode(this))).booleanValue();
    }

    @Override // org.slf4j.Logger
    public final void debug(Marker marker, String str, Throwable th) {
        // The codes sum to 20.
        dispatch(new Object[]{this, marker, str, th}, -943617914, 943617934, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void debug(Marker marker, String str, Object... objArr) {
        // The codes sum to 34, selecting debugMarkerArray.
        dispatch(new Object[]{this, marker, str, objArr}, -416654031, 416654065, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void debug(Marker marker, String str, Object obj, Object obj2) {
        // The codes sum to 47.
        dispatch(new Object[]{this, marker, str, obj, obj2}, -582112690, 582112737, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void debug(Marker marker, String str, Object obj) {
        // The codes sum to 6, selecting debugMarkerSingle.
        dispatch(new Object[]{this, marker, str, obj}, -847527930, 847527936, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void debug(Marker marker, String str) {
        // The codes sum to 43, selecting debugMarker.
        dispatch(new Object[]{this, marker, str}, -1608467656, 1608467699, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final boolean isDebugEnabled(Marker marker) {
        // The codes sum to 15, whose answer follows the parity of phase + 45.
        return ((Boolean) dispatch(new Object[]{this, marker}, -1138496924, 1138496939, System.identityHashCode(this))).booleanValue();
    }

    @Override // org.slf4j.Logger
    public final void debug(String str, Throwable th) {
        // The codes sum to 52, selecting debugThrowable.
        dispatch(new Object[]{this, str, th}, 286063938, -286063886, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void debug(String str, Object... objArr) {
        // The codes sum to 61, selecting debugArray.
        dispatch(new Object[]{this, str, objArr}, 897444288, -897444227, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void debug(String str, Object obj, Object obj2) {
        // The codes sum to 13, selecting debugPair.
        dispatch(new Object[]{this, str, obj, obj2}, -1772939342, 1772939355, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void debug(String str, Object obj) {
        // The codes sum to 33, selecting debugSingle.
        dispatch(new Object[]{this, str, obj}, 1633743560, -1633743527, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void debug(String str) {
        // The codes sum to 60, selecting debugText.
        dispatch(new Object[]{this, str}, 1513300238, -1513300178, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final boolean isDebugEnabled() {
        // The codes sum to 35, selecting checkDebugEnabled.
        return ((Boolean) dispatch(new Object[]{this}, 1735574754, -1735574719, System.identityHashCode(this))).booleanValue();
    }

    @Override // org.slf4j.Logger
    public final void trace(Marker marker, String str, Throwable th) {
        // The codes sum to 18, selecting traceMarkerThrowable.
        dispatch(new Object[]{this, marker, str, th}, 1291978970, -1291978952, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void trace(Marker marker, String str, Object... objArr) {
        // The codes sum to 8, selecting traceMarkerArray.
        dispatch(new Object[]{this, marker, str, objArr}, 1812218301, -1812218293, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void trace(Marker marker, String str, Object obj, Object obj2) {
        // The codes sum to 38, selecting traceMarkerPair.
        dispatch(new Object[]{this, marker, str, obj, obj2}, 443957836, -443957798, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void trace(Marker marker, String str, Object obj) {
        // The codes sum to 24.
        dispatch(new Object[]{this, marker, str, obj}, -397253327, 397253351, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void trace(Marker marker, String str) {
        // The codes sum to 7, selecting traceMarker.
        dispatch(new Object[]{this, marker, str}, -969206676, 969206683, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final boolean isTraceEnabled(Marker marker) {
        // The codes sum to 48, selecting checkTraceEnabledMarker, which returns false.
        return ((Boolean) dispatch(new Object[]{this, marker}, -636619114, 636619162, System.identityHashCode(this))).booleanValue();
    }

    @Override // org.slf4j.Logger
    public final void trace(String str, Throwable th) {
        // The codes sum to 41, selecting traceThrowable.
        dispatch(new Object[]{this, str, th}, 983553398, -983553357, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void trace(String str, Object... objArr) {
        // The codes sum to 51.
        dispatch(new Object[]{this, str, objArr}, -1870691588, 1870691639, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void trace(String str, Object obj, Object obj2) {
        // The codes sum to 37.
        dispatch(new Object[]{this, str, obj, obj2}, -1256882396, 1256882433, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void trace(String str, Object obj) {
        // The codes sum to 56.
        dispatch(new Object[]{this, str, obj}, -245000717, 245000773, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final void trace(String str) {
        // The codes sum to 11.
        dispatch(new Object[]{this, str}, -607546560, 607546571, System.identityHashCode(this));
    }

    @Override // org.slf4j.Logger
    public final boolean isTraceEnabled() {
        // The codes sum to 22, selecting checkEnabled.
        return ((Boolean) dispatch(new Object[]{this}, -355065002, 355065024, System.identityHashCode(this))).booleanValue();
    }

    @Override // org.slf4j.Logger
    public final String getName() {
        // The codes sum to 4, selecting loadName, which returns the stored name.
        return (String) dispatch(new Object[]{this}, 92114054, -92114050, System.identityHashCode(this));
    }
}
