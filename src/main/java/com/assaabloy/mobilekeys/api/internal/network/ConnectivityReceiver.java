/*
 * Watches device connectivity by registering itself as a broadcast receiver and passing change
 * broadcasts to a single listener. register adds the receiver to the context for one intent action
 * and then stores the listener. onReceive forwards a broadcast only when a listener is set and
 * isNetworkAvailable reports a connected network. unregister removes the receiver and clears the
 * listener. Every system service name, intent action and log message comes from decode at runtime,
 * which rebuilds text from static tables and from helper methods found by reflection and cached.
 * The static initializer fills those tables before the logger is created.
 */
package com.assaabloy.mobilekeys.api.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.decoder.state.DecodeIndex;

import java.lang.reflect.Method;

public class ConnectivityReceiver extends BroadcastReceiver implements NetworkMonitor {

    /**
     * Used both for the system service lookup and for registering and unregistering this receiver.
     */
    private final Context context;
    /**
     * Set by register and cleared by unregister. While it is null, onReceive ignores every
     * broadcast.
     */
    private ConnectivityListener listener;
    private static final Log4KeysLogger logger;

    public ConnectivityReceiver(Context context) {
        this.context = context;
    }


    @SuppressWarnings("deprecation")
    @Override
    public final boolean isNetworkAvailable() {
        // decode writes its result into slot 0 of this array instead of returning it.
        Object[] serviceName = new Object[1];
        decode(false, new int[]{}, "", serviceName);
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(((String) serviceName[0]).intern());
        // getActiveNetworkInfo returns null when no network is active, and the check below turns
        // that into false.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = false;
        // Both flags must hold, so a network that is available but still connecting reports false.
        if (networkInfo != null && networkInfo.isAvailable() &&
                networkInfo.isConnected()) {
            isConnected = true;
        }
        return isConnected;
    }

    @Override
    public final void register(ConnectivityListener listener)
    {
        Object[] message = new Object[1];
        decode(false, new int[]{}, "", message);
        // The decoded text is the log message, with the listener's simple class name as its
        // argument. Because of this, listener must not be null, and its class is read before
        // anything is registered.
        logger.debug(((String) message[0]).intern(), listener.getClass().getSimpleName());

        final IntentFilter connectivityIntentFilter = new IntentFilter();
        Object[] action = new Object[1];
        decode(false, new int[]{}, "", action);
        connectivityIntentFilter.addAction(((String) action[0]).intern());
        // Registration happens before the listener is stored, so a broadcast handled before the
        // next line runs finds no listener and is dropped.
        context.registerReceiver(this, connectivityIntentFilter);

        this.listener = listener;
    }

    @Override
    public final void unregister() {
        Object[] message = new Object[1];
        decode(false, new int[]{}, "", message);
        logger.debug(((String) message[0]).intern());
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so each unregister call must follow a matching register.
        context.unregisterReceiver(this);
        this.listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Because availability is checked here, broadcasts that report a lost connection never
        // reach the listener. It only hears about changes that leave a usable network.
        if ((listener != null) && isNetworkAvailable()) {
            Object[] message = new Object[1];
            decode(false, new int[]{}, "", message);
            logger.debug(((String) message[0]).intern());
            listener.onNetworkChanged();
        }

    }

    static {
        // initKeys and initChars must run before anything calls decode or buildString, since both
        // read the tables these set. The table fields below have no initializers, so declaring
        // them later does not reset these values.
        ConnectivityReceiver.initKeys();
        ConnectivityReceiver.initChars();
        logger = LoggerFactory2.createLogger(ConnectivityReceiver.class);
    }

    private static byte[] keyTable;

    private static int seed;

    private static char[] chars;

    /**
     * Sets the base character table that decode maps and then slices.
     */
    static void initChars() {
        ConnectivityReceiver.chars = new char[]{};
    }

