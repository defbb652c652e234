/*
 * Describes one server endpoint: a parsed HTTP URL, a display name, a certificate pin string, a
 * numeric code and a region. The static initializer fills the lookup tables, rebuilds the URL and
 * pin of three built-in environments through decrypt, and adds an empty NONE entry. Public
 * constructors that take no code check the URL and pin and give the result
 * CUSTOM_ENVIRONMENT_CODE; the ones taking a code skip those checks. Each accessor also moves the
 * shared static counters stateA and stateB, which are kept modulo 128.
 */
package com.assaabloy.mobilekeys.api.tsm;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.common.tools.StringUtils;
import com.decoder.runtime.DecodeIndex;

import java.lang.reflect.Method;

import okhttp3.HttpUrl;

public class Environment {

    /**
     * Parsed once, in the only constructor that sets fields; HttpUrl.parse returns null for input
     * it cannot parse.
     */
    private final HttpUrl url;
    private final String displayName;
    /**
     * Pin in the format OkHttp's CertificatePinner uses; the validating constructor requires a
     * sha256/ or sha1/ prefix.
     */
    private final String publicKey;
    /**
     * PROD and PROD_CN get 0, INTEGRATION 5, NONE -1, and every validated custom environment gets
     * CUSTOM_ENVIRONMENT_CODE.
     */
    private final int code;
    private final Region region;

    public static final int CUSTOM_ENVIRONMENT_CODE = 4;
    private static int tableOffset;
    /**
     * Read by decodeMethodName as a run of signed deltas, each subtracted from the previous output
     * byte.
     */
    private static byte[] tableBytes;
    /**
     * Source for decrypt; every char is mapped through a reflectively found method before any
     * slice is taken, so the raw table is not the plain text.
     */
    private static char[] charTable;

    /**
     * Counter pair advanced inside decrypt; each new value is a sum taken modulo 128, so it stays
     * within 0 to 127 while it starts non-negative.
     */
    private static int rotorHead;
    private static int rotorTail;
    /**
     * Counter pair advanced by every accessor and once by the static initializer, following the
     * same modulo 128 rule.
     */
    private static int stateA;
    private static int stateB;

    public static final Environment PROD;
    public static final Environment INTEGRATION;
    public static final Environment PROD_CN;
    public static final Environment NONE;

    static {
        // Both tables must be filled before the first decrypt call, since decrypt reads charTable
        // and decodeMethodName reads tableBytes.
        initTableBytes();
        rotorHead = 0;
        rotorTail = 1;
        stateA = 0;
        stateB = 1;
        initCharTable();
        int[] prodUrlParams = {};
        Object[] prodUrlOut = new Object[1];
        // decrypt reads params as offset, length, subtraction amount and rotation, treats the
        // string as per-position flags, and leaves its result in out[0], which is then interned.
        decrypt(false, prodUrlParams,
                "",
                prodUrlOut);
        String prodUrl = ((String) prodUrlOut[0]).intern();
        int[] prodPinParams = {};
        Object[] prodPinOut = new Object[1];
        decrypt(false, prodPinParams,
                "",
                prodPinOut);
        // Built with the four-argument constructor, so the fixed code 0 is kept, no prefix check
        // runs and the region defaults to Region.US.
        PROD = new Environment(prodUrl, "Prod", 0, ((String) prodPinOut[0]).intern());
        int[] integrationUrlParams = {};
        Object[] integrationUrlOut = new Object[1];
        decrypt(true, integrationUrlParams,
                "",
                integrationUrlOut);
        String integrationUrl = ((String) integrationUrlOut[0]).intern();
        int[] integrationPinParams = {};
        Object[] integrationPinOut = new Object[1];
        decrypt(false, integrationPinParams,
                "",
                integrationPinOut);
        INTEGRATION = new Environment(integrationUrl, "Staging", 5, ((String) integrationPinOut[0]).intern());
        int[] prodCnUrlParams = {};
        Object[] prodCnUrlOut = new Object[1];
        decrypt(true, prodCnUrlParams,
                "",
                prodCnUrlOut);
        String prodCnUrl = ((String) prodCnUrlOut[0]).intern();
        int[] prodCnPinParams = {};
        Object[] prodCnPinOut = new Object[1];
        decrypt(true, prodCnPinParams,
                "",
                prodCnPinOut);
        // Shares the name "Prod" and code 0 with PROD; only the region and the decoded URL and pin
        // set it apart.
        PROD_CN = new Environment(prodCnUrl, "Prod", 0, ((String) prodCnPinOut[0]).intern(), Region.CN);
        // Uses the unvalidated constructor, so the empty URL and key are accepted here, where the
        // validating constructors would throw.
        NONE = new Environment("", "", -1, "");
        // With stateA still 0, step is 17, so stateB becomes 17 before any accessor runs.
        int step = stateA + 17;
        stateB = step % 128;
        int parity = step % 2;
    }

