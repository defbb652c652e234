/*
 * Performs a blocking HTTP request for an image through OkHttp and turns the response stream into
 * a Bitmap. The request method, two header names, one header value and the format pattern for the
 * other header value are not literals: decode rebuilds each one at call time from the static
 * tables and keys. decode finds its helper methods by reflection, builds their names with
 * decodeName, and stores the Method objects in ReflectCache.cache under fixed integer keys so
 * later calls skip the lookup. The static initializer must run first, because it fills nameTable
 * and the key fields that both helpers read.
 */
package com.selbevia.origo.api.sds;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.lorrivel.runtime.Slot;
import com.guard.runtime.reflect.ReflectCache;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Downloads a bitmap with OkHttp; the HTTP method and header strings are kept encoded.
 */
public final class ImageFetcher {

    /**
     * Byte deltas that decodeName subtracts one by one while it builds a reflective method name.
     * initNameTable assigns it from the static initializer.
     */
    private static byte[] nameTable = null;
    private static int nameSeed = 0;
    /**
     * XORed with the long constant before use, then added to a string's index to locate its data
     * in the encoded tables.
     */
    private static int indexKey;
    /**
     * Encoded byte table. When it is non-null, decode reads characters from it; otherwise decode
     * reads from encodedShorts.
     */
    private static byte[] encodedBytes;
    /**
     * Passed to the reflective length helper, and XORed into any length that is read from a table.
     */
    private static int charKey;
    /**
     * 16-bit encoded table, read only when encodedBytes is null.
     */
    private static short[] encodedShorts;
    /**
     * Passed to the reflective helper that starts the StringBuilder.
     */
    private static int builderKey;
    /**
     * Step counters kept in the range 0 to 127 by % 128. decode and fetchBitmap advance them as
     * they run.
     */
    private static int decodeCounter;
    private static int decodeCounterNext;
    private static int fetchCounter;
    private static int fetchCounterNext;

    static {
        // Must run before any decode call, since decodeName reads nameTable when it resolves
        // helper names.
        initNameTable();
        decodeCounter = 0;
        decodeCounterNext = 1;
        fetchCounter = 0;
        fetchCounterNext = 1;
        // Sets the index, character and builder keys and the encoded byte table that decode reads.
        NetApiManager();
        ViewConfiguration.getScrollBarFadeDuration();
        TextUtils.getOffsetBefore("", 0);
        TextUtils.indexOf("", '0', 0);
        ViewConfiguration.getMaximumDrawingCacheSize();
        android.os.Process.getGidForName("");
        ViewConfiguration.getTapTimeout();
        Color.rgb(0, 0, 0);
        AudioTrack.getMaxVolume();
        AudioTrack.getMinVolume();
        ExpandableListView.getPackedPositionChild(0L);
        AndroidCharacter.getMirror('0');
        ViewConfiguration.getTapTimeout();
        ViewConfiguration.getLongPressTimeout();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        android.os.Process.getGidForName("");
        ViewConfiguration.getLongPressTimeout();
        TextUtils.getTrimmedLength("");
        TextUtils.getCapsMode("", 0, 0);
        android.os.Process.myTid();
        TextUtils.lastIndexOf("", '0', 0, 0);
        SystemClock.elapsedRealtimeNanos();
        Gravity.getAbsoluteGravity(0, 0);
        SystemClock.currentThreadTimeMillis();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewConfiguration.getMaximumFlingVelocity();
        int step = fetchCounterNext + 1;
        fetchCounter = step % 128;
        if (step % 2 != 0) {
            int trap = 70 / 0;
        }
    }

