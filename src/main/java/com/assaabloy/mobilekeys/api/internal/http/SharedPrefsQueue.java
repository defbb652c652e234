/*
 * Keeps at most one StoredEntry in a SharedPreferences file, as three strings: a value, a key and
 * a kind. offer stores an entry only when nothing is held; poll reads the entry and then removes
 * it; peek reads it and leaves it in place. size reports 1 or 0 depending only on whether the
 * value string is present. Every preference file name and key name is built at run time by decode,
 * whose reflective helpers are cached in ReflectionCache.methodCache. Each method also updates the
 * shared static counters flowCounter and flowState.
 */
package com.assaabloy.mobilekeys.api.internal.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.support.decoder.BlockCipher;

import java.lang.reflect.Method;
import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Queue;

/**
 * peek and iterator both go through dispatch, and every storage operation reopens the preferences
 * through getPreferences, so nothing stays cached in the instance apart from context.
 */
public final class SharedPrefsQueue extends AbstractQueue implements Queue {

    /**
     * decodeName reads this byte table, and its first byte seeds every reflective method name, so
     * initNameBytes must run before the first decode.
     */
    private static byte[] nameBytes = null;
    private static int nameSeed = 0;
    /**
     * Raw key words for decode. Each word is passed through a reflective int-to-int method before
     * use, and the block loop reads indices 0 to 17 of the result.
     */
    private static int[] keySchedule;
    /**
     * cipherCounter and cipherState are updated only inside decode, always as (other + constant) %
     * 128, so they stay in 0..127.
     */
    private static int cipherCounter;
    private static int cipherState;
    /**
     * flowCounter and flowState are updated by the instance methods in the same (other + constant)
     * % 128 way and are shared by all instances.
     */
    private static int flowCounter;
    private static int flowState;
    /**
     * Used only to open the SharedPreferences file.
     */
    private final Context context;

    static {
        // Runs before keySchedule is set up. This order is harmless because decode only runs from
        // instance methods, after class initialisation has finished.
        initNameBytes();
        cipherCounter = 0;
        cipherState = 1;
        flowCounter = 0;
        flowState = 1;
        initKeySchedule();
        android.os.Process.myPid();
        View.resolveSizeAndState(0, 0, 0);
        ViewConfiguration.getTouchSlop();
        Color.argb(0, 0, 0, 0);
        int step = flowCounter + 69;
        flowState = step % 128;
        int parity = step % 2;
    }

    // Routes to the iterator or the peek implementation depending on the mixed arguments.
    public static Object dispatch(Object[] args, int first, int second, int third) {
        // The whole expression reduces to first + second: checked bit by bit, it gives 0, 1, 1 and
        // 2 for bit pairs 00, 01, 10 and 11, whatever third is. peek passes 1809878699 and
        // -1809878698, which sum to 1 and go to peekEntry. iterator passes -1306967686 and
        // 1306967686, which sum to 0 and go to iteratorFor.
        int notFirst = ~first;
        int notSecond = ~second;
        int mixed = ~third | notFirst;
        return first * 483 + second * 242 + (~mixed | ~(notFirst | notSecond)) * -241 + (first | second) * -482
                + (~(first | notSecond) | ~(second | mixed)) * 241 != 1
                ? iteratorFor(args) : peekEntry(args);
    }

    /**
     * args[0] must be the queue itself. The entry is only read, never removed, so repeated peeks
     * return equal entries.
     */
    private static Object peekEntry(Object[] args) {
        SharedPrefsQueue queue = (SharedPrefsQueue) args[0];
        int zero = 2 % 2;
        int step = flowCounter + 115;
        flowState = step % 128;
        if (step % 2 == 0) {
            queue.readEntry();
            throw null;
        }
        return queue.readEntry();
    }

    @Override
    public final boolean offer(Object entry) {
        int zero = 2 % 2;
        int step = flowState + 91;
        flowCounter = step % 128;
        int parity = step % 2;
        // This is false when an entry is already held, which leaves the stored entry untouched.
        boolean stored = store((StoredEntry) entry);
        int next = flowCounter + 97;
        flowState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return stored;
    }

    @Override
    public final Object poll() {
        int zero = 2 % 2;
        int step = flowCounter + 51;
        flowState = step % 128;
        int parity = step % 2;
        StoredEntry entry = takeEntry();
        int next = flowCounter + 79;
        flowState = next % 128;
        int nextParity = next % 2;
        return entry;
    }

