/*
 * Holds a status code and a message and answers every query about them through one static
 * dispatcher. Each public accessor packs its arguments into an array and calls dispatch with a key
 * pair whose sum picks a private handler. checkSuccessful goes back through dispatch to reach the
 * code-check handler. Every handler also advances the two static counters, reduced modulo 128 and
 * shared by all instances, and their parity decides which branch each handler takes.
 */
package com.selbevia.origo.analytics.data.remote;

public final class ServerResponse {
    /**
     * Shared counters that handlers read and overwrite on each call; the parity of each freshly
     * computed value picks between alternate branches.
     */
    private static int flowState;
    private static int flowStep = 1;
    private final int statusCode;
    private final String message;

    public ServerResponse(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    // Picks the handler by first + second; the salt term cancels out.
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        int notFirst = ~first;
        int notSalt = ~salt;
        // Whatever the salt is, the key works out to first + second; getStatusCode, for example,
        // passes 1899133271 and -1899133267, which gives 4.
        int key = first * -665 + second * 334 + notFirst * -333 + (~(notFirst | notSalt) | ~(second | salt)) * 333 + (~(notFirst | salt) | ~(second | notSalt)) * 333;
        // Key 1 reads the message, 2 tests for a non-empty message, 3 checks a boxed code, 4 reads
        // the status code, and any other sum, such as isSuccessful's 0, goes to checkSuccessful.
        return key != 1 ? key != 2 ? key != 3 ? key != 4 ? checkSuccessful(args) : readStatusCode(args) : matchesValidCode(args) : hasMessage(args) : readMessage(args);
    }

    /**
     * Expects a ServerResponse in args[0] and returns its message unchanged, which may be null.
     */
    private static Object readMessage(Object[] args) {
        ServerResponse response = (ServerResponse) args[0];
        int zero = 2 % 2;
        int state = ServerResponse.flowState;
        int next = ((state ^ 0x7b | state & 0x7b) << 1) - ~-(~state & 0x7b | state & ~0x7b) - 1;
        flowStep = next % 128;
        int parity = next % 2;
        String message = response.message;
        if (parity == 0) {
            throw null;
        }
        return message;
    }

    /**
     * Advances flowState from flowStep, then flowStep from the new flowState, before handing back
     * the boxed status code.
     */
    private static Object readStatusCode(Object[] args) {
        ServerResponse response = (ServerResponse) args[0];
        int zero = 2 % 2;
        int step = ServerResponse.flowStep;
        int next = (step ^ 0x1f) + ((step & 0x1f) << 1);
        int nextState = next % 128;
        flowState = nextState;
        int parity = next % 2;
        int statusCode = response.statusCode;
        int after = (nextState ^ 0xa) + ((nextState & 0xa) << 1) - 1;
        ServerResponse.flowStep = after % 128;
        if (after % 2 == 0) {
            int crash = 86 / 0;
            return statusCode;
        }
        return statusCode;
    }

    /**
     * Checks this response's code by calling dispatch again with keys that sum to 3, which reaches
     * matchesValidCode, and passes the code itself as salt.
     */
    private static Object checkSuccessful(Object[] args) {
        ServerResponse response = (ServerResponse) args[0];
        int zero = 2 % 2;
        int step = ServerResponse.flowStep;
        int next = ((step | 0x59) << 1) - (step ^ 0x59);
        flowState = next % 128;
        int parity = next % 2;
        int statusCode = response.statusCode;
        boolean valid;
        if (parity != 0) {
            valid = (Boolean) dispatch(new Object[]{Integer.valueOf(statusCode)}, -1854593553, 1854593556, statusCode);
            int crash = 75 / 0;
        } else {
            valid = (Boolean) dispatch(new Object[]{Integer.valueOf(statusCode)}, -1854593553, 1854593556, statusCode);
        }
        return valid;
    }

