/*
 * Declares a listener callback contract and nests a static helper that builds strings from static
 * tables and runs an ordered series of environment checks. collectEnvironment drives the helper.
 * It builds names and paths through decodeString, then probes class methods, a reflected long
 * value and the first lines of files. On the first check that fires it returns a four-slot result
 * whose status slot holds the input XORed with a nonzero flag; if no check fires, the status
 * equals the input. decodeString, decodeAscii and decodeSecond write their result into a
 * one-element out array rather than returning it, and the reflective helper methods are cached in
 * ReflectionCache.methodCache under integer keys. The static cursors change on every decode and
 * their parity selects branches in decodeString, so the order of earlier calls feeds into later
 * results.
 */
package com.assaabloy.mobilekeys.api.ble.connection;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.protection.decoder.DecodeState4;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * Callback contract whose three methods each receive a message string; onReceive and
 * onReceiveFailed also receive an Intent.
 */
public interface BleEventListener {
    void onMessage(String message);

    /**
     * notifyListener calls this with a null Intent, so implementations must handle a missing
     * Intent.
     */
    void onReceive(String message, Intent intent);

    void onReceiveFailed(String message, Intent intent);

    /**
     * Holder for static helpers only. As a class nested in an interface it is implicitly public
     * and static, and its fields are shared by every caller in the process.
     */
    final class StringDecryptor {

        /**
         * Shared counters; every update reduces them modulo 128, so from these non-negative starts
         * they stay in 0..127. The parity of cursorA chooses the start formula in decodeString,
         * and the parity of cursorB chooses between the shift rule and the add rule, so results
         * depend on the sequence of earlier decodes.
         */
        private static int cursorA = 0;
        private static int cursorB = 1;
        /**
         * Scratch counters advanced modulo 128 by notifyListener and collectEnvironment, each new
         * value derived from the other counter plus a small constant.
         */
        private static int scratchIndexA = 0;
        private static int scratchIndexB = 1;
        /**
         * Seeds mixed into decodeString: seedB goes to the length helper, and both are XORed with
         * a long constant of which only the low 32 bits survive the int casts.
         */
        private static int seedA = 1232621852;
        private static int seedB = -1232739865;

        /**
         * Delta table for decodeAscii, which starts at 101 - count and adds successive entries to
         * build each output byte.
         */
        private static byte[] keyTableA = null;
        /**
         * Read only when collectEnvironment derives a method-name count from it.
         */
        private static int keyTableALength = 0;
        /**
         * Installs the table and its length; called once from the static initializer.
         */
        static void initKeyTableA() {
            keyTableA = new byte[]{};
            keyTableALength = 203;
        }

        /**
         * Delta table for decodeSecond, read the same way starting at index seed + 5.
         */
        private static byte[] keyTableB = null;
        private static int keyTableBOffset = 0;
        /**
         * Called first in the static initializer, so keyTableB is set before any decode runs.
         */
        static void initKeyTableB() {
            keyTableB = new byte[]{};
            keyTableBOffset = 113;
        }

        static {
            // Static initializers run in textual order, so this block runs before the declarations
            // below. Those declarations carry no initializers, so seedC and byteTable keep the
            // values set here and shortTable keeps its default null.
            initKeyTableB();
            cursorA = 0;
            cursorB = 1;
            initKeyTableA();
            scratchIndexA = 0;
            scratchIndexB = 1;
            seedA = 1232621852;
            seedB = -1232739865;
            // seedC is passed unchanged to the helper that decodeString calls just before its
            // first append.
            seedC = -665915978;
            // A non-null byteTable makes decodeString read character data from bytes rather than
            // from shortTable.
            byteTable = new byte[]{};
        }

        private static short[] shortTable;
        private static byte[] byteTable;
        private static int seedC;

        /**
         * Delivers the message to onReceive with no Intent, after advancing scratchIndexA from
         * scratchIndexB.
         */
        public static void notifyListener(BleEventListener listener, String message) {
            // For example, scratchIndexB at 1 gives counter 8 and scratchIndexA 8; scratchIndexB
            // itself is not changed here.
            int counter = scratchIndexB + 7;
            scratchIndexA = counter % 128;
            listener.onReceive(message, null);
            if (counter % 2 != 0) {
                throw null;
            }
        }

