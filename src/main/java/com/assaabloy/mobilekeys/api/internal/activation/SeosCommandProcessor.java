/*
 * Runs server-issued Seos commands against the secure element and builds the acknowledgement sent
 * back. resolveLookup parses a JSON command: a POLL only waits and acknowledges, while other types
 * run their hex APDUs as one script and return the hex results with status OK. An UNINSTALL also
 * requests an uninstall through the session manager and sets a flag. closeSession later uses that
 * flag to clear stored device state and region. finishTransaction records the session id with the
 * current time in the device store, and subclasses supply openSession.
 */
package com.assaabloy.mobilekeys.api.internal.activation;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.api.internal.http.ConnectionContext;
import com.assaabloy.mobilekeys.api.internal.http.StorageException;
import com.assaabloy.mobilekeys.api.internal.http.Record;
import com.assaabloy.mobilekeys.api.internal.apdu2.ApduCommandList;
import com.assaabloy.mobilekeys.api.internal.apdu2.ApduResponse;
import com.assaabloy.mobilekeys.api.internal.seos.session.SeosSessionManager;
import com.assaabloy.mobilekeys.api.internal.statistics.IssueEvent;
import com.assaabloy.mobilekeys.api.internal.statistics.RevokeEvent;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter;
import com.assaabloy.mobilekeys.api.internal.statistics.UpdateEvent;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.endpointApi.dto.CommandStatus;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosAcknowledgement;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommandType;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.decoder.support.ArrayState;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds per-session server addressing (base URL, session id) and the uninstall flag shared between
 * resolveLookup and closeSession.
 */
public abstract class SeosCommandProcessor extends BaseTransaction {

    /**
     * Byte deltas read by decodeName; assigned by initNameData from the static initializer.
     */
    private static byte[] nameData;
    private static int nameSeed;
    /**
     * Character table that decodeString remaps entry by entry before indexing into it.
     */
    private static char[] charTable;
    private static int charOffsetKey;
    private static boolean useCharInput;
    private static boolean useByteInput;

    static {
        initNameData();
        charTable = new char[]{};
        // Key handed to a reflectively resolved method inside decodeString to obtain the
        // per-character shift.
        charOffsetKey = -834329667;
        useCharInput = true;
        // With both flags true, decodeString always takes the byte-input branch, since it is
        // checked first and returns.
        useByteInput = true;
    }

    /**
     * Device store used for the finish timestamp, the response token and the reset after an
     * uninstall.
     */
    private final DeviceState store;
    private String baseUrl;
    private String sessionId;
    private final SeosSessionManager secureElementManager;
    private final StatisticsReporter statistics;
    /**
     * Set while processing an UNINSTALL and consumed, then reset, by closeSession.
     */
    private boolean uninstallPending = false;

