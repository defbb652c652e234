/*
 * Unchecked exception raised when a manifest lacks a required attribute, with a message that names
 * the attribute's key. toIntValue converts an object to an int by calling a static method that is
 * resolved reflectively once and cached in ReflectionCache.methodCache; decodeText builds that
 * method's name from encodedBytes. Exceptions from the invoked method are unwrapped to their cause
 * and rethrown unchecked.
 */
package com.assaabloy.mobilekeys.common.tools;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.bridge.runtime.access.ReflectionCache;

import java.lang.reflect.Method;

public class ManifestAttributeMissingException extends RuntimeException {
    public ManifestAttributeMissingException(ManifestReader.Attribute attribute) {
        // A null attribute throws NullPointerException while the message is built.
        super(new StringBuilder("Manifest file is missing required attribute: ").append(attribute.key()).toString());
    }

    // Rebuilds a method name from the encoded byte table.
    private static String decodeText(short base, short count, int start) {
        // The result holds count*4 + 1 bytes. With all-zero arguments only the starting value is
        // written, and the method returns before indexing the empty table.
        int position = start * 3 + 4;
        int last = count * 4;
        int value = 101 - base * 2;
        byte[] source = encodedBytes;
        byte[] result = new byte[last + 1];
        int written;
        if (source == null) {
            int previous = position;
            position++;
            value = -value + previous;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            result[written] = (byte) value;
            int next = written + 1;
            // The test uses written rather than next, so the final byte is stored before
            // returning.
            if (written == last) {
                return new String(result, 0);
            }
            byte delta = source[position];
            position++;
            value = -delta + value;
            written = next;
        }
    }

    public static int toIntValue(Object value) {
        try {
            try {
                Object[] args = new Object[]{value};
                Object method = ReflectionCache.methodCache.get(1831263330);
                if (method == null) {
                    // With touch slop below 256 the first argument is 16, and
                    // View.getDefaultSize(0, 0) and getOffsetBefore("", 0) are both 0, giving (16,
                    // 27532, 240).
                    Class owner = (Class) ReflectionCache.resolveClass(16 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                            (char) (27532 - View.getDefaultSize(0, 0)), TextUtils.getOffsetBefore("", 0) + 240);
                    byte nameKey = (byte) 0;
                    byte nameIndex = (byte) nameKey;
                    method = owner.getMethod(decodeText(nameKey, nameIndex, (byte) nameIndex), Object.class);
                    ReflectionCache.methodCache.put(1831263330, method);
                }
                // A null result from the invoked method fails at the Integer unboxing.
                return (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
        } catch (Throwable undeclared) {
            // rethrow hands any throwable, including a checked one, back to the caller unchecked.
            throw rethrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final byte[] encodedBytes = {};
    private static final int seed;

    static {
        seed = 215;
    }
}
