/*
 * Coordinates work on a shared secure element connection: most operations first refresh a status
 * checker, then wait until no other caller holds the connection open, open it, select the applet
 * and run a guarded session, a reader session or an offline APDU script. The connection object is
 * both the channel and the monitor that waitForConnection locks, so the check and the open happen
 * as one step for any callers that lock the same object. On failure the connection is closed and
 * the error is wrapped in an SDK exception. The exception and log messages come from a decoder
 * that runs a 16-round transform over pairs of characters, with its round step looked up by
 * reflection and cached.
 */
package com.assaabloy.mobilekeys.api.internal.seos.session;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.eligibility.Refreshable;
import com.assaabloy.mobilekeys.api.internal.apdu2.ApduCommandList;
import com.assaabloy.mobilekeys.api.internal.apdu2.ApduResponse;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnectionException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.assaabloy.seos.access.SeosConnection;
import com.assaabloy.seos.access.SeosOfflineScriptExecutor;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.util.SeosConstants;
import com.lorrivel.decoder.Cursor2;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class SeosSessionManager {
    private static byte[] nameTable = null;
    private static int nameSeed = 0;
    private static char cipherKey1;
    private static char cipherKey2;
    private static char cipherKey3;
    private static char cipherKey4;

    static {
        // Static initializers run in source order, so the name table and keys are filled here,
        // before the logger field and before any call that decodes a message.
        initNameTable();
        initCipherKeys();
    }

    private static final Log4KeysLogger 
		logger = LoggerFactory2.createLogger(SeosSessionManager.class);

    /**
     * The same instance is wrapped by seosConnection and used as the lock in waitForConnection, so
     * both paths see one open or closed state.
     */
    private final SecureElementConnection connection;
    private final SeosConnection seosConnection;
    private Refreshable statusChecker;
    
    /**
     * With the default budget below, waitForConnection polls at most 2000 / 20 = 100 times before
     * it gives up.
     */
    private int retryIntervalMs = 20;
    
    private int busyTimeoutMs = 2000;
    
    public SeosSessionManager(SecureElementConnection connection, Refreshable stateChecker) {
        this.connection = connection;
        // The SeosConnection is built on the same connection, so a session it establishes runs
        // over the channel that openSession opens and selects.
        this.seosConnection = new SeosConnection(connection);
        statusChecker = stateChecker;
    }
    
    public static byte[] seosAppletAid() {
		return SeosConstants.getSeosAppletAid();
	}
    
    public final Session openSession(SessionParameters sessionParameters) throws SessionException {
    	// Refreshing comes before any connection work, so a state change is picked up before the
    	// channel is touched.
    	statusChecker.refresh();
        waitForConnection(connection, busyTimeoutMs, retryIntervalMs);
        
        try {
        // On success the open connection is handed to the GuardedSession rather than closed here.
        connection.select(seosAppletAid(), false);
	        Session session = new GuardedSession(connection, seosConnection.establishSession(sessionParameters));
            return session;
        } catch (IOException e) {
            // Both failure paths close the connection first, so a failed attempt leaves it closed
            // for the next caller waiting in waitForConnection.
            connection.close();
            throw new SecureElementConnectionException(
				 deobfuscateStr("", 27 - Color.green(0)).intern(), e);
        } catch (SessionException e) {
            connection.close();
            throw e;
        }
    }

	public final ReaderSession openReaderSession(byte[] aid, boolean suppressChaining) {
    	statusChecker.refresh();
        waitForConnection(connection, busyTimeoutMs, retryIntervalMs);
        
        try {
	        // No applet select happens here; the given aid and chaining flag go to the reader
	        // session itself.
	        return new SecureElementReaderSession(connection, aid, suppressChaining);
        } catch (IOException e) {
            connection.close();
            throw new SecureElementConnectionException(
				 deobfuscateStr("", (ViewConfiguration.getJumpTapTimeout() >> 16) + 29).intern(), e);
        }
    }

    public final ApduResponse executeScript(ApduCommandList script) {
    	statusChecker.refresh();
    	
        waitForConnection(connection, busyTimeoutMs, retryIntervalMs);

        List<ApduResult> commandResults;
        try {
        	connection.select(seosAppletAid(), false);
            // The command list is passed as an unmodifiable view, so the executor cannot change
            // script.commands through it.
            commandResults = 
            		new SeosOfflineScriptExecutor(connection)
            			.execute(Collections.unmodifiableList(script.commands));
        } catch (IOException e) {
            throw new ApiException(InternalErrorCode.SECURE_ELEMENT_ERROR, e,
				 deobfuscateStr("", 32 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())).intern());
        } finally {
            // The finally block closes the connection on success and on failure, so the response
            // is built only after the channel is released.
            connection.close();
        }
        return new ApduResponse(commandResults);
    }
    
    public final SecureElementConnection.UninstallResult uninstall(AsynchronousUninstallParameters uninstallParameters) {
        statusChecker.refresh();
        
        try {
            // No wait for the connection happens here; any exception is logged and mapped to
            // FAILED instead of being thrown.
            return connection.uninstall(uninstallParameters);
        } catch (Exception e) {
            logger.error(
				 deobfuscateStr("", Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 15).intern(), e);
            return SecureElementConnection.UninstallResult.FAILED;
        }
    }

    public final boolean removeVault() {
        // Unlike the other operations, this neither refreshes the status checker nor waits for the
        // connection.
        return connection.removeVault();
    }
    
    private static void waitForConnection(final SecureElementConnection connection, int busyTimeoutMs, int retryIntervalMs) {
        // A do-while loop checks at least once, even when busyTimeoutMs starts at zero or below.
        do {
            synchronized (connection) {
                // The connection is opened only when it is found closed; an open one means another
                // caller holds it, so this caller sleeps and retries.
                if (!connection.isConnectionOpen()) {
                    connection.open();
                    return;
                }
            }
            
            try {
                logger.debug(
					 deobfuscateStr("", 34 - (android.os.Process.myPid() >> 22)).intern());
        		// An interrupt cuts the sleep short but is only logged; the full interval is still
        		// subtracted below.
        		Thread.sleep(retryIntervalMs);
            } catch (InterruptedException e) {
                logger.warn(
					 deobfuscateStr("", Long.signum(SystemClock.uptimeMillis()) + 14).intern(), e);
            }

            busyTimeoutMs -= retryIntervalMs;
        } while (busyTimeoutMs > 0);

        // Reached once the budget runs out, for example after 100 polls of 20 ms each against a
        // 2000 ms budget.
        throw new ApiException(InternalErrorCode.SDK_BUSY,
			 deobfuscateStr("", Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 41).intern());
    }

    // Decodes a string with a 16-round block cipher whose round function is looked up reflectively.
    private static String deobfuscateStr(String obfuscated, int length) {
        try {
            char[] data = obfuscated.toCharArray();
            Cursor2 cursor = new Cursor2();
            char[] decoded = new char[data.length];
            cursor.position = 0;
            char[] block = new char[2];
            // Each pass reads two characters, so the input length must be even or
            // data[cursor.position + 1] goes out of bounds.
            while (cursor.position < data.length) {
                // sum starts at 58224 for each block and drops by 40503 after every round, in int
                // arithmetic.
                int sum = 58224;
                block[0] = data[cursor.position];
                block[1] = data[cursor.position + 1];
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    // Addition binds tighter than XOR, so this is (left + sum) XOR ((left << 4) +
                    // key), where the key is cipherKey2 XORed with the long constant and cut to a
                    // char.
                    int mixed = left + sum ^ (left << 4) + (char) (int) (cipherKey2 ^ 0x4e3f407314d47848L);
                    int shifted = left >>> 5;
                    char rightKey = cipherKey3;
                    char newRight;
                    try {
                        Object[] roundArgs = new Object[]{(int) right, mixed, shifted, (int) rightKey};
                        // The Method is resolved once and cached under a fixed integer key; later
                        // rounds and calls reuse it.
                        Object roundMethod = ReflectionCache.methodCache.get(1531987314);
                        if (roundMethod == null) {
                            Class<?> cipherClass = (Class<?>) ReflectionCache.resolveClass(
                                    (char) View.MeasureSpec.getSize(0),
                                    1397 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    20 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L));
                            byte zero = (byte) 0;
                            Object[] nameOut = new Object[1];
                            decodeName(zero, zero, zero, nameOut);
                            roundMethod = cipherClass.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(1531987314, roundMethod);
                        }
                        // The round method takes four ints and returns a boxed Character, which
                        // becomes the new right half.
                        newRight = (Character) ((Method) roundMethod).invoke(null, roundArgs);
                    } catch (Throwable e) {
                        // Invocation wraps errors from the target, so the cause is thrown when
                        // present to surface the real failure.
                        Throwable cause = e.getCause();
                        throw cause != null ? cause : e;
                    }
                    block[1] = newRight;
                    char currentLeft = block[0];
                    // The second half-round mirrors the first, mixing the new right half with
                    // cipherKey1 and passing cipherKey4 to the round method.
                    int mixedLeft = newRight + sum ^ (newRight << 4) + (char) (int) (cipherKey1 ^ 0x4e3f407314d47848L);
                    int shiftedLeft = newRight >>> 5;
                    char leftKey = cipherKey4;
                    char newLeft;
                    try {
                        Object[] roundArgs = new Object[]{(int) currentLeft, mixedLeft, shiftedLeft, (int) leftKey};
                        Object roundMethod = ReflectionCache.methodCache.get(1531987314);
                        if (roundMethod == null) {
                            Class<?> cipherClass = (Class<?>) ReflectionCache.resolveClass(
                                    (char) View.combineMeasuredStates(0, 0),
                                    1396 - TextUtils.indexOf("", '0'),
                                    (ViewConfiguration.getTapTimeout() >> 16) + 19);
                            byte zero = (byte) 0;
                            Object[] nameOut = new Object[1];
                            decodeName(zero, zero, zero, nameOut);
                            roundMethod = cipherClass.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(1531987314, roundMethod);
                        }
                        newLeft = (Character) ((Method) roundMethod).invoke(null, roundArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        throw cause != null ? cause : e;
                    }
                    block[0] = newLeft;
                    sum -= 40503;
                }
                // The decoded pair is written to the same positions it was read from, so the
                // output keeps the input's layout.
                decoded[cursor.position] = block[0];
                decoded[cursor.position + 1] = block[1];
                // Advances the cursor to the next block.
                try {
                    Object[] advanceArgs = new Object[]{cursor, cursor};
                    Object advanceMethod = ReflectionCache.methodCache.get(1679226610);
                    if (advanceMethod == null) {
                        advanceMethod = ((Class<?>) ReflectionCache.resolveClass(
                                (char) TextUtils.getCapsMode("", 0, 0),
                                Color.red(0) + 907,
                                16 - TextUtils.indexOf("", "", 0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1679226610, advanceMethod);
                    }
                    ((Method) advanceMethod).invoke(null, advanceArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    throw cause != null ? cause : e;
                }
            }
            // Only the first length characters are returned; each call site computes length from
            // platform calls.
            return new String(decoded, 0, length);
        } catch (Throwable t) {
            // Any Throwable, checked ones included, leaves the method unchanged through rethrow.
            throw rethrow(t);
        }
    }

    public static Object reflectiveDispatch(Object[] args, int selector, int inverseSelector, int identityHash) {
        // The three int arguments are ignored; every call forwards to the vault removal, and
        // args[0] must be a SeosSessionManager.
        return dispatchRemoveVault(args);
    }

    private static Object dispatchRemoveVault(Object[] args) {
        return ((SeosSessionManager)args[0]).connection.removeVault();
    }

    // Builds the name of the reflective round function from the name table.
    private static void decodeName(int seed, short lengthBase, int offsetBase, Object[] out) {
        // All callers pass zeros, which give value 107, length 1 and index 3.
        int value = seed * 2 + 107;
        byte[] table = nameTable;
        int length = 1 - lengthBase * 2;
        int index = 3 - offsetBase * 2;
        byte[] name = new byte[length];
        int count;
        // With no table the start value becomes index minus length instead.
        if (table == null) {
            count = 0;
            value = index + -length;
        } else {
            count = 0;
        }
        while (true) {
            name[count] = (byte) value;
            count++;
            index++;
            // With length 1 this returns after storing the first value, before any table entry is
            // read.
            if (count == length) {
                // This String constructor takes zero as the high byte, so each byte becomes a char
                // in the range 0 to 255.
                out[0] = new String(name, 0);
                return;
            }
            value += -table[index];
        }
    }

    static void initNameTable() {
        // decodeName reads this table only when the name is longer than one character.
        nameTable = new byte[]{};
        nameSeed = 138;
    }

    static void initCipherKeys() {
        // These four chars are the round keys for the decoder, each XORed with the same long
        // constant or passed as it is.
        cipherKey1 = '\u531f';
        cipherKey4 = '\uc22c';
        cipherKey2 = '\u330a';
        cipherKey3 = '\ub9bb';
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