    /**
     * Validating constructor for a custom endpoint, with the region defaulting to Region.US.
     */
    public Environment(String url, String displayName, String publicKey) {
        this(url, displayName, publicKey, Region.US);
    }

    /**
     * Delegation runs first, so fields are set and the URL already parsed before the checks below
     * throw IllegalArgumentException; for example "sha256/abc" passes while "md5/abc" fails with
     * the key in the message.
     */
    public Environment(String url, String displayName, String publicKey, Region region) {
        this(url, displayName, CUSTOM_ENVIRONMENT_CODE, publicKey, region);

        // Only emptiness is tested here; the parse already happened in the delegated constructor.
        if(StringUtils.isEmpty(url)) {
            throw new IllegalArgumentException("URL is malformed");
        }

        if(StringUtils.isEmpty(publicKey)) {
            throw new IllegalArgumentException("Public key cannot be null or empty");
        }

        // The prefix test is case-sensitive, so "SHA256/..." is rejected.
        if(!publicKey.startsWith("sha256/") && !publicKey.startsWith("sha1/")) {
            throw new IllegalArgumentException("pins must start with 'sha256/' or 'sha1/' (see OKHttp's CertificatePinner): " + publicKey);
        }

    }

    /**
     * Skips all validation and keeps the given code; used by the built-in constants.
     */
    public Environment(String url, String displayName, int code, String publicKey) {
        this(url, displayName, code, publicKey, Region.US);
    }

    /**
     * The only constructor that assigns fields; every other constructor ends here.
     */
    public Environment(String url, String displayName, int code, String publicKey, Region region) {
        this.url = HttpUrl.parse(url);
        this.displayName = displayName;
        this.code = code;
        this.publicKey = publicKey;
        this.region = region;
    }

