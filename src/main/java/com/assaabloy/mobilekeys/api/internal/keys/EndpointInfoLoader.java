/*
 * Reads an endpoint's Seos objects over a session and builds an EndpointInfo from them. It also
 * holds static routines that rebuild message texts and reflective member names from char and byte
 * tables at run time. loadEndpointInfo opens a session through the SeosSessionManager and passes
 * it to createEndpointInfo, which fetches the endpoint parameters and the data object, checks both
 * results and picks the Environment through resolveEnvironment; the session is then closed.
 * checkDeviceSupport is a separate static entry point that inspects a Context, the SDK level and a
 * platform property, and reports the outcome in a four-slot array. Several methods share the
 * static counters and advance them modulo 128.
 */
package com.assaabloy.mobilekeys.api.internal.keys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.api.internal.InvitationEndpointInfo;
import com.assaabloy.mobilekeys.api.internal.EndpointData;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.internal.util.ResultChecker;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.assaabloy.seos.access.domain.SeosObjectBase;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.activation.RegionResolver;
import com.assaabloy.mobilekeys.api.internal.seos.session.SeosSessionManager;
import com.decoder.state.DecodeIndex;
import com.decoder.state.CipherState;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Instances depend only on the three final collaborators set in the constructor. All other state
 * is static and shared by every instance and thread, with no synchronization around it.
 */
public class EndpointInfoLoader {
    /**
     * Byte table read by decodeNameA. The initializer sets it to a non-null array, so decodeNameA
     * takes its non-null branch unless this field is reassigned.
     */
    private static byte[] stringTableA = null;
    private static int stringTableAOffset;
    /**
     * Byte table read by decodeNameB. Each reflective lookup inside decodeStringA and
     * decodeStringB derives its name length from stringTableD[0] - 1, so this table must hold at
     * least one entry before those lookups run.
     */
    private static byte[] stringTableD = null;
    private static int stringTableDOffset;
    /**
     * decodeCursorA and decodeCursorB are written only by the two string decoders. Each write is
     * (other cursor + constant) % 128, so with the non-negative start values 0 and 1 both stay in
     * 0..127. For example, with decodeCursorB = 1, decodeStringA sets decodeCursorA to (1 + 87) %
     * 128 = 88.
     */
    private static int decodeCursorA;
    private static int decodeCursorB;
    /**
     * callCounterJ and callCounterF play the same role as the decode cursors for the instance
     * methods and checkDeviceSupport. Each update is the other counter plus a constant, modulo
     * 128. For example, loadEndpointInfo with callCounterF = 1 sets callCounterJ to 44.
     */
    private static int callCounterJ;
    private static int callCounterF;
    /**
     * charTableB feeds decodeStringA and charTableC feeds decodeStringB. Each entry is passed
     * through a reflective helper before use, so the arrays hold the stored form of the
     * characters, not the final text.
     */
    private static char[] charTableB;
    private static char[] charTableC;
    /**
     * Input to the reflective helper in decodeStringB that yields the grid width used for every
     * pair lookup.
     */
    private static char xorKey;

    /**
     * Opens the Seos sessions used by loadEndpointInfo. This class closes each session it opens.
     */
    private final SeosSessionManager sessionManager;
    /**
     * Supplies the region, the endpoint state and itself to InvitationEndpointInfo. A null region
     * is replaced with EndpointSetupConfiguration.DEFAULT_REGION before environment resolution.
     */
    private final DeviceState config;
    /**
     * Optional configured Environment. When it is set, it must agree with the environment code
     * stored on the endpoint, or resolveEnvironment throws.
     */
    private final Environment environment;

    static {
        // stringTableD is filled before anything else because every reflective name lookup in the
        // string decoders indexes stringTableD[0]. The cursor and counter values that follow are
        // the seeds for the modulo-128 sequences.
        initStringTableD();
        decodeCursorA = 0;
        decodeCursorB = 1;
        initStringTableA();
        callCounterJ = 0;
        callCounterF = 1;
        charTableB = new char[]{};
        charTableC = new char[]{};
        xorKey = '\u52e6';
    }

    /**
     * Stores the collaborators without checking them. A null sessionManager fails only later, at
     * the first openSession call in loadEndpointInfo.
     */
    public EndpointInfoLoader(SeosSessionManager sessionManager,
            DeviceState deviceState,
            Environment environment) {
        this.sessionManager = sessionManager;
        this.config = deviceState;
        this.environment = environment;
    }