    public SharedPrefsQueue(Context context) {
        this.context = context;
    }

    /**
     * The iterator is a snapshot. It is built from a fresh read, so later offers and polls do not
     * affect it.
     */
    private static Object iteratorFor(Object[] args) {
        SharedPrefsQueue queue = (SharedPrefsQueue) args[0];
        int zero = 2 % 2;
        int step = flowState + 95;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            queue.isEmpty();
            ((Object) null).hashCode();
            throw null;
        }
        // AbstractCollection.isEmpty calls size, which looks only for the value string.
        if (queue.isEmpty()) {
            Iterator iterator = Collections.emptyList().iterator();
            int next = flowCounter + 33;
            flowState = next % 128;
            int parity = next % 2;
            return iterator;
        }
        // A one-element list, since the queue never holds more than one entry.
        return Arrays.asList(new StoredEntry[]{queue.readEntry()}).iterator();
    }

    @Override
    public final int size() {
        int zero = 2 % 2;
        SharedPreferences preferences = getPreferences();
        int[] valueName = {};
        // TextUtils.indexOf("", "") is 0, so the value name is 16 characters long, the same length
        // store, readEntry and takeEntry reach for it.
        int valueNameLength = 16 - TextUtils.indexOf("", "");
        Object[] decoded = new Object[1];
        decode(valueName, valueNameLength, decoded);
        if (preferences.getString(((String) decoded[0]).intern(), null) == null) {
            int step = flowState + 121;
            int counter = flowCounter = step % 128;
            int parity = step % 2;
            int next = counter + 45;
            flowState = next % 128;
            int nextParity = next % 2;
            return 0;
        }
        return 1;
    }

    /**
     * Rejects null with IllegalArgumentException. When an entry is already held it returns false
     * without writing.
     */
    private boolean store(StoredEntry entry) {
        int zero = 2 % 2;
        int step = flowCounter + 19;
        flowState = step % 128;
        int parity = step % 2;
        if (entry != null) {
            if (!isEmpty()) {
                int next = flowCounter + 83;
                flowState = next % 128;
                int nextParity = next % 2;
                return false;
            }
            // All three puts share one editor and a single commit, so the value, key and kind are
            // written together. readEntry depends on this, because it treats a present value as
            // proof that the kind exists.
            SharedPreferences.Editor editor = getPreferences().edit();
            int[] valueName = {};
            int valueNameLength = 16 - (ViewConfiguration.getTapTimeout() >> 16);
            Object[] decodedValueName = new Object[1];
            decode(valueName, valueNameLength, decodedValueName);
            SharedPreferences.Editor withValue = editor.putString(((String) decodedValueName[0]).intern(), entry.value);
            int[] keyName = {};
            // Indexing '0' in an empty string gives -1, so the key name is 12 characters long;
            // readEntry and takeEntry also reach 12.
            int keyNameLength = TextUtils.indexOf("", '0', 0, 0) + 13;
            Object[] decodedKeyName = new Object[1];
            decode(keyName, keyNameLength, decodedKeyName);
            SharedPreferences.Editor withKey = withValue.putString(((String) decodedKeyName[0]).intern(), entry.key);
            int[] kindName = {};
            // ImageFormat.getBitsPerPixel(0), for the UNKNOWN format, gives -1, so the kind name
            // is 19 characters long, matching readEntry's uptime-based 19.
            int kindNameLength = ImageFormat.getBitsPerPixel(0) + 20;
            Object[] decodedKindName = new Object[1];
            decode(kindName, kindNameLength, decodedKindName);
            // The kind is stored as text, and readEntry turns it back with ChannelMode.valueOf,
            // which matches enum constant names.
            withKey.putString(((String) decodedKindName[0]).intern(), entry.kind.toString()).commit();
            int next = flowCounter + 15;
            flowState = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return true;
        }
        int[] message = {};
        float maxVolume = AudioTrack.getMaxVolume();
        // getMaxVolume is positive, so the exception message is 32 characters long.
        int messageLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 31;
        Object[] decodedMessage = new Object[1];
        decode(message, messageLength, decodedMessage);
        String text = ((String) decodedMessage[0]).intern();
        throw new IllegalArgumentException(text);
    }

    /**
     * Removes by reading the entry first and then deleting its stored strings, so the returned
     * object is a copy built before the removal.
     */
    private StoredEntry takeEntry() {
        int zero = 2 % 2;
        int step = flowCounter + 33;
        flowState = step % 128;
        if (step % 2 == 0) {
            readEntry();
            ((Object) null).hashCode();
            throw null;
        }
        StoredEntry entry = readEntry();
        if (entry != null) {
            // Only the value and key names are removed; the kind string is left behind. Because
            // size and readEntry test only the value, the queue still counts as empty afterwards,
            // and the next store overwrites the kind.
            SharedPreferences.Editor editor = getPreferences().edit();
            int[] valueName = {};
            int valueNameLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 16;
            Object[] decodedValueName = new Object[1];
            decode(valueName, valueNameLength, decodedValueName);
            SharedPreferences.Editor withoutValue = editor.remove(((String) decodedValueName[0]).intern());
            int[] keyName = {};
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Elapsed realtime is positive on a running device, so this gives 12, the same key
            // name length that store writes.
            int keyNameLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 11;
            Object[] decodedKeyName = new Object[1];
            decode(keyName, keyNameLength, decodedKeyName);
            withoutValue.remove(((String) decodedKeyName[0]).intern()).commit();
            int next = flowState + 81;
            flowCounter = next % 128;
            int parity = next % 2;
        }
        return entry;
    }

    /**
     * Reads all three strings on every call and builds a new StoredEntry each time, or returns
     * null when no value is stored.
     */
    private StoredEntry readEntry() {
        int zero = 2 % 2;
        int step = flowCounter + 77;
        flowState = step % 128;
        int parity = step % 2;
        SharedPreferences preferences = getPreferences();
        int[] valueName = {};
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // complexToFraction(0, ...) is 0.0, so the value name length is 16.
        int valueNameLength = 16 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        Object[] decodedValueName = new Object[1];
        decode(valueName, valueNameLength, decodedValueName);
        String value = preferences.getString(((String) decodedValueName[0]).intern(), null);
        SharedPreferences keyPreferences = getPreferences();
        int[] keyName = {};
        float complexToFloat = TypedValue.complexToFloat(0);
        // complexToFloat(0) is 0.0, so the key name length is 12.
        int keyNameLength = 12 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        Object[] decodedKeyName = new Object[1];
        decode(keyName, keyNameLength, decodedKeyName);
        String key = keyPreferences.getString(((String) decodedKeyName[0]).intern(), null);
        SharedPreferences kindPreferences = getPreferences();
        int[] kindName = {};
        long uptimeMillis = SystemClock.uptimeMillis();
        int kindNameLength = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 18;
        Object[] decodedKindName = new Object[1];
        decode(kindName, kindNameLength, decodedKindName);
        String kind = kindPreferences.getString(((String) decodedKindName[0]).intern(), null);
        // A missing key becomes a null key field. A missing kind while the value exists would make
        // Enum.valueOf throw NullPointerException, and store prevents that by writing all three
        // strings together.
        if (value != null) {
            StoredEntry entry = new StoredEntry(key, value, ConnectionContext.ChannelMode.valueOf(kind));
            int next = flowCounter + 25;
            flowState = next % 128;
            int nextParity = next % 2;
            return entry;
        }
        int next = flowCounter + 47;
        flowState = next % 128;
        if (next % 2 == 0) {
            int crash = 96 / 0;
        }
        return null;
    }

    @Override
    public final void clear() {
        int zero = 2 % 2;
        int step = flowState + 31;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            getPreferences().edit().clear().commit();
            throw null;
        }
        getPreferences().edit().clear().commit();
    }

    // Decodes packed character data with the key schedule; the result has the given length.
    private static void decode(int[] data, int length, Object[] out) {
        // The data holds two 16-bit characters per int, high half first, and each pair of ints
        // forms one block. An odd data length would read past the end, and each block yields four
        // characters, so the result holds data.length * 2 characters. Only the first length
        // characters are returned, through out[0].
        try {
            int zero = 2 % 2;
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            char[] result = new char[data.length * 2];
            int[] schedule = SharedPrefsQueue.keySchedule;
            Throwable failure;
            decoding: {
                // Each schedule word is converted by a reflective int-to-int method. The method is
                // looked up once by name and then cached under a fixed id, so later calls skip the
                // lookup.
                if (schedule != null) {
                    int count = schedule.length;
                    int[] resolved = new int[count];
                    int step = cipherCounter + 67;
                    cipherState = step % 128;
                    int parity = step % 2;
                    for (int index = 0; index < count; index++) {
                        int entry = schedule[index];
                        int converted;
                        try {
                            Object[] args = {entry};
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass((char) ((byte) KeyEvent.getModifierMetaStateMask()
                                        + 1), Gravity.getAbsoluteGravity(0, 0) + 1863, Color.green(0) + 19);
                                byte seed = (byte) nameBytes[0];
                                byte seedCopy = (byte) seed;
                                Object[] name = new Object[1];
                                decodeName(seed, seedCopy, (byte) seedCopy, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            converted = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        resolved[index] = converted;
                    }
                    schedule = resolved;
                }
                // The key count comes from the converted schedule, while the copy below is filled
                // from a second pass over keySchedule, so both passes must give arrays of the same
                // length.
                int count = schedule.length;
                int[] keys = new int[count];
                int[] source = SharedPrefsQueue.keySchedule;
                if (source != null) {
                    int step = cipherState + 23;
                    cipherCounter = step % 128;
                    int[] converted;
                    int start;
                    int total;
                    // When step is odd, the loop starts at 1, so converted[0] keeps its default of
                    // 0.
                    if (step % 2 != 0) {
                        total = source.length;
                        converted = new int[total];
                        start = 1;
                    } else {
                        total = source.length;
                        converted = new int[total];
                        start = 0;
                    }
                    for (; start < total; start++) {
                        int tick = cipherCounter + 9;
                        cipherState = tick % 128;
                        int tickParity = tick % 2;
                        int entry = source[start];
                        int resolvedValue;
                        try {
                            Object[] args = {entry};
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                char marker = (char) KeyEvent.keyCodeFromString("");
                                float minVolume = AudioTrack.getMinVolume();
                                Class owner = (Class) ReflectionCache.resolveClass(marker,
                                        1863 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        android.os.Process.getGidForName("") + 20);
                                byte seed = (byte) nameBytes[0];
                                byte seedCopy = (byte) seed;
                                Object[] name = new Object[1];
                                decodeName(seed, seedCopy, (byte) seedCopy, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            resolvedValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        converted[start] = resolvedValue;
                    }
                    source = converted;
                }
                // keys is a private copy, so the reorder calls inside the block loop never change
                // keySchedule.
                System.arraycopy(source, 0, keys, 0, count);
                cipher.position = 0;
                blocks: while (true) {
                    // The loop ends only when position reaches data.length, so the reflective call
                    // after each block must move position forward.
                    if (cipher.position < data.length) {
                        int step = cipherState + 29;
                        cipherCounter = step % 128;
                        int parity = step % 2;
                        // The four characters of a block are packed back into two 32-bit halves,
                        // left from the first int and right from the second.
                        block[0] = (char) (data[cipher.position] >> 16);
                        block[1] = (char) data[cipher.position];
                        block[2] = (char) (data[cipher.position + 1] >> 16);
                        block[3] = (char) data[cipher.position + 1];
                        cipher.left = (block[0] << 16) + block[1];
                        cipher.right = (block[2] << 16) + block[3];
                        BlockCipher.reorder(keys);
                        // Sixteen rounds: XOR the left half with that round's key, mix it, and
                        // combine it with cipher through a cached reflective call. The old right
                        // half then becomes the left, and the call's result becomes the new right.
                        for (int round = 0; round < 16; round++) {
                            cipher.left ^= keys[round];
                            int mixed = BlockCipher.mix(cipher.left);
                            int next;
                            try {
                                Object[] args = new Object[4];
                                args[3] = cipher;
                                args[2] = cipher;
                                args[1] = mixed;
                                args[0] = cipher;
                                Object method = ReflectionCache.methodCache.get(-2017208632);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getPressedStateDuration()
                                            >> 16), 956 - (android.os.Process.myTid() >> 22),
                                            17 - KeyEvent.keyCodeFromString("")))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-2017208632, method);
                                }
                                next = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break blocks;
                            }
                            cipher.left = cipher.right;
                            cipher.right = next;
                        }
                        // After the rounds the halves are swapped back and whitened with keys[16]
                        // and keys[17], so the schedule needs at least 18 words.
                        int swap = cipher.left;
                        cipher.left = cipher.right;
                        cipher.right = swap;
                        cipher.right ^= keys[16];
                        cipher.left ^= keys[17];
                        int leftWord = cipher.left;
                        int rightWord = cipher.right;
                        block[0] = (char) (cipher.left >>> 16);
                        block[1] = (char) cipher.left;
                        block[2] = (char) (cipher.right >>> 16);
                        block[3] = (char) cipher.right;
                        // reorder is called once before and once after each block, so every block
                        // starts from the same key order in which it left the previous one.
                        BlockCipher.reorder(keys);
                        result[cipher.position * 2] = block[0];
                        result[cipher.position * 2 + 1] = block[1];
                        result[cipher.position * 2 + 2] = block[2];
                        result[cipher.position * 2 + 3] = block[3];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cipher;
                            args[0] = cipher;
                            Object method = ReflectionCache.methodCache.get(1249939603);
                            if (method == null) {
                                char marker = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                                int offset = (byte) KeyEvent.getModifierMetaStateMask() + 1169;
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class owner = (Class) ReflectionCache.resolveClass(marker, offset,
                                        20
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                                byte seed = (byte) nameBytes[0];
                                byte seedCopy = (byte) seed;
                                Object[] name = new Object[1];
                                decodeName(seed, seedCopy, (byte) (seedCopy + 1), name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1249939603, method);
                            }
                            ((Method) method).invoke(null, args);
                            // Moves to the next block only after the reflective step succeeds; a
                            // failure leaves the loop with failure set.
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    out[0] = new String(result, 0, length);
                    return;
                }
            }
            // Reflective failures are usually InvocationTargetException, so the underlying cause
            // is thrown in preference to the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Rethrows checked and unchecked throwables unchanged without declaring them, which is
            // why decode has no throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * The parity of flowCounter + 11 picks one of two branches, and both decode the same two-int
     * file name.
     */
    private SharedPreferences getPreferences() {
        int zero = 2 % 2;
        int step = flowCounter + 11;
        flowState = step % 128;
        SharedPreferences sharedPreferences;
        if (step % 2 == 0) {
            Context context = this.context;
            int[] fileName = {1544413045, 1273044565};
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 1);
            int fileNameLength = 2 >>> (packedPositionForChild < 1L ? -1 : packedPositionForChild == 1L ? 0 : 1);
            Object[] decoded = new Object[1];
            decode(fileName, fileNameLength, decoded);
            sharedPreferences = context.getSharedPreferences(((String) decoded[0]).intern(), 1);
        } else {
            Context context = this.context;
            int[] fileName = {1544413045, 1273044565};
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            // A child's packed position has its top bit set and so is negative, giving 3 here, so
            // the file name is the first 3 of the 4 decoded characters. Mode 0 is
            // Context.MODE_PRIVATE.
            int fileNameLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 4;
            Object[] decoded = new Object[1];
            decode(fileName, fileNameLength, decoded);
            sharedPreferences = context.getSharedPreferences(((String) decoded[0]).intern(), 0);
        }
        int next = flowState + 31;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return sharedPreferences;
    }

    static void initKeySchedule() {
        keySchedule = new int[]{};
    }

    @Override
    public final Object peek() {
        // The identity hash has no effect on the route, because dispatch's test reduces to first +
        // second; 1809878699 - 1809878698 = 1 selects peekEntry.
        return dispatch(new Object[]{this}, 1809878699, -1809878698, System.identityHashCode(this));
    }

    @Override
    public final Iterator<StoredEntry> iterator() {
        // -1306967686 + 1306967686 = 0, which is not 1, so dispatch returns iteratorFor's result.
        return (Iterator) dispatch(new Object[]{this}, -1306967686, 1306967686, System.identityHashCode(this));
    }

    // Builds a reflective method name from the name byte table.
    private static void decodeName(int lengthSeed, int offsetSeed, byte valueSeed, Object[] out) {
        // Produces lengthSeed * 2 + 1 characters. The first is valueSeed * 2 + 67, and each later
        // one adds the next table byte to the previous value, reading from index 5 - offsetSeed *
        // 3. The String(byte[], int) constructor puts 0 into the high byte of each character.
        int size = lengthSeed * 2 + 1;
        int index = 4 - offsetSeed * 3;
        byte[] table = nameBytes;
        int value = valueSeed * 2 + 67;
        byte[] chars = new byte[size];
        int position;
        if (table == null) {
            position = 0;
            value = index + value;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            chars[position] = (byte) value;
            if (next == size) {
                out[0] = new String(chars, 0);
                return;
            }
            index++;
            byte delta = table[index];
            position = next;
            value = delta + value;
        }
    }

    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 132;
    }

    /**
     * The unchecked cast to T lets a checked throwable pass through undeclared. The return type
     * allows callers to write throw rethrow(x), but the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