    // Decodes an obfuscated string from the character table and stores it in results[0]
    private static void decode(boolean betas, int[] keys, String text, Object[] results) {
        try {
            // When text is given, its bytes act as per-position flags that choose which of two
            // combining methods produces each output character, so it must supply at least keys[1]
            // bytes.
            byte[] buf = text != null ? text.getBytes("") : null;
            DecodeIndex index = new DecodeIndex();
            // keys holds, in order, the start offset into the table, the output length, a value
            // subtracted from every character and a left-rotation distance.
            int k1 = keys[0], k2 = keys[1], key = keys[2], key2 = keys[3];
            char[] table = chars;
            // Every table character first passes through a static int-to-char method found by
            // reflection, which produces a mapped copy of the whole table.
            if (table != null) {
                int length = table.length;
                char[] mappedTable = new char[length];
                for (int m = 0; m < length; m++) {
                    char mapped;
                    try {
                        Object[] args = {(int) table[m]};
                        // The Method is looked up once and stored in ReflectionCache under a fixed
                        // key, and later calls reuse it without another class load. Each
                        // reflective call below follows the same pattern with its own key.
                        Object method = ReflectionCache.cache.get(-202039225);
                        if (method == null) {
                            char classKey = (char) (40677 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class<?> clazz = (Class<?>) ReflectionCache.loadClass(classKey,
                                    (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 1660,
                                    18 - View.MeasureSpec.makeMeasureSpec(0, 0));
                            Object[] methodName = new Object[1];
                            buildString((byte) 0, (short) 0, 0xa, methodName);
                            method = clazz.getMethod((String) methodName[0], int.class);
                            ReflectionCache.cache.put(-202039225, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // invoke wraps an error thrown inside the target method as the cause of
                        // its exception, so the cause is thrown to give callers the original.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mappedTable[m] = mapped;
                }
                table = mappedTable;
            }
            // Takes k2 characters starting at k1. For example, k1 2 and k2 3 over "abcdefg" give
            // "cde".
            char[] newChars = new char[k2];
            System.arraycopy(table, k1, newChars, 0, k2);
            if (buf != null) {
                char[] transformed = new char[k2];
                index.position = 0;
                char previous = '\0';
                // Each output character combines the current character with the previous output
                // character, starting from '\0', so every character depends on all the characters
                // before it.
                while (index.position < k2) {
                    int pos = index.position;
                    char current = newChars[index.position];
                    char value;
                    // A flag byte of 1 selects the first two-argument method, and any other value
                    // selects the second. Both take the current character first and the previous
                    // output second.
                    if (buf[index.position] == 1) {
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.cache.get(-422236074);
                            if (method == null) {
                                char classKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                int classOffset = TextUtils.indexOf("", "", 0) + 1902;
                                float minVolume = AudioTrack.getMinVolume();
                                Class<?> clazz = (Class<?>) ReflectionCache.loadClass(classKey, classOffset,
                                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 20);
                                Object[] methodName = new Object[1];
                                buildString((byte) 0, (short) 0, 0xd, methodName);
                                method = clazz.getMethod((String) methodName[0], int.class, int.class);
                                ReflectionCache.cache.put(-422236074, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    } else {
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.cache.get(555335990);
                            if (method == null) {
                                Class<?> clazz = (Class<?>) ReflectionCache.loadClass(
                                        (char) (TextUtils.indexOf("", '0') + 1),
                                        1186 - TextUtils.lastIndexOf("", '0', 0, 0),
                                        19 - (ViewConfiguration.getScrollBarSize() >> 8));
                                Object[] methodName = new Object[1];
                                buildString((byte) 0, (short) 0, 1, methodName);
                                method = clazz.getMethod((String) methodName[0], int.class, int.class);
                                ReflectionCache.cache.put(555335990, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    transformed[pos] = value;
                    // Reads back the character just written, which works because index.position is
                    // not advanced until the call below.
                    previous = transformed[index.position];
                    // Advances the decode index
                    try {
                        // The loop ends only through this reflective call, which receives the
                        // shared index object and must advance index.position for the while
                        // condition to become false.
                        Object[] args = new Object[2];
                        args[1] = index;
                        args[0] = index;
                        Object method = ReflectionCache.cache.get(-699338306);
                        if (method == null) {
                            char classKey = (char) (android.os.Process.myTid() >> 22);
                            int classOffset = 2119 - TextUtils.getCapsMode("", 0, 0);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class<?> clazz = (Class<?>) ReflectionCache.loadClass(classKey, classOffset,
                                    20 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                            Object[] methodName = new Object[1];
                            buildString((byte) 0, (short) 0, 0, methodName);
                            method = clazz.getMethod((String) methodName[0], Object.class, Object.class);
                            ReflectionCache.cache.put(-699338306, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                newChars = transformed;
            }
            // Rotates left by key2. With "abcde" and key2 2, the first two characters move to the
            // end, giving "cdeab".
            if (key2 > 0) {
                char[] newCharsAfterKey2 = new char[newChars.length];
                // take a copy
                System.arraycopy(newChars, 0, newCharsAfterKey2, 0, newChars.length);
                // The copy keeps the original order while newChars is overwritten: the first key2
                // characters go to the tail, and the rest shift to the front.
                System.arraycopy(newCharsAfterKey2, 0, newChars, newChars.length - key2, key2);
                System.arraycopy(newCharsAfterKey2, key2, newChars, 0, newChars.length - key2);
            }

            // When betas is true, the whole result is reversed after rotation, so "cdeab" would
            // become "baedc".
            if (betas) {
                char[] tmpArray = new char[newChars.length];
                for (int m = 0; m < tmpArray.length; m++) {
                    tmpArray[m] = newChars[newChars.length - m - 1];
                }
                newChars = tmpArray;
            }
            // finally minus some additional key
            if (key > 0) {
                for (int m = 0; m < newChars.length; m++) {
                    // Works on UTF-16 code units. For example, key 3 turns 'd' (100) into 'a'
                    // (97).
                    newChars[m] -= key;
                }
            }
            results[0] = new String(newChars);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void initKeys() {
        seed = 29;
        keyTable = new byte[]{};
    }

    // Builds a reflection member name from the key table and stores it in result[0]
    private static void buildString(byte keyOffset, short length, int keyByte,
                                  Object[] result) {
        // The first byte is 110 minus keyByte, and reading of keyTable begins at index 4 minus
        // three times keyOffset.
        int pos = 4 - keyOffset * 3, b = 110 - keyByte;
        // Holds four bytes per length unit plus one, so length 0 yields a single byte and the loop
        // returns without reading keyTable.
        byte[] strBuff = new byte[length * 4 + 1];
        int index = 0;
        if (null == keyTable) {
            // When keyTable is null, the start value drops by the buffer length and the read
            // position moves one further.
            b += -strBuff.length;
            ++pos;
        }
        while (true) {
            strBuff[index] = (byte) (b);
            if (++index == strBuff.length) {
                // The hibyte constructor maps each byte b to the char (0 << 8) | (b & 0xff), so
                // every char falls in 0 to 255 and negative bytes become 128 to 255.
                result[0] = new String(strBuff, 0);
                return;
            }
            // Each byte after the first is the previous value minus the next keyTable entry. For
            // example, a start of 100 with entries 1 and 2 gives the bytes 100, 99 and 97.
            b += -ConnectivityReceiver.keyTable[pos++];
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