    /**
     * Returns the endpoint description read from the secure element, and guarantees that any
     * session it opened is closed on both the normal path and the failure path. A SessionException
     * from the fallback open propagates with no session to close.
     */
    public final EndpointInfo loadEndpointInfo() throws SessionException {
        int junk = 2 % 2;
        // Advances callCounterJ from callCounterF. With callCounterF = 1 this gives (1 + 43) % 128
        // = 44.
        int step = callCounterF + 43;
        callCounterJ = step % 128;
        int stepParity = step % 2;
        Session session = null;
        EndpointInfo info;
        try {
            try {
                // The admin session is tried first. Its SessionException is caught only around
                // this call, so a failure inside createEndpointInfo does not trigger the fallback
                // selection.
                session = sessionManager.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
            } catch (SessionException adminFailure) {
                // Fall back to the empty Seos selection with the default privacy keyset
                session = sessionManager.openSession(new SessionParameters.Builder()
                        .setSelection(Select.selectEmptySeos())
                        .setPrivacyKeyset(new GenesisPrivacyKeyset())
                        .build());
            }
            // Any Throwable from reading the endpoint objects, including the
            // SecureElementException and ApiException thrown further down, reaches the catch
            // below. There the session is closed before the exception is rethrown unchanged.
            info = createEndpointInfo(session);
        } catch (Throwable th) {
            if (session != null) {
                session.close();
            }
            throw th;
        }
        // Closing happens before the counter update and before the return, so the caller never
        // receives an info object tied to an open session.
        session.close();
        // Moves the counter pair forward again. callCounterF becomes (callCounterJ + 11) % 128,
        // which keeps it within 0..127.
        int endStep = callCounterJ + 11;
        callCounterF = endStep % 128;
        if (endStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return info;
    }

    /**
     * Assembles the EndpointInfo from two Seos objects read over the given session. The endpoint
     * parameters object must carry response data, or a SecureElementException is thrown. The data
     * object is optional: when it is absent, EndpointData.EMPTY is used and the environment stays
     * null.
     */
    private EndpointInfo createEndpointInfo(Session session) {
        int junk = 2 % 2;
        int step = callCounterJ + 115;
        callCounterF = step % 128;
        int stepParity = step % 2;
        // The parameters are fetched first, but their response data is examined only after the
        // data object has been read and parsed. A missing parameters payload therefore surfaces
        // only after both commands have run.
        CommandResult parametersResult = session.execute(Commands.getSeosObject(SeosObjects.ENDPOINT_PARAMETERS));
        int[] parametersKey = {};
        Object[] parametersMessage = new Object[1];
        // decodeStringA expects a four-entry key array holding start, length, shift and rotation,
        // and writes the decoded text into slot 0 of the output array. That text becomes the
        // message ResultChecker reports when the command result is rejected.
        decodeStringA(true, parametersKey, "", parametersMessage);
        ResultChecker.check(parametersResult, ((String) parametersMessage[0]).intern());
        // The data object is addressed by EndpointData.OBJECT_TAG, so any change to that tag
        // changes which Seos object is read here.
        CommandResult dataResult = session.execute(Commands.getSeosObject(SeosObjects.dataObject(EndpointData.OBJECT_TAG)));
        // makeMeasureSpec(0, 0) combines size 0 with mode 0 and yields 0, so the byte offset
        // passed to decodeStringB is 63.
        byte dataOffset = (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 63);
        int dataLength = 14 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] dataMessage = new Object[1];
        decodeStringB(dataOffset, "", dataLength, dataMessage);
        ResultChecker.check(dataResult, ((String) dataMessage[0]).intern());
        // Only a result with response data is parsed. Otherwise endpointData falls back to
        // EndpointData.EMPTY and resolveEnvironment is never called, leaving the environment null
        // for the returned info.
        boolean hasResponseData = dataResult.hasResponseData();
        Environment resolvedEnvironment = null;
        EndpointData endpointData;
        if (hasResponseData) {
            int branchStep = callCounterJ + 39;
            callCounterF = branchStep % 128;
            if (branchStep % 2 == 0) {
                EndpointData.parse(((SeosObjectBase) dataResult.responseData()).seosData());
                config.getRegion();
                ((Object) null).hashCode();
                throw null;
            }
            // The response payload is cast to SeosObjectBase and its raw Seos data is parsed into
            // EndpointData, which carries the environment code that resolveEnvironment checks.
            endpointData = EndpointData.parse(((SeosObjectBase) dataResult.responseData()).seosData());
            Region region = config.getRegion();
            // A missing region from DeviceState does not stop resolution. The default region from
            // EndpointSetupConfiguration is passed in its place.
            resolvedEnvironment = resolveEnvironment(endpointData,
                    region == null ? EndpointSetupConfiguration.DEFAULT_REGION : region);
        } else {
            endpointData = EndpointData.EMPTY;
            int branchStep = callCounterF + 7;
            callCounterJ = branchStep % 128;
            int branchParity = branchStep % 2;
        }
        // The invitation info takes the parsed data, the resolved environment (possibly null), the
        // endpoint parameters, the session's selection result and the current endpoint state. It
        // must therefore be built while the session is still open, before loadEndpointInfo closes
        // it.
        if (parametersResult.hasResponseData()) {
            return new InvitationEndpointInfo(endpointData, resolvedEnvironment,
                    (EndpointParameters) parametersResult.responseData(), session.selectionResult(),
                    config.getEndpointState(), config);
        }
        // getKeyRepeatDelay() returns a value far below 65536, so the shift yields 0 and the
        // offset is 105.
        byte errorOffset = (byte) (105 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
        // getMirror('0') returns '0' itself (48), because a digit has no mirrored form, so the
        // text length is 39.
        int errorLength = AndroidCharacter.getMirror('0') - 9;
        Object[] errorMessage = new Object[1];
        decodeStringB(errorOffset, "", errorLength, errorMessage);
        String message = ((String) errorMessage[0]).intern();
        // Reached only when the parameters result has no response data. The decoded text becomes
        // the exception message, and loadEndpointInfo closes the session as this exception passes
        // through.
        throw new SecureElementException(message);
    }

    /**
     * Chooses the Environment for the endpoint from its stored code. A configured environment is
     * checked against that code and returned when the code is 4. For any other code,
     * RegionResolver.dispatch is asked with the code and the region. Violations are reported as
     * ApiException with InternalErrorCode.ENDPOINT_ERROR.
     */
    private Environment resolveEnvironment(EndpointData endpointData, Region region) {
        int junk = 2 % 2;
        int code = endpointData.getEnvironmentCode();
        Environment configured = environment;
        if (configured != null) {
            int step = callCounterF + 23;
            callCounterJ = step % 128;
            int stepParity = step % 2;
            // Rejects a mismatch between the configured and the stored environment. For example,
            // configured code 2 against an endpoint code of 3 throws, while matching codes fall
            // through.
            if (configured.code() != code) {
                InternalErrorCode errorCode = InternalErrorCode.ENDPOINT_ERROR;
                byte offset = (byte) (KeyEvent.keyCodeFromString("") + 17);
                float maxVolume = AudioTrack.getMaxVolume();
                // AudioTrack.getMaxVolume() returns 1.0, a positive value, so the sign term is 1
                // and the message length is 92.
                int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 91;
                Object[] message = new Object[1];
                decodeStringB(offset, "", length, message);
                String text = ((String) message[0]).intern();
                throw new ApiException(errorCode, text);
            }
        }
        Environment result = environment;
        if (result == null) {
            int step = callCounterF + 91;
            callCounterJ = step % 128;
            // With no configured environment, one stored code is refused. The parity of the
            // advanced counter decides whether that code is 5 or 4.
            if (step % 2 != 0 ? code == 5 : code == 4) {
                InternalErrorCode errorCode = InternalErrorCode.ENDPOINT_ERROR;
                // Color.alpha(0) is 0, so the offset is 126. getPackedPositionType(0L) reports the
                // group type, 0, so the length is 82.
                byte offset = (byte) (126 - Color.alpha(0));
                int length = ExpandableListView.getPackedPositionType(0L) + 82;
                Object[] message = new Object[1];
                decodeStringB(offset, "", length, message);
                String text = ((String) message[0]).intern();
                throw new ApiException(errorCode, text);
            }
        }
        // Code 4 keeps whatever result already holds, namely the configured environment when one
        // was set. Every other code is resolved from the region instead, even when a matching
        // configured environment exists.
        if (code == 4) {
            int step = callCounterF + 89;
            callCounterJ = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        } else {
            // The argument array carries the stored code and the region. The code is read again
            // from endpointData here and also passed as the last dispatch argument.
            Object[] args = new Object[2];
            int environmentCode = endpointData.getEnvironmentCode();
            args[0] = environmentCode;
            args[1] = region;
            result = (Environment) RegionResolver.dispatch(args, -530457640, 530457640, environmentCode);
        }
        return result;
    }

    // Decodes an obfuscated string from charTableB into out[0].
    private static void decodeStringA(boolean reverse, int[] key, String mask, Object[] out) {
        try {
            Object maskBytes = mask;
            int junk = 2 % 2;
            int step = decodeCursorB + 87;
            int cursor = step % 128;
            decodeCursorA = cursor;
            int stepParity = step % 2;
            if (mask != null) {
                cursor += 15;
                decodeCursorB = cursor % 128;
                if (cursor % 2 == 0) {
                    mask.getBytes("");
                    throw null;
                }
                // The mask bytes act as per-position flags in the mixing pass. A null mask skips
                // that pass entirely, because flags stays null.
                maskBytes = mask.getBytes("");
            }
            byte[] flags = (byte[]) maskBytes;
            DecodeIndex index = new DecodeIndex();
            // The key must have at least four entries. A start plus length beyond the table length
            // makes the arraycopy below throw.
            int start = key[0];
            int length = key[1];
            int shift = key[2];
            int rotation = key[3];
            char[] table = charTableB;
            Throwable failure;
            decode: {
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    // The whole table is converted, not just the slice, so the cost grows with the
                    // length of charTableB rather than with the length of the requested text.
                    for (int k = 0; k < tableLength; k++) {
                        char entry = table[k];
                        char charValue;
                        try {
                            Object[] args = {(int) entry};
                            // Each helper Method is resolved at most once per cache key. A cache
                            // hit skips loadClass and decodeNameB; a miss builds the class and
                            // name, looks the method up and stores it, so later calls reuse the
                            // same Method object.
                            Object method = ReflectionCache.methodCache.get(-202039225);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class helper = (Class) ReflectionCache.loadClass((char) ((pointLength > 0.0F
                                        ? 1 : pointLength == 0.0F ? 0 : -1) + 40677),
                                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1660,
                                        17 - TextUtils.indexOf("", '0', 0, 0));
                                byte nameOffset = (byte) (stringTableD[0] - 1);
                                byte nameStart = (byte) nameOffset;
                                Object[] name = new Object[1];
                                decodeNameB(nameOffset, nameStart, (byte) (nameStart | 0x23), name);
                                method = helper.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-202039225, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            // Leaving the labeled block with the failure recorded hands it to the
                            // cause-unwrapping code after the block. Any exception inside the
                            // helper therefore surfaces as its own cause rather than as an
                            // InvocationTargetException.
                            failure = t;
                            break decode;
                        }
                        decodedTable[k] = charValue;
                    }
                    table = decodedTable;
                }
                // Only length characters from position start are kept. For example, start 2 and
                // length 3 over a ten-entry table copy entries 2, 3 and 4.
                char[] chars = new char[length];
                System.arraycopy(table, start, chars, 0, length);
                if (flags != null) {
                    char[] mixed = new char[length];
                    index.position = 0;
                    char previous = '\0';
                    // Each position is combined with the previously produced character, which
                    // starts as '\0'. The flag at that position, read against the loop counter's
                    // parity, chooses which of two two-argument helpers is used, so each output
                    // character depends on every one before it.
                    while (index.position < length) {
                        int loopStep = decodeCursorB + 107;
                        decodeCursorA = loopStep % 128;
                        if (loopStep % 2 != 0 ? flags[index.position] == 0 : flags[index.position] == 1) {
                            int innerStep = decodeCursorA + 33;
                            decodeCursorB = innerStep % 128;
                            int innerParity = innerStep % 2;
                            int target = index.position;
                            char current = chars[index.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-422236074);
                                if (method == null) {
                                    Class helper = (Class) ReflectionCache.loadClass((char) (ImageFormat.getBitsPerPixel(0)
                                            + 1), ImageFormat.getBitsPerPixel(0) + 1903,
                                            TextUtils.indexOf("", "", 0, 0) + 20);
                                    byte nameOffset = (byte) (stringTableD[0] - 1);
                                    byte nameStart = (byte) nameOffset;
                                    Object[] name = new Object[1];
                                    decodeNameB(nameOffset, nameStart, (byte) (nameStart | 0x20), name);
                                    method = helper.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(-422236074, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            mixed[target] = charValue;
                        } else {
                            int target = index.position;
                            char current = chars[index.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(555335990);
                                if (method == null) {
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    Class helper = (Class) ReflectionCache.loadClass((char) ((uptimeMillis
                                            < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                                            1187 - TextUtils.indexOf("", "", 0, 0), View.MeasureSpec.getMode(0) + 19);
                                    byte nameOffset = (byte) (stringTableD[0] - 1);
                                    byte nameStart = (byte) nameOffset;
                                    Object[] name = new Object[1];
                                    decodeNameB(nameOffset, nameStart, (byte) (nameStart | 0x2c), name);
                                    method = helper.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(555335990, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            mixed[target] = charValue;
                        }
                        // The chaining value is taken from the new output, not from the input
                        // slice. A change at one position therefore alters every later character.
                        previous = mixed[index.position];
                        try {
                            // The index object is passed as both arguments of the helper that
                            // advances it. The loop relies on this call to move index.position
                            // forward, since nothing else in the loop increments it.
                            Object[] args = new Object[2];
                            args[1] = index;
                            args[0] = index;
                            Object method = ReflectionCache.methodCache.get(-699338306);
                            if (method == null) {
                                Class helper = (Class) ReflectionCache.loadClass((char) (-1
                                        - TextUtils.indexOf("", '0', 0)),
                                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 2119,
                                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 19);
                                byte nameOffset = (byte) (stringTableD[0] - 1);
                                byte nameStart = (byte) nameOffset;
                                Object[] name = new Object[1];
                                decodeNameB(nameOffset, nameStart, (byte) (nameStart | 0x2d), name);
                                method = helper.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-699338306, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                    }
                    chars = mixed;
                }
                // Left rotation by rotation places. For length 5 and rotation 2, the copy "abcde"
                // has "ab" moved to positions 3 and 4 and "cde" to positions 0 to 2, giving
                // "cdeab". A rotation larger than length makes split negative and the arraycopy
                // throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                // Reverses the whole slice. Continuing the example, "cdeab" becomes "baedc".
                if (reverse) {
                    int reverseStep = decodeCursorB + 31;
                    decodeCursorA = reverseStep % 128;
                    int reverseParity = reverseStep % 2;
                    char[] reversed = new char[length];
                    index.position = 0;
                    int loopStep = decodeCursorB + 13;
                    decodeCursorA = loopStep % 128;
                    int loopParity = loopStep % 2;
                    while (index.position < length) {
                        int iterationStep = decodeCursorA + 115;
                        decodeCursorB = iterationStep % 128;
                        int iterationParity = iterationStep % 2;
                        reversed[index.position] = chars[length - index.position - 1];
                        index.position++;
                    }
                    chars = reversed;
                }
                // Subtracts key[2], the same value as shift, from every character. With shift 1,
                // "baedc" becomes "a`dcb". A zero or negative shift leaves the characters
                // unchanged.
                if (shift > 0) {
                    int shiftStep = decodeCursorB + 113;
                    decodeCursorA = shiftStep % 128;
                    int shiftParity = shiftStep % 2;
                    int nextPosition = 0;
                    while (true) {
                        index.position = nextPosition;
                        if (index.position >= length) {
                            break;
                        }
                        chars[index.position] = (char) (chars[index.position] - key[2]);
                        nextPosition = index.position + 1;
                    }
                }
                out[0] = new String(chars);
                return;
            }
            // Reflective calls wrap the helper's exception, so its cause is rethrown when present.
            // Otherwise the failure itself is rethrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked exceptions leave this method, which declares none, without
            // being wrapped.
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes an obfuscated string pairwise against the charTableC grid into out[0].
    private static void decodeStringB(byte offset, String encoded, int length, Object[] out) {
        try {
            int junk = 2 % 2;
            int step = decodeCursorA + 49;
            decodeCursorB = step % 128;
            int stepParity = step % 2;
            // A null encoded string stays null here, so any positive length then fails at the
            // first input access.
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            CipherState state = new CipherState();
            char[] table = charTableC;
            Throwable failure;
            decode: {
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    int k = 0;
                    // k advances only on the branch taken for odd loop sums. The even-sum branch
                    // stores the entry and continues with the same k, so the same entry is mapped
                    // again on the next pass.
                    while (k < tableLength) {
                        int loopStep = decodeCursorA + 65;
                        decodeCursorB = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            char entry = table[k];
                            char charValue;
                            try {
                                Object[] args = {(int) entry};
                                Object method = ReflectionCache.methodCache.get(162923692);
                                if (method == null) {
                                    char classKey = (char) (58211 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                    int classOffset = 840 - ExpandableListView.getPackedPositionType(0L);
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                                            (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 15))
                                            .getMethod("", int.class);
                                    ReflectionCache.methodCache.put(162923692, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            decodedTable[k] = charValue;
                            continue;
                        }
                        char entry = table[k];
                        char charValue;
                        try {
                            Object[] args = {(int) entry};
                            Object method = ReflectionCache.methodCache.get(162923692);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                char classKey = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 58211);
                                int classOffset = ImageFormat.getBitsPerPixel(0) + 841;
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                                        17 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)))
                                        .getMethod("", int.class);
                                ReflectionCache.methodCache.put(162923692, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        decodedTable[k] = charValue;
                        k++;
                    }
                    table = decodedTable;
                }
                // The width is derived from xorKey through the same cached helper as the grid
                // entries. Every row and column computation below uses it, so the grid is read as
                // rows of width characters.
                char key = xorKey;
                char width;
                try {
                    Object[] args = {(int) key};
                    Object method = ReflectionCache.methodCache.get(162923692);
                    if (method == null) {
                        char classKey = (char) (TextUtils.indexOf("", '0') + 58212);
                        int classOffset = View.resolveSize(0, 0) + 840;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                                17 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)))
                                .getMethod("", int.class);
                        ReflectionCache.methodCache.put(162923692, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                char[] result = new char[length];
                int pairEnd;
                // With an odd length, the last character is handled alone by subtracting offset,
                // and only the first length - 1 characters are paired. For length 7, pairs start
                // at positions 0, 2 and 4, and position 6 is decoded alone.
                if (length % 2 != 0) {
                    pairEnd = length - 1;
                    result[pairEnd] = (char) (input[pairEnd] - offset);
                } else {
                    pairEnd = length;
                }
                if (pairEnd > 1) {
                    state.position = 0;
                    int pairStep = decodeCursorA + 35;
                    decodeCursorB = pairStep % 128;
                    int pairParity = pairStep % 2;
                    // Walks the input two characters at a time, placing each decoded pair at the
                    // same two positions in result. state.position moves by 2 per pass.
                    while (state.position < pairEnd) {
                        state.first = input[state.position];
                        state.second = input[state.position + 1];
                        // A doubled character has no distinct grid pair, so on the even-sum branch
                        // each copy is simply shifted down by offset.
                        if (state.first == state.second) {
                            int sameStep = decodeCursorB + 119;
                            decodeCursorA = sameStep % 128;
                            if (sameStep % 2 != 0) {
                                result[state.position] = (char) (state.first + offset);
                                result[state.position << 1] = (char) (state.second >>> offset);
                            } else {
                                result[state.position] = (char) (state.first - offset);
                                result[state.position + 1] = (char) (state.second - offset);
                            }
                        } else {
                            // For distinct characters, a helper that receives the shared state and
                            // the width returns a column, which is compared with the column held
                            // for the second character to choose among three grid rules.
                            int computedColumn;
                            try {
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methodCache.get(1649662992);
                                if (method == null) {
                                    char classKey = (char) Color.alpha(0);
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class helper = (Class) ReflectionCache.loadClass(classKey,
                                            1287
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                            TextUtils.getTrimmedLength("") + 27);
                                    byte nameOffset = (byte) (stringTableD[0] - 1);
                                    byte nameStart = (byte) nameOffset;
                                    Object[] name = new Object[1];
                                    decodeNameB(nameOffset, nameStart, (byte) (nameStart | 0x39), name);
                                    method = helper.getMethod((String) name[0], Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(1649662992, method);
                                }
                                computedColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            if (computedColumn == state.secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.methodCache.get(2123651890);
                                    if (method == null) {
                                        Class helper = (Class) ReflectionCache.loadClass((char) View.MeasureSpec.makeMeasureSpec(0,
                                                0), 1006 - Color.alpha(0), TextUtils.indexOf("", '0', 0) + 16);
                                        byte nameOffset = (byte) (stringTableD[0] - 1);
                                        byte nameStart = (byte) nameOffset;
                                        Object[] name = new Object[1];
                                        decodeNameB(nameOffset, nameStart, (byte) nameStart, name);
                                        method = helper.getMethod((String) name[0], Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.methodCache.put(2123651890, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                                // In this case the second character's grid index is computed
                                // directly as row times width plus column, while the first index
                                // comes from the helper. With width 5, row 2 and column 3, the
                                // index is 13.
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            } else if (state.firstRow == state.secondRow) {
                                state.firstColumn = (state.firstColumn + width - 1) % width;
                                state.secondColumn = (state.secondColumn + width - 1) % width;
                                int firstIndex = state.firstRow * width + state.firstColumn;
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            } else {
                                int firstIndex = state.firstRow * width + state.secondColumn;
                                int secondIndex = state.secondRow * width + state.firstColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            }
                        }
                        state.position += 2;
                    }
                }
                // The XOR is applied after pairing, including to the lone trailing character, so
                // every output character passes through it exactly once.
                for (int k = 0; k < length; k++) {
                    result[k] ^= 0x359a;
                }
                String decoded = new String(result);
                int endStep = decodeCursorA + 93;
                decodeCursorB = endStep % 128;
                if (endStep % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                out[0] = decoded;
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Returns a four-slot result: the input code, a status derived from it, null and a checksum.
    public static Object[] checkDeviceSupport(Context context, int code, int seed) {
        try {
            int junk = 2 % 2;
            Throwable failure;
            check: {
                // Without a context, no inspection happens. Both slots hold code unchanged, and
                // the helper receives width argument 0.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = code;
                    second[0] = code;
                    result[2] = null;
                    // The mixed value depends only on code and fixed constants. It goes to the
                    // helper as its third argument, with seed first.
                    int mixed = 1027081926 + (~(0xeeba9ff6 | ~code) | ~(0xf3e773fd | code)) * -272
                            + (~(0xceb89fc6 | code) | 0x20020030) * -272 + (~(code | 0x31476039) | 0xd3e573cd) * 272;
                    int checksum;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) TextUtils.getOffsetBefore("", 0);
                            int classOffset = 1843 - View.combineMeasuredStates(0, 0);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class helper = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                    21 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                            byte nameOffset = (byte) 0;
                            byte nameStart = (byte) nameOffset;
                            Object[] name = new Object[1];
                            decodeNameA(nameOffset, nameStart, (byte) nameStart, name);
                            method = helper.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        checksum = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break check;
                    }
                    ((int[]) result[3])[0] = checksum;
                    int step = callCounterJ + 109;
                    callCounterF = step % 128;
                    if (step % 2 == 0) {
                        throw null;
                    }
                    // Because slot 1 equals code, this outcome matches the unchanged results
                    // returned further down.
                    return result;
                }
                int entryStep = callCounterJ + 73;
                callCounterF = entryStep % 128;
                if (entryStep % 2 == 0) {
                    int unusedRemainder = 4 % 5;
                }
                Object info;
                // Calls a no-argument method, found by decoded class and method names, on the
                // context, and keeps the returned object for the field read below. A failure is
                // unwrapped to its cause and rethrown unchecked.
                try {
                    int[] classKey = {};
                    Object[] className = new Object[1];
                    decodeStringA(true, classKey, "", className);
                    Class<?> contextClass = Class.forName(((String) className[0]).intern());
                    int[] methodKey = {};
                    Object[] methodName = new Object[1];
                    decodeStringA(false, methodKey, "", methodName);
                    info = contextClass.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                int[] infoClassKey = {};
                Object[] infoClassName = new Object[1];
                decodeStringA(false, infoClassKey, "", infoClassName);
                Class<?> infoClass = Class.forName(((String) infoClassName[0]).intern());
                // Process ids stay below 2^22, so the shift is 0 and the offset is 78.
                // getFadingEdgeLength() is far below 65536, so the field name length is 5.
                byte fieldOffset = (byte) (78 - (android.os.Process.myPid() >> 22));
                int fieldLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 5;
                Object[] fieldName = new Object[1];
                decodeStringB(fieldOffset, "", fieldLength, fieldName);
                Object[] result;
                // Reads a decoded int field from the object obtained from the context and tests
                // the bit of value 2. When the bit is set, slot 1 becomes code ^ 1, so code 7
                // yields 6, and the helper gets width 16.
                if ((infoClass.getField(((String) fieldName[0]).intern()).getInt(info) & 2) != 0) {
                    int step = callCounterF + 111;
                    callCounterJ = step % 128;
                    int stepParity = step % 2;
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = code;
                    second[0] = code ^ 1;
                    result[2] = null;
                    int inverted = ~code;
                    int mixed = -1133822570 + (~(0xd7ee3953 | code) | ~(0xdd1b0d5a | inverted)) * -1808
                            + (~(0xf7eefbf7 | code) | ~(inverted | 0xfd1bcffe)) * 904
                            + (~(0x22e4f2a5 | code) | 0x2000c2a4 | ~(0x2811c6ac | inverted)) * 904;
                    int checksum;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 16;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class helper = (Class) ReflectionCache.loadClass((char) KeyEvent.normalizeMetaState(0),
                                    Color.rgb(0, 0, 0) + 16779059, 20 - KeyEvent.normalizeMetaState(0));
                            byte nameOffset = (byte) 0;
                            byte nameStart = (byte) nameOffset;
                            Object[] name = new Object[1];
                            decodeNameA(nameOffset, nameStart, (byte) nameStart, name);
                            method = helper.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        checksum = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break check;
                    }
                    ((int[]) result[3])[0] = checksum;
                } else {
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = code;
                    second[0] = code;
                    result[2] = null;
                    int inverted = ~code;
                    int mixed = 128277230 + ~(0xfedfbbf6 | inverted) * 52
                            + (~(0xedf19f2 | inverted) | (~(0x9b245eb | inverted) | 0xf000a204)) * -52
                            + (~(inverted | 0xf120e60d) | 0x89201e2) * 52;
                    int checksum;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class helper = (Class) ReflectionCache.loadClass(classKey,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1842,
                                    19 - ImageFormat.getBitsPerPixel(0));
                            byte nameOffset = (byte) 0;
                            byte nameStart = (byte) nameOffset;
                            Object[] name = new Object[1];
                            decodeNameA(nameOffset, nameStart, (byte) nameStart, name);
                            method = helper.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        checksum = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break check;
                    }
                    ((int[]) result[3])[0] = checksum;
                }
                // Only the branch above flips slot 1, and code ^ 1 always differs from code. This
                // return therefore fires exactly when that bit was set, skipping the remaining
                // checks.
                if (((int[]) result[1])[0] != code) {
                    int step = callCounterJ + 5;
                    callCounterF = step % 128;
                    int stepParity = step % 2;
                    return result;
                }
                Set supportedSet;
                try {
                    Object method = ReflectionCache.methodCache.get(-1309175216);
                    if (method == null) {
                        Class helper = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMaximumDrawingCacheSize()
                                >> 24), 1530 - Color.alpha(0), (ViewConfiguration.getWindowTouchSlop() >> 8) + 18);
                        byte nameOffset = (byte) 0;
                        byte nameStart = (byte) nameOffset;
                        Object[] name = new Object[1];
                        decodeNameA(nameOffset, nameStart, (byte) nameStart, name);
                        method = helper.getMethod((String) name[0], null);
                        ReflectionCache.methodCache.put(-1309175216, method);
                    }
                    // Obtains a Set from a static no-argument method. Its membership decides
                    // whether the SDK-level shortcut below is considered.
                    supportedSet = (Set) ((Method) method).invoke(null, null);
                } catch (Throwable t) {
                    failure = t;
                    break check;
                }
                Class constantsClass = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getLongPressTimeout()
                        >> 16), ImageFormat.getBitsPerPixel(0) + 1531, TextUtils.lastIndexOf("", '0') + 19);
                byte zeroOffset = (byte) 0;
                byte constantStart = (byte) (zeroOffset + 2);
                Object[] constantName = new Object[1];
                decodeNameA(zeroOffset, constantStart, (byte) (constantStart - 2), constantName);
                present: {
                    // The first constant is tried and, if absent, a second one. Only when neither
                    // is in the set does control leave the labeled block, skipping the SDK 30
                    // shortcut and going straight to the property check.
                    if (!supportedSet.contains(constantsClass.getField((String) constantName[0]).get(null))) {
                        int step = callCounterJ + 89;
                        callCounterF = step % 128;
                        if (step % 2 == 0) {
                            char classKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                            int classOffset = TextUtils.indexOf("", "") + 1530;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class fallbackClass = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                    19 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                            byte nameStart = (byte) zeroOffset;
                            Object[] fallbackName = new Object[1];
                            decodeNameA(zeroOffset, nameStart, (byte) nameStart, fallbackName);
                            supportedSet.contains(fallbackClass.getField((String) fallbackName[0]).get(null));
                            ((Object) null).hashCode();
                            throw null;
                        }
                        float complexToFloat = TypedValue.complexToFloat(0);
                        char classKey = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                        int classOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1530;
                        float pointLength = PointF.length(0.0F, 0.0F);
                        Class fallbackClass = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                18 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                        byte nameStart = (byte) zeroOffset;
                        Object[] fallbackName = new Object[1];
                        decodeNameA(zeroOffset, nameStart, (byte) nameStart, fallbackName);
                        if (!supportedSet.contains(fallbackClass.getField((String) fallbackName[0]).get(null))) {
                            break present;
                        }
                    }
                    // When at least one constant is in the set and the device runs SDK level 30,
                    // the result keeps code unchanged in slot 1 and returns before any property is
                    // read.
                    if (Build.VERSION.SDK_INT == 30) {
                        Object[] legacyResult = new Object[4];
                        int[] first = (int[]) (legacyResult[0] = new int[1]);
                        int[] second = (int[]) (legacyResult[1] = new int[1]);
                        legacyResult[3] = new int[1];
                        first[0] = code;
                        second[0] = code;
                        legacyResult[2] = null;
                        int inverted = ~code;
                        int mixed = 1210486138 + (~(0xfe26af68 | inverted) | 0x1000096) * -108
                                + (~(inverted | 0x706249e) | (~(0xf8f9db61 | code) | 0xf8208b60)) * 54
                                + (code | 0xf8208b60) * 54;
                        int checksum;
                        try {
                            Object[] args = new Object[3];
                            args[2] = mixed;
                            args[1] = 0;
                            args[0] = seed;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                char classKey = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class helper = (Class) ReflectionCache.loadClass(classKey,
                                        1844 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                        20 - TextUtils.indexOf("", "", 0, 0));
                                byte nameStart = (byte) zeroOffset;
                                Object[] name = new Object[1];
                                decodeNameA(zeroOffset, nameStart, (byte) nameStart, name);
                                method = helper.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            checksum = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break check;
                        }
                        ((int[]) legacyResult[3])[0] = checksum;
                        return legacyResult;
                    }
                }
                boolean matches;
                try {
                    // Up to SDK level 33, a decoded property name is looked up through a
                    // one-String helper and its value is compared for equality with a decoded
                    // expected string. Newer levels read a long value for the property instead.
                    if (Build.VERSION.SDK_INT <= 33) {
                        int[] propertyKey = {};
                        Object[] propertyName = new Object[1];
                        decodeStringA(true, propertyKey, "", propertyName);
                        String property = ((String) propertyName[0]).intern();
                        Object value;
                        try {
                            Object[] args = {property};
                            Object method = ReflectionCache.methodCache.get(750495215);
                            if (method == null) {
                                Class helper = (Class) ReflectionCache.loadClass((char) (TextUtils.lastIndexOf("",
                                        '0', 0, 0) + 15699), Drawable.resolveOpacity(0, 0) + 1642,
                                        KeyEvent.getDeadChar(0, 0) + 18);
                                byte nameStart = (byte) (zeroOffset + 1);
                                Object[] name = new Object[1];
                                decodeNameA(zeroOffset, nameStart, (byte) (nameStart - 1), name);
                                method = helper.getMethod((String) name[0], String.class);
                                ReflectionCache.methodCache.put(750495215, method);
                            }
                            value = ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        int[] expectedKey = {};
                        Object[] expected = new Object[1];
                        decodeStringA(true, expectedKey, null, expected);
                        // A null value from the lookup throws NullPointerException here, and the
                        // surrounding catch turns it into a mismatch.
                        matches = value.equals(((String) expected[0]).intern());
                    } else {
                        int[] propertyKey = {};
                        Object[] propertyName = new Object[1];
                        decodeStringA(true, propertyKey, "", propertyName);
                        String property = ((String) propertyName[0]).intern();
                        long propertyFlags;
                        try {
                            Object[] args = {property};
                            Object method = ReflectionCache.methodCache.get(2028288649);
                            if (method == null) {
                                char classKey = (char) (64511 - Color.red(0));
                                int classOffset = 1453 - TextUtils.indexOf("", '0');
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class helper = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                        + 18);
                                byte nameStart = (byte) stringTableA.length;
                                Object[] name = new Object[1];
                                decodeNameA(zeroOffset, nameStart, (byte) (nameStart - 4), name);
                                method = helper.getMethod((String) name[0], String.class);
                                ReflectionCache.methodCache.put(2028288649, method);
                            }
                            propertyFlags = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        long constant = -1064724468;
                        long factor = -948;
                        long allBits = -1;
                        long invertedConstant = constant ^ allBits;
                        long invertedFlags = propertyFlags ^ allBits;
                        long widenedCode = code;
                        // The long from the lookup is folded with code and fixed constants. The
                        // test then keeps its high and low 32-bit halves under two code-dependent
                        // masks and counts as a match only when the combined value is exactly 1.
                        long folded = -947 * constant + 949 * propertyFlags
                                + (invertedConstant | (invertedFlags | widenedCode) ^ allBits) * factor
                                + factor * ((invertedConstant | invertedFlags | widenedCode ^ allBits) ^ allBits)
                                + 948 * (constant | invertedFlags) + 1721035873;
                        int inverted = ~code;
                        int masked = ~(0xb93e8c4b | code);
                        if (((int) (folded >> 32) & 1754752898 + (~(0xef57bf99 | inverted) | 0x66529611) * -828
                                + (inverted | 0xef57bf99) * -828 - 533706264
                                | (int) folded & -1421407677 + (0xee8e1f5 | masked) * -220 + (masked | 0x6c061b4) * 220
                                + 31250414)
                                == 1) {
                            matches = true;
                        } else {
                            matches = false;
                        }
                    }
                } catch (Exception ignored) {
                    matches = false;
                }
                // A mismatch returns code unchanged in slot 1 with helper width 0, and its mixed
                // value differs from the other outcomes.
                if (!matches) {
                    Object[] mismatchResult = new Object[4];
                    int[] first = (int[]) (mismatchResult[0] = new int[1]);
                    int[] second = (int[]) (mismatchResult[1] = new int[1]);
                    mismatchResult[3] = new int[1];
                    first[0] = code;
                    second[0] = code;
                    mismatchResult[2] = null;
                    int mixed = 2020304758 + ~(0xfbf7f7cf | code) * 623 + (~code | 0x84a3c0) * -623
                            + (~(code | 0xd4b7cb) | (~(0xfba7e3c4 | code) | 0x4080830)) * 623;
                    int checksum;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = 0;
                        args[0] = seed;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class helper = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getScrollBarSize()
                                    >> 8), 1843 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    ExpandableListView.getPackedPositionType(0L) + 20);
                            byte nameStart = (byte) zeroOffset;
                            Object[] name = new Object[1];
                            decodeNameA(zeroOffset, nameStart, (byte) nameStart, name);
                            method = helper.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        checksum = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break check;
                    }
                    ((int[]) mismatchResult[3])[0] = checksum;
                    return mismatchResult;
                }
                // A match flips slot 1 to code ^ 0xa, so code 7 becomes 13, and the helper
                // receives width 16, as in the flagged-field case.
                Object[] matchResult = new Object[4];
                int[] first = (int[]) (matchResult[0] = new int[1]);
                int[] second = (int[]) (matchResult[1] = new int[1]);
                matchResult[3] = new int[1];
                first[0] = code;
                second[0] = code ^ 0xa;
                matchResult[2] = null;
                int inverted = ~code;
                int mixed = -1946229672 + (~(0xccb57ef1 | inverted) | ~(0x2e1dad07 | inverted)) * -867
                        + (~(0xccb57ef1 | code) | 0x11420008 | ~(0x2e1dad07 | code)) * -1734
                        + (~(inverted | 0xeebdfff7) | ~(0xddf77ef9 | code) | ~(code | 0x3f5fad0f)) * 867;
                int checksum;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = 16;
                    args[0] = seed;
                    Object method = ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class helper = (Class) ReflectionCache.loadClass((char) (convertQuartSecToDecDegrees
                                > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1843,
                                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 20);
                        byte nameStart = (byte) zeroOffset;
                        Object[] name = new Object[1];
                        decodeNameA(zeroOffset, nameStart, (byte) nameStart, name);
                        method = helper.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, method);
                    }
                    checksum = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break check;
                }
                ((int[]) matchResult[3])[0] = checksum;
                return matchResult;
            }
            // The cause, or the failure itself, is rethrown through sneakyThrow, so callers can
            // receive checked exceptions that this method does not declare.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Installs the table decodeNameA reads and its offset. This runs from the static initializer
     * after initStringTableD.
     */
    static void initStringTableA() {
        stringTableA = new byte[]{};
        stringTableAOffset = 204;
    }

    /**
     * Installs the table decodeNameB reads. It runs first in the static initializer because the
     * string decoders index this table when building helper names.
     */
    static void initStringTableD() {
        stringTableD = new byte[]{};
        stringTableDOffset = 94;
    }

    // Builds a reflective member name from stringTableA into out[0].
    private static void decodeNameA(byte length, int start, int seed, Object[] out) {
        int current = 101 - start;
        byte[] table = stringTableA;
        int cursor = seed * 3 + 4;
        int size = length * 2 + 1;
        byte[] bytes = new byte[size];
        int index;
        // With a null table, the first byte becomes cursor + size and reading begins one entry
        // later. Any size above 1 would then index the null table.
        if (table == null) {
            int nextCursor = cursor;
            nextCursor++;
            index = 0;
            current = cursor + size;
            cursor = nextCursor;
        } else {
            index = 0;
        }
        while (true) {
            int nextIndex = index + 1;
            bytes[index] = (byte) current;
            // The exit check comes after the store and before the next read, so a size of n
            // consumes exactly n - 1 deltas.
            if (nextIndex == size) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[cursor];
            cursor++;
            index = nextIndex;
            current += delta;
        }
    }

    // Builds a reflective member name from stringTableD into out[0].
    private static void decodeNameB(byte length, short start, int base, Object[] out) {
        int current = base + 65;
        byte[] table = stringTableD;
        int cursor = start * 3 + 4;
        int size = 1 - length * 2;
        byte[] bytes = new byte[size];
        int index;
        if (table == null) {
            int nextCursor = cursor;
            nextCursor++;
            index = 0;
            current = cursor + current;
            cursor = nextCursor;
        } else {
            index = 0;
        }
        while (true) {
            int nextIndex = index + 1;
            bytes[index] = (byte) current;
            if (nextIndex == size) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[cursor];
            cursor++;
            index = nextIndex;
            current += delta;
        }
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable, checked or not, is thrown as
     * is. The RuntimeException return type only lets callers write throw sneakyThrow(t); the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