    /**
     * Ignores its three int arguments and returns the base URL of the processor passed in args[0];
     * getBaseUrl reads the field through here.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        return readBaseUrl(args);
    }

    protected SeosCommandProcessor(
            String baseUrl,
            String sessionId,
            DeviceState storeToUse,
            ConnectionContext connectionContext,
            SeosSessionManager secureElementManager,
            MobileKeysCallback callback,
            StatisticsReporter statistics) {
        super(connectionContext, callback);
        this.baseUrl = baseUrl;
        this.sessionId = sessionId;
        this.store = storeToUse;
        this.secureElementManager = secureElementManager;
        this.statistics = statistics;
    }

    /**
     * Turns one JSON Seos command into a lookup of serialized acknowledgement, command URL and
     * response token; may block for a POLL interval or for the APDU script, and throws when an
     * uninstall completes asynchronously.
     */
    @Override
    protected final BaseTransaction.ReflectionLookup resolveLookup(String seosCommandJson) throws TransactionException {
        SeosCommand seosCommand = new Gson().fromJson(seosCommandJson, SeosCommand.class);
        // Progress is reported before any branching, so a POLL also produces a progress
        // notification.
        notifyProgress(ProgressType.fromCommandType(seosCommand.getSeosCommandType()));
        // The raw command id is replaced by a URL built from baseUrl, sessionId and that id; the
        // URL is what goes into the lookup and the uninstall parameters.
        String commandId = translate(seosCommand.getCommandId());
        if (seosCommand.getSeosCommandType() == SeosCommandType.POLL) {
            // A POLL sends no APDUs: the thread sleeps for the server-given interval, then
            // acknowledges OK with an empty response list.
            pause(seosCommand.getPollIntervalMillis());
            SeosAcknowledgement ack = new SeosAcknowledgement().withCommandStatus(CommandStatus.OK).withResponseApdus(Collections.emptyList());
            String serializedAck = new Gson().toJson(ack);
            String responseToken = getResponseToken();
            return new ReflectionLookup(serializedAck, commandId, responseToken);
        }

        // The hex APDUs are parsed into the command list in the order the server sent them.
        List<String> commandApdus = seosCommand.getSnmpApdus();
        ApduCommandList commandList = new ApduCommandList();
        for (String command : commandApdus) {
            ApduCommand apduCommand = ApduCommand.parseHexString(command);
            commandList.commands.add(apduCommand);
        }
        // The whole list is handed to the session manager as one script rather than sent command
        // by command.
        ApduResponse resultList = secureElementManager.executeScript(commandList);
        // Status starts as OK; only the uninstall path below can change it.
        SeosAcknowledgement ack = new SeosAcknowledgement().withCommandStatus(CommandStatus.OK);

        List<String> responses = new ArrayList<>();
        for (ApduResult apduResult : resultList.results) {
            responses.add(apduResult.toHexString());
        }
        ack = ack.withResponseApdus(responses);
        if (seosCommand.getSeosCommandType() == SeosCommandType.UNINSTALL) {
            // The flag is set before calling uninstall, so closeSession resets the store whatever
            // result comes back, including the asynchronous case that throws.
            uninstallPending = true;
            // The uninstall parameters carry the command URL and the acknowledgement already
            // serialized with its response APDUs.
            SecureElementConnection.UninstallResult uResult = secureElementManager.uninstall(new AsynchronousUninstallParameters(commandId, new Gson().toJson(ack)));
            if (uResult == SecureElementConnection.UninstallResult.ASYNCHRONOUS) {
                long uptimeMillis = SystemClock.uptimeMillis();
                // Offset is 126 plus the sign of the uptime, e.g. a positive uptime gives 1 + 126
                // = 127.
                int offset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 126;
                Object[] decoded = new Object[1];
                decodeString(null, offset, null,
                        "",
                        decoded);
                String message = ((String) decoded[0]).intern();
                // Throwing here ends the lookup with no acknowledgement returned and skips
                // recordStatistics.
                throw new TransactionException(message);
            }
            else if (uResult != SecureElementConnection.UninstallResult.OK) {
                // Any result other than OK or ASYNCHRONOUS keeps the response APDUs but reports
                // FAILED.
                ack.setCommandStatus(CommandStatus.FAILED);
            }
        }
        // Reached only when the command was not a POLL and no exception was thrown, so statistics
        // count completed commands only.
        recordStatistics(seosCommand.getSeosCommandType());
        String serializedAck = new Gson().toJson(ack);
        // The response token is whatever the store returns from getOsVersion.
        String responseToken = getResponseToken();
        return new ReflectionLookup(serializedAck, commandId, responseToken);
    }

    /**
     * An interruption only ends the wait early; the poll acknowledgement is still returned.
     */
    private static void pause(long pollIntervalMillis) {
        try {
            Thread.sleep(pollIntervalMillis);
        } catch (InterruptedException e) {
            // ignore
        }
    }

    @Override
    protected final void finishTransaction() {
        // Records the session id against the current wall-clock time in milliseconds.
        store.storeTimed(sessionId, System.currentTimeMillis());
    }

    @Override
    protected final void closeSession() {
        // Only an uninstall seen in this processor triggers the reset; clearing the flag makes a
        // second call do nothing.
        if (uninstallPending) {
            store.clearState();
            store.setRegion(null);
            uninstallPending = false;
        }
    }

    private void recordStatistics(SeosCommandType commandType) {
        // Types without a case, such as POLL, record nothing.
        switch (commandType) {
            case ISSUE:
                statistics.report(new IssueEvent());
                break;
            case REVOKE:
                statistics.report(new RevokeEvent());
                break;
            case UPDATE:
                statistics.report(new UpdateEvent());
                break;
            case UNINSTALL:
                statistics.recordUninstall();
                break;
        }
    }