        // Decodes an obfuscated string and stores it in out[0].
        private static void decodeString(byte keyByte, int count, short shift, int seedIndex, int salt, Object[] out) {
            // Every failure inside funnels to the outer catch, which rethrows it through
            // rethrowUnchecked, so checked exceptions escape without a throws clause.
            try {
                // Holds the moving index, the loop counter and the previous and current
                // characters, shared between the helper call and the loop below.
                DecodeState4 decodeState4 = new DecodeState4();
                StringBuilder builder = new StringBuilder();
                // Local copy of seedB, boxed into the helper's argument array.
                int effectiveSeedB = seedB;
                Throwable failure;
                // A helper failure records its Throwable and breaks out of this block to the
                // unwrapping code after it; a normal pass returns from inside the block.
                decoding: {
                    int decodeAction;
                    try {
                        // Argument order matters: salt goes in slot 0 and the seedB copy in slot
                        // 1, matching the helper's two int parameters.
                        Object[] arguments = new Object[2];
                        arguments[1] = effectiveSeedB;
                        arguments[0] = salt;
                        // The resolved Method is stored under the same key checked here, so the
                        // resolution below runs only while that key is empty. The table-index
                        // lookup further down shares this key, so whichever lookup runs first
                        // fills it.
                        Object cached = ReflectionCache.methodCache.get(1387733312);
                        if (cached == null) {
                            // The class-lookup arguments are constants offset by the sign or high
                            // bits of platform calls made with fixed or no arguments.
                            double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            cached = ((Class<?>) ReflectionCache.resolveClass((char) (quartSecDegrees
                                    > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1),
                                    (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 939,
                                    (android.os.Process.myPid() >> 22) + 16)).getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(1387733312, cached);
                        }
                        // The helper's int result is the character count, or -1 when the count
                        // must instead be read from the tables.
                        decodeAction = (Integer) ((Method) cached).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decoding;
                    }
                    int lengthKnown;
                    // lengthKnown records which case applied. It also decides later whether
                    // reading starts one slot past the computed index.
                    if (decodeAction == -1) {
                        lengthKnown = 0;
                    } else {
                        lengthKnown = 1;
                    }
                    if (lengthKnown == 0) {
                        // This local shadows the field; it is replaced below by a copy in which
                        // each byte has gone through a reflected one-byte helper.
                        byte[] byteTable = StringDecryptor.byteTable;
                        if (byteTable != null) {
                            // Advances cursorB from cursorA modulo 128 before the copy; for
                            // example, cursorA 0 gives cursorB 111.
                            cursorB = (cursorA + 111) % 128;
                            int byteTableLength = byteTable.length;
                            byte[] effectiveLocalTable = new byte[byteTableLength];
                            // Walks the table front to back and calls the helper once per byte; a
                            // failure on any byte abandons the whole decode through the decoding
                            // label.
                            for (int pos = 0; pos < byteTableLength; pos++) {
                                byte tableByte = byteTable[pos];
                                byte decodedByte;
                                try {
                                    Object[] arguments = {(int) tableByte};
                                    Object cached = ReflectionCache.methodCache.get(42343022);
                                    if (cached == null) {
                                        char classKey = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 31443);
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        Class<?> decoderClass = (Class<?>) ReflectionCache.resolveClass(classKey,
                                                1805 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                                19 - Color.red(0));
                                        byte nameSeed = (byte) 0;
                                        byte nameLength = nameSeed;
                                        Object[] methodName = new Object[1];
                                        // decodeSecond with count 0 yields a one-byte name, so its
                                        // table is not read here.
                                        decodeSecond(nameSeed, nameLength, (byte) (nameLength - 1), methodName);
                                        cached = decoderClass.getMethod((String) methodName[0], int.class);
                                        ReflectionCache.methodCache.put(42343022, cached);
                                    }
                                    // The helper must return a Byte; any other type fails the cast
                                    // inside the try and is handled like an invocation failure.
                                    decodedByte = (Byte) ((Method) cached).invoke(null, arguments);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decoding;
                                }
                                effectiveLocalTable[pos] = decodedByte;
                            }
                            byteTable = effectiveLocalTable;
                        }
                        if (byteTable != null) {
                            // The count byte is read from the field table, at the position the
                            // helper below returns.
                            byte[] local = StringDecryptor.byteTable;
                            int effectiveSeedA = seedA;
                            int tableIndex;
                            try {
                                Object[] arguments = new Object[2];
                                arguments[1] = effectiveSeedA;
                                arguments[0] = seedIndex;
                                Object cached = ReflectionCache.methodCache.get(1387733312);
                                if (cached == null) {
                                    cached = ((Class<?>) ReflectionCache.resolveClass((char) View.combineMeasuredStates(0,
                                            0), -16776276 - Color.rgb(0, 0, 0),
                                            16 - (ViewConfiguration.getFadingEdgeLength() >> 16)))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methodCache.put(1387733312, cached);
                                }
                                // The helper maps seedIndex and seedA to the position of the count
                                // byte. An index outside the table throws and ends the decode
                                // through the label.
                                tableIndex = (Integer) ((Method) cached).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            // The casts keep only the low eight bits of each XOR with the long
                            // constant. The two values are added in int and the sum is narrowed to
                            // a byte, so the count lies in -128..127.
                            decodeAction = (byte) ((byte) (int) (local[tableIndex] ^ 0xd6d35beeb685e1d4L)
                                    + (int) (seedB ^ 0xd6d35beeb685e1d4L));
                        } else {
                            // Same scheme with shortTable, narrowed to a short, so counts here can
                            // reach 32767. The table position is seedIndex plus the low 32 bits of
                            // seedA XOR the constant.
                            decodeAction = (short) ((short) (int) (shortTable[seedIndex + (int) (seedA ^ 0xd6d35beeb685e1d4L)]
                                    ^ 0xd6d35beeb685e1d4L) + (int) (seedB ^ 0xd6d35beeb685e1d4L));
                        }
                    }
                    // A count of zero or less skips all appending, so out[0] receives an empty
                    // string.
                    if (decodeAction > 0) {
                        int counter = cursorA + 75;
                        int storedCursor = cursorB = counter % 128;
                        int startIndex;
                        int startOffset;
                        offsetChosen: {
                            // The parity of cursorA + 75 selects one of two start formulas. For
                            // example, cursorA 0 gives 75, which is odd, so the second formula is
                            // used and cursorB becomes 75.
                            if (counter % 2 == 0) {
                                // Integer division followed by the remainder keeps the first
                                // factor in -2..2 before it is scaled by the masked seed.
                                startIndex = seedIndex / decodeAction % 3 * (int) (seedA & 0xd6d35beeb685e1d4L);
                                if (lengthKnown != 0) {
                                    startOffset = 0;
                                    break offsetChosen;
                                }
                            } else {
                                startIndex = seedIndex + decodeAction - 2 + (int) (seedA ^ 0xd6d35beeb685e1d4L);
                                if (lengthKnown != 0) {
                                    startOffset = 0;
                                    break offsetChosen;
                                }
                            }
                            // When the count came from the table, reading starts one slot later
                            // and cursorA advances from the stored cursor.
                            cursorA = (storedCursor + 1) % 128;
                            startOffset = 1;
                        }
                        // The start index is shared with the helper below and with the loop, which
                        // may move it downward.
                        decodeState4.index = startIndex + startOffset;
                        int slotC = seedC;
                        Object appended;
                        try {
                            // The helper receives the state, the count, seedC and the builder. Its
                            // return value is the builder that the first character is appended to.
                            Object[] arguments = new Object[4];
                            arguments[3] = builder;
                            arguments[2] = slotC;
                            arguments[1] = count;
                            arguments[0] = decodeState4;
                            Object cached = ReflectionCache.methodCache.get(931731501);
                            if (cached == null) {
                                char classKey = (char) (-1 - TextUtils.indexOf("", '0'));
                                int classId = Color.red(0) + 586;
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                cached = ((Class<?>) ReflectionCache.resolveClass(classKey, classId,
                                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 53))
                                        .getMethod("", Object.class, int.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(931731501, cached);
                            }
                            // The helper is expected to set currentChar and return a
                            // StringBuilder; a different type fails the cast that follows, outside
                            // this try.
                            appended = ((Method) cached).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        ((StringBuilder) appended).append(decodeState4.currentChar);
                        // previousChar starts the chain: every later character is computed from
                        // the one before it.
                        decodeState4.previousChar = decodeState4.currentChar;
                        // Each pass of this copy also resets cursorA from cursorB, so when the
                        // table has entries cursorA ends at cursorB + 117 modulo 128.
                        byte[] variableTable = StringDecryptor.byteTable;
                        if (variableTable != null) {
                            int tableA = variableTable.length;
                            byte[] byteTableLocal = new byte[tableA];
                            for (int byteTableIndex = 0; byteTableIndex < tableA; byteTableIndex++) {
                                cursorA = (cursorB + 117) % 128;
                                byteTableLocal[byteTableIndex] = (byte) (int) (variableTable[byteTableIndex] ^ 0xd6d35beeb685e1d4L);
                            }
                            variableTable = byteTableLocal;
                        }
                        // useBytes is 1 whenever byteTable exists, which selects the byte path for
                        // the whole loop.
                        int useBytes = variableTable != null ? 1 : 0;
                        // The counter starts at 1 because one character is already in the builder.
                        // With a count of 4 the loop runs for counters 1, 2 and 3, and the string
                        // ends with 4 characters.
                        decodeState4.counter = 1;
                        // cursorB is set from cursorA before the loop. Each iteration on the byte
                        // path then moves cursorA from cursorB.
                        cursorB = (cursorA + 29) % 128;
                        while (decodeState4.counter < decodeAction) {
                            if (useBytes != 0) {
                                int step = cursorB + 105;
                                cursorA = step % 128;
                                char next;
                                // The parity of cursorB + 105 picks between the shift rule and the
                                // add rule. cursorB is not changed inside the loop, so one rule
                                // serves the whole string.
                                if (step % 2 != 0) {
                                    // Assigning the index to itself leaves it in place, so this
                                    // rule rereads one slot. Only the low eight bits of the
                                    // product survive the casts. shift must be nonzero here or the
                                    // remainder throws ArithmeticException, and the int shift uses
                                    // only the low five bits of its count.
                                    byte tableByte = (byte) (int) (StringDecryptor.byteTable[decodeState4.index = decodeState4.index]
                                            * -2966926648684453420L);
                                    next = (char) (decodeState4.previousChar << ((byte) (tableByte % shift) ^ keyByte));
                                } else {
                                    // The post-decrement reads the current slot and then steps
                                    // back, so successive characters come from descending indexes;
                                    // the char cast narrows the sum to 16 bits.
                                    byte tableByte = (byte) (int) (StringDecryptor.byteTable[decodeState4.index--]
                                            ^ 0xd6d35beeb685e1d4L);
                                    next = (char) (decodeState4.previousChar + ((byte) (tableByte + shift) ^ keyByte));
                                }
                                decodeState4.currentChar = next;
                            } else {
                                // The short path always steps back and adds the transformed short
                                // to the previous character in the same way.
                                short tableShort = (short) (int) (StringDecryptor.shortTable[decodeState4.index--]
                                        ^ 0xd6d35beeb685e1d4L);
                                decodeState4.currentChar = (char) (decodeState4.previousChar + ((short) (tableShort + shift) ^ keyByte));
                            }
                            // Each character is appended and then becomes the base for the next
                            // one.
                            builder.append(decodeState4.currentChar);
                            decodeState4.previousChar = decodeState4.currentChar;
                            decodeState4.counter++;
                        }
                    }
                    String stringValue = builder.toString();
                    out[0] = stringValue;
                    return;
                }
                // Method.invoke wraps a helper's own exception in an InvocationTargetException, so
                // the cause is rethrown when present. Lookup failures that have no cause are
                // rethrown as they are.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable unchecked) {
                throw rethrowUnchecked(unchecked);
            }
        }

        /**
         * Builds a byte string of salt * 2 + 1 bytes. The first byte is 101 - count, and each
         * later byte adds the keyTableA entry read from index seed * 4 + 4 onward.
         */
        private static void decodeAscii(int count, int seed, int salt, Object[] out) {
            int total = 101 - count;
            byte[] decodedBytes = keyTableA;
            // With salt 0 the buffer has one byte, and the loop returns after writing it, before
            // any table read; every call site in this file passes salt 0.
            int slot3Index = salt * 2;
            int slot2Index = seed * 4 + 4;
            byte[] asciiSequence = new byte[slot3Index + 1];
            // Starting at -1 lets the pre-increment write the first byte at index 0.
            int asciiIndex = -1;
            if (decodedBytes == null) {
                slot2Index++;
                total = total + slot3Index;
            }
            while (true) {
                asciiIndex++;
                // Only the low eight bits of the running total are stored.
                asciiSequence[asciiIndex] = (byte) total;
                if (asciiIndex == slot3Index) {
                    // This String constructor uses 0 as the high byte of every char, so each byte
                    // maps to the char of its unsigned value, 0..255.
                    String asciiString = new String(asciiSequence, 0);
                    out[0] = asciiString;
                    return;
                }
                // Bytes accumulate as a running sum; an index past the end of the table throws
                // ArrayIndexOutOfBoundsException.
                total += decodedBytes[slot2Index];
                ++slot2Index;
            }
        }

        /**
         * Same running-sum scheme on keyTableB. The first byte is 118 - shift * 4, the length is
         * count * 2 + 1, and reads start at index seed + 5 because dataIndex is incremented before
         * use.
         */
        private static void decodeSecond(short shift, byte count, short seed, Object[] out) {
            byte[] decodedBytes = keyTableB;
            int total = 118 - shift * 4;
            int dataIndex = seed + 4;
            // For example, count 0 gives one byte, written on the first pass before any read, as
            // at the single call site with arguments 0, 0 and -1.
            int roundCount = count * 2;
            byte[] asciiSequence = new byte[roundCount + 1];
            int asciiIndex = 0;
            if (decodedBytes == null) {
                total = roundCount + dataIndex;
            }
            while (true) {
                dataIndex++;
                asciiSequence[asciiIndex] = (byte) total;
                int nextIndex = asciiIndex + 1;
                if (asciiIndex == roundCount) {
                    // Uses the same high-byte-0 constructor as decodeAscii.
                    String asciiString = new String(asciiSequence, 0);
                    out[0] = asciiString;
                    return;
                }
                total += decodedBytes[dataIndex];
                asciiIndex = nextIndex;
            }
        }

        // Runs the environment checks and returns the slots {input, status, detail, code}.
        public static Object[] collectEnvironment(int value, int key) {
            // Every Throwable ends in rethrowUnchecked. The labelled blocks route normal results
            // to their returns and helper failures to the unwrapping code at the end.
            try {
                Throwable failure;
                // resolved is left only on a helper failure. checked is left with result set once
                // the probe stage decides. probing is left when a probe step throws, which leads
                // to the value ^ 2 result.
                resolved: {
                    Object[] result;
                    checked: {
                        probing: {
                            String[] probeNames;
                            int probeIndex;
                            Exception probeFailure;
                            try {
                                // The two probe method names are built first. If building either
                                // one throws, no probe runs and the flow goes straight to the
                                // value ^ 2 result.
                                probeNames = new String[2];
                                // Each decodeString argument is a constant offset by the sign or
                                // the high bits of a platform call made with fixed or no
                                // arguments.
                                byte keyByte = (byte) (TextUtils.indexOf("", "", 0) - 71);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                int count = -1858800633 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                short shift = (short) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                                        + 29);
                                int seedIndex = (ViewConfiguration.getPressedStateDuration() >> 16) + 151435;
                                int salt = -32 - (ViewConfiguration.getTouchSlop() >> 8);
                                Object[] decoded = new Object[1];
                                decodeString(keyByte, count, shift, seedIndex, salt, decoded);
                                // intern returns the pooled instance of an equal string.
                                probeNames[0] = ((String) decoded[0]).intern();
                                double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                byte secondKeyByte = (byte) ((quartSecDegrees > 0.0 ? 1
                                        : quartSecDegrees == 0.0 ? 0 : -1) - 62);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                int secondCount = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1858800620;
                                short secondShift = (short) ((ViewConfiguration.getTouchSlop() >> 8) - 109);
                                float secondComplexToFloat = TypedValue.complexToFloat(0);
                                int secondSeedIndex = 151453
                                        - (secondComplexToFloat > 0.0F ? 1 : secondComplexToFloat == 0.0F ? 0 : -1);
                                int secondSalt = -34 - MotionEvent.axisFromString("");
                                Object[] secondDecoded = new Object[1];
                                decodeString(secondKeyByte, secondCount, secondShift, secondSeedIndex, secondSalt,
                                        secondDecoded);
                                probeNames[1] = ((String) secondDecoded[0]).intern();
                                probeIndex = 0;
                            } catch (Exception thrown) {
                                probeFailure = thrown;
                                break probing;
                            }
                            // Tries the probe names in order; the first probe that returns true
                            // ends the stage with the value ^ 1 result.
                            while (true) {
                                try {
                                    // probeIndex reaches 2 only after both probes returned false,
                                    // which yields the unflagged result.
                                    if (probeIndex >= 2) {
                                        // The result layout is shared by every return. Slot 0
                                        // holds the input, slot 1 the status, slot 2 an optional
                                        // string and slot 3 the helper's mapped code, each int in
                                        // its own one-element array.
                                        result = new Object[4];
                                        int[] inputSlot = (int[]) (result[0] = new int[1]);
                                        int[] statusSlot = (int[]) (result[1] = new int[1]);
                                        result[3] = new int[1];
                                        inputSlot[0] = value;
                                        // A status equal to the input means no check fired at this
                                        // stage.
                                        statusSlot[0] = value;
                                        result[2] = null;
                                        int negated = ~value;
                                        // code is computed from value by int bitwise and multiply
                                        // steps that wrap on overflow, and it is passed with key
                                        // to the helper.
                                        int code = -2025128996 + (~(0xed816e9c | negated) | 0xf2ae42a3) * 519
                                                + (~(negated | 0xffaf6ebf) | ~(0xf2fed3e3 | value)) * -519
                                                + (~(value | 0xf2ae42a3) | 0x127e9163) * 519;
                                        int mapped;
                                        try {
                                            Object[] arguments = new Object[3];
                                            arguments[2] = code;
                                            // Unflagged results pass 0 as the middle argument and
                                            // flagged ones pass 16; all seven mapping calls in
                                            // this method follow that pairing.
                                            arguments[1] = 0;
                                            arguments[0] = key;
                                            // All seven mapping calls share this cache key, so
                                            // whichever runs first resolves the Method and the
                                            // later sites reuse it.
                                            Object cached = ReflectionCache.methodCache.get(-92680163);
                                            if (cached == null) {
                                                Class<?> targetClass = (Class<?>) ReflectionCache.resolveClass(
                                                        (char) View.resolveSizeAndState(0, 0, 0),
                                                        (ViewConfiguration.getPressedStateDuration() >> 16) + 1843,
                                                        20 - Color.alpha(0));
                                                byte nameSeed = (byte) 0;
                                                byte nameOffset = nameSeed;
                                                Object[] methodName = new Object[1];
                                                // decodeAscii with count, seed and salt all 0 yields
                                                // a one-byte method name without reading keyTableA.
                                                decodeAscii(nameSeed, nameOffset, nameOffset, methodName);
                                                cached = targetClass.getMethod((String) methodName[0], int.class, int.class,
                                                        int.class);
                                                ReflectionCache.methodCache.put(-92680163, cached);
                                            }
                                            mapped = (Integer) ((Method) cached).invoke(null, arguments);
                                        } catch (Throwable thrown) {
                                            // An Exception rethrown here is caught by the loop's
                                            // handler and turns this all-clear into the value ^ 2
                                            // result; an Error escapes to rethrowUnchecked.
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        }
                                        ((int[]) result[3])[0] = mapped;
                                        // Leaves with result set and skips the exception path
                                        // below.
                                        break checked;
                                    }
                                } catch (Exception thrown) {
                                    probeFailure = thrown;
                                    break;
                                }
                                // Advances scratchIndexA before each probe.
                                int counter = scratchIndexB + 35;
                                scratchIndexA = counter % 128;
                                try {
                                    String probeName = probeNames[probeIndex];
                                    byte keyByte = (byte) (-82 - (ViewConfiguration.getEdgeSlop() >> 16));
                                    int count = -1858800641 - KeyEvent.getDeadChar(0, 0);
                                    short shift = (short) (100 - (ViewConfiguration.getEdgeSlop() >> 16));
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    int seedIndex = 151469
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                                    int salt = TextUtils.indexOf("", '0') - 34;
                                    Object[] decoded = new Object[1];
                                    // The class name is rebuilt with identical arguments for each
                                    // probe.
                                    decodeString(keyByte, count, shift, seedIndex, salt, decoded);
                                    // Class.forName throws ClassNotFoundException when the name
                                    // does not resolve, which leads to the value ^ 2 result.
                                    Class<?> probeClass = Class.forName(((String) decoded[0]).intern());
                                    // The probe must be a public no-argument method returning
                                    // Boolean, and it is invoked with the Class object as
                                    // receiver. A non-Boolean result fails the cast and a null
                                    // result fails unboxing; both end in the value ^ 2 result.
                                    if ((Boolean) probeClass.getMethod(probeName).invoke(probeClass, (Object[]) null)) {
                                        result = new Object[4];
                                        int[] inputSlot = (int[]) (result[0] = new int[1]);
                                        int[] statusSlot = (int[]) (result[1] = new int[1]);
                                        result[3] = new int[1];
                                        inputSlot[0] = value;
                                        // For example, value 6 gives status 7, and status ^ input
                                        // recovers flag 1.
                                        statusSlot[0] = value ^ 1;
                                        result[2] = null;
                                        int negated = ~value;
                                        int code = 469720392 + (~(0xd6eae0b1 | negated) | 0x28011344) * -108
                                                + (~(negated | 0x2e41f355) | (~(0xd1be0caa | value) | 0xd0aa00a0)) * 54
                                                + (value | 0xd0aa00a0) * 54;
                                        int mapped;
                                        try {
                                            Object[] arguments = new Object[3];
                                            arguments[2] = code;
                                            arguments[1] = 16;
                                            arguments[0] = key;
                                            Object cached = ReflectionCache.methodCache.get(-92680163);
                                            if (cached == null) {
                                                long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                                long uptimeMillis = SystemClock.uptimeMillis();
                                                Class<?> targetClass = (Class<?>) ReflectionCache.resolveClass(
                                                        (char) ((packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1) + 1),
                                                        1844 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                                        20 - (android.os.Process.myPid() >> 22));
                                                byte nameSeed = (byte) 0;
                                                byte nameOffset = nameSeed;
                                                Object[] methodName = new Object[1];
                                                decodeAscii(nameSeed, nameOffset, nameOffset, methodName);
                                                cached = targetClass.getMethod((String) methodName[0], int.class, int.class,
                                                        int.class);
                                                ReflectionCache.methodCache.put(-92680163, cached);
                                            }
                                            mapped = (Integer) ((Method) cached).invoke(null, arguments);
                                        } catch (Throwable thrown) {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        }
                                        ((int[]) result[3])[0] = mapped;
                                        break checked;
                                    }
                                    // A false result moves on to the next name.
                                    probeIndex++;
                                } catch (Exception thrown) {
                                    // Any Exception here, including failures from the mapping
                                    // call, ends the loop and falls through to the value ^ 2
                                    // result.
                                    probeFailure = thrown;
                                    break;
                                }
                            }
                        }
                        // Reached when building the names or running a probe threw; the status
                        // carries flag 2.
                        result = new Object[4];
                        int[] inputSlot = (int[]) (result[0] = new int[1]);
                        int[] statusSlot = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        inputSlot[0] = value;
                        // For example, value 4 gives status 6.
                        statusSlot[0] = value ^ 2;
                        result[2] = null;
                        int negated = ~value;
                        int code = 1058935888 + (~(0xe247e3a5 | negated) | 0xe774b7ac) * -602
                                + (~(0xe247e3a5 | value) | 0x5301408 | ~(0xfffcbffe | negated)) * -301
                                + ~(negated | 0xe774b7ac) * 301;
                        int mapped;
                        try {
                            Object[] arguments = new Object[3];
                            arguments[2] = code;
                            arguments[1] = 16;
                            arguments[0] = key;
                            Object cached = ReflectionCache.methodCache.get(-92680163);
                            if (cached == null) {
                                Class<?> targetClass = (Class<?>) ReflectionCache.resolveClass(
                                        (char) (ViewConfiguration.getTapTimeout() >> 16),
                                        Color.rgb(0, 0, 0) + 16779059, 20 - KeyEvent.keyCodeFromString(""));
                                byte nameSeed = (byte) 0;
                                byte nameOffset = nameSeed;
                                Object[] methodName = new Object[1];
                                decodeAscii(nameSeed, nameOffset, nameOffset, methodName);
                                cached = targetClass.getMethod((String) methodName[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, cached);
                            }
                            mapped = (Integer) ((Method) cached).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            // A failure while building this result is not turned into another
                            // status; it is rethrown at the end of the method.
                            failure = thrown;
                            break resolved;
                        }
                        ((int[]) result[3])[0] = mapped;
                    }
                    // A status other than the input means a probe fired or failed, and that result
                    // is returned without running the later checks.
                    if (value != ((int[]) result[1])[0]) {
                        int counter = scratchIndexA + 9;
                        scratchIndexB = counter % 128;
                        if (counter % 2 == 0) {
                            int trap = 83 / 0;
                        }
                        return result;
                    }
                    // Second stage: a reflected no-argument call returns a long, which is mixed
                    // with value to decide whether flag 0xa applies.
                    long reportedValue;
                    try {
                        Object cached = ReflectionCache.methodCache.get(1080681465);
                        if (cached == null) {
                            Class<?> targetClass = (Class<?>) ReflectionCache.resolveClass((char) Color.alpha(0),
                                    View.MeasureSpec.getSize(0) + 2001, 20 - (KeyEvent.getMaxKeyCode() >> 16));
                            // keyTableALength 203 masked with 5 gives count 1, and seed and salt
                            // are 0, so the name is again one byte long.
                            byte nameSeed = (byte) (keyTableALength & 5);
                            byte nameOffset = (byte) (nameSeed - 1);
                            Object[] methodName = new Object[1];
                            decodeAscii(nameSeed, nameOffset, nameOffset, methodName);
                            // A null parameter-type array selects the public method with no
                            // parameters.
                            cached = targetClass.getMethod((String) methodName[0], (Class<?>[]) null);
                            ReflectionCache.methodCache.put(1080681465, cached);
                        }
                        // The result must be a Long; null or another type fails the unboxing or
                        // the cast and is rethrown.
                        reportedValue = (Long) ((Method) cached).invoke(null, (Object[]) null);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break resolved;
                    }
                    // The arithmetic runs in long and wraps on overflow. value enters only through
                    // maskedInput, so the same reportedValue can lead to different outcomes for
                    // different inputs.
                    long mask = -1786278005;
                    long allBits = -1;
                    long maskedValue = (reportedValue ^ allBits | mask) ^ allBits;
                    long maskedInput = (mask | value) ^ allBits;
                    long weight = 658;
                    long mixed = 659 * mask + -657 * reportedValue
                            + -658 * ((mask ^ allBits | reportedValue) ^ allBits | maskedValue | maskedInput)
                            + weight * maskedValue + weight * (maskedValue | maskedInput) + 1813993538;
                    int inverted = ~value;
                    Object[] checkResult;
                    // Precedence matters here: + binds before &, and & before |. The test is
                    // therefore the high word ANDed with one value-derived sum, ORed with the low
                    // word ANDed with another, compared with 1.
                    if (((int) (mixed >> 32) & -623127582 + (~(0x9bce9039 | value) | 0xf178e5e4) * -366
                            + (~(0xfbfef5fd | value) | 0x91488020) * 366 | (int) mixed & -1937954729
                            + (~(inverted | 0xfbffdfd7) | ~(0xdfffa93f | value)) * -302 + ~(0xfbffdfd7 | value) * -604
                            + (~(0xdbff8917 | value) | 0x11a98801) * 302) == 1) {
                        checkResult = new Object[4];
                        int[] inputSlot = (int[]) (checkResult[0] = new int[1]);
                        int[] statusSlot = (int[]) (checkResult[1] = new int[1]);
                        checkResult[3] = new int[1];
                        inputSlot[0] = value;
                        // For example, value 0 gives status 10.
                        statusSlot[0] = value ^ 0xa;
                        checkResult[2] = null;
                        int maskedInverse = ~(0x6d39abe | value);
                        int code = -817518426 + (~(0xf92c6541 | value) | 0x6511808 | ~(0x1a6c6b7 | value)) * -880
                                + (~(0xf92c6541 | inverted) | 0xfe593948 | maskedInverse) * -880 + maskedInverse * 880;
                        int mapped;
                        try {
                            Object[] arguments = new Object[3];
                            arguments[2] = code;
                            arguments[1] = 16;
                            arguments[0] = key;
                            Object cached = ReflectionCache.methodCache.get(-92680163);
                            if (cached == null) {
                                Class<?> targetClass = (Class<?>) ReflectionCache.resolveClass(
                                        (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                                        Color.argb(0, 0, 0, 0) + 1843,
                                        (ViewConfiguration.getLongPressTimeout() >> 16) + 20);
                                byte nameSeed = (byte) 0;
                                byte nameOffset = nameSeed;
                                Object[] methodName = new Object[1];
                                decodeAscii(nameSeed, nameOffset, nameOffset, methodName);
                                cached = targetClass.getMethod((String) methodName[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, cached);
                            }
                            mapped = (Integer) ((Method) cached).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break resolved;
                        }
                        ((int[]) checkResult[3])[0] = mapped;
                    } else {
                        checkResult = new Object[4];
                        int[] inputSlot = (int[]) (checkResult[0] = new int[1]);
                        int[] statusSlot = (int[]) (checkResult[1] = new int[1]);
                        checkResult[3] = new int[1];
                        inputSlot[0] = value;
                        // Unflagged, so after this result is built the method continues to the
                        // file checks.
                        statusSlot[0] = value;
                        checkResult[2] = null;
                        int code = -1894687686 + (~(0x718e0cd | inverted) | ~(0xf3ba4b2b | value)) * 210
                                + (~(0xfbff5f3b | inverted) | ~(0xf5df4dd | value)) * 210;
                        int mapped;
                        try {
                            Object[] arguments = new Object[3];
                            arguments[2] = code;
                            arguments[1] = 0;
                            arguments[0] = key;
                            Object cached = ReflectionCache.methodCache.get(-92680163);
                            if (cached == null) {
                                Class<?> targetClass = (Class<?>) ReflectionCache.resolveClass(
                                        (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                        ExpandableListView.getPackedPositionChild(0L) + 1844,
                                        Gravity.getAbsoluteGravity(0, 0) + 20);
                                byte nameSeed = (byte) 0;
                                byte nameOffset = nameSeed;
                                Object[] methodName = new Object[1];
                                decodeAscii(nameSeed, nameOffset, nameOffset, methodName);
                                cached = targetClass.getMethod((String) methodName[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, cached);
                            }
                            mapped = (Integer) ((Method) cached).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break resolved;
                        }
                        ((int[]) checkResult[3])[0] = mapped;
                    }
                    // Only the flagged 0xa result returns here.
                    if (value != ((int[]) checkResult[1])[0]) {
                        return checkResult;
                    }
                    // probeValue holds the first line of a file only when that line is readable
                    // and differs from an expected string; every other outcome leaves it null.
                    String probeValue;
                    try {
                        byte keyByte = (byte) (-109 - MotionEvent.axisFromString(""));
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int count = -1858800690 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                        short shift = (short) ((ViewConfiguration.getJumpTapTimeout() >> 16) - 6);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int seedIndex = 151484 + (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        int salt = -11 - TextUtils.indexOf("", "", 0, 0);
                        Object[] decoded = new Object[1];
                        decodeString(keyByte, count, shift, seedIndex, salt, decoded);
                        // The path and the expected line are both built by decodeString.
                        String path = ((String) decoded[0]).intern();
                        File file = new File(path);
                        // An unreadable or missing file skips reading and leaves probeValue null.
                        if (file.canRead()) {
                            Reader reader = new FileReader(file);
                            BufferedReader bufferedReader = new BufferedReader(reader);
                            boolean lineMatches;
                            try {
                                // readLine returns null on an empty file. The equals call then
                                // throws NullPointerException, the handler closes the readers and
                                // rethrows, and the outer catch sets probeValue to null.
                                probeValue = bufferedReader.readLine();
                                byte lineKeyByte = (byte) (-78 - TextUtils.indexOf("", ""));
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                int lineCount = -1858800628
                                        + (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                short lineShift = (short) (85
                                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                                int lineSeedIndex = 151524 - (ViewConfiguration.getEdgeSlop() >> 16);
                                int lineSalt = -48 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                Object[] lineDecoded = new Object[1];
                                decodeString(lineKeyByte, lineCount, lineShift, lineSeedIndex, lineSalt, lineDecoded);
                                lineMatches = probeValue.equals(((String) lineDecoded[0]).intern());
                            } catch (Throwable thrown) {
                                // Closing the reader and then the buffer is harmless, because
                                // closing an already closed stream has no effect.
                                reader.close();
                                bufferedReader.close();
                                throw thrown;
                            }
                            // A differing line is kept as probeValue.
                            if (!lineMatches) {
                                reader.close();
                                bufferedReader.close();
                            } else {
                                reader.close();
                                bufferedReader.close();
                                // A matching line is discarded, so probeValue can only carry a
                                // line that differs from the expected string.
                                probeValue = null;
                            }
                        } else {
                            probeValue = null;
                        }
                    } catch (Exception ignored) {
                        // Any Exception from building the path or from opening or reading the file
                        // counts as no value.
                        probeValue = null;
                    }
                    // fileMatches is true only when a second file is readable and its first line
                    // equals the expected string.
                    boolean fileMatches;
                    // Breaking out of unmatched sets fileMatches to false. The normal path sets it
                    // from the comparison and skips that assignment by breaking out of matched.
                    matched: {
                        unmatched: {
                            try {
                                byte keyByte = (byte) (-47 - ImageFormat.getBitsPerPixel(0));
                                int count = -1858800691 + TextUtils.getTrimmedLength("");
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                short shift = (short) (-114
                                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                                double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int seedIndex = (quartSecDegrees > 0.0 ? 1
                                        : quartSecDegrees == 0.0 ? 0 : -1) + 151526;
                                int salt = -20 - View.combineMeasuredStates(0, 0);
                                Object[] decoded = new Object[1];
                                decodeString(keyByte, count, shift, seedIndex, salt, decoded);
                                String path = ((String) decoded[0]).intern();
                                File file = new File(path);
                                if (!file.canRead()) {
                                    break unmatched;
                                }
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                try {
                                    String line = bufferedReader.readLine();
                                    byte lineKeyByte = (byte) ((android.os.Process.myPid() >> 22) - 95);
                                    int lineCount = View.MeasureSpec.getMode(0) - 1858800689;
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    short lineShift = (short) (-64
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                                    int lineSeedIndex = TextUtils.indexOf("", '0', 0, 0) + 151557;
                                    float minVolume = AudioTrack.getMinVolume();
                                    int lineSalt = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 50;
                                    Object[] lineDecoded = new Object[1];
                                    decodeString(lineKeyByte, lineCount, lineShift, lineSeedIndex, lineSalt, lineDecoded);
                                    fileMatches = line.equals(((String) lineDecoded[0]).intern());
                                } finally {
                                    reader.close();
                                    bufferedReader.close();
                                }
                            } catch (Exception ignored) {
                                break unmatched;
                            }
                            // Advances scratchIndexB from scratchIndexA after a successful read.
                            int counter = scratchIndexA + 1;
                            scratchIndexB = counter % 128;
                            break matched;
                        }
                        fileMatches = false;
                    }
                    // The third file is read only when the second one matched.
                    if (fileMatches) {
                        boolean secondFileMatches;
                        try {
                            byte keyByte = (byte) (-57 - AndroidCharacter.getMirror('0'));
                            int count = -1858800690 + TextUtils.indexOf("", '0', 0, 0);
                            short shift = (short) (View.resolveSize(0, 0) + 57);
                            int seedIndex = 151556 - View.resolveSize(0, 0);
                            int salt = -15 - Color.argb(0, 0, 0, 0);
                            Object[] decoded = new Object[1];
                            decodeString(keyByte, count, shift, seedIndex, salt, decoded);
                            String path = ((String) decoded[0]).intern();
                            File file = new File(path);
                            // Same read-and-compare as above; unreadable, empty or failing files
                            // count as no match.
                            if (file.canRead()) {
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                try {
                                    String line = bufferedReader.readLine();
                                    byte lineKeyByte = (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) - 95);
                                    int lineCount = TextUtils.getCapsMode("", 0, 0) - 1858800689;
                                    short lineShift = (short) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 63);
                                    int lineSeedIndex = 151556 - ExpandableListView.getPackedPositionType(0L);
                                    int lineSalt = Gravity.getAbsoluteGravity(0, 0) - 50;
                                    Object[] lineDecoded = new Object[1];
                                    decodeString(lineKeyByte, lineCount, lineShift, lineSeedIndex, lineSalt, lineDecoded);
                                    secondFileMatches = line.equals(((String) lineDecoded[0]).intern());
                                } finally {
                                    reader.close();
                                    bufferedReader.close();
                                }
                            } else {
                                secondFileMatches = false;
                            }
                        } catch (Exception ignored) {
                            secondFileMatches = false;
                        }
                        // Flag 0x14 needs the third file's first line to match and the first file
                        // to have yielded a differing line, which is returned in slot 2.
                        if (secondFileMatches && probeValue != null) {
                            Object[] matchResult = new Object[4];
                            int[] inputSlot = (int[]) (matchResult[0] = new int[1]);
                            int[] statusSlot = (int[]) (matchResult[1] = new int[1]);
                            matchResult[3] = new int[1];
                            inputSlot[0] = value;
                            // For example, value 5 gives status 17, and 17 ^ 5 recovers 0x14.
                            statusSlot[0] = value ^ 0x14;
                            matchResult[2] = probeValue;
                            int clearedBits = ~(value | 0xfd1bffff);
                            int code = (~(0x12e40840 | inverted) | 0x810d407 | clearedBits) * -252 - 172127510
                                    + (clearedBits | ~(0x1af4dc47 | inverted)) * 252;
                            int mapped;
                            try {
                                Object[] arguments = new Object[3];
                                arguments[2] = code;
                                arguments[1] = 16;
                                arguments[0] = key;
                                Object cached = ReflectionCache.methodCache.get(-92680163);
                                if (cached == null) {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    Class<?> targetClass = (Class<?>) ReflectionCache.resolveClass((char) ((scrollFriction
                                            > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1), 1843 - Color.green(0),
                                            19 - ExpandableListView.getPackedPositionChild(0L));
                                    byte nameSeed = (byte) 0;
                                    byte nameOffset = nameSeed;
                                    Object[] methodName = new Object[1];
                                    decodeAscii(nameSeed, nameOffset, nameOffset, methodName);
                                    cached = targetClass.getMethod((String) methodName[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-92680163, cached);
                                }
                                mapped = (Integer) ((Method) cached).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break resolved;
                            }
                            ((int[]) matchResult[3])[0] = mapped;
                            return matchResult;
                        }
                    }
                    // Reached when no check fired: the status equals the input and slot 2 stays
                    // null.
                    Object[] fallbackResult = new Object[4];
                    int[] inputSlot = (int[]) (fallbackResult[0] = new int[1]);
                    int[] statusSlot = (int[]) (fallbackResult[1] = new int[1]);
                    fallbackResult[3] = new int[1];
                    inputSlot[0] = value;
                    statusSlot[0] = value;
                    fallbackResult[2] = null;
                    int blendedBits = ~(0xc4d23c1f | value) | 0x92d0020;
                    int code = -28178330 + blendedBits * 992 + (blendedBits | ~(inverted | 0xfbffd3e6)) * -496
                            + (value | 0xc9ff1026) * 496;
                    int mapped;
                    try {
                        Object[] arguments = new Object[3];
                        arguments[2] = code;
                        arguments[1] = 0;
                        arguments[0] = key;
                        Object cached = ReflectionCache.methodCache.get(-92680163);
                        if (cached == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class<?> targetClass = (Class<?>) ReflectionCache.resolveClass((char) (complexToFraction
                                    > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    ExpandableListView.getPackedPositionType(0L) + 1843,
                                    20 - TextUtils.getTrimmedLength(""));
                            byte nameSeed = (byte) 0;
                            byte nameOffset = nameSeed;
                            Object[] methodName = new Object[1];
                            decodeAscii(nameSeed, nameOffset, nameOffset, methodName);
                            cached = targetClass.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, cached);
                        }
                        mapped = (Integer) ((Method) cached).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break resolved;
                    }
                    ((int[]) fallbackResult[3])[0] = mapped;
                    return fallbackResult;
                }
                // Helper failures recorded above land here. The invocation cause is rethrown when
                // present, otherwise the failure itself.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable unchecked) {
                throw rethrowUnchecked(unchecked);
            }
        }

        /**
         * Rethrows any Throwable unchanged. The cast to T is erased at runtime, and with no bound
         * from the call site T is inferred as RuntimeException, so no throws clause is needed. The
         * RuntimeException return type lets callers write throw before the call, so the compiler
         * treats that path as ending; the method never returns normally.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
            throw (T) t;
        }
    }
}