    /**
     * Builds a request to url with a decoded method and two headers, runs it synchronously on the
     * calling thread, and decodes the body into a Bitmap. An IOException from execute propagates
     * to the caller. Returns null when the response has no body.
     */
    static Bitmap fetchBitmap(String url, String headerArgument) throws IOException {
        int ignored = 2 % 2;
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        Request.Builder builder = new Request.Builder().url(url);
        // Each decode argument is a literal offset by a framework call. For example, lastIndexOf
        // on an empty string returns -1, so methodIndex is 522972526.
        int methodIndex = TextUtils.lastIndexOf("", '0') + 522972527;
        int methodKey = 1186890387 - View.MeasureSpec.getMode(0);
        int methodLength = -41 - (ViewConfiguration.getLongPressTimeout() >> 16);
        short methodOffset = (short) (Gravity.getAbsoluteGravity(0, 0) - 48);
        byte methodMask = (byte) (ExpandableListView.getPackedPositionType(0L) + 18);
        Object[] methodResult;
        Object[] methodOut = methodResult = new Object[1];
        // decode writes the string into methodResult[0], which methodOut refers to as well.
        decode(methodIndex, methodKey, methodLength, methodOffset, methodMask, methodResult);
        // A null body is passed. OkHttp's method() throws IllegalArgumentException if the decoded
        // method is one that requires a request body.
        Request.Builder withMethod = builder.method(((String) methodOut[0]).intern(), null);
        int firstNameIndex = 522972528 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        int firstNameKey = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1186890381;
        float complexToFloat = TypedValue.complexToFloat(0);
        // The sign expression yields -1, 0 or 1. complexToFloat(0) is 0.0, so the length seed is
        // -31.
        int firstNameLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 31;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        short firstNameOffset = (short) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 49);
        float complexToFloat1 = TypedValue.complexToFloat(0);
        byte firstNameMask = (byte) ((complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) - 110);
        Object[] firstNameOut = new Object[1];
        decode(firstNameIndex, firstNameKey, firstNameLength, firstNameOffset, firstNameMask, firstNameOut);
        String firstHeaderName = ((String) firstNameOut[0]).intern();
        int formatIndex = (ViewConfiguration.getFadingEdgeLength() >> 16) + 522972540;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // Same sign pattern for a long. getPackedPositionForGroup(0) gives the packed value for
        // group 0, and its sign is subtracted from the key.
        int formatKey = 1186890399 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        int formatLength = -32 - TextUtils.lastIndexOf("", '0');
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        short formatOffset = (short) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 94);
        byte formatMask = (byte) (TextUtils.indexOf("", '0', 0, 0) + 124);
        Object[] formatOut = new Object[1];
        decode(formatIndex, formatKey, formatLength, formatOffset, formatMask, formatOut);
        // headerArgument is substituted into the decoded pattern by String.format. If the pattern
        // has no format specifier, the extra argument is ignored.
        Request.Builder withFirstHeader = withMethod.addHeader(firstHeaderName,
                String.format(((String) formatOut[0]).intern(), headerArgument));
        int secondNameIndex = 522972552 - ExpandableListView.getPackedPositionType(0L);
        float minVolume = AudioTrack.getMinVolume();
        int secondNameKey = 1186890383 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int secondNameLength = android.os.Process.getGidForName("") - 31;
        short secondNameOffset = (short) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 35);
        byte secondNameMask = (byte) (Drawable.resolveOpacity(0, 0) - 27);
        Object[] secondNameOut = new Object[1];
        decode(secondNameIndex, secondNameKey, secondNameLength, secondNameOffset, secondNameMask, secondNameOut);
        String secondHeaderName = ((String) secondNameOut[0]).intern();
        int secondValueIndex = Color.green(0) + 522972563;
        int secondValueKey = (byte) KeyEvent.getModifierMetaStateMask() + 1186890414;
        int secondValueLength = 14 - (ViewConfiguration.getScrollBarSize() >> 8);
        short secondValueOffset = (short) (Color.green(0) - 70);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        byte secondValueMask = (byte) (-68 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
        Object[] secondValueOut = new Object[1];
        decode(secondValueIndex, secondValueKey, secondValueLength, secondValueOffset, secondValueMask, secondValueOut);
        // execute blocks until the response arrives. On Android, a network call on the main thread
        // is refused, so callers must run this off the UI thread.
        ResponseBody body = client.newCall(withFirstHeader.addHeader(secondHeaderName,
                ((String) secondValueOut[0]).intern()).build()).execute().body();
        if (body != null) {
            int fetchStep = fetchCounterNext + 115;
            fetchCounter = fetchStep % 128;
            int fetchParity = fetchStep % 2;
            // decodeStream consumes the stream and returns null if the bytes are not an image
            // format it supports.
            Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
            // The body is closed only after decoding has finished reading the stream. Closing it
            // releases the connection.
            body.close();
            int nextStep = fetchCounter + 67;
            fetchCounterNext = nextStep % 128;
            if (nextStep % 2 == 0) {
                int trap = 31 / 0;
            }
            return bitmap;
        }
        // Without a body, callers get null, the same result as an image that cannot be decoded.
        return null;
    }

    /**
     * Decodes an encoded string and stores it in result[0].
     */
    private static void decode(int index, int key, int lengthSeed, short offset, byte mask, Object[] result) {
        // The decoded text accumulates in builder and is returned through result[0]. Slot carries
        // state between steps: last is the read cursor, first is the loop index, and symbol and
        // marker hold the previous and current characters.
        try {
            int ignored = 2 % 2;
            Slot slot = new Slot();
            StringBuilder builder = new StringBuilder();
            // Snapshot of charKey, passed to the length helper.
            int charSeed = charKey;
            Throwable failure;
            failed: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = charSeed;
                    args[0] = lengthSeed;
                    // The two-int helper cached under this key returns the string's length from
                    // lengthSeed and charSeed. A return of -1 means the length must be read from a
                    // table instead.
                    Object cached = ReflectCache.cache.get(-89496303);
                    if (cached == null) {
                        Class helper = (Class) ReflectCache.loadClass(19 - Color.alpha(0),
                                (char) ((KeyEvent.getMaxKeyCode() >> 16) + 7648),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 573);
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        // decodeName with count 0 returns a one-character name. The length is then
                        // 1, so its loop returns before reading nameTable.
                        cached = helper.getMethod(decodeName(first, second, (byte) (second + 2)), int.class, int.class);
                        ReflectCache.cache.put(-89496303, cached);
                    }
                    // Any reflection failure, or any exception thrown by the helper, is captured
                    // in failure and handled after the labeled block.
                    length = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                int lookupFlag;
                if (length == -1) {
                    lookupFlag = 1;
                } else {
                    lookupFlag = 0;
                }
                // Table path: the length comes from encodedBytes, or from encodedShorts when that
                // is null.
                if (lookupFlag != 0) {
                    // Each byte of encodedBytes goes through the single-int helper into a fresh
                    // array; the shared field itself is left unchanged.
                    byte[] source = encodedBytes;
                    if (source != null) {
                        int size = source.length;
                        byte[] decoded = new byte[size];
                        int pos = 0;
                        while (pos < size) {
                            int step = decodeCounter + 103;
                            decodeCounterNext = step % 128;
                            if (step % 2 == 0) {
                                byte raw = source[pos];
                                byte plain;
                                try {
                                    Object[] args = {(int) raw};
                                    Object cached = ReflectCache.cache.get(64917061);
                                    if (cached == null) {
                                        Class helper = (Class) ReflectCache.loadClass(TextUtils.indexOf("", '0') + 28,
                                                (char) ((android.os.Process.myPid() >> 22) + 29692),
                                                374 - KeyEvent.getDeadChar(0, 0));
                                        byte first = (byte) 0;
                                        byte second = (byte) first;
                                        cached = helper.getMethod(decodeName(first, second, (byte) (second + 3)), int.class);
                                        ReflectCache.cache.put(64917061, cached);
                                    }
                                    plain = (Byte) ((Method) cached).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                decoded[pos] = plain;
                                pos /= 0;
                                continue;
                            }
                            // Usual path: map the byte at pos through the helper, store it, and
                            // advance.
                            byte raw = source[pos];
                            byte plain;
                            try {
                                Object[] args = {(int) raw};
                                Object cached = ReflectCache.cache.get(64917061);
                                if (cached == null) {
                                    int nameLength = 27 - TextUtils.indexOf("", "", 0, 0);
                                    float minVolume = AudioTrack.getMinVolume();
                                    Class helper = (Class) ReflectCache.loadClass(nameLength,
                                            (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 29692),
                                            374 - View.resolveSize(0, 0));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    cached = helper.getMethod(decodeName(first, second, (byte) (second + 3)), int.class);
                                    ReflectCache.cache.put(64917061, cached);
                                }
                                plain = (Byte) ((Method) cached).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            decoded[pos] = plain;
                            pos++;
                        }
                        source = decoded;
                    }
                    if (source != null) {
                        byte[] keyBytes = encodedBytes;
                        // The same two-int helper, this time given index and indexKey, returns a
                        // position in the byte table.
                        int indexSeed = indexKey;
                        int position;
                        try {
                            Object[] args = new Object[2];
                            args[1] = indexSeed;
                            args[0] = index;
                            Object cached = ReflectCache.cache.get(-89496303);
                            if (cached == null) {
                                Class helper = (Class) ReflectCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 19,
                                        (char) (7648 - Color.alpha(0)), TextUtils.indexOf("", "", 0) + 572);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                cached = helper.getMethod(decodeName(first, second, (byte) (second + 2)), int.class, int.class);
                                ReflectCache.cache.put(-89496303, cached);
                            }
                            position = (Integer) ((Method) cached).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        // The length is the table byte at that position, unmasked, plus the
                        // unmasked charKey. The byte cast keeps only the low 8 bits, so only the
                        // constant's low byte affects the table value.
                        length = (byte) ((byte) (int) (keyBytes[position] ^ 0xbb1dfb05619b404L)
                                + (int) (charKey ^ 0xbb1dfb05619b404L));
                    } else {
                        // Without a byte table, the length is the encodedShorts entry at index
                        // plus the unmasked indexKey, truncated to 16 bits.
                        length = (short) ((short) (int) (encodedShorts[index + (int) (indexKey ^ 0xbb1dfb05619b404L)] ^ 0xbb1dfb05619b404L)
                                + (int) (charKey ^ 0xbb1dfb05619b404L));
                    }
                }
                // A length of zero or less skips the character loop, so result[0] becomes the
                // empty string.
                if (length > 0) {
                    // Characters are read backwards from the end of the string's span. Example:
                    // index 10, length 5 and an unmasked indexKey of 0 give start 13, or 14 when
                    // the length came from a table.
                    int start = index + length - 2 + (int) (indexKey ^ 0xbb1dfb05619b404L);
                    int adjust;
                    if (lookupFlag != 1) {
                        int step = decodeCounterNext + 13;
                        decodeCounter = step % 128;
                        int parity = step % 2;
                        adjust = 0;
                    } else {
                        adjust = 1;
                    }
                    slot.last = start + adjust;
                    int builderSeed = builderKey;
                    Object appended;
                    try {
                        // The four-argument helper receives slot, key, builderKey and builder. Its
                        // result is used as a StringBuilder, and slot.marker is appended to it as
                        // the first character.
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = builderSeed;
                        args[1] = key;
                        args[0] = slot;
                        Object cached = ReflectCache.cache.get(1964651894);
                        if (cached == null) {
                            int nameLength = 20 - (ViewConfiguration.getEdgeSlop() >> 16);
                            char nameChar = (char) (KeyEvent.getMaxKeyCode() >> 16);
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class helper = (Class) ReflectCache.loadClass(nameLength, nameChar,
                                    (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1200);
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            cached = helper.getMethod(decodeName(first, second, (byte) second), Object.class, int.class, int.class, Object.class);
                            ReflectCache.cache.put(1964651894, cached);
                        }
                        appended = ((Method) cached).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((StringBuilder) appended).append(slot.marker);
                    // symbol keeps the previous character, because each later character is
                    // computed from it.
                    slot.symbol = slot.marker;
                    // An unmasked copy of encodedBytes. Below, it serves only as the null test
                    // that picks byte reads or short reads.
                    byte[] source = encodedBytes;
                    if (source != null) {
                        int size = source.length;
                        byte[] decoded = new byte[size];
                        for (int pos = 0; pos < size; pos++) {
                            decoded[pos] = (byte) (int) (source[pos] ^ 0xbb1dfb05619b404L);
                        }
                        source = decoded;
                    }
                    int useBytes;
                    if (source != null) {
                        int step = decodeCounterNext + 105;
                        decodeCounter = step % 128;
                        int parity = step % 2;
                        useBytes = 1;
                    } else {
                        useBytes = 0;
                    }
                    // Character 0 is already in the builder, so the loop produces characters 1
                    // through length-1.
                    slot.first = 1;
                    while (slot.first < length) {
                        int step = decodeCounter + 43;
                        int next = step % 128;
                        decodeCounterNext = next;
                        decodeChar: {
                            fromShorts: {
                                if (step % 2 == 0) {
                                    int trap = 83 / 0;
                                    if (useBytes == 0) {
                                        break fromShorts;
                                    }
                                } else if (useBytes == 0) {
                                    break fromShorts;
                                }
                                next += 75;
                                decodeCounter = next % 128;
                                int parity = next % 2;
                                // Reads one byte and moves last back by one. The new character is
                                // the previous one plus ((byte)(raw + offset) ^ mask). Example:
                                // symbol 100, raw 5, offset 10, mask 1 gives 15 ^ 1 = 14, so the
                                // character is 114.
                                byte raw = (byte) (int) (encodedBytes[slot.last--] ^ 0xbb1dfb05619b404L);
                                slot.marker = (char) (slot.symbol + ((byte) (raw + offset) ^ mask));
                                break decodeChar;
                            }
                            // Same step for the 16-bit table, with raw + offset truncated to short
                            // before the mask is applied.
                            short raw = (short) (int) (encodedShorts[slot.last--] ^ 0xbb1dfb05619b404L);
                            slot.marker = (char) (slot.symbol + ((short) (raw + offset) ^ mask));
                            int shortStep = decodeCounterNext + 37;
                            decodeCounter = shortStep % 128;
                            int shortParity = shortStep % 2;
                        }
                        // Appends the character and makes it the base for the next one.
                        builder.append(slot.marker);
                        slot.symbol = slot.marker;
                        slot.first++;
                        int loopStep = decodeCounterNext + 31;
                        decodeCounter = loopStep % 128;
                        int loopParity = loopStep % 2;
                    }
                }
                // Reached only on success. Leaving the labeled block by break means a failure was
                // captured.
                result[0] = builder.toString();
                return;
            }
            // Reflective invoke wraps a helper's own exception in InvocationTargetException. The
            // cause is thrown when present, so callers see the underlying error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked throwables leave decode, which declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Sets the keys and byte table that decode reads. The static initializer calls it after
     * initNameTable.
     */
    static void NetApiManager() {
        indexKey = -1228036458;
        charKey = 1444525096;
        builderKey = -279393872;
        encodedBytes = new byte[]{};
    }

    /**
     * Builds a reflective method name from the name table.
     */
    private static String decodeName(short count, byte start, byte shift) {
        // The name has count*3+1 characters. The first is 106 - shift, and each later one
        // subtracts the nameTable byte at cursor, which starts at 4 - 2*start. Count 0 gives a
        // single character and reads nothing from the table.
        int length = count * 3 + 1;
        int cursor = 4 - start * 2;
        int value = 106 - shift;
        byte[] table = nameTable;
        byte[] chars = new byte[length];
        int pos;
        // When nameTable is null, the first value is length minus cursor, and cursor starts one
        // position further on.
        if (table == null) {
            int nextCursor = cursor;
            nextCursor++;
            pos = 0;
            value = -cursor + length;
            cursor = nextCursor;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            chars[pos] = (byte) value;
            if (next == length) {
                // The hibyte constructor with hibyte 0 maps each byte to a char from 0 to 255, so
                // negative bytes become characters from 128 to 255.
                return new String(chars, 0);
            }
            byte delta = table[cursor];
            cursor++;
            pos = next;
            value = -delta + value;
        }
    }

    /**
     * Runs first in the static initializer, because decodeName reads nameTable.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameSeed = 145;
    }

    /**
     * Rethrows a checked throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is rethrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