    // Decodes an embedded string through a character table whose mapping and key are resolved reflectively.
    private static void decodeString(int[] codes, int offset, String charInput, String byteInput, Object[] out) {
        try {
            // ISO-8859-1 maps each char to exactly one byte, so the byte array has the same length
            // as the input string.
            byte[] bytes = byteInput != null ? byteInput.getBytes("ISO-8859-1") : null;
            char[] chars = charInput != null ? charInput.toCharArray() : null;
            ArrayState state = new ArrayState();
            char[] table = charTable;
            Throwable failure;
            decode: {
                // Each table entry is passed through a reflectively resolved int-to-char method;
                // the Method is cached under a fixed key, so the lookup runs once per process.
                if (table != null) {
                    int length = table.length;
                    char[] mapped = new char[length];
                    int index = 0;
                    while (index < length) {
                        char source = table[index];
                        char mappedChar;
                        try {
                            Object[] args = {(int) source};
                            Object method = ReflectionCache.cache.get(729814081);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass((char) Drawable.resolveOpacity(0,
                                        0), 479 - ExpandableListView.getPackedPositionType(0L),
                                        52 - TextUtils.lastIndexOf("", '0', 0))).getMethod("", int.class);
                                ReflectionCache.cache.put(729814081, method);
                            }
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        mapped[index] = mappedChar;
                        index++;
                    }
                    // Later indexing uses the remapped table, not the original charTable.
                    table = mapped;
                }
                // The shift comes from another cached reflective method whose name is produced by
                // decodeName.
                int key = charOffsetKey;
                int shift;
                try {
                    Object[] args = {key};
                    Object method = ReflectionCache.cache.get(1603121196);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getKeyRepeatTimeout()
                                >> 16) + 52143), 1736 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                20 - KeyEvent.keyCodeFromString(""));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        decodeName(zero, zero, zero, name);
                        method = type.getMethod((String) name[0], int.class);
                        ReflectionCache.cache.put(1603121196, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                // Input is read back to front: result[i] = table[bytes[n-1-i] + offset] - shift,
                // so for n = 3 result[0] comes from bytes[2]; the index is advanced by the
                // reflective call that receives state.
                if (useByteInput) {
                    state.length = bytes.length;
                    char[] result = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        result[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.cache.get(-547433537);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getEdgeSlop()
                                        >> 16), TextUtils.lastIndexOf("", '0', 0, 0) + 90,
                                        47 - (KeyEvent.getMaxKeyCode() >> 16)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    out[0] = new String(result);
                    return;
                }
                // Same reversed walk over char input, except the offset is subtracted rather than
                // added.
                if (useCharInput) {
                    state.length = chars.length;
                    char[] result = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        result[state.index] = (char) (table[chars[state.length - 1 - state.index] - offset] - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.cache.get(-547433537);
                            if (method == null) {
                                char first = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                method = ((Class) ReflectionCache.resolveClass(first,
                                        90
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                        47 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    out[0] = new String(result);
                    return;
                }
                // Fallback over the int codes, subtracting the offset and advancing the index
                // locally without reflection.
                state.length = codes.length;
                char[] result = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    result[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - shift);
                    state.index++;
                }
                out[0] = new String(result);
                return;
            }
            // Reflective failures arrive wrapped, so the underlying cause is rethrown when
            // present, otherwise the caught throwable itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Rethrows without wrapping, letting checked exceptions escape this method unchecked.
            throw sneakyThrow(thrown);
        }
    }

    private static Object readBaseUrl(Object[] args) {
        SeosCommandProcessor processor = (SeosCommandProcessor) args[0];
        return processor.baseUrl;
    }

    /**
     * Session id given at construction; also stored with the finish timestamp.
     */
    protected final String getSessionId() {
        return sessionId;
    }

    protected final String getResponseToken() {
        return store.getOsVersion();
    }

    private String translate(String commandId) {
        // Combines base URL, session id and command id into the command URL used in
        // acknowledgements.
        return CommandUrl.build(baseUrl, sessionId, commandId);
    }

    protected final String getBaseUrl() {
        // The int arguments have no effect, since dispatch ignores them.
        return (String) dispatch(new Object[]{this}, 1196707915, -1196707915, System.identityHashCode(this));
    }

    /**
     * Runs from the static initializer, so nameData and nameSeed are set before any decodeName
     * call.
     */
    static void initNameData() {
        nameData = new byte[]{};
        nameSeed = 170;
    }

    /**
     * Builds 2 * length + 1 bytes: the first is seed * 4 + 76, and each next one adds nameData at
     * a position that starts at 3 - 3 * start and is incremented before each read.
     */
    private static void decodeName(int length, int seed, byte start, Object[] out) {
        byte[] data = nameData;
        int value = seed * 4 + 76;
        int last = length * 2;
        int position = 3 - start * 3;
        byte[] result = new byte[last + 1];
        int index;
        if (data == null) {
            index = 0;
            // When no data is present, the starting value is raised by 2 * length.
            value += last;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // The high-byte constructor with 0 makes each char equal to the unsigned value of
                // its byte.
                out[0] = new String(result, 0);
                return;
            }
            position++;
            index++;
            value += data[position];
        }
    }

    /**
     * Subclasses open the storage record for the session from the connection context.
     */
    @Override
    protected abstract Record openSession(ConnectionContext connectionContext) throws StorageException;

    /**
     * The unchecked cast is erased at runtime, so any throwable leaves without a throws clause;
     * the RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
