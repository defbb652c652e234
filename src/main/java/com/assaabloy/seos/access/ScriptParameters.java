/*
 * Holds the settings for an offline script run against a card: a diversifier, card encryption and
 * hash algorithms, a privacy keyset, an authentication keyset with its counter, a Select, a
 * key-encryption key pair and four flags, all final once the constructor accepts them. Callers
 * fill a Builder through chained setters, and build() settles the secure-messaging flags before
 * the package-private constructor checks that a privacy keyset and a non-EMPTY Select are present.
 * Setters and accessors step shared static counters modulo 128, and several of them end in an
 * exception on one parity of the sum. Static helpers rebuild strings from byte and char tables
 * into one-slot out arrays, and two static check routines use them with reflection to return
 * four-slot arrays of input, status, detail and hash.
 */
package com.assaabloy.seos.access;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.auth.PrivacyKeyset;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.support.decoder.DecodeIndex;
import com.support.decoder.ArrayState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Set;

public class ScriptParameters {

    /**
     * Delta table read by decodeAsciiString, where each output byte after the first adds the next
     * entry. initTableA sets it from the static initializer, so it is in place before any decode
     * call.
     */
    private static byte[] encodedTableA = null;
    private static int tableOffsetA = 0;
    private static byte[] encodedTableB = null;
    private static int tableOffsetB = 0;
    /**
     * Rolling pair that decodeString steps modulo 128; the parity of each sum picks a branch and,
     * in some branches, leads to an ArithmeticException.
     */
    private static int decoderStepLow;
    private static int decoderStepHigh;
    // Counters stepped on every call; a parity check on them can throw.
    private static int nextStateB;
    private static int nextStateA;
    /**
     * Character table that decodeString first maps entry by entry through a reflected one-int
     * method, then indexes with each input element shifted by the caller's offset.
     */
    private static char[] charTable;
    /**
     * Seed passed to a reflected one-int method in decodeString; that method's result is
     * subtracted from every decoded character of the call.
     */
    private static int keyMaterial;
    /**
     * With reverseMode below, picks the input decodeString reads: when reverseMode is true the
     * encoded bytes are used; when it is false, fallbackEnabled chooses the text characters over
     * the codes array.
     */
    private static boolean fallbackEnabled;
    private static boolean reverseMode;

    /**
     * May be null here; selectionResult is where a missing diversifier or algorithm is rejected,
     * with IllegalStateException rather than at construction.
     */
    private final Diversifier diversifier;
    private final SymmetricAuthenticationKeyset symmetricAuthenticationKeyset;
    /**
     * Stored with the authentication keyset by setAuthenticationKeyset and returned unchanged by
     * getCounter; no range check is applied anywhere in this class.
     */
    private final int counter;
    private final EncryptionAlgorithm encryptionAlgorithm;
    private final HashAlgorithm hashAlgorithm;
    private final PrivacyKeyset privacyKeyset;
    /**
     * True whenever the builder's secure-messaging flag was set explicitly before build(), whether
     * to true or to false; only an unset flag gives false.
     */
    private final boolean secureMessagingDisabled;
    private final boolean useTestVectors;
    private final boolean selectApplet;
    /**
     * Either the caller's explicit builder value or, when none was given, the value build()
     * derives from whether an authentication keyset is present and from the builder counters.
     */
    private final boolean requireSecureMessaging;
    private final Select select;
    /**
     * Null unless setStaticKeyEncryptionKey was called on the builder; kekKeyPair() returns it as
     * stored.
     */
    private final SymmetricKeyPair kekKeyPair;

    /**
     * Collects settings through setters that each return this, so calls can be chained before
     * build(). All Builder instances share the static builderStateA and builderStateB counters, so
     * whether a parity check inside a setter throws depends on every earlier Builder call in the
     * process, not only on calls made on this instance.
     */
    public static class Builder {
        /**
         * Delta table read by decodeName and, in runEnvironmentChecks, both for its fourth entry
         * and for its length; initBuilderTableA sets it.
         */
        private static byte[] builderTableA = null;
        private static int builderOffsetA = 0;
        /**
         * Delta table for decodeSymbol, whose output names the methods that decodeCharString
         * resolves by reflection.
         */
        private static byte[] builderTableB = null;
        private static int builderOffsetB = 0;
        /**
         * Pair stepped only by decodeCharString, modulo 128; the parity of each sum picks between
         * its two branches.
         */
        private static int builderStepLow;
        private static int builderStepHigh;
        /**
         * Shared counters stepped by the setters, by build() and by runEnvironmentChecks; the
         * static block starts them at 0 and 1.
         */
        private static int builderStateA;
        private static int builderStateB;
        /**
         * Character table that decodeCharString maps through a reflected method and then slices by
         * the start and length parameters.
         */
        private static char[] builderCharTable;
        private Diversifier diversifier;
        private EncryptionAlgorithm encryptionAlgorithm;
        private HashAlgorithm hashAlgorithm;
        private SymmetricAuthenticationKeyset symmetricAuthenticationKeyset;
        /**
         * Defaults: no test vectors and the select-applet command included, until
         * enableTestVectors or excludeSelectAppletCommand change them.
         */
        private boolean useTestVectors = false;
        private boolean selectApplet = true;
        private int counter;
        private SymmetricKeyPair kekKeyPair;
        private PrivacyKeyset privacyKeyset;
        private Select select;
        /**
         * Three states: null means no choice was made, so build() derives a value;
         * disableSecureMessaging sets FALSE, and build() may write a derived value back.
         */
        private Boolean requireSecureMessaging;

        static {
            // The tables are filled before the counters are set, so any decode call made after
            // class initialization finds them; the block runs once, on the first use of Builder.
            initBuilderTableB();
            builderStepLow = 0;
            builderStepHigh = 1;
            initBuilderTableA();
            builderStateA = 0;
            builderStateB = 1;
            builderCharTable = new char[]{};
        }

