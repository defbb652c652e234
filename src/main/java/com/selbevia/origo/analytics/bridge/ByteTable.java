package com.selbevia.origo.analytics.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds static state and routes calls to methods looked up by reflection, invoked on dexHandle
 * through classLoader.
 */
public class ByteTable {
    static private byte[] bytes = null;
    static private int len;
    static private int pendingState;
    static private int currentState;
    private static int decodeSeed;
    private static int decodeState;
    private static int flowState;
    private static int flowSeed;
    private static Object classLoader;
    private static Object dexHandle;
    // Reflective members looked up once, kept by a fixed integer key.
    public static final Map<Integer, Object> cache = new HashMap<>();

    static {
        init();
    }

    /**
     * Calls a reflectively found method taking one int on dexHandle and returns its Integer result
     * unboxed.
     */
    public static int invokeWithInt(int value) {
        try {
            int zero = 2 % 2;
            int sum = flowSeed + 121;
            int mod = sum % 128;
            flowState = mod;
            int parity = sum % 2;
            Object target = ByteTable.dexHandle;
            // ((a | b) << 1) - (a ^ b) equals a + b. For mod 10: (10 | 111) << 1 is 222, and 10 ^
            // 111 is 101, so the result is 121, which is 10 + 111.
            int mixed = ((mod | 0x6f) << 1) - (mod ^ 0x6f);
            int seed = flowSeed = mixed % 128;
            int mixedParity = mixed % 2;
            int next = seed + 27;
            flowState = next % 128;
            int nextParity = next % 2;
            try {
                Object[] args = {value};
                byte[] table = bytes;
                // Resolves the target class and method by name and calls it reflectively
                Class<?> type = Class.forName(decodeString((byte) -table[62], (byte) -table[284], (short) 539), true, (ClassLoader) classLoader);
                byte nameStart = table[200];
                byte nameLength = table[108];
                return (Integer) type.getMethod(decodeString(nameStart, nameLength, (short) (nameLength ^ 0x43d | nameLength & 0x43d)), int.class).invoke(target, args);
            } catch (Throwable invocationError) {
                // InvocationTargetException wraps the callee's own exception. Throwing its cause
                // lets callers see the original exception type. Lookup failures have no cause and
                // are thrown as they are.
                Throwable cause = invocationError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw invocationError;
            }
        } catch (Throwable thrown) {
            // Every failure, checked or not, leaves the method through rethrow.
            throw rethrow(thrown);
        }
    }