    /**
     * Sets stateA to (stateB + 121) % 128 and then stateB to (stateA + 71) % 128; with stateB 17,
     * stateA becomes 10 and the second sum is 81.
     */
    public String url() {
        int unused = 2 % 2;
        int step = stateB + 121;
        stateA = step % 128;
        int parity = step % 2;
        // HttpUrl canonicalizes its input, so this string can differ from the one given, for
        // instance by adding a trailing slash to an empty path.
        String value = url.toString();
        int next = stateA + 71;
        stateB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Sets stateA to (stateB + 55) % 128, then stateB to (stateA + 45) % 128, and returns the
     * stored name unchanged.
     */
    public String displayName() {
        int unused = 2 % 2;
        int step = stateB + 55;
        int mod = stateA = step % 128;
        int parity = step % 2;
        String displayName = this.displayName;
        int next = mod + 45;
        stateB = next % 128;
        int nextParity = next % 2;
        return displayName;
    }

    /**
     * Same pattern with the roles swapped: stateB becomes (stateA + 101) % 128, then stateA
     * becomes (stateB + 69) % 128.
     */
    public String publicKey() {
        int unused = 2 % 2;
        int step = stateA + 101;
        int mod = stateB = step % 128;
        int parity = step % 2;
        String publicKey = this.publicKey;
        int next = mod + 69;
        stateA = next % 128;
        int nextParity = next % 2;
        return publicKey;
    }

    /**
     * Sets stateB to (stateA + 67) % 128 and then stateA to (stateB + 7) % 128 before returning
     * the stored code.
     */
    public int code() {
        int unused = 2 % 2;
        int step = stateA + 67;
        int mod = step % 128;
        stateB = mod;
        if (step % 2 == 0) {
            throw null;
        }
        int code = this.code;
        mod += 7;
        stateA = mod % 128;
        int parity = mod % 2;
        return code;
    }

    /**
     * Both sums start from stateA, so the second write replaces the first and stateB ends as
     * (stateA + 69) % 128; the host comes from HttpUrl.host(), without scheme or port.
     */
    public String host() {
        int unused = 2 % 2;
        int step = stateA + 119;
        stateB = step % 128;
        int parity = step % 2;
        String host = url.host();
        int next = stateA + 69;
        stateB = next % 128;
        int nextParity = next % 2;
        return host;
    }

    /**
     * stateB is read once into current, so both writes to stateA derive from that copy and the
     * final value is (stateB + 55) % 128.
     */
    public Region region() {
        int unused = 2 % 2;
        int current = Environment.stateB;
        int step = current + 65;
        stateA = step % 128;
        int parity = step % 2;
        Region region = this.region;
        int next = current + 55;
        stateA = next % 128;
        int nextParity = next % 2;
        return region;
    }

    // Decodes an obfuscated string from the char table; the result is stored in out[0].
    private static void decrypt(boolean reverse, int[] params, String flags, Object[] out) {
        try {
            int unused = 2 % 2;
            // ISO-8859-1 turns each flag char into exactly one byte; a null flags string skips the
            // per-character mixing stage.
            byte[] flagBytes = (byte[]) (flags != null ? flags.getBytes("ISO-8859-1") : flags);
            DecodeIndex index = new DecodeIndex();
            // Layout of params: offset and length of the slice within the mapped table, the amount
            // subtracted from each char when positive, and a left rotation count.
            int offset = params[0];
            int length = params[1];
            int subtractFlag = params[2];
            int rotation = params[3];
            char[] table = Environment.charTable;
            Throwable failure;
            decode: {
                if (table != null) {
                    // From the initial rotorHead of 0 this step is 119, so rotorTail becomes 119
                    // and rotorHead then becomes (119 + 19) % 128 = 10.
                    int step = rotorHead + 119;
                    int mod = step % 128;
                    rotorTail = mod;
                    char[] decoded;
                    int tableLength;
                    // Both branches allocate the same buffer; only the counter parity differs.
                    if (step % 2 == 0) {
                        tableLength = table.length;
                        decoded = new char[tableLength];
                    } else {
                        tableLength = table.length;
                        decoded = new char[tableLength];
                    }
                    mod += 19;
                    rotorHead = mod % 128;
                    int parity = mod % 2;
                    int pos = 0;
                    while (pos < tableLength) {
                        // rotorHead is not changed inside this loop, so every pass takes the same
                        // branch; with rotorHead 10 the sum is 101, odd, and the branch that moves
                        // pos forward by one runs.
                        int loopStep = rotorHead + 91;
                        rotorTail = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            char source = table[pos];
                            char charValue;
                            try {
                                Object[] args = {(int) source};
                                // The reflected Method is cached in ReflectionCache.methods under
                                // a fixed int key, so the class lookup and name building run only
                                // when that key is missing.
                                Object method = ReflectionCache.methods.get(-202039225);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.loadClass((char) ((android.os.Process.myTid() >> 22) + 40677),
                                            1660 - TextUtils.getOffsetBefore("", 0),
                                            18 - (ViewConfiguration.getEdgeSlop() >> 16));
                                    byte seed = (byte) 0;
                                    byte lengthSeed = (byte) (seed + 3);
                                    Object[] name = new Object[1];
                                    // decodeMethodName builds the method name from tableBytes; the
                                    // method is looked up with a single int parameter.
                                    decodeMethodName(seed, lengthSeed, (byte) (lengthSeed - 3), name);
                                    method = target.getMethod((String) name[0], int.class);
                                    ReflectionCache.methods.put(-202039225, method);
                                }
                                // invoke with a null receiver means the target is static; the
                                // returned Character is unboxed into the output slot.
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                // Any failure is stored and the labeled block is left, jumping to
                                // the cause unwrapping after it.
                                failure = thrown;
                                break decode;
                            }
                            decoded[pos] = charValue;
                            pos >>>= 1;
                        } else {
                            char source = table[pos];
                            char charValue;
                            try {
                                Object[] args = {(int) source};
                                Object method = ReflectionCache.methods.get(-202039225);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.loadClass((char) (TextUtils.lastIndexOf("", '0', 0) + 40678),
                                            1660 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                            (ViewConfiguration.getEdgeSlop() >> 16) + 18);
                                    byte seed = (byte) 0;
                                    byte lengthSeed = (byte) (seed + 3);
                                    Object[] name = new Object[1];
                                    decodeMethodName(seed, lengthSeed, (byte) (lengthSeed - 3), name);
                                    method = target.getMethod((String) name[0], int.class);
                                    ReflectionCache.methods.put(-202039225, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            decoded[pos] = charValue;
                            pos++;
                        }
                    }
                    // Only the local reference is replaced; charTable itself is untouched, so each
                    // call maps the whole table again.
                    table = decoded;
                }
                char[] slice = new char[length];
                // offset plus length must lie within the table, or arraycopy throws and the
                // exception leaves through rethrow.
                System.arraycopy(table, offset, slice, 0, length);
                if (flagBytes != null) {
                    char[] mixed = new char[length];
                    index.position = 0;
                    char previous = '\0';
                    // Each output char comes from the current input char and the previous output
                    // char, starting from '\0', so results chain along the string. The loop has no
                    // increment of its own; index.position moves only through the reflected call
                    // at the bottom.
                    while (index.position < length) {
                        // Flag byte 1 selects one two-argument mapping and any other value selects
                        // a second; flagBytes must be at least length long.
                        if (flagBytes[index.position] == 1) {
                            int branchStep = rotorHead + 23;
                            rotorTail = branchStep % 128;
                            int branchParity = branchStep % 2;
                            int slot = index.position;
                            char source = slice[index.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) source;
                                Object method = ReflectionCache.methods.get(-422236074);
                                if (method == null) {
                                    char classSeed = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class target = (Class) ReflectionCache.loadClass(classSeed,
                                            1902 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                            TextUtils.lastIndexOf("", '0', 0, 0) + 21);
                                    byte seed = (byte) 0;
                                    byte lengthSeed = (byte) seed;
                                    Object[] name = new Object[1];
                                    decodeMethodName(seed, lengthSeed, (byte) lengthSeed, name);
                                    method = target.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methods.put(-422236074, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            mixed[slot] = charValue;
                        } else {
                            int slot = index.position;
                            char source = slice[index.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) source;
                                Object method = ReflectionCache.methods.get(555335990);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.loadClass((char) KeyEvent.normalizeMetaState(0),
                                            TextUtils.getCapsMode("", 0, 0) + 1187,
                                            18 - (byte) KeyEvent.getModifierMetaStateMask());
                                    byte seed = (byte) 0;
                                    Object[] name = new Object[1];
                                    decodeMethodName(seed, (byte) (seed | 0xc), seed, name);
                                    method = target.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methods.put(555335990, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            mixed[slot] = charValue;
                        }
                        // Chaining uses the mapped output, not the input char.
                        previous = mixed[index.position];
                        try {
                            Object[] args = new Object[2];
                            args[1] = index;
                            args[0] = index;
                            // The reflected method receives the same DecodeIndex as both arguments
                            // and is what advances position for the next pass.
                            Object method = ReflectionCache.methods.get(-699338306);
                            if (method == null) {
                                Class target = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        2119 - ExpandableListView.getPackedPositionType(0L),
                                        19 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                byte seed = (byte) 0;
                                Object[] name = new Object[1];
                                decodeMethodName(seed, (byte) (seed | 0xd), seed, name);
                                method = target.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(-699338306, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                    }
                    slice = mixed;
                }
                int start;
                // Rotates left by rotation: with length 5 and rotation 2, "abcde" becomes "cdeab",
                // since copy[0..1] goes to the tail and copy[2..4] to the head. A rotation larger
                // than length makes split negative and arraycopy throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    start = 0;
                    System.arraycopy(slice, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, slice, split, rotation);
                    System.arraycopy(copy, rotation, slice, 0, split);
                } else {
                    start = 0;
                }
                // Reverses the slice, so with "cdeab" each index i takes the char at length - i -
                // 1, giving "baedc".
                if (reverse) {
                    char[] reversed = new char[length];
                    while (true) {
                        index.position = start;
                        if (index.position >= length) {
                            break;
                        }
                        reversed[index.position] = slice[length - index.position - 1];
                        start = index.position + 1;
                    }
                    int reverseStep = rotorHead + 53;
                    rotorTail = reverseStep % 128;
                    if (reverseStep % 2 == 0) {
                        int dead = 4 / 3;
                    }
                    slice = reversed;
                }
                // The test uses subtractFlag but subtracts params[2], which holds the same value;
                // the char cast wraps modulo 65536, so 'd' (100) minus 3 gives 'a'.
                if (subtractFlag > 0) {
                    int cursor = 0;
                    while (true) {
                        index.position = cursor;
                        if (index.position >= length) {
                            break;
                        }
                        int subtractStep = rotorHead + 15;
                        rotorTail = subtractStep % 128;
                        int subtractParity = subtractStep % 2;
                        slice[index.position] = (char) (slice[index.position] - params[2]);
                        cursor = index.position + 1;
                    }
                }
                out[0] = new String(slice);
                return;
            }
            // Method.invoke wraps a target's exception in InvocationTargetException, so the cause,
            // when present, is the exception the target itself threw.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Lets checked throwables escape a method that declares none.
            throw rethrow(undeclared);
        }
    }

    static void initCharTable() {
        charTable = new char[]{};
    }

    /**
     * Fills the delta table read by decodeMethodName.
     */
    static void initTableBytes() {
        tableBytes = new byte[]{};
        tableOffset = 26;
    }

    // Builds the name of a reflectively called method from the byte table; the result is stored in out[0].
    private static void decodeMethodName(int offsetSeed, short valueSeed, byte lengthSeed, Object[] out) {
        // Output has lengthSeed * 4 + 1 bytes and starts at valueSeed + 97; deltas are read from
        // index offsetSeed * 2 + 4, so lengthSeed 1 and offsetSeed 0 give five bytes using deltas
        // at indexes 4 through 7.
        int length = lengthSeed * 4 + 1;
        int value = valueSeed + 97;
        byte[] table = tableBytes;
        int tableIndex = offsetSeed * 2 + 4;
        byte[] result = new byte[length];
        int pos;
        if (table == null) {
            int nextIndex = tableIndex;
            nextIndex++;
            pos = 0;
            value = -tableIndex + length;
            tableIndex = nextIndex;
        } else {
            pos = 0;
        }
        while (true) {
            int nextPos = pos + 1;
            result[pos] = (byte) value;
            if (nextPos == length) {
                // The hibyte constructor with 0 maps each byte to a char in the range 0 to 255,
                // with no charset decoding.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = table[tableIndex];
            tableIndex++;
            pos = nextPos;
            // Each byte is the previous value minus the next delta; the byte cast on store wraps
            // values outside -128 to 127.
            value = -delta + value;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
