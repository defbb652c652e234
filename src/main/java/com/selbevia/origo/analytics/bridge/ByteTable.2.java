package com.selbevia.origo.analytics.bridge;

public class ByteTable {

    static private byte[] bytes = null;
    static private int len;
    static private int pendingState;
    static private int currentState;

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
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