    public static int invokeWithObject(Object value) {
        try {
            int zero = 2 % 2;
            int sum = flowSeed + 97;
            int mod = sum % 128;
            flowState = mod;
            // An odd sum ends the call with a NullPointerException, because throw null throws
            // that.
            if (sum % 2 != 0) {
                throw null;
            }
            Object target = ByteTable.dexHandle;
            mod += 47;
            flowSeed = mod % 128;
            int parity = mod % 2;
            int intValue;
            try {
                Object[] args = {value};
                byte[] table = bytes;
                Class<?> type = Class.forName(decodeString((byte) -table[62], (byte) -table[284], (short) 539), true, (ClassLoader) classLoader);
                byte nameStart = table[77];
                byte nameLength = table[108];
                // The cast unboxes the result, so a null return from the target fails with a
                // NullPointerException.
                intValue = (Integer) type.getMethod(decodeString(nameStart, nameLength, (short) (nameLength ^ 0x43d | nameLength & 0x43d)), Object.class)
                        .invoke(target, args);
            } catch (Throwable invocationError) {
                Throwable cause = invocationError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw invocationError;
            }
            int seed = flowSeed;
            int mixed = ((seed | 0x61) << 1) - (seed ^ 0x61);
            flowState = mixed % 128;
            if (mixed % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return intValue;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The arguments are packed in the order char, int, int to match the parameter types given to
     * getMethod. The char is boxed to Character, and invoke unboxes it again.
     */
    public static Object invokeWithChars(char c, int dbRefType, int arg) {
        try {
            int zero = 2 % 2;
            int seed = flowSeed;
            int mixed = ((seed | 0x67) << 1) - (seed ^ 0x67);
            int mod = mixed % 128;
            flowState = mod;
            int parity = mixed % 2;
            Object target = ByteTable.dexHandle;
            // (a & b) + (a | b) is also a + b. For mod 3: 1 + 7 gives 8.
            int next = (mod & 5) + (mod | 5);
            flowSeed = next % 128;
            int nextParity = next % 2;
            Object result;
            try {
                Object[] args = new Object[3];
                args[2] = arg;
                args[1] = dbRefType;
                args[0] = c;
                byte[] table = bytes;
                Class<?> type = Class.forName(decodeString((byte) -table[62], (byte) -table[284], (short) 539), true, (ClassLoader) classLoader);
                byte nameStart = table[200];
                byte nameLength = table[108];
                result = type.getMethod(decodeString(nameStart, nameLength, (short) (nameLength ^ 0x43d | nameLength & 0x43d)), char.class, int.class, int.class)
                        .invoke(target, args);
            } catch (Throwable invocationError) {
                Throwable cause = invocationError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw invocationError;
            }
            int state = flowState;
            int mixedState = ((state | 0xf) << 1) - (state ^ 0xf);
            flowSeed = mixedState % 128;
            if (mixedState % 2 == 0) {
                throw null;
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private ByteTable() {}

    // Builds a string from running differences over the byte table
    private static String decodeString(short start, short length, short position) {
        int zero = 2 % 2;
        int sum = decodeSeed + 15;
        int mod = sum % 128;
        decodeState = mod;
        int parity = sum % 2;
        // The index is bumped before each read, so the first delta comes from position + 5.
        int tableIndex = position + 4;
        int current = start + 33;
        byte[] table = bytes;
        byte[] out = new byte[length + 1];
        int outIndex;
        if (table == null) {
            mod += 113;
            decodeSeed = mod % 128;
            if (mod % 2 != 0) {
                throw null;
            }
            outIndex = 0;
            current = current + -length - 1;
        } else {
            outIndex = 0;
        }
        while (true) {
            out[outIndex] = (byte) current;
            tableIndex++;
            // The loop stops right after writing index length, which fills the whole buffer of
            // length + 1.
            if (outIndex == length) {
                // The hibyte constructor maps each byte b to the char (b & 0xff), with a zero high
                // byte.
                return new String(out, 0);
            }
            outIndex++;
            byte delta = table[tableIndex];
            int step = decodeSeed + 3;
            decodeState = step % 128;
            if (step % 2 == 0) {
                int unused = 5 / 2;
            }
            current = current + -delta - 1;
        }
    }

    // Fills the byte table and picks the value stored in len from the parity of the state counters.
    static void init() {
        try {
            int parityCheck = 2 % 2;
            int seed = currentState;
            int nextState = ((seed | 0x5b) << 1) - (seed ^ 0x5b);
            pendingState = nextState % 128;
            int lenValue;
            if (nextState % 2 != 0) {
                byte[] table = new byte[1090];
                System.arraycopy(""
                        .getBytes("ISO-8859-1"), 0, table, 0, 1090);
                bytes = table;
                lenValue = 9160;
            } else {
                byte[] table = new byte[1090];
                System.arraycopy(""
                        .getBytes("ISO-8859-1"), 0, table, 0, 1090);
                bytes = table;
                lenValue = 214;
            }
            len = lenValue;
            int state = pendingState;
            int nextSeed = ((state | 0x31) << 1) - (state ^ 0x31);
            currentState = nextSeed % 128;
            if (nextSeed % 2 == 0) {
                throw null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Stand-in: resolving the class would decode its hidden name from the byte table, which is not
     * done here.
     */
    public static Object loadClass(char key, int length, int offset) {
        throw new UnsupportedOperationException("class name is a hidden string");
    }
}