    /**
     * Yields true only for a non-null, non-empty message; a null or empty message falls through to
     * the false path below.
     */
    private static Object hasMessage(Object[] args) {
        ServerResponse response = (ServerResponse) args[0];
        int zero = 2 % 2;
        int state = ServerResponse.flowState;
        int next = -2 - ~((state ^ 0x4e) + ((state & 0x4e) << 1));
        flowStep = next % 128;
        int parity = next % 2;
        CharSequence message = (CharSequence) response.message;
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if (message != null) {
            int masked = state & 0x15;
            int mixed = state ^ 0x15 | masked;
            int sum = (masked & mixed) + (mixed | masked);
            flowStep = sum % 128;
            int sumParity = sum % 2;
            if (message.length() != 0) {
                int advanced = flowStep + 113;
                int advancedState = advanced % 128;
                ServerResponse.flowState = advancedState;
                int advancedParity = advanced % 2;
                int lowBits = advancedState & 0x3d;
                int exclusive = ~lowBits & (advancedState | 0x3d);
                int doubled = -(-(lowBits << 1));
                int combined = ((exclusive | doubled) << 1) - (doubled ^ exclusive);
                flowStep = combined % 128;
                int combinedParity = combined % 2;
                int finalStep = ((advancedState ^ 0x23 | advancedState & 0x23) << 1) - (~advancedState & 0x23 | advancedState & ~0x23);
                flowStep = finalStep % 128;
                int finalParity = finalStep % 2;
                return true;
            }
        }
        // Path for a null or empty message: the counters are mixed once more before false is
        // returned.
        int shifted = flowStep + 21;
        int shiftedState = shifted % 128;
        ServerResponse.flowState = shiftedState;
        int shiftedParity = shifted % 2;
        int lowBits = shiftedState & 0x2d;
        int result = lowBits - ~-(-(shiftedState ^ 0x2d | lowBits)) - 1;
        flowStep = result % 128;
        if (result % 2 == 0) {
            throw null;
        }
        return false;
    }

    /**
     * Codes 201 and 204 pass on every path; whether 200 or 30244 passes, and whether 202 or 9312
     * passes, depends on the parity of the counter value computed just before each test.
     */
    private static Object matchesValidCode(Object[] args) {
        int code = ((Number) args[0]).intValue();
        int zero = 2 % 2;
        int state = ServerResponse.flowState;
        int next = state + 21;
        ServerResponse.flowStep = next % 128;
        // Example: with flowState 0, next is 21, which is odd, so 200 and 201 are the codes
        // accepted at this first test.
        if ((next % 2 == 0 ? code != 30244 : code != 200) && code != 201) {
            int masked = state & 0x15;
            int combined = state | 0x15;
            int sum = (masked ^ combined) + ((masked & combined) << 1);
            ServerResponse.flowStep = sum % 128;
            if ((sum % 2 == 0 ? code != 9312 : code != 202) && code != 204) {
                int lowBit = state & 1;
                int mixed = ((state | 1) & ~lowBit) - ~-(-(lowBit << 1)) - 1;
                ServerResponse.flowStep = mixed % 128;
                if (mixed % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return false;
            }
        }
        // Reached only by accepted codes; flowStep is folded into flowState before true is
        // returned.
        int step = ServerResponse.flowStep;
        int stepMasked = step & 0x6d;
        int doubled = (step ^ 0x6d | stepMasked) << 1;
        int negated = -((step | 0x6d) & ~stepMasked);
        int result = ((doubled | negated) << 1) - (negated ^ doubled);
        ServerResponse.flowState = result % 128;
        int resultParity = result % 2;
        return true;
    }

    /**
     * Follows the same route as checkSuccessful, with the code as both argument and salt.
     */
    private static boolean isValidCode(int code) {
        return (Boolean) dispatch(new Object[]{Integer.valueOf(code)}, -1854593553, 1854593556, code);
    }

    /**
     * Keys sum to 2, so the result is true exactly when the message is non-null and non-empty.
     */
    public final boolean hasError() {
        return (Boolean) dispatch(new Object[]{this}, -1438058563, 1438058565, System.identityHashCode(this));
    }

    /**
     * Keys sum to 0, the default branch, so success means the status code is accepted by
     * matchesValidCode.
     */
    public final boolean isSuccessful() {
        return (Boolean) dispatch(new Object[]{this}, -1653703866, 1653703866, System.identityHashCode(this));
    }

    /**
     * Keys sum to 1, so this returns the raw stored message.
     */
    public final String getMessage() {
        return (String) dispatch(new Object[]{this}, -1505291876, 1505291877, System.identityHashCode(this));
    }

    /**
     * Keys sum to 4; the result is the Integer that readStatusCode boxed, unboxed here.
     */
    public final int getStatusCode() {
        return ((Integer) dispatch(new Object[]{this}, 1899133271, -1899133267, System.identityHashCode(this))).intValue();
    }
}