        // Decodes an obfuscated string into out[0]; params hold start, length, shift and rotation.
        private static void decodeCharString(String encoded, int[] params, boolean reversed, Object[] out) {
            try {
                Object source = encoded;
                int i = 2 % 2;
                // A null encoded leaves flags null, which later skips the mixing pass. ISO-8859-1
                // turns each char up to 255 into one byte; on an odd builderStepHigh + 13 the
                // method throws right after the conversion instead of keeping the bytes.
                if (encoded != null) {
                    int step = builderStepHigh + 13;
                    builderStepLow = step % 128;
                    if (step % 2 != 0) {
                        encoded.getBytes("ISO-8859-1");
                        throw null;
                    }
                    source = encoded.getBytes("ISO-8859-1");
                }
                byte[] flags = (byte[]) source;
                DecodeIndex cursor = new DecodeIndex();
                int start = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = Builder.builderCharTable;
                Throwable failure;
                failed: {
                    // Each table entry is mapped into a fresh array, so the static
                    // builderCharTable itself stays unchanged between calls.
                    if (table != null) {
                        int tableLength = table.length;
                        char[] decodedTable = new char[tableLength];
                        int index = 0;
                        while (index < tableLength) {
                            int step = builderStepLow + 91;
                            builderStepHigh = step % 128;
                            if (step % 2 == 0) {
                                char current = table[index];
                                char charValue;
                                try {
                                    Object[] args = {(int) current};
                                    // The Method comes from ReflectionCache.methodCache under a
                                    // fixed int key; on a miss it is resolved once through
                                    // ReflectionCache.loadClass and decodeSymbol and then stored,
                                    // so later iterations reuse it. Both branches share key
                                    // -202039225, so whichever runs first fills the cache for the
                                    // other.
                                    Object method = ReflectionCache.methodCache.get(-202039225);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass((char) (40677 - TextUtils.indexOf("", "", 0, 0)),
                                                TextUtils.indexOf("", "", 0) + 1660,
                                                KeyEvent.normalizeMetaState(0) + 18);
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] name = new Object[1];
                                        decodeSymbol(zero, zeroCopy, (byte) (zeroCopy + 3), name);
                                        method = type.getMethod((String) name[0], int.class);
                                        ReflectionCache.methodCache.put(-202039225, method);
                                    }
                                    // invoke returns a boxed Character that is unboxed here; an
                                    // exception from the target arrives wrapped, and the catch
                                    // records it so the common exit can throw its cause.
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                decodedTable[index] = charValue;
                                index >>>= 1;
                            } else {
                                char current = table[index];
                                char charValue;
                                try {
                                    Object[] args = {(int) current};
                                    Object method = ReflectionCache.methodCache.get(-202039225);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass((char) (40677 - TextUtils.indexOf("", "")),
                                                (ViewConfiguration.getScrollBarSize() >> 8) + 1660,
                                                18 - KeyEvent.normalizeMetaState(0));
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] name = new Object[1];
                                        decodeSymbol(zero, zeroCopy, (byte) (zeroCopy + 3), name);
                                        method = type.getMethod((String) name[0], int.class);
                                        ReflectionCache.methodCache.put(-202039225, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                decodedTable[index] = charValue;
                                index++;
                            }
                        }
                        table = decodedTable;
                    }
                    // System.arraycopy throws when start + length runs past the mapped table, so
                    // params[0] and params[1] must describe a slice inside it.
                    char[] chars = new char[length];
                    System.arraycopy(table, start, chars, 0, length);
                    // Mixing pass: each character is combined with the previous output character
                    // through one of two reflected two-int methods, chosen by whether the matching
                    // flag byte is 1. previous starts at zero, so the first character is mixed
                    // with 0, and flags must hold at least length bytes.
                    if (flags != null) {
                        char[] mixed = new char[length];
                        cursor.index = 0;
                        char previous = '\0';
                        while (cursor.index < length) {
                            if (flags[cursor.index] == 1) {
                                int position = cursor.index;
                                char current = chars[cursor.index];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) previous;
                                    args[0] = (int) current;
                                    // Flag value 1 uses the method cached under -422236074 and any
                                    // other flag value uses the one under 555335990; each is
                                    // resolved and cached the first time its branch runs.
                                    Object method = ReflectionCache.methodCache.get(-422236074);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("", '0', 0) + 1),
                                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1902,
                                                19 - TextUtils.lastIndexOf("", '0', 0));
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] name = new Object[1];
                                        decodeSymbol(zero, zeroCopy, (byte) zeroCopy, name);
                                        method = type.getMethod((String) name[0], int.class, int.class);
                                        ReflectionCache.methodCache.put(-422236074, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                mixed[position] = charValue;
                            } else {
                                int position = cursor.index;
                                char current = chars[cursor.index];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) previous;
                                    args[0] = (int) current;
                                    Object method = ReflectionCache.methodCache.get(555335990);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTapTimeout() >> 16),
                                                1187 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                                (ViewConfiguration.getLongPressTimeout() >> 16) + 19);
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] name = new Object[1];
                                        decodeSymbol(zero, zeroCopy, (byte) (zeroCopy | 0xc), name);
                                        method = type.getMethod((String) name[0], int.class, int.class);
                                        ReflectionCache.methodCache.put(555335990, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                mixed[position] = charValue;
                            }
                            // The mixed output, not the input character, feeds the next step, so
                            // each output character depends on all earlier ones in the slice.
                            previous = mixed[cursor.index];
                            // Nothing else in this loop changes cursor.index, so the loop ends
                            // only if this reflected call, which receives the cursor as both
                            // arguments, moves it forward.
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.methodCache.get(-699338306);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass((char) (-1 - TextUtils.indexOf("", '0')),
                                            ExpandableListView.getPackedPositionChild(0L) + 2120,
                                            KeyEvent.keyCodeFromString("") + 19);
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] name = new Object[1];
                                    decodeSymbol(zero, zeroCopy, (byte) (zeroCopy | 0xd), name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-699338306, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                        }
                        chars = mixed;
                    }
                    int startIndex;
                    // Left rotation by rotation places: for "abcde" with rotation 2, split is 3,
                    // the first copy puts "ab" at positions 3 and 4 and the second puts "cde" at 0
                    // to 2, giving "cdeab". A rotation of 0 or less leaves the order unchanged.
                    if (rotation > 0) {
                        char[] copy = new char[length];
                        startIndex = 0;
                        System.arraycopy(chars, 0, copy, 0, length);
                        int split = length - rotation;
                        System.arraycopy(copy, 0, chars, split, rotation);
                        System.arraycopy(copy, rotation, chars, 0, split);
                    } else {
                        startIndex = 0;
                    }
                    // Reverses into a new array, so "cdeab" becomes "baedc"; the counter step
                    // inside the loop does not affect the characters.
                    if (reversed) {
                        char[] reversedChars = new char[length];
                        while (true) {
                            cursor.index = startIndex;
                            if (cursor.index >= length) {
                                break;
                            }
                            int step = builderStepLow + 113;
                            builderStepHigh = step % 128;
                            int parity = step % 2;
                            reversedChars[cursor.index] = chars[length - cursor.index - 1];
                            startIndex = cursor.index + 1;
                        }
                        chars = reversedChars;
                    }
                    // Subtracts params[2] from every character, for example a shift of 3 turns 'd'
                    // (100) into 'a' (97). A shift of 0 or less skips the pass.
                    if (shift > 0) {
                        int step = builderStepHigh + 87;
                        builderStepLow = step % 128;
                        int parity = step % 2;
                        int next = 0;
                        while (true) {
                            cursor.index = next;
                            if (cursor.index >= length) {
                                break;
                            }
                            chars[cursor.index] = (char) (chars[cursor.index] - params[2]);
                            next = cursor.index + 1;
                        }
                    }
                    // The decoded text leaves only through out[0]; the method itself returns
                    // nothing.
                    out[0] = new String(chars);
                    return;
                }
                // Reached only through break failed. When the recorded throwable wraps a cause,
                // the cause is thrown so callers see the target method's own exception; otherwise
                // the throwable itself is thrown.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                // Everything, checked or not, leaves through rethrowUnchecked, so this method
                // declares no checked exceptions.
                throw rethrowUnchecked(thrown);
            }
        }

        /**
         * Settles the secure-messaging flags and hands every field to the constructor, which
         * throws IllegalArgumentException when the privacy keyset or Select is missing or the
         * Select is EMPTY.
         */
        public ScriptParameters build(){
            int i = 2 % 2;
            Boolean requireSecureMessaging = this.requireSecureMessaging;
            boolean required = false;
            boolean disabled;
            // disabled is true whenever the flag was set explicitly, true or false; only a null
            // flag leaves it false, after a counter step.
            if (requireSecureMessaging != null) {
                disabled = true;
            } else {
                int step = builderStateA + 45;
                builderStateB = step % 128;
                int parity = step % 2;
                disabled = false;
            }
            // With no explicit choice, required becomes true only when an authentication keyset is
            // set and builderStateB + 117 is even. If setAuthenticationKeyset were the only
            // earlier Builder call, builderStateA would be 84, builderStateB becomes 129 % 128 =
            // 1, and 1 + 117 = 118 is even, so true. The value is written back, so a second
            // build() on the same Builder takes the explicit path and passes disabled as true.
            if (requireSecureMessaging == null) {
                int state = builderStateB;
                int step = state + 25;
                builderStateA = step % 128;
                int parity = step % 2;
                if (symmetricAuthenticationKeyset != null) {
                    state += 117;
                    builderStateA = state % 128;
                    if (state % 2 == 0) {
                        required = true;
                    }
                }
                this.requireSecureMessaging = required;
            } else if (requireSecureMessaging && symmetricAuthenticationKeyset == null) {
                throw new IllegalArgumentException("Secure messaging requires an authentication credential");
            }
            // The argument order matches the constructor's parameter list: selectApplet first, and
            // the two secure-messaging flags between the algorithms and the test-vector flag.
            return new ScriptParameters(this.selectApplet,this.diversifier, this.encryptionAlgorithm, this.hashAlgorithm, disabled, this.requireSecureMessaging, this.useTestVectors, this.select, this.privacyKeyset, this.symmetricAuthenticationKeyset, this.counter, this.kekKeyPair);
        }

        /**
         * Stores the Select, which the constructor validates later. From the starting
         * builderStateB of 1, 1 + 61 = 62 is even and 1 + 5 = 6 is even, so the call returns; an
         * odd sum in either check ends in NullPointerException after the value is stored.
         */
        public Builder setSelection(Select select)
        {
            int i = 2 % 2;
            int state = builderStateB;
            int step = state + 61;
            builderStateA = step % 128;
            if (step % 2 != 0) {
                this.select = select;
                ((Object) null).hashCode();
                throw null;
            }
            this.select = select;
            state += 5;
            builderStateA = state % 128;
            if (state % 2 != 0) {
                throw null;
            }
            return this;
        }


        /**
         * Stores the one setting the constructor cannot do without. The first check throws on an
         * even builderStateA + 11 and the second on an odd (that sum modulo 128) + 51; from the
         * starting 0, 11 is odd and 11 + 51 = 62 is even, so the call returns and leaves
         * builderStateA at 62.
         */
        public Builder setPrivacyKeyset(PrivacyKeyset privacyKeyset) {
            int i = 2 % 2;
            int step = builderStateA + 11;
            int state = step % 128;
            builderStateB = state;
            if (step % 2 == 0) {
                this.privacyKeyset = privacyKeyset;
                throw null;
            }
            this.privacyKeyset = privacyKeyset;
            state += 51;
            builderStateA = state % 128;
            if (state % 2 != 0) {
                throw null;
            }
            return this;
        }

        /**
         * Keyset and counter are stored together; a keyset here is what lets build() derive
         * requireSecureMessaging as true and lets an explicit true pass. When builderStateB + 83
         * is odd the call throws NullPointerException after storing both; from the starting 1 the
         * sum is 84, so it returns.
         */
        public Builder setAuthenticationKeyset(SymmetricAuthenticationKeyset symmetricAuthenticationKeyset, int counter){
            int i = 2 % 2;
            int step = builderStateB + 83;
            builderStateA = step % 128;
            if (step % 2 != 0) {
                this.symmetricAuthenticationKeyset = symmetricAuthenticationKeyset;
                this.counter = counter;
                throw null;
            }
            this.symmetricAuthenticationKeyset  = symmetricAuthenticationKeyset;
            this.counter = counter;
            return this;
        }


        /**
         * Sets an explicit FALSE, which makes build() pass disabled as true and skip the keyset
         * rule. When builderStateA + 81 is even the stored value is followed by an
         * ArithmeticException from the division by zero; from the starting 0 the sum is 81, odd,
         * so the call returns.
         */
        public Builder disableSecureMessaging() {
            int i = 2 % 2;
            int step = builderStateA + 81;
            builderStateB = step % 128;
            if (step % 2 == 0) {
                this.requireSecureMessaging = Boolean.FALSE;
                int trap = 28 / 0;
            } else {
                this.requireSecureMessaging = Boolean.FALSE;
            }
            int nextStep = builderStateA + 65;
            builderStateB = nextStep % 128;
            int parity = nextStep % 2;
            return this;
        }


        /**
         * Turns on the flag that isUseTestVectors reads back. The check uses (builderStateB + 87)
         * % 128 + 85 and throws on an even result; from the starting 1 that is 88, then 88 + 85 =
         * 173, odd, so the call returns and builderStateB becomes 45.
         */
        public Builder enableTestVectors() {
            int i = 2 % 2;
            int step = builderStateB + 87;
            int state = builderStateA = step % 128;
            int parity = step % 2;
            this.useTestVectors = true;
            int nextStep = state + 85;
            builderStateB = nextStep % 128;
            if (nextStep % 2 == 0) {
                throw null;
            }
            return this;
        }

        /**
         * Clears selectApplet, which is true by default and is read back by isSelectApplet. The
         * call throws NullPointerException when (builderStateA + 95) % 128 + 91 is odd; from the
         * starting 0 that is 95 + 91 = 186, even, so it returns.
         */
        public Builder excludeSelectAppletCommand()
        {
            int i = 2 % 2;
            int step = builderStateA + 95;
            int state = builderStateB = step % 128;
            int parity = step % 2;
            this.selectApplet = false;
            int nextStep = state + 91;
            builderStateA = nextStep % 128;
            if (nextStep % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return this;
        }

        /**
         * Throws after storing when builderStateB + 75 is odd; from the starting 1 the sum is 76,
         * even, so it returns. The diversifier stays optional until selectionResult requires it.
         */
        public Builder setDiversifier(Diversifier diversifier)
        {
            int i = 2 % 2;
            int step = builderStateB + 75;
            int state = step % 128;
            builderStateA = state;
            if (step % 2 != 0) {
                this.diversifier = diversifier;
                throw null;
            }
            this.diversifier = diversifier;
            state += 39;
            builderStateB = state % 128;
            int parity = state % 2;
            return this;
        }

        /**
         * Both algorithms are stored as a pair; selectionResult later requires each to be
         * non-null. Both steps add 37 to the same builderStateA, so the check repeats the first
         * sum: from 0 it is 37, odd, and the call returns, while an even sum ends in
         * ArithmeticException.
         */
        public Builder setCardAlgorithms(EncryptionAlgorithm encryptionAlgorithm, HashAlgorithm hashAlgorithm) {
            int i = 2 % 2;
            int state = builderStateA;
            int step = state + 37;
            builderStateB = step % 128;
            int parity = step % 2;
            this.encryptionAlgorithm = encryptionAlgorithm;
            this.hashAlgorithm = hashAlgorithm;
            int nextStep = state + 37;
            builderStateB = nextStep % 128;
            if (nextStep % 2 == 0) {
                int trap = 86 / 0;
            }
            return this;
        }

        /**
         * Wraps the two keys in a new SymmetricKeyPair on each call, replacing any earlier pair;
         * this setter has no parity check that throws.
         */
        public Builder setStaticKeyEncryptionKey(SymmetricKey privacyKey, SymmetricKey authenticationKey) {
            int i = 2 % 2;
            kekKeyPair = new SymmetricKeyPair(privacyKey, authenticationKey);
            int step = builderStateA + 99;
            builderStateB = step % 128;
            int parity = step % 2;
            return this;
        }

        // Runs environment checks; returns {input holder, status holder, detail, hash holder}.
        public static Object[] runEnvironmentChecks(Context context, int input, int key) {
            try {
                int i = 2 % 2;
                int entryStep = builderStateA + 37;
                int entryState = entryStep % 128;
                builderStateB = entryState;
                int entryParity = entryStep % 2;
                int one = 1;
                Throwable failure;
                failed: {
                    if (context == null) {
                        // (entryState ^ 0x59) + ((entryState & 0x59) << 1) equals entryState +
                        // 0x59, because XOR gives the sum without carries and the shifted AND
                        // supplies them; for 3 it is 90 + 2 = 92 = 3 + 89.
                        int step = (entryState ^ 0x59) + ((entryState & 0x59) << 1);
                        builderStateA = step % 128;
                        int parity = step % 2;
                        Object[] result = new Object[4];
                        int[] inputHolder = (int[]) (result[0] = new int[1]);
                        int[] statusHolder = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        inputHolder[0] = input;
                        statusHolder[0] = input;
                        result[2] = null;
                        int notInput = ~input;
                        // The salt is a fixed mix of input with constant masks and multipliers;
                        // each return path uses its own formula, and the salt only reaches the
                        // hashing method as its third argument.
                        int salt = -2025128996 + (~(0xdbc38008 | notInput) | 0xe0f0540f) * 519
                                + (~(notInput | 0xfbf3d40f) | ~(0xe4fc7fff | input)) * -519
                                + (~(input | 0xe0f0540f) | 0x243c7ff7) * 519;
                        int hash;
                        try {
                            Object[] args = new Object[3];
                            args[2] = salt;
                            args[1] = 0;
                            args[0] = key;
                            // -92680163 is the shared cache key for the hashing method in both
                            // check routines, so the first path to run resolves it and all later
                            // calls reuse it without evaluating the loadClass arguments.
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                char kind = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class type = (Class) ReflectionCache.loadClass(kind,
                                        1843 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                                        19 - TextUtils.indexOf("", '0'));
                                byte minusOne = (byte) -1;
                                byte zero = (byte) (minusOne + 1);
                                Object[] name = new Object[1];
                                decodeName(minusOne, zero, (byte) zero, name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            hash = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        ((int[]) result[3])[0] = hash;
                        return result;
                    }
                    // A no-arg method named by decodeCharString is invoked on the context itself,
                    // and its result is the object whose int field is tested below. Failures in
                    // this step are rethrown through the outer catch rather than turned into a
                    // result array.
                    Object reflectedObject;
                    try {
                        int[] classParams = {};
                        Object[] className = new Object[1];
                        decodeCharString("", classParams, false, className);
                        Class<?> contextType = Class.forName((String) className[0]);
                        int[] methodParams = {};
                        Object[] methodName = new Object[1];
                        decodeCharString("", methodParams, false, methodName);
                        reflectedObject = contextType.getMethod((String) methodName[0], null).invoke(context, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int[] typeParams = {};
                    Object[] typeName = new Object[1];
                    decodeCharString("", typeParams, true, typeName);
                    Class<?> reflectedType = Class.forName((String) typeName[0]);
                    int[] fieldParams = {};
                    Object[] fieldName = new Object[1];
                    decodeCharString("", fieldParams, false, fieldName);
                    int flagged;
                    // The bit with value 2 of that field decides the flag. Even when it is set,
                    // flagged becomes 1 only when builderStateA + 0x21 is odd, since ((state |
                    // 0x21) << 1) - (state ^ 0x21) equals state + 0x21; for 2 it is 70 - 35 = 35.
                    if ((reflectedType.getField((String) fieldName[0]).getInt(reflectedObject) & 2) != 0) {
                        int state = builderStateA;
                        int step = ((state | 0x21) << 1) - (state ^ 0x21);
                        int next = step % 128;
                        builderStateB = next;
                        flagged = (step % 2 == 0 ? 23 : 85) != 23 ? 1 : 0;
                        int after = ((next | 5) << 1) - (next ^ 5);
                        builderStateA = after % 128;
                        int parity = after % 2;
                    } else {
                        flagged = 0;
                    }
                    Object[] outcome;
                    // flagged 0 takes the first branch, where status equals input and the hash
                    // argument is 0; flagged 1 takes the second, where status is input ^ 1, so 6
                    // becomes 7, and the hash argument is 16.
                    if ((flagged != 0 ? 81 : 15) != 81) {
                        outcome = new Object[4];
                        int[] inputHolder = (int[]) (outcome[0] = new int[1]);
                        int[] statusHolder = (int[]) (outcome[1] = new int[1]);
                        outcome[3] = new int[1];
                        inputHolder[0] = input;
                        statusHolder[0] = input;
                        outcome[2] = null;
                        int salt = -760218682 + (~(0xdfffffdc | ~input) | 0x1ad32c1c) * -591 + (0xdfffffdc | input) * 591;
                        int hash;
                        try {
                            Object[] args = new Object[3];
                            args[2] = salt;
                            args[1] = 0;
                            args[0] = key;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass((char) Color.red(0), TextUtils.indexOf("", "") + 1843,
                                        Color.red(0) + 20);
                                byte minusOne = (byte) -1;
                                byte zero = (byte) (minusOne + 1);
                                Object[] name = new Object[1];
                                decodeName(minusOne, zero, (byte) zero, name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            hash = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        ((int[]) outcome[3])[0] = hash;
                    } else {
                        outcome = new Object[4];
                        int[] inputHolder = (int[]) (outcome[0] = new int[1]);
                        int[] statusHolder = (int[]) (outcome[1] = new int[1]);
                        outcome[3] = new int[1];
                        inputHolder[0] = input;
                        statusHolder[0] = input ^ 1;
                        outcome[2] = null;
                        int notInput = ~input;
                        int salt = -2136784554 + (~(0xfca168da | notInput) | 0x14e1421 | ~(0xfe31c31e | notInput)) * -1136
                                + (~(0xfca168da | input) | ~(0xfe31c31e | input) | ~(0x3debfe5 | notInput)) * -568
                                + (~(notInput | 0x1ce3ce1) | ~(0x35e9725 | notInput) | ~(0xfeb1ebde | input)) * 568;
                        int hash;
                        try {
                            Object[] args = new Object[3];
                            args[2] = salt;
                            args[1] = 16;
                            args[0] = key;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class type = (Class) ReflectionCache.loadClass((char) (1
                                        - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1843,
                                        20 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                byte minusOne = (byte) -1;
                                byte zero = (byte) (minusOne + 1);
                                Object[] name = new Object[1];
                                decodeName(minusOne, zero, (byte) zero, name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            hash = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        ((int[]) outcome[3])[0] = hash;
                        int state = builderStateB;
                        int step = (state ^ 0x31) + ((state & 0x31) << 1);
                        builderStateA = step % 128;
                        int parity = step % 2;
                    }
                    // A changed status ends the checks here: the result returns when builderStateB
                    // + 59 is even and otherwise ends in ArithmeticException.
                    if (((int[]) outcome[1])[0] != input) {
                        int step = builderStateB + 59;
                        builderStateA = step % 128;
                        if ((step % 2 != 0 ? 0 : one) != 0) {
                            return outcome;
                        }
                        int trap = 30 / 0;
                        return outcome;
                    }
                    // A reflected no-arg static method supplies a Set; the two marker values below
                    // are read as static fields through reflection and looked up in it.
                    Set values;
                    try {
                        Object method = ReflectionCache.methodCache.get(-1309175216);
                        if (method == null) {
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            Class type = (Class) ReflectionCache.loadClass((char) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)
                                    - 1),
                                    (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 1529,
                                    18 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            byte minusOne = (byte) -1;
                            byte zero = (byte) (minusOne + 1);
                            Object[] name = new Object[1];
                            decodeName(minusOne, zero, (byte) zero, name);
                            method = type.getMethod((String) name[0], null);
                            ReflectionCache.methodCache.put(-1309175216, method);
                        }
                        values = (Set) ((Method) method).invoke(null, null);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    // The marker field's name is built with builderTableA's fourth entry as base,
                    // so that table needs at least four entries for this step to run.
                    Class markerType = (Class) ReflectionCache.loadClass((char) (AndroidCharacter.getMirror('0') - 48),
                            1530 - (ViewConfiguration.getWindowTouchSlop() >> 8), Gravity.getAbsoluteGravity(0, 0) + 18);
                    byte minusOne = (byte) -1;
                    byte zero = (byte) (minusOne + 1);
                    byte[] table = builderTableA;
                    byte lengthByte = (byte) table[3];
                    Object[] markerField = new Object[1];
                    decodeName(minusOne, zero, lengthByte, markerField);
                    markersChecked: {
                        // When neither marker is in the set the block is left early and the SDK
                        // check is skipped. When either is present and SDK_INT is 30, an unflagged
                        // result with hash argument 0 returns at once, before the detection block.
                        if (!values.contains(markerType.getField((String) markerField[0]).get(null))) {
                            int step = builderStateB + 97;
                            builderStateA = step % 128;
                            int parity = step % 2;
                            char kind = (char) (ViewConfiguration.getTapTimeout() >> 16);
                            float minVolume = AudioTrack.getMinVolume();
                            Class otherType = (Class) ReflectionCache.loadClass(kind, 1530 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    TextUtils.getCapsMode("", 0, 0) + 18);
                            Object[] otherField = new Object[1];
                            decodeName(minusOne, zero, (byte) zero, otherField);
                            if ((values.contains(otherType.getField((String) otherField[0]).get(null)) ? 44 : 92) == 92) {
                                break markersChecked;
                            }
                        }
                        if ((Build.VERSION.SDK_INT == 30 ? 1 : 0) == 1) {
                            int state = builderStateA;
                            int step = (state & 0x3d) + (state | 0x3d);
                            builderStateB = step % 128;
                            int parity = step % 2;
                            Object[] result = new Object[4];
                            int[] inputHolder = (int[]) (result[0] = new int[1]);
                            int[] statusHolder = (int[]) (result[1] = new int[1]);
                            result[3] = new int[1];
                            inputHolder[0] = input;
                            statusHolder[0] = input;
                            result[2] = null;
                            int notInput = ~input;
                            int salt = -1122747124 + (~(0x38e07a8e | notInput) | ~(0xc1f2b16a | input)) * 210
                                    + (~(input | 0x3eed7e9f) | ~(notInput | 0xc7ffb57b)) * 210;
                            int hash;
                            try {
                                Object[] args = new Object[3];
                                args[2] = salt;
                                args[1] = 0;
                                args[0] = key;
                                Object method = ReflectionCache.methodCache.get(-92680163);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                            ExpandableListView.getPackedPositionChild(0L) + 1844,
                                            20 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                                    Object[] name = new Object[1];
                                    decodeName(minusOne, zero, (byte) zero, name);
                                    method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-92680163, method);
                                }
                                hash = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            ((int[]) result[3])[0] = hash;
                            return result;
                        }
                    }
                    // Decides detected through nested labels: a failure to read SDK_INT, any
                    // exception in a sub-check, or a numeric test that does not come out as 1 all
                    // fall through to detected = false. Above SDK 33 one of two numeric tests runs
                    // on a reflected long, chosen by the parity of builderStateB + 5; at SDK 33 or
                    // below a reflected string value is compared with a decoded string.
                    boolean detected;
                    decided: {
                        notDetected: {
                            int sdk;
                            try {
                                sdk = Build.VERSION.SDK_INT;
                            } catch (Exception ignored) {
                                break notDetected;
                            }
                            cleared: {
                                errored: {
                                    Exception error;
                                    if (sdk > 33) {
                                        int step = builderStateB + 5;
                                        builderStateA = step % 128;
                                        // An even builderStateB + 5 takes this branch; both
                                        // branches reach detected = true only when the OR of their
                                        // masked halves is 1.
                                        if ((step % 2 != 0 ? 71 : 52) != 71) {
                                            String property;
                                            try {
                                                int[] params = {};
                                                Object[] decoded = new Object[1];
                                                decodeCharString("", params, true, decoded);
                                                property = (String) decoded[0];
                                            } catch (Exception ignored) {
                                                break cleared;
                                            }
                                            int verdict;
                                            try {
                                                Object[] args = {property};
                                                Object method = ReflectionCache.methodCache.get(2028288649);
                                                if (method == null) {
                                                    long uptime = SystemClock.uptimeMillis();
                                                    char kind = (char) (64512
                                                            - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
                                                    int offset = 1454 - View.getDefaultSize(0, 0);
                                                    long uptimeAgain = SystemClock.uptimeMillis();
                                                    Class type = (Class) ReflectionCache.loadClass(kind, offset,
                                                            20 - (uptimeAgain < 0L ? -1 : uptimeAgain == 0L ? 0 : 1));
                                                    byte nameLength = (byte) table.length;
                                                    Object[] name = new Object[1];
                                                    decodeName(minusOne, zero, nameLength, name);
                                                    method = type.getMethod((String) name[0], String.class);
                                                    ReflectionCache.methodCache.put(2028288649, method);
                                                }
                                                // The reflected long is mixed with the widened input
                                                // through fixed long arithmetic; only whether the
                                                // folded halves below come out as 1 matters.
                                                long reflectedValue = (Long) ((Method) method).invoke(null, args);
                                                long constant = -1304005732;
                                                long factor = -964;
                                                long allBits = -1;
                                                long invertedValue = reflectedValue ^ allBits;
                                                long widened = input;
                                                long mixed = -963 * constant + factor + 965 * reflectedValue
                                                        + (constant ^ allBits | (invertedValue | widened) ^ allBits) * factor
                                                        + factor * (allBits ^ (invertedValue | constant) | (widened ^ allBits | invertedValue) ^ allBits) + 1960317137;
                                                int notInput = ~input;
                                                // Because + binds tighter than &, the whole sum
                                                // after & is the mask applied to the upper 32 bits;
                                                // the same holds for the low half on the next
                                                // statement.
                                                int high = (int) (mixed >> 32) & -979084562
                                                        + (~(0xa4083491 | input) | 0x2454142 | ~(0xf9b28a3c | input)) * -754
                                                        + (~(0xfdbabebd | input) | ~(0xfbf7cb7e | notInput)) * -754
                                                        + (0xa4083491 | notInput) * 754;
                                                int low = (int) mixed & 448598159 + (~(0xd45d4b4b | input) | 0x1a01400) * -140
                                                        + ~(0xd5fd5f4b | input) * 70 + (~(0xd5f85f0a | input) | 0x1a51441) * 70;
                                                // high & low | high ^ low equals high | low, so
                                                // verdict is 0 exactly when that OR is 1; high 1 and
                                                // low 0 give 1, while 1 and 2 give 3.
                                                verdict = (high & low | high ^ low) == 1 ? 0 : 1;
                                            } catch (Throwable thrown) {
                                                try {
                                                    Throwable cause = thrown.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw thrown;
                                                } catch (Exception caught) {
                                                    error = caught;
                                                    break errored;
                                                }
                                            }
                                            // A non-zero verdict leaves cleared, which lands on
                                            // detected = false; verdict 0 falls through to
                                            // detected = true.
                                            if (verdict != 0) {
                                                break cleared;
                                            }
                                        } else {
                                            // The odd-parity branch: a decode failure here goes to
                                            // errored, whose end also falls through to detected =
                                            // false.
                                            String property;
                                            try {
                                                int[] params = {};
                                                Object[] decoded = new Object[1];
                                                decodeCharString("", params, true, decoded);
                                                property = (String) decoded[0];
                                            } catch (Exception caught) {
                                                error = caught;
                                                break errored;
                                            }
                                            long reflectedValue;
                                            try {
                                                Object[] args = {property};
                                                Object method = ReflectionCache.methodCache.get(2028288649);
                                                if (method == null) {
                                                    long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                                                    Class type = (Class) ReflectionCache.loadClass((char) (64512 - (realtimeNanos < 0L
                                                            ? -1 : realtimeNanos == 0L ? 0 : 1)),
                                                            (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1454,
                                                            19 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                                    byte nameLength = (byte) table.length;
                                                    Object[] name = new Object[1];
                                                    decodeName(minusOne, zero, nameLength, name);
                                                    method = type.getMethod((String) name[0], String.class);
                                                    ReflectionCache.methodCache.put(2028288649, method);
                                                }
                                                reflectedValue = (Long) ((Method) method).invoke(null, args);
                                            } catch (Throwable thrown) {
                                                try {
                                                    Throwable cause = thrown.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw thrown;
                                                } catch (Exception caught) {
                                                    error = caught;
                                                    break errored;
                                                }
                                            }
                                            long constant = -75965399;
                                            long widened = input;
                                            long factor = 50;
                                            long allBits = -1;
                                            long invertedValue = reflectedValue ^ allBits;
                                            long invertedInput = widened ^ allBits;
                                            long combined = invertedValue | invertedInput;
                                            long mixed = 51 * constant + -49 * reflectedValue + -50 * (constant | widened)
                                                    + ((constant ^ allBits | invertedValue | widened) ^ allBits | (combined | constant) ^ allBits) * factor
                                                    + factor * (combined ^ allBits | (invertedValue | constant) ^ allBits | (invertedInput | constant) ^ allBits) + 732276804;
                                            int notInput = ~input;
                                            int highMask = ~(0xbfef7eff | input);
                                            // A long shift uses only the low six bits of its
                                            // distance, so >> 102 shifts by 102 & 63 = 38, not by
                                            // 32 as in the other branch.
                                            int high = (int) (mixed >> 102) & 114859898
                                                    + (~(0x70b08b82 | notInput) | 0x9051450 | highMask) * -713 + highMask * 1426
                                                    + ~(0x39a51ed2 | notInput) * 713;
                                            int lowMask = ~(0xffaf57b5 | input);
                                            int low = (int) mixed & 1283174421
                                                    + (~(0x51ad4a | notInput) | 0xaaa652a0 | lowMask) * -502
                                                    + (~(notInput | 0xaaf7ffea) | lowMask) * 502;
                                            // As in the other branch, only high | low == 1 reaches
                                            // detected = true.
                                            if ((high & low | high ^ low) != 1) {
                                                break cleared;
                                            }
                                        }
                                        detected = true;
                                        break decided;
                                    }
                                    // Reached only at SDK 33 or below: a value fetched through a
                                    // reflected one-String method is compared with a second
                                    // decoded string, and equality alone sets detected.
                                    String property;
                                    try {
                                        int[] params = {};
                                        Object[] decoded = new Object[1];
                                        decodeCharString("", params, true, decoded);
                                        property = (String) decoded[0];
                                    } catch (Exception caught) {
                                        error = caught;
                                        break errored;
                                    }
                                    noValue: {
                                        Object value;
                                        Exception valueError;
                                        try {
                                            Object[] args = {property};
                                            Object method = ReflectionCache.methodCache.get(750495215);
                                            if (method == null) {
                                                long group = ExpandableListView.getPackedPositionForGroup(0);
                                                char kind = (char) ((group < 0L ? -1
                                                        : group == 0L ? 0 : 1) + 15698);
                                                int offset = ExpandableListView.getPackedPositionChild(0L) + 1643;
                                                long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                                Class type = (Class) ReflectionCache.loadClass(kind, offset,
                                                        (timeout < 0L ? -1
                                                        : timeout == 0L ? 0 : 1) + 17);
                                                Object[] name = new Object[1];
                                                decodeName(minusOne, zero, (byte) (zero + 1), name);
                                                method = type.getMethod((String) name[0], String.class);
                                                ReflectionCache.methodCache.put(750495215, method);
                                            }
                                            value = ((Method) method).invoke(null, args);
                                        } catch (Throwable thrown) {
                                            try {
                                                Throwable cause = thrown.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw thrown;
                                            } catch (Exception caught) {
                                                valueError = caught;
                                                break noValue;
                                            }
                                        }
                                        try {
                                            int[] params = {};
                                            Object[] expected = new Object[1];
                                            decodeCharString("", params, true, expected);
                                            // A null value makes equals throw here, and like any
                                            // exception it falls through to detected = false.
                                            detected = value.equals((String) expected[0]);
                                        } catch (Exception caught) {
                                            valueError = caught;
                                            break noValue;
                                        }
                                        // Both parity outcomes leave with break decided, so
                                        // detected keeps the comparison result unchanged.
                                        int step = builderStateA + 119;
                                        builderStateB = step % 128;
                                        if ((step % 2 == 0 ? 0 : 1) != 0) {
                                            break decided;
                                        }
                                        int remainder = 2 % 3;
                                        break decided;
                                    }
                                }
                            }
                        }
                        detected = false;
                    }
                    // The comparison against 98 is just a test of detected. The flagged result
                    // uses hash argument 16, and its counter check returns on an even
                    // builderStateB + 109, otherwise ending in ArithmeticException.
                    if ((detected ? 70 : 98) != 98) {
                        int state = builderStateA;
                        int step = ((state | 0x15) << 1) - (state ^ 0x15);
                        builderStateB = step % 128;
                        int parity = step % 2;
                        Object[] result = new Object[4];
                        int[] inputHolder = (int[]) (result[0] = new int[1]);
                        int[] statusHolder = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        inputHolder[0] = input;
                        // ~(input & 0xa) & (input | 0xa) is input XOR 0xa, so 0 becomes 10 and 10
                        // becomes 0.
                        statusHolder[0] = ~(input & 0xa) & (input | 0xa);
                        result[2] = null;
                        int salt = (~(0xf3e33a32 | input) | 0x40cc1c4) * -283 + 2135361458 + ~(input | 0xf7effbf6) * 283;
                        int hash;
                        try {
                            Object[] args = new Object[3];
                            args[2] = salt;
                            args[1] = 16;
                            args[0] = key;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                char kind = (char) View.MeasureSpec.getMode(0);
                                long uptime = SystemClock.uptimeMillis();
                                Class type = (Class) ReflectionCache.loadClass(kind,
                                        1844 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                                        (byte) KeyEvent.getModifierMetaStateMask() + 21);
                                Object[] name = new Object[1];
                                decodeName(minusOne, zero, (byte) zero, name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            hash = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        ((int[]) result[3])[0] = hash;
                        int nextStep = builderStateB + 109;
                        builderStateA = nextStep % 128;
                        if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
                            return result;
                        }
                        int trap = 60 / 0;
                        return result;
                    }
                    // No check fired: status equals input and the hash argument is 0. An odd
                    // builderStateB + 0x51 ends in NullPointerException instead of returning.
                    Object[] result = new Object[4];
                    int[] inputHolder = (int[]) (result[0] = new int[1]);
                    int[] statusHolder = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    inputHolder[0] = input;
                    statusHolder[0] = input;
                    result[2] = null;
                    int notInput = ~input;
                    int salt = 2060087468 + (0xffebd3e3 | notInput) * -369 + (~(0xf2966cdc | notInput) | 0xf7c340e3) * -369
                            + (~(input | 0xd699323) | 0xf28240c0 | ~(notInput | 0xf7d76cff)) * 369;
                    int hash;
                    try {
                        Object[] args = new Object[3];
                        args[2] = salt;
                        args[1] = 0;
                        args[0] = key;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((char) Gravity.getAbsoluteGravity(0, 0),
                                    1843 - TextUtils.getCapsMode("", 0, 0),
                                    20 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                            Object[] name = new Object[1];
                            decodeName(minusOne, zero, (byte) zero, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        hash = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) result[3])[0] = hash;
                    int current = builderStateB;
                    int next = ((current | 0x51) << 1) - (current ^ 0x51);
                    builderStateA = next % 128;
                    if (next % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return result;
                }
                // Reached only through break failed after a reflective call failed; a wrapped
                // cause is thrown in place of its wrapper.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        /**
         * Builds count * 3 + 1 bytes: the first is 101 - base and each next one subtracts the next
         * builderTableA entry, read from index start + 5 onward. new String(bytes, 0) is the
         * high-byte constructor, so each char is its byte taken as 0 to 255. Every call in this
         * class passes count 0, so the loop returns after one byte without reading the table.
         */
        private static void decodeName(int start, short count, int base, Object[] out) {
            int position = start + 4;
            int last = count * 3;
            byte[] table = builderTableA;
            int value = 101 - base;
            byte[] decoded = new byte[last + 1];
            int index = -1;
            if (table == null) {
                index = -1;
                value = -position + value;
            }
            while (true) {
                position++;
                index++;
                decoded[index] = (byte) value;
                if (index == last) {
                    out[0] = new String(decoded, 0);
                    return;
                }
                value = -table[position] + value;
            }
        }

        /**
         * Writes 1 - count * 3 bytes, stopping at index -count * 3: the first is base + 97 and
         * each next adds the next builderTableB entry from index 4 - start * 3. Every call here
         * passes count 0, so one byte results and the table is not read.
         */
        private static void decodeSymbol(byte start, short count, short base, Object[] out) {
            int position = 3 - start * 3;
            int scaled = count * 3;
            int value = base + 97;
            byte[] table = builderTableB;
            byte[] decoded = new byte[1 - scaled];
            int last = 0 - scaled;
            int index;
            if (table == null) {
                index = 0;
                value = position + value;
            } else {
                index = 0;
            }
            while (true) {
                position++;
                decoded[index] = (byte) value;
                if (index == last) {
                    out[0] = new String(decoded, 0);
                    return;
                }
                index++;
                value += table[position];
            }
        }

        /**
         * Replaces builderTableA with its literal contents; being static, a second call would
         * affect every later decode in all threads.
         */
        static void initBuilderTableA() {
            builderTableA = new byte[]{};
            builderOffsetA = 107;
        }

        static void initBuilderTableB() {
            builderTableB = new byte[]{};
            builderOffsetB = 208;
        }

        /**
         * At each call site T is inferred as RuntimeException, so the cast is unchecked and any
         * Throwable, checked or not, leaves without a throws clause. It never returns normally;
         * the RuntimeException return type lets callers write throw rethrowUnchecked(t) so the
         * compiler sees that path end.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Checks run in a fixed order, privacy keyset, then Select presence, then the EMPTY type, so a
     * null Select never reaches select.type(). The remaining fields, including diversifier,
     * algorithms and keysets, are accepted as null.
     */
    ScriptParameters(boolean selectApplet, Diversifier diversifier, EncryptionAlgorithm encryptionAlgorithm, HashAlgorithm hashAlgorithm, boolean secureMessagingDisabled, boolean requireSecureMessaging, boolean useTestVectors, Select select, PrivacyKeyset privacyKeyset, SymmetricAuthenticationKeyset symmetricAuthenticationKeyset, int counter, SymmetricKeyPair kekKeyPair){
        if((privacyKeyset) == null){
            throw new IllegalArgumentException("Privacy credential is required");
        }else{
            if((select) == null){
                throw new IllegalArgumentException("Select is required");
            }else{
                if((select.type()) == Select.Type.EMPTY){
                    throw new IllegalArgumentException("Select EMPTY not supported for offline scripts");
                }
            }

            this.diversifier = diversifier;
            this.encryptionAlgorithm = encryptionAlgorithm;
            this.hashAlgorithm = hashAlgorithm;
            this.secureMessagingDisabled = secureMessagingDisabled;
            this.requireSecureMessaging = requireSecureMessaging;
            this.useTestVectors = useTestVectors;
            this.symmetricAuthenticationKeyset = symmetricAuthenticationKeyset;
            this.counter = counter;
            this.privacyKeyset = privacyKeyset;
            this.select = select;
            this.selectApplet = selectApplet;
            this.kekKeyPair = kekKeyPair;
        }


    }

    static {
        // Runs once at class load: tables first, then decoderStepLow 0, decoderStepHigh 1,
        // nextStateB 0 and nextStateA 1, the char table, the seed, and the two mode flags that
        // make decodeString read encoded bytes.
        initTableB();
        decoderStepLow = 0;
        decoderStepHigh = 1;
        initTableA();
        nextStateB = 0;
        nextStateA = 1;
        charTable = new char[]{};
        keyMaterial = -834329829;
        fallbackEnabled = true;
        reverseMode = true;
    }

    /**
     * Checks diversifier, encryption and hash algorithm in that order and throws
     * IllegalStateException for the first missing one, so parameters built without them fail only
     * when this is called. Select is non-null because the constructor requires it, and its ADF OID
     * goes into the result.
     */
    SelectionResult selectionResult()
    {
        int i = 2 % 2;
        int step = nextStateA + 79;
        nextStateB = step % 128;
        int parity = step % 2;
        if ((diversifier) == null) {
            throw new IllegalStateException("Diversifier is required");
        }
        if ((encryptionAlgorithm) == null) {
            throw new IllegalStateException("Encryption algorithm is required");
        }
        if ((hashAlgorithm) == null) {
            throw new IllegalStateException("Hash algorithm is required");
        }
        SelectionResult result = new SelectionResult(encryptionAlgorithm, hashAlgorithm, select.adfOid(), diversifier);
        step = nextStateA + 25;
        nextStateB = step % 128;
        parity = step % 2;
        return result;
    }

    /**
     * Returns the field; the counter steps around it never throw. With nextStateA at 1, 112 goes
     * to nextStateB, and 112 + 101 = 213 leaves nextStateA at 85.
     */
    boolean isSelectApplet()
    {
        int i = 2 % 2;
        int step = nextStateA + 111;
        int state = nextStateB = step % 128;
        int parity = step % 2;
        boolean selectApplet = this.selectApplet;
        step = state + 101;
        nextStateA = step % 128;
        parity = step % 2;
        return selectApplet;
    }

    /**
     * Plain read with counter steps and no throwing path; the value is whatever build() settled,
     * explicit or derived.
     */
    boolean isRequireSecureMessaging()
    {
        int i = 2 % 2;
        int step = nextStateA + 99;
        int state = nextStateB = step % 128;
        int parity = step % 2;
        boolean requireSecureMessaging = this.requireSecureMessaging;
        step = state + 7;
        nextStateA = step % 128;
        parity = step % 2;
        return requireSecureMessaging;
    }

    /**
     * Plain read; the counter steps start from nextStateB here, unlike the neighbouring accessors
     * that start from nextStateA.
     */
    boolean isSecureMessagingDisabled()
    {
        int i = 2 % 2;
        int step = nextStateB + 5;
        int state = nextStateA = step % 128;
        int parity = step % 2;
        boolean secureMessagingDisabled = this.secureMessagingDisabled;
        step = state + 1;
        nextStateB = step % 128;
        parity = step % 2;
        return secureMessagingDisabled;
    }

    /**
     * Both steps add to the same nextStateA and both write nextStateB, so the second write
     * replaces the first and nextStateA is left unchanged.
     */
    boolean isUseTestVectors()
    {
        int i = 2 % 2;
        int state = nextStateA;
        int step = state + 13;
        nextStateB = step % 128;
        int parity = step % 2;
        boolean useTestVectors = this.useTestVectors;
        step = state + 85;
        nextStateB = step % 128;
        parity = step % 2;
        return useTestVectors;
    }

    /**
     * Never returns null, since the constructor rejects a missing Select.
     */
    Select getSelect()
    {
        int i = 2 % 2;
        int step = nextStateB + 99;
        int state = nextStateA = step % 128;
        int parity = step % 2;
        Select select = this.select;
        step = state + 69;
        nextStateB = step % 128;
        parity = step % 2;
        return select;
    }

    /**
     * May return null, because neither build() nor the constructor requires an authentication
     * keyset unless secure messaging is explicitly required.
     */
    SymmetricAuthenticationKeyset getSymmetricAuthenticationKeyset()
    {
        int i = 2 % 2;
        int step = nextStateA + 111;
        int state = nextStateB = step % 128;
        int parity = step % 2;
        SymmetricAuthenticationKeyset symmetricAuthenticationKeyset = this.symmetricAuthenticationKeyset;
        step = state + 109;
        nextStateA = step % 128;
        parity = step % 2;
        return symmetricAuthenticationKeyset;
    }

    // Decodes an obfuscated string into out[0].
    private static void decodeString(int offset, int[] codes, String text, String encoded, Object[] out) {
        try {
            Object source = encoded;
            int i = 2 % 2;
            // ISO-8859-1 yields one byte per char, but Java bytes are signed, so chars above 127
            // become negative and offset must bring every index back inside the table. On an odd
            // decoderStepHigh + 7 an ArithmeticException follows the conversion.
            if (encoded != null) {
                int step = decoderStepHigh + 7;
                decoderStepLow = step % 128;
                if (step % 2 != 0) {
                    source = encoded.getBytes("ISO-8859-1");
                    int trap = 17 / 0;
                } else {
                    source = encoded.getBytes("ISO-8859-1");
                }
            }
            byte[] bytes = (byte[]) source;
            Object chars;
            // Only the text mode reads these characters; a null text leaves textChars null.
            if (text != null) {
                int step = decoderStepLow + 33;
                decoderStepHigh = step % 128;
                int parity = step % 2;
                chars = text.toCharArray();
                int nextStep = decoderStepLow + 111;
                decoderStepHigh = nextStep % 128;
                if (nextStep % 2 == 0) {
                    int remainder = 5 % 3;
                }
            } else {
                chars = text;
            }
            char[] textChars = (char[]) chars;
            ArrayState state = new ArrayState();
            char[] table = charTable;
            Throwable failure;
            failed: {
                if (table != null) {
                    int length = table.length;
                    char[] decodedTable = new char[length];
                    int index = 0;
                    while (index < length) {
                        int step = decoderStepLow + 45;
                        decoderStepHigh = step % 128;
                        if (step % 2 == 0) {
                            char current = table[index];
                            char charValue;
                            try {
                                Object[] args = {(int) current};
                                // Both branches share cache key 729814081, so the table-mapping
                                // method is resolved at most once while it stays cached.
                                Object method = ReflectionCache.methodCache.get(729814081);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass((char) TextUtils.getCapsMode("", 0, 0),
                                            (ViewConfiguration.getPressedStateDuration() >> 16) + 479,
                                            53 - TextUtils.getOffsetAfter("", 0))).getMethod("", int.class);
                                    ReflectionCache.methodCache.put(729814081, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            decodedTable[index] = charValue;
                            index %= 0;
                            continue;
                        }
                        char current = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) current};
                            Object method = ReflectionCache.methodCache.get(729814081);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) View.resolveSizeAndState(0, 0, 0),
                                        (ViewConfiguration.getEdgeSlop() >> 16) + 479,
                                        AndroidCharacter.getMirror('0') + 5)).getMethod("", int.class);
                                ReflectionCache.methodCache.put(729814081, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        decodedTable[index] = charValue;
                        index++;
                    }
                    table = decodedTable;
                }
                // keyValue is computed once per call and subtracted from every output char; a
                // table entry of 120 with keyValue 20 gives char 100.
                int key = keyMaterial;
                int keyValue;
                try {
                    Object[] args = {key};
                    Object method = ReflectionCache.methodCache.get(1603121196);
                    if (method == null) {
                        long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                        long cpuTime = android.os.Process.getElapsedCpuTime();
                        Class type = (Class) ReflectionCache.loadClass((char) ((realtimeNanos < 0L ? -1
                                : realtimeNanos == 0L ? 0 : 1) + 52142),
                                1737 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1),
                                20 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        decodeDeltaString(zero, zeroCopy, (byte) zeroCopy, name);
                        method = type.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(1603121196, method);
                    }
                    keyValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                // Three modes: reverseMode true reads encoded bytes; otherwise fallbackEnabled
                // reads the text characters and its absence reads the codes array.
                if (!reverseMode) {
                    if (fallbackEnabled) {
                        state.length = textChars.length;
                        char[] decoded = new char[state.length];
                        state.position = 0;
                        while (state.position < state.length) {
                            // Reads textChars from the end and subtracts offset before the lookup,
                            // where the byte path adds it. state.position changes only through the
                            // reflected call below, which receives the shared ArrayState twice, so
                            // the loop ends only if that call moves it forward.
                            decoded[state.position] = (char) (table[textChars[state.length - 1 - state.position] - offset] - keyValue);
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methodCache.get(-547433537);
                                if (method == null) {
                                    char kind = (char) Gravity.getAbsoluteGravity(0, 0);
                                    long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    method = ((Class) ReflectionCache.loadClass(kind,
                                            (timeout < 0L ? -1 : timeout == 0L ? 0 : 1)
                                            + 88, 46 - TextUtils.lastIndexOf("", '0', 0)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-547433537, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                        }
                        out[0] = new String(decoded);
                        return;
                    }
                    // The codes path advances its own index and makes no reflected call per
                    // character.
                    int next = 0;
                    state.length = codes.length;
                    char[] decoded = new char[state.length];
                    while (true) {
                        state.position = next;
                        if (state.position >= state.length) {
                            break;
                        }
                        decoded[state.position] = (char) (table[codes[state.length - 1 - state.position] - offset] - keyValue);
                        next = state.position + 1;
                    }
                    out[0] = new String(decoded);
                    return;
                }
                // With reverseMode true, as the static block sets it and nothing in this class
                // changes it, this byte path is the one taken. Bytes {2, 5} with offset 1 give
                // table[6] - keyValue, then table[3] - keyValue.
                int step = decoderStepHigh + 11;
                decoderStepLow = step % 128;
                int parity = step % 2;
                state.length = bytes.length;
                char[] decoded = new char[state.length];
                state.position = 0;
                while (true) {
                    if (state.position >= state.length) {
                        out[0] = new String(decoded);
                        return;
                    }
                    decoded[state.position] = (char) (table[bytes[state.length - 1 - state.position] + offset] - keyValue);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(-547433537);
                        if (method == null) {
                            long packed = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ReflectionCache.loadClass((char) ((packed < 0L ? -1
                                    : packed == 0L ? 0 : 1) + 1), 89 - TextUtils.indexOf("", ""),
                                    KeyEvent.getDeadChar(0, 0) + 47)).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-547433537, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        // This break leaves only the while loop, but that loop is the last
                        // statement of the failed block, so control still reaches the common exit
                        // with failure set.
                        break;
                    }
                }
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws NullPointerException when nextStateB + 93 is even; from the starting 0 the sum is 93,
     * odd, so the keyset returns. Once construction succeeds the keyset is never null.
     */
    PrivacyKeyset getPrivacyKeyset()
    {
        int i = 2 % 2;
        int step = nextStateB + 93;
        nextStateA = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return privacyKeyset;
    }

    /**
     * Throws when nextStateA + 87 is odd; from the starting 1 the sum is 88, so the counter
     * returns and nextStateB becomes (1 + 103) % 128 = 104.
     */
    int getCounter()
    {
        int i = 2 % 2;
        int state = nextStateA;
        int step = state + 87;
        nextStateB = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        int counter = this.counter;
        state += 103;
        nextStateB = state % 128;
        int parity = state % 2;
        return counter;
    }

    /**
     * Public, unlike the other accessors; returns null when no key-encryption pair was set on the
     * builder.
     */
    public SymmetricKeyPair kekKeyPair()
    {
        int i = 2 % 2;
        int step = nextStateB + 15;
        int state = nextStateA = step % 128;
        int parity = step % 2;
        SymmetricKeyPair kekKeyPair = this.kekKeyPair;
        step = state + 113;
        nextStateB = step % 128;
        parity = step % 2;
        return kekKeyPair;
    }

    // Runs environment checks; returns {input holder, status holder, detail, hash holder}.
    public static Object[] runIntegrityChecks(int input, int key) {
        try {
            int i = 2 % 2;
            int entryState = nextStateB;
            // ((entryState | 0x2f) << 1) - (entryState ^ 0x2f) equals entryState + 0x2f; for 1 it
            // is 94 - 46 = 48.
            int entryStep = ((entryState | 0x2f) << 1) - (entryState ^ 0x2f);
            nextStateA = entryStep % 128;
            int entryParity = entryStep % 2;
            Throwable failure;
            failed: {
                Object[] result;
                resultReady: {
                    try {
                        // Two static method names are decoded first; each is then called on a
                        // class whose name is decoded with an offset computed from input.
                        String[] methodNames = new String[2];
                        int firstOffset = ImageFormat.getBitsPerPixel(0) + 128;
                        Object[] firstName = new Object[1];
                        decodeString(firstOffset, null, null,
                                "",
                                firstName);
                        methodNames[0] = (String) firstName[0];
                        int secondOffset = 126 - ~-(-(ViewConfiguration.getKeyRepeatTimeout() >> 16));
                        Object[] secondName = new Object[1];
                        decodeString(secondOffset, null, null,
                                "",
                                secondName);
                        methodNames[1] = (String) secondName[0];
                        int index = 0;
                        while (true) {
                            // Both names were tried without a true result: status stays input with
                            // hash argument 0, and break resultReady skips the counter step after
                            // the try.
                            if (index >= 2) {
                                result = new Object[4];
                                int[] inputHolder = (int[]) (result[0] = new int[1]);
                                int[] statusHolder = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                inputHolder[0] = input;
                                statusHolder[0] = input;
                                result[2] = null;
                                int mask = ~(0x13853e0a | input);
                                int salt = -1271060166 + (~(~input | 0x13853e0a) | 0xe448c1e4) * -245 + mask * -245
                                        + (mask | 0x18b21211) * 245;
                                int hash;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = salt;
                                    args[1] = 0;
                                    args[0] = key;
                                    Object method = ReflectionCache.methodCache.get(-92680163);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass((char) (ImageFormat.getBitsPerPixel(0) + 1),
                                                1842 - ExpandableListView.getPackedPositionChild(0L),
                                                19 - TextUtils.lastIndexOf("", '0', 0, 0));
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] name = new Object[1];
                                        decodeAsciiString(zero, zeroCopy, (byte) zeroCopy, name);
                                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(-92680163, method);
                                    }
                                    hash = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                ((int[]) result[3])[0] = hash;
                                break resultReady;
                            }
                            String methodName = methodNames[index];
                            // The class-name offset combines a measure spec with input through
                            // fixed masks and multipliers, so the class looked up depends on
                            // input.
                            int spec = -View.MeasureSpec.makeMeasureSpec(0, 0);
                            int specScaled = spec * -813;
                            int termA = (specScaled & 0xca68) + (specScaled | 0xca68);
                            int maskA = ~(0xffffff80 ^ spec | ~0x7f & spec);
                            int maskB = ~(spec ^ input | spec & input);
                            int termB = -(-((maskA ^ maskB | maskA & maskB) * -814));
                            int flipped = ~input;
                            int maskC = ~(0xffffff80 ^ flipped | ~0x7f & flipped);
                            int specInverted = ~spec;
                            int maskD = ~(specInverted ^ 0x7f | specInverted & 0x7f);
                            int maskE = maskC ^ maskD | maskD & maskC;
                            int sum = (termA ^ termB) + ((termA & termB) << 1) + (maskE & maskB | maskE ^ maskB) * 407;
                            int termC = (~(~spec | 0x7f) | ~(specInverted ^ input | specInverted & input) | ~(input ^ 0x7f | input & 0x7f)) * 407;
                            Object[] className = new Object[1];
                            decodeString((sum & termC) + (sum | termC), null, null,
                                    "",
                                    className);
                            Class type = Class.forName((String) className[0]);
                            // invoke on a static method ignores its receiver. A true result flags
                            // status input ^ 1, so 4 becomes 5, and the break leaves the loop with
                            // the result set.
                            if ((Boolean) type.getMethod(methodName).invoke(type, null)) {
                                result = new Object[4];
                                int[] inputHolder = (int[]) (result[0] = new int[1]);
                                int[] statusHolder = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                inputHolder[0] = input;
                                statusHolder[0] = ~(input & 1) & (input | 1);
                                result[2] = null;
                                int salt = -1915385467
                                        + (~(0xf7bafff8 | flipped) | ~(0xeb7d6d37 | input) | ~(0x1fdfbecf | input)) * 765
                                        + (~(0xe3386d30 | flipped) | 0x8450007) * 1530
                                        + (~(0xe3386d30 | input) | ~(0x1fdfbecf | flipped)) * 765;
                                int hash;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = salt;
                                    args[1] = 16;
                                    args[0] = key;
                                    Object method = ReflectionCache.methodCache.get(-92680163);
                                    if (method == null) {
                                        char kind = (char) TextUtils.indexOf("", "", 0);
                                        int offset = (byte) KeyEvent.getModifierMetaStateMask() + 1844;
                                        float minVolume = AudioTrack.getMinVolume();
                                        Class loaded = (Class) ReflectionCache.loadClass(kind, offset,
                                                20 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] name = new Object[1];
                                        decodeAsciiString(zero, zeroCopy, (byte) zeroCopy, name);
                                        method = loaded.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(-92680163, method);
                                    }
                                    hash = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                ((int[]) result[3])[0] = hash;
                                break;
                            }
                            // Subtracting 84 and then computing (x ^ 0x55) + ((x & 0x55) << 1),
                            // which is x + 0x55, grows index by 1: 0 becomes -84, then -84 + 85 =
                            // 1.
                            index -= 84;
                            index = (index ^ 0x55) + ((index & 0x55) << 1);
                        }
                    } catch (Exception ignored) {
                        result = new Object[4];
                        int[] inputHolder = (int[]) (result[0] = new int[1]);
                        int[] statusHolder = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        inputHolder[0] = input;
                        statusHolder[0] = ~(input & 2) & (input | 2);
                        result[2] = null;
                        int mask = ~input | 0x1e31d91f;
                        int salt = 213590124 + mask * 495 + (~mask | 0x630d807) * 495;
                        int hash;
                        try {
                            Object[] args = new Object[3];
                            args[2] = salt;
                            args[1] = 16;
                            args[0] = key;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                char kind = (char) Color.green(0);
                                float maxVolume = AudioTrack.getMaxVolume();
                                long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class type = (Class) ReflectionCache.loadClass(kind, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1842,
                                        (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 19);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] name = new Object[1];
                                decodeAsciiString(zero, zeroCopy, (byte) zeroCopy, name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            hash = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        ((int[]) result[3])[0] = hash;
                        break resultReady;
                    }
                    // Reached only after a probe returned true, since the other two paths leave
                    // resultReady directly.
                    int current = nextStateB;
                    int next = (current & 0x4f) + (current | 0x4f);
                    nextStateA = next % 128;
                    int odd = next % 2;
                }
                // A flagged probe result returns at once; otherwise the numeric test follows.
                if (input != ((int[]) result[1])[0]) {
                    return result;
                }
                long reflectedValue;
                try {
                    Object method = ReflectionCache.methodCache.get(1080681465);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((char) TextUtils.getCapsMode("", 0, 0),
                                TextUtils.lastIndexOf("", '0') + 2002, 20 - KeyEvent.getDeadChar(0, 0));
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        Object[] name = new Object[1];
                        decodeAsciiString(zero, one, (byte) (one - 1), name);
                        method = type.getMethod((String) name[0], null);
                        ReflectionCache.methodCache.put(1080681465, method);
                    }
                    reflectedValue = (Long) ((Method) method).invoke(null, null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                // The reflected long is folded with input the same way as in runEnvironmentChecks,
                // with its own constants; only whether the OR of the masked halves equals 1 is
                // used.
                long constant = -1903606419;
                long widened = input;
                long allBits = -1;
                long invertedInput = widened ^ allBits;
                long invertedValue = reflectedValue ^ allBits;
                long mixed = 758 * constant + -756 * reflectedValue + -757 * (constant | invertedInput) + 1514 * ((invertedValue | constant | widened) ^ allBits)
                        + 757 * ((constant ^ allBits | invertedValue) ^ allBits | (invertedValue | invertedInput) ^ allBits | (reflectedValue | constant | widened) ^ allBits) + 1931321952;
                int notInput = ~input;
                int high = (int) (mixed >> 32) & -1143463474 + (input | 0x1040108) * 988
                        + (~(0x89166339 | notInput) | 0x44819040) * -1976
                        + (0x1040108 | ~(0x336c0d8e | input) | ~(0xcc93f271 | notInput)) * 988;
                int lowMask = ~(0xa44f047 | input);
                int low = (int) mixed & (0xa444041 | lowMask) * -196 - 2045765759 + (lowMask | 0xb006) * 196;
                Object[] outcome;
                // (high & low | high ^ low) is high | low; when it equals 1, status becomes input
                // ^ 0xa with hash argument 16.
                if ((high & low | high ^ low) == 1) {
                    int step = nextStateB + 17;
                    nextStateA = step % 128;
                    int parity = step % 2;
                    outcome = new Object[4];
                    int[] inputHolder = (int[]) (outcome[0] = new int[1]);
                    int[] statusHolder = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    inputHolder[0] = input;
                    statusHolder[0] = ~(input & 0xa) & (input | 0xa);
                    outcome[2] = null;
                    int maskA = ~(0x399cff71 | input);
                    int salt = 1702664844 + (~(0xc1362c87 | notInput) | maskA) * 1150 + (~(0xc663008e | notInput) | maskA) * -575
                            + (~(0xc1362c87 | input) | ~(0x3ec9d378 | notInput)) * 575;
                    int hash;
                    try {
                        Object[] args = new Object[3];
                        args[2] = salt;
                        args[1] = 16;
                        args[0] = key;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((char) View.getDefaultSize(0, 0),
                                    (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1843,
                                    20 - View.resolveSizeAndState(0, 0, 0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeAsciiString(zero, zeroCopy, (byte) zeroCopy, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        hash = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) outcome[3])[0] = hash;
                } else {
                    outcome = new Object[4];
                    int[] inputHolder = (int[]) (outcome[0] = new int[1]);
                    int[] statusHolder = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    inputHolder[0] = input;
                    statusHolder[0] = input;
                    outcome[2] = null;
                    int salt = -1809171622 + (0x185348c5 | notInput) * -757 + ~(0x1b777cff | input) * 1514
                            + (~(0x132674be | notInput) | 0x8510841 | ~(0xfcdbcbc5 | input)) * 757;
                    int hash;
                    try {
                        Object[] args = new Object[3];
                        args[2] = salt;
                        args[1] = 0;
                        args[0] = key;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char kind = (char) ExpandableListView.getPackedPositionGroup(0L);
                            float complex = TypedValue.complexToFloat(0);
                            Class type = (Class) ReflectionCache.loadClass(kind,
                                    1843 - (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1),
                                    19 - (byte) KeyEvent.getModifierMetaStateMask());
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeAsciiString(zero, zeroCopy, (byte) zeroCopy, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        hash = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) outcome[3])[0] = hash;
                }
                // A flagged numeric result returns here, after nextStateA is stepped by nextStateB
                // + 0x1b.
                if (input != ((int[]) outcome[1])[0]) {
                    int current = nextStateB;
                    int next = (current ^ 0x1b) + ((current & 0x1b) << 1);
                    nextStateA = next % 128;
                    int odd = next % 2;
                    return outcome;
                }
                // line survives only when the decoded path is readable and its first line differs
                // from a decoded expected string; a match, an unreadable file or any exception
                // leave line null.
                String line;
                readDone: {
                    readFailed: {
                        try {
                            int pathOffset = 126 - ~TextUtils.getOffsetAfter("", 0);
                            Object[] path = new Object[1];
                            decodeString(pathOffset, null, null,
                                    "",
                                    path);
                            String fileName = (String) path[0];
                            File file = new File(fileName);
                            if (file.canRead()) {
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                int verdict;
                                try {
                                    // A null first line makes line.equals throw; the catch closes
                                    // both readers and rethrows, and the outer catch then leads to
                                    // line = null.
                                    line = bufferedReader.readLine();
                                    int edge = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                                    int edgeScaled = edge * -381 + 24384;
                                    int edgeInverted = ~edge;
                                    int edgeInvertedScaled = edgeInverted * -191;
                                    int inputMask = ~(input ^ 0x7f | input & 0x7f);
                                    Object[] expected = new Object[1];
                                    decodeString(((edgeScaled | edgeInvertedScaled) << 1) - (edgeScaled ^ edgeInvertedScaled) + (edge & inputMask | edge ^ inputMask) * 191
                                            + (~(edgeInverted ^ 0x7f | edgeInverted & 0x7f) | ~(notInput ^ 0x7f | notInput & 0x7f)) * 191, null, null,
                                            "", expected);
                                    // verdict 67 marks a line that differs from the expected
                                    // string and is kept; 90 marks a match, which discards it.
                                    verdict = !line.equals((String) expected[0]) ? 67 : 90;
                                } catch (Throwable thrown) {
                                    reader.close();
                                    bufferedReader.close();
                                    throw thrown;
                                }
                                if (verdict != 67) {
                                    reader.close();
                                    bufferedReader.close();
                                    break readFailed;
                                }
                                reader.close();
                                bufferedReader.close();
                                break readDone;
                            }
                        } catch (Exception ignored) {
                            break readFailed;
                        }
                        int step = nextStateB + 23;
                        nextStateA = step % 128;
                        int parity = step % 2;
                    }
                    line = null;
                }
                // matches is the equality of a second file's first line with a decoded string. An
                // unreadable file gives true only when nextStateA + 0x31 is odd, and any exception
                // gives false.
                boolean matches;
                checked: {
                    notMatched: {
                        unreadable: {
                            try {
                                int alpha = Color.alpha(0);
                                int alphaScaled = alpha * 491;
                                int alphaInverted = ~alpha;
                                int alphaMask = alphaInverted & ~0x7f | alphaInverted ^ 0xffffff80;
                                int partial = (alphaScaled ^ 0xffff0d69) + ((alphaScaled & ~0xf296) << 1) - ~((alphaMask & notInput | alphaMask ^ notInput) * -490)
                                        - 1 - ~((~(0xffffff80 ^ alpha | ~0x7f & alpha) | ~(0xffffff80 ^ input | ~0x7f & input))
                                        * 490) - 1;
                                int alphaTerm = ~alpha * 490;
                                Object[] path = new Object[1];
                                decodeString((partial ^ alphaTerm) + ((alphaTerm & partial) << 1), null, null,
                                        "",
                                        path);
                                String fileName = (String) path[0];
                                File file = new File(fileName);
                                if (!file.canRead()) {
                                    break unreadable;
                                }
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                try {
                                    String firstLine = bufferedReader.readLine();
                                    int pos = -TextUtils.lastIndexOf("", '0');
                                    int posScaled = pos * -380;
                                    int posInverted = ~pos;
                                    int sumA = (posScaled & 0xbc04) + (posScaled | 0xbc04) + (input ^ 0x7e | input & 0x7e | posInverted) * -381;
                                    int maskA = ~(~pos | 0xffffff81);
                                    int flipped = ~input;
                                    int maskB = ~(flipped & 0x7e | flipped ^ 0x7e);
                                    int maskC = maskA & maskB | maskA ^ maskB;
                                    int maskD = ~(pos & 0x7e | pos ^ 0x7e);
                                    int termD = (maskD & maskC | maskC ^ maskD) * 381;
                                    Object[] expected = new Object[1];
                                    decodeString(((sumA | termD) << 1) - (termD ^ sumA) + ~(posInverted ^ 0x7e | posInverted & 0x7e) * 381, null, null,
                                            "", expected);
                                    matches = firstLine.equals((String) expected[0]);
                                } finally {
                                    reader.close();
                                    bufferedReader.close();
                                }
                            } catch (Exception ignored) {
                                break notMatched;
                            }
                            int current = nextStateA;
                            int next = ((current | 0x33) << 1) - (current ^ 0x33);
                            nextStateB = next % 128;
                            int odd = next % 2;
                            break checked;
                        }
                        int current = nextStateA;
                        int next = (current & 0x31) + (current | 0x31);
                        nextStateB = next % 128;
                        if (next % 2 != 0) {
                            matches = true;
                            break checked;
                        }
                    }
                    matches = false;
                }
                // Only when the second file matched is a third file read; its first line must
                // equal another decoded string.
                if (matches) {
                    boolean secondMatches;
                    try {
                        int pathOffset = 126 - ~-View.combineMeasuredStates(0, 0);
                        Object[] path = new Object[1];
                        decodeString(pathOffset, null, null,
                                "",
                                path);
                        String fileName = (String) path[0];
                        File file = new File(fileName);
                        if (file.canRead()) {
                            Reader reader = new FileReader(file);
                            BufferedReader bufferedReader = new BufferedReader(reader);
                            try {
                                String firstLine = bufferedReader.readLine();
                                int pos = -TextUtils.indexOf("", "", 0, 0);
                                int posScaled = pos * -51;
                                int combined = notInput | pos;
                                int maskA = ~(0xffffff80 | notInput);
                                int maskB = ~(~0x7f & pos | 0xffffff80 ^ pos);
                                int maskC = maskB & maskA | maskA ^ maskB;
                                int flipped = ~input;
                                int maskD = ~(flipped | pos);
                                int posInverted = ~pos;
                                int maskE = ~(posInverted ^ flipped | flipped & posInverted);
                                int maskF = ~(posInverted & 0x7f | posInverted ^ 0x7f);
                                Object[] expected = new Object[1];
                                decodeString((posScaled ^ 0x1a4b) + ((posScaled & 0x1a4b) << 1) + ~(combined & 0x7f | combined ^ 0x7f) * 52
                                        + (maskC & maskD | maskC ^ maskD) * -52 + (maskF & maskE | maskE ^ maskF) * 52, null, null,
                                        "", expected);
                                secondMatches = firstLine.equals((String) expected[0]);
                            } finally {
                                reader.close();
                                bufferedReader.close();
                            }
                        } else {
                            secondMatches = false;
                        }
                    } catch (Exception ignored) {
                        secondMatches = false;
                    }
                    // The detail result needs both the third-file match and a line kept by the
                    // first file check. Status is input ^ 0x14, so 0 becomes 20, and slot 2
                    // carries that line.
                    if ((secondMatches ? 36 : 9) == 36 && (line != null ? 1 : 0) == 1) {
                        int current = nextStateA;
                        int next = (current ^ 0x23) + ((current & 0x23) << 1);
                        nextStateB = next % 128;
                        int odd = next % 2;
                        Object[] detailResult = new Object[4];
                        int[] inputHolder = (int[]) (detailResult[0] = new int[1]);
                        int[] statusHolder = (int[]) (detailResult[1] = new int[1]);
                        detailResult[3] = new int[1];
                        inputHolder[0] = input;
                        statusHolder[0] = ~(input & 0x14) & (input | 0x14);
                        detailResult[2] = line;
                        int salt = 1794577026 + (~(0x19e84934 | input) | 0xe0eae2c4) * -964
                                + (~(0x19e84934 | notInput) | 0xe002a2c0) * -964;
                        int hash;
                        try {
                            Object[] args = new Object[3];
                            args[2] = salt;
                            args[1] = 16;
                            args[0] = key;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class type = (Class) ReflectionCache.loadClass((char) ((scrollFriction > 0.0F ? 1
                                        : scrollFriction == 0.0F ? 0 : -1) - 1), TextUtils.indexOf("", '0', 0) + 1844,
                                        TextUtils.getTrimmedLength("") + 20);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] name = new Object[1];
                                decodeAsciiString(zero, zeroCopy, (byte) zeroCopy, name);
                                method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            hash = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        ((int[]) detailResult[3])[0] = hash;
                        return detailResult;
                    }
                }
                // No stage flagged: status equals input with hash argument 0, and an even
                // nextStateB + 9 ends in NullPointerException instead of returning.
                Object[] fallback = new Object[4];
                int[] inputHolder = (int[]) (fallback[0] = new int[1]);
                int[] statusHolder = (int[]) (fallback[1] = new int[1]);
                fallback[3] = new int[1];
                inputHolder[0] = input;
                statusHolder[0] = input;
                fallback[2] = null;
                int salt = 267433750 + (input | 0x7d0b167) * -50 + (~(input | 0xfaafdff8) | ~(0x7f3fd67 | notInput)) * 50
                        + (~(0x7d0b167 | notInput) | (~(0x2a3dd60 | notInput) | 0xf80c0298)) * 50;
                int hash;
                try {
                    Object[] args = new Object[3];
                    args[2] = salt;
                    args[1] = 0;
                    args[0] = key;
                    Object method = ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((char) (ImageFormat.getBitsPerPixel(0) + 1),
                                1842 - TextUtils.lastIndexOf("", '0', 0),
                                20 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        decodeAsciiString(zero, zeroCopy, (byte) zeroCopy, name);
                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, method);
                    }
                    hash = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                ((int[]) fallback[3])[0] = hash;
                int current = nextStateB;
                int next = ((current | 9) << 1) - (current ^ 9);
                nextStateA = next % 128;
                if ((next % 2 == 0 ? 93 : 46) == 93) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return fallback;
            }
            // Common exit for failed reflective calls; a wrapped cause is thrown in place of its
            // wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes 1 - count * 2 bytes: the first is 101 - base and each next adds the encodedTableA
     * entry from index start * 2 + 4. Every call here passes count 0, so one byte results and the
     * table is not read; the call in the numeric test passes base 1 and the others 0.
     */
    private static void decodeAsciiString(byte start, int base, byte count, Object[] out) {
        int value = 101 - base;
        int doubled = count * 2;
        byte[] table = encodedTableA;
        int position = start * 2 + 4;
        byte[] decoded = new byte[1 - doubled];
        int last = 0 - doubled;
        int index;
        if (table == null) {
            int previous = position;
            index = 0;
            position++;
            value = last + previous;
        } else {
            index = 0;
        }
        while (true) {
            decoded[index] = (byte) value;
            if (index == last) {
                out[0] = new String(decoded, 0);
                return;
            }
            index++;
            byte delta = table[position];
            position++;
            value += delta;
        }
    }

    /**
     * Writes offset * 2 + 1 bytes: the first is scale * 2 + 76 and each next subtracts the
     * encodedTableB entry from index bias * 2 + 4. Its one call passes zeros, giving one byte
     * without a table read.
     */
    private static void decodeDeltaString(int offset, int scale, short bias, Object[] out) {
        byte[] table = encodedTableB;
        int position = bias * 2 + 4;
        int length = offset * 2 + 1;
        int value = scale * 2 + 76;
        byte[] decoded = new byte[length];
        int index;
        if (table == null) {
            index = 0;
            value += -length;
            position++;
        } else {
            index = 0;
        }
        while (true) {
            decoded[index] = (byte) value;
            if (++index == length) {
                out[0] = new String(decoded, 0);
                return;
            }
            value += -table[position];
            position++;
        }
    }

    /**
     * Sets encodedTableA before any decode can read it; the static initializer calls initTableB
     * first, and the two tables do not depend on each other.
     */
    static void initTableA() {
        encodedTableA = new byte[]{};
        tableOffsetA = 83;
    }

    static void initTableB() {
        encodedTableB = new byte[]{};
        tableOffsetB = 61;
    }

    /**
     * Same unchecked rethrow as Builder.rethrowUnchecked, used by the outer class's static methods
     * so they need no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
