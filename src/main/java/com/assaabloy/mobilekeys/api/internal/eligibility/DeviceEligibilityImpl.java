/*
 * Decides which phone-key opening features a device may use by combining local BLE and NFC support
 * checks with a statistics record fetched from a server. forContext first resolves a region: the
 * stored one from SecurePrefsStore, then US when the endpoint is personalized, then a locale
 * lookup in detectRegion. Only US continues to fetchEligibility, which sends a GET to
 * ConfigProvider.baseUrl() with a device path appended and parses the response label into
 * ThunderhoofStatistics. The instance methods answer each feature question from the bleSupported
 * and nfcSupported flags plus those statistics. String literals are produced at run time by
 * decodeString, decodeStringAlt and decodeKey, which read static tables that the static
 * initializer fills before any method runs.
 */
package com.assaabloy.mobilekeys.api.internal.eligibility;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.DeviceEligibility;
import com.assaabloy.mobilekeys.api.DeviceEligibilityException;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper;
import com.assaabloy.mobilekeys.api.internal.ConfigProvider;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.http.ConnectionContext;
import com.assaabloy.mobilekeys.api.internal.http.EnvironmentLogger;
import com.assaabloy.mobilekeys.api.internal.http.Record;
import com.assaabloy.mobilekeys.api.internal.statistics.ThunderhoofStatistics;
import com.decoder.runtime.ArrayState;
import com.decoder.runtime.DecodeState;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Instances are built only through create, which uses emptyStatistics, and fetchEligibility, which
 * uses server statistics; all three instance fields are final, so an instance's answers depend
 * only on what it was built with.
 */
public final class DeviceEligibilityImpl implements DeviceEligibility {
    /**
     * Input to a reflective helper in decodeStringAlt; the helper's result is subtracted from
     * every char looked up in the table.
     */
    private static int seed;
    /**
     * Shared counters that many methods advance as (other + k) % 128; they start at 1 and 0 and
     * every update takes a non-negative value mod 128, so both stay within 0..127.
     */
    private static int lastState, stateCounter;
    /**
     * Counters advanced only inside the decode paths; decodeStringAlt tests the parity of
     * readCursor to choose the starting index of its byte path.
     */
    private static int readCursor, writeCursor;
    /**
     * decodeString passes this value XORed with a fixed mask to DecodeState.prepare, and passes it
     * unmasked to the per-character helper.
     */
    private static long cipherKey;
    /**
     * Source table for decodeStringAlt; each call remaps a copy of it and indexes that copy with
     * the input codes shifted by the caller's offset.
     */
    private static char[] charTable;
    /**
     * decodeStringAlt tests bytesMode before reverseOrder, so when both are set the byte path
     * wins; initCipherState sets both to true.
     */
    private static boolean bytesMode, reverseOrder;
    /**
     * Running-difference table read by decodeKey, starting at the offset that decodeKey derives
     * from its third argument.
     */
    private static byte[] keyBytes;
    private static int keyOffset;

    // Decodes an obfuscated string through reflectively resolved helper methods.
    private static void decodeString(final java.lang.String encoded, final int offset,
            final java.lang.Object[] out) {
        // Works in place on the char array from DecodeState.prepare: its first four chars are used
        // as a repeating XOR header, every later char is rewritten by a reflective helper, and the
        // header is dropped from the result.
        try {
            int b = 2 % 2;
            writeCursor = (readCursor + 5) % 128;
            final char[] arr = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            final DecodeState d = new DecodeState();
            // The offset argument is passed to prepare unchanged; callers compute it from platform
            // calls just before calling.
            final char[] data = DecodeState.prepare(cipherKey ^ 0x28fcb50c7cf4d4cbL, arr, offset);
            d.index = 4;
            readCursor = (writeCursor + 43) % 128;
            // Nothing in this loop increments d.index itself, so the loop can only finish through
            // the second helper call, which receives d as both arguments.
            while (d.index < data.length) {
                d.outIndex = d.index - 4;
                final int idx = d.index;
                // Each character at index 4 or later is XORed with one of the four header
                // characters in turn; for example index 6 uses data[2] and index 9 uses data[1].
                final long v = (long)data[d.index] ^ (long)data[d.index % 4];
                final long a1 = d.outIndex;
                final long a2 = cipherKey;
                try {
                    // Methods are resolved once per integer id and kept in
                    // ReflectionCache.methodCache; only when the lookup misses are the loadClass
                    // arguments computed from platform calls and the method name built with
                    // decodeKey.
                    Object m = ReflectionCache.methodCache.get(-255104783);
                    if (m == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        char classKey = (char) (64683 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                        int classIndex = 1586 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class helperClass = (Class) ReflectionCache.loadClass(classKey, classIndex,
                                (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 20);
                        byte lengthSeed = (byte) 0;
                        byte valueSeed = (byte) (lengthSeed + 2);
                        java.lang.Object[] name = new java.lang.Object[1];
                        // A lengthSeed of 0 makes decodeKey produce a one-byte name, so no
                        // keyBytes entry is read for this lookup.
                        decodeKey(lengthSeed, valueSeed, (byte) (valueSeed - 2), name);
                        m = helperClass.getMethod((java.lang.String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(-255104783, m);
                    }
                    // The helper's result is written back to the position read in this pass, so
                    // later passes see rewritten characters only at indexes they have already left
                    // behind.
                    data[idx] = (Character) ((Method) m).invoke(null, v, a1, a2);
                    Object m2 = ReflectionCache.methodCache.get(1413830415);
                    if (m2 == null) {
                        float complexValue = TypedValue.complexToFloat(0);
                        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class helperClass = (Class) ReflectionCache.loadClass(
                                (char) (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
                                1864 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1),
                                18 - TextUtils.lastIndexOf("", '0', 0, 0));
                        byte lengthSeed = (byte) 0;
                        byte valueSeed = (byte) lengthSeed;
                        java.lang.Object[] name = new java.lang.Object[1];
                        decodeKey(lengthSeed, valueSeed, (byte) valueSeed, name);
                        m2 = helperClass.getMethod((java.lang.String) name[0], java.lang.Object.class, java.lang.Object.class);
                        ReflectionCache.methodCache.put(1413830415, m2);
                    }
                    ((Method) m2).invoke(null, d, d);
                } catch (Throwable t) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException; unwrapping the cause rethrows the helper's own
                    // exception instead of the wrapper.
                    final Throwable tt = t.getCause();
                    if (tt != null) {
                        throw tt;
                    }
                    throw t;
                }
            }
            // The output skips the four header characters, so an input that yields exactly four
            // characters decodes to an empty string.
            final java.lang.String s = new java.lang.String(data, 4, (data.length - 4));
            readCursor = (writeCursor + 13) % 128;
            out[0] = s;
        } catch (Throwable b) {
            // Rethrows any throwable, checked ones included, without declaring it and without
            // another wrapping layer.
            throw rethrowUnchecked(b);
        }
    }


    // Decodes an obfuscated string from a code array, a char string or a byte string through the char table.
    private static void decodeStringAlt( final int[] codes, final int shift, final java.lang.String url, final java.lang.String encodedBytes,  final java.lang.Object[] out) {
        // Takes three possible inputs, an int array, a char string and a byte string, but decodes
        // only one of them, chosen by the static flags. In every mode, output position i reads the
        // input at length - 1 - i, which reverses the order.
        try {
            int b = 2 % 2;
            final byte[] p3 = (byte[]) (encodedBytes != null ? encodedBytes.getBytes("") : encodedBytes);
            final char[] n = (char[]) (url != null ? url.toCharArray() : url);
            final ArrayState arrayState = new ArrayState();
            // The remapped table is a fresh copy, so the static charTable keeps its original
            // values and every call pays for the remapping again.
            char[] t = DeviceEligibilityImpl.charTable;
            if (t != null) {
                final int length = t.length;
                final char[] charTable = new char[length];
                int i = 0;
                while (i < length) {
                    char a1 = t[i];
                    try {
                        Object m = ReflectionCache.methodCache.get(729814081);
                        if (m == null) {
                            char classKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            m = ((Class) ReflectionCache.loadClass(classKey,
                                    480 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1),
                                    53 - ExpandableListView.getPackedPositionGroup(0L))).getMethod("", int.class);
                            ReflectionCache.methodCache.put(729814081, m);
                        }
                        a1 = (Character) ((Method) m).invoke(null, (int) a1);
                    } catch (Throwable t2) {
                        final Throwable tt = t2.getCause();
                        if (tt != null) {
                            throw tt;
                        }
                        throw t2;
                    }
                    charTable[i] = a1;
                    ++i;
                }
                t = charTable;
            }
            // The static seed is read into a local and transformed once per call, so all
            // characters in one call share the same subtracted value.
            final int seed = DeviceEligibilityImpl.seed;
            final int seed2;
            try {
                Object m2 = ReflectionCache.methodCache.get(1603121196);
                if (m2 == null) {
                    char classKey = (char) ((android.os.Process.myPid() >> 22) + 52143);
                    long cpuTime = android.os.Process.getElapsedCpuTime();
                    Class helperClass = (Class) ReflectionCache.loadClass(classKey,
                            (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 1735,
                            20 - View.MeasureSpec.getSize(0));
                    byte lengthSeed = (byte) 0;
                    java.lang.Object[] name = new java.lang.Object[1];
                    // lengthSeed 0 gives a one-byte name; the 0x2d mask only changes valueSeed,
                    // which sets that byte's value.
                    decodeKey(lengthSeed, (byte) (lengthSeed | 0x2d), lengthSeed, name);
                    m2 = helperClass.getMethod((java.lang.String) name[0], int.class);
                    ReflectionCache.methodCache.put(1603121196, m2);
                }
                seed2 = (Integer) ((Method) m2).invoke(null, seed);
            } catch (Throwable t5) {
                final Throwable tt4 = t5.getCause();
                if (tt4 != null) {
                    throw tt4;
                }
                throw t5;
            }
            // Byte mode: each input byte plus shift indexes the table. For a three-byte input,
            // position 0 reads p3[2] and position 2 reads p3[0].
            if (DeviceEligibilityImpl.bytesMode) {
                readCursor = (writeCursor + 99) % 128;
                final char[] array2;
                if (readCursor % 2 == 0) {
                    arrayState.length = p3.length;
                    array2 = new char[arrayState.length];
                    arrayState.index = 1;
                } else {
                    arrayState.length = p3.length;
                    array2 = new char[arrayState.length];
                    arrayState.index = 0;
                }
                final char[] charTable2 = array2;
                while (arrayState.index < arrayState.length) {
                    // This path adds shift to the table index, while the char and int paths
                    // subtract it.
                    charTable2[arrayState.index] = (char)(t[p3[arrayState.length - 1 - arrayState.index] + shift] - seed2);
                    try {
                        Object m3 = ReflectionCache.methodCache.get(-547433537);
                        if (m3 == null) {
                            m3 = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                    89 - Color.red(0), (ViewConfiguration.getEdgeSlop() >> 16) + 47))
                                    .getMethod("", java.lang.Object.class, java.lang.Object.class);
                            ReflectionCache.methodCache.put(-547433537, m3);
                        }
                        ((Method) m3).invoke(null, arrayState, arrayState);
                    } catch (Throwable t3) {
                        final Throwable tt2 = t3.getCause();
                        if (tt2 != null) {
                            throw tt2;
                        }
                        throw t3;
                    }
                }
                out[0] = new java.lang.String(charTable2);
                return;
            }
            // Char mode mirrors the byte path but reads chars from the string argument and
            // subtracts shift from each table index.
            if (DeviceEligibilityImpl.reverseOrder) {
                arrayState.length = n.length;
                final char[] array3 = new char[arrayState.length];
                arrayState.index = 0;
                final char[] charTable3 = array3;
                while (arrayState.index < arrayState.length) {
                   charTable3[arrayState.index] = (char)(t[n[arrayState.length - 1 - arrayState.index] - shift] - seed2);
                    try {
                        Object m4 = ReflectionCache.methodCache.get(-547433537);
                        if (m4 == null) {
                            m4 = ((Class) ReflectionCache.loadClass((char) (KeyEvent.getMaxKeyCode() >> 16),
                                    88 - android.os.Process.getGidForName(""), TextUtils.indexOf("", "", 0) + 47))
                                    .getMethod("", java.lang.Object.class, java.lang.Object.class);
                            ReflectionCache.methodCache.put(-547433537, m4);
                        }
                        ((Method) m4).invoke(null, arrayState, arrayState);
                    } catch (Throwable t4) {
                        final Throwable tt3 = t4.getCause();
                        if (tt3 != null) {
                            throw tt3;
                        }
                        throw t4;
                    }
                }
                out[0] =  new java.lang.String(charTable3);
                return;
            }
            // Int mode is the only path that advances arrayState.index locally instead of through
            // a helper.
            arrayState.length = codes.length;
            final char[] array4 = new char[arrayState.length];
            arrayState.index = 0;
            readCursor = (writeCursor + 59) % 128;
            final char[] charTable4 = array4;
            while (arrayState.index < arrayState.length) {
               // Example of the index arithmetic: with codes {10, 20} and shift 5, position 0
               // reads t[15] and position 1 reads t[5], and each is then reduced by seed2.
               charTable4[arrayState.index] = (char)(t[codes[arrayState.length - 1 - arrayState.index] - shift] - seed2);
                ++arrayState.index;
            }
            out[0] = new java.lang.String(charTable4);
        } catch (Throwable b2) {
            throw rethrowUnchecked(b2);
        }
    }

    /**
     * Stores the values as given; both factory paths take the BLE and NFC flags from
     * BleSupportHelper and NfcSupportHelper.
     */
    private DeviceEligibilityImpl(final ThunderhoofStatistics statistics,
                                  final boolean bleSupported, final boolean nfcSupported) {
        this.statistics = statistics;
        this.bleSupported = bleSupported;
        this.nfcSupported = nfcSupported;
    }

    /**
     * Builds an instance without any network call: the hardware flags are real, but the statistics
     * are the shared emptyStatistics, so feature answers that need statistics rest on an empty
     * map.
     */
    public static DeviceEligibility create(Context context) {
        final int b = 2 % 2;
        final boolean bleSupported = BleSupportHelper.supportsBle(context);
        final boolean nfcSupported = NfcSupportHelper.supportsNfc(context);
        final DeviceEligibilityImpl deviceEligibilityImpl = new DeviceEligibilityImpl(emptyStatistics, bleSupported, nfcSupported);
        lastState = (stateCounter + 117) % 128;
        return deviceEligibilityImpl;
    }

    // The argument encoding selects between the tap check and the locale based region lookup.
    public static Object detectRegion(final java.lang.Object[] args, final int first, final int second, final int noise) {
        // The whole bit expression reduces to first + second, and noise has no effect: checked bit
        // by bit over all eight combinations of first, second and noise, it gives 0, 1 or 2
        // exactly as the sum does. forContext passes 820501727 and -820501726, which sum to 1, so
        // it reaches the locale branch; supportsTap passes -1243236170 and 1243236170, which sum
        // to 0, so it reaches the tap check.
        final int notFirst = ~first;
        final int notNoise = ~noise;
        final int notSecond = ~second;
        final int notEither = notFirst | notSecond;
        Object result;
        if (first * 868 + second * 868 + (~(notFirst | notNoise) | ~(notSecond | notNoise)) * -867
                + (~notEither | ~(notFirst | noise) | ~(notSecond | noise)) * -1734
                + (~(first | notSecond | noise) | (~(second | notFirst | noise) | ~(notNoise | notEither))) * 867 != 1) {
            result = isProximityOrNfcVerified(args);
        } else {
            final int b = 2 % 2;
            stateCounter = (lastState + 67) % 128;
            // Country codes are first narrowed by hashCode and then confirmed with equals against
            // a decoded string, so a hash collision alone never selects a case. An empty country
            // has hash 0 and falls to default.
            final java.lang.String country = Locale.getDefault().getCountry();
            int n;
            switch (country.hashCode()) {
                case 2155: {
                    float maxVolume = AudioTrack.getMaxVolume();
                    final int p1 = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                    final java.lang.Object[] p2 = new java.lang.Object[1];
                    decodeString("", p1, p2);
                    // intern() returns the canonical instance but does not change the result of
                    // equals; only an exact string match sets n.
                    if (country.equals(((java.lang.String) p2[0]).intern())) {
                        lastState = (stateCounter + 77) % 128;
                        n = 0;
                    } else {
                        n = -1;
                    }
                    break;
                }
                case 2307: {
                    final int p5 = -TextUtils.indexOf("", '0');
                    final java.lang.Object[] p6 = new java.lang.Object[1];
                    decodeString("", p5, p6);
                    n = country.equals(((java.lang.String) p6[0]).intern()) ? 1 : -1;
                    break;
                }
                case 2466: {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    final int p7 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 126;
                    final java.lang.Object[] p8 = new java.lang.Object[1];
                    decodeStringAlt(null, p7, null, "", p8);
                    n = country.equals(((java.lang.String) p8[0]).intern()) ? 2 : -1;
                    break;
                }
                case 48786: {
                    final int p9 = TextUtils.indexOf("", '0', 0, 0) + 128;
                    final java.lang.Object[] p10 = new java.lang.Object[1];
                    decodeStringAlt(null, p9, null, "", p10);
                    if (country.equals(((java.lang.String) p10[0]).intern())) {
                        lastState = (stateCounter + 7) % 128;
                        n = 3;
                    } else {
                        n = -1;
                    }
                    break;
                }
                case 50675: {
                    final int p3 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 127;
                    final java.lang.Object[] p4 = new java.lang.Object[1];
                    decodeStringAlt(null, p3, null, "", p4);
                    if (country.equals(((java.lang.String) p4[0]).intern())) {
                        lastState = (stateCounter + 45) % 128;
                        n = 4;
                    } else {
                        n = -1;
                    }
                    break;
                }
                case 51638: {
                    final int p11 = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1;
                    final java.lang.Object[] p12 = new java.lang.Object[1];
                    decodeString("", p11, p12);
                    n = country.equals(((java.lang.String) p12[0]).intern()) ? 5 : -1;
                    break;
                }
                default: {
                    n = -1;
                    break;
                }
            }
            // Any matched case, n from 0 to 5, yields Region.CN; an unmatched hash or a failed
            // equals leaves n at -1 and yields Region.US.
            result = (n != 0 && n != 1 && n != 2 && n != 3 && n != 4 && n != 5) ? Region.US : Region.CN;
        }
        return result;
    }

    public static DeviceEligibility forContext(Context context)
            throws DeviceEligibilityException, UnsupportedOperationException {
        // Resolution order: a stored region wins; otherwise a personalized endpoint means US;
        // otherwise the locale decides.
        Region region = new SecurePrefsStore(context).getRegion();
        if (region == null) {
            lastState = (stateCounter + 97) % 128;
            try {
                // If the API is not ready, MobileKeysException or IllegalStateException is
                // swallowed and region stays null, so the locale lookup below still runs. A
                // non-personalized endpoint also leaves region null.
                if (MobileKeysApi.getInstance().getMobileKeys().getEndpointInfo().isPersonalized()) {
                    lastState = (stateCounter + 101) % 128;
                    region = Region.US;
                }
                lastState = (stateCounter + 121) % 128;
            } catch (MobileKeysException | IllegalStateException ignored) {
                //absorb
            }
        }
        if (region == null) {
            lastState = (stateCounter + 25) % 128;
            region = (Region)detectRegion(new Object[0], 820501727, -820501726, (int) System.currentTimeMillis());
            lastState = (stateCounter + 91) % 128;
        }
        // Only US reaches the network request; any other region, CN included, ends in
        // UnsupportedOperationException with a decoded message.
        if (region == Region.US) {
            return fetchEligibility(context, new EnvironmentLogger((byte) 0), ConfigProvider.baseUrl());
        }
        int p0 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1;
        java.lang.Object[] out = new java.lang.Object[1];
        decodeString("", p0, out);
        throw new UnsupportedOperationException(
                ((java.lang.String)out[0]).intern());
    }

    /**
     * Checks BLE and NFC support before any network work, so the instance it returns carries both
     * the device capabilities and the server statistics.
     */
    private static DeviceEligibility fetchEligibility(
            Context context, ConnectionContext connectionContext, String baseUrl)
            throws DeviceEligibilityException {
        boolean bleSupported = BleSupportHelper.supportsBle(context);
        boolean nfcSupported = NfcSupportHelper.supportsNfc(context);

        URL url;
        Record decryptor;

        try {
            url = new URL(baseUrl);
            java.lang.String protocol = url.getProtocol();
            java.lang.String host = url.getHost();
            int port = url.getPort();
            // Device details are appended to the base URL's path. The multi-argument URI
            // constructor quotes characters that are illegal in a path, such as spaces in a model
            // name, and a port of -1 from a URL without one is left out of the result.
            java.lang.String file = url.getPath() + buildUserAgent();
            URI uri = new URI( protocol, null, host, port, file, null, null );
            java.lang.String urlStr = uri.toURL().toExternalForm();

            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            int p0 = 1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            java.lang.Object[] out = new java.lang.Object[1];
            decodeString("", p0, out);

            // Sends a GET with no body and an empty header map; the second argument is a decoded
            // string.
            decryptor = 
                connectionContext.executeRequest(
                    urlStr,
                    ((java.lang.String)out[0]).intern(),
                    null,
                    ConnectionContext.ChannelMode.GET,
                    null,
                    new HashMap<>());

        } catch (Exception e) {
            int p1 = 127 - Color.red(0);
            java.lang.Object[] out = new java.lang.Object[1];
            decodeStringAlt(null, p1, null, "", out);
            throw new DeviceEligibilityException(((java.lang.String)out[0]).intern(), e);
        }

        lastState = (stateCounter + 73) % 128;
        boolean successful;
        if (lastState % 2 == 0) {
            successful = decryptor.isValid();
            int trap = 79 / 0;
        } else {
            successful = decryptor.isValid();
        }
        // For a valid record, the label is parsed as JSON into the statistics; for an invalid one,
        // the label is instead placed in the error text.
        if (successful) {
            ThunderhoofStatistics statistics = ThunderhoofStatistics.fromJson(decryptor.getLabel());
            DeviceEligibilityImpl eligibility = new DeviceEligibilityImpl(statistics, bleSupported, nfcSupported);
            stateCounter = (lastState + 107) % 128;
            if (stateCounter % 2 != 0) {
                throw null;
            }
            return eligibility;
        }

        // The error message is built as decoded prefix, response code, decoded separator, then the
        // label, in that order.
        java.lang.StringBuilder builder = new java.lang.StringBuilder();
        int p2 = -MotionEvent.axisFromString("");
        java.lang.Object[] out = new java.lang.Object[1];
        decodeString("", p2, out);
        java.lang.StringBuilder withStatus = builder.append(((java.lang.String) out[0]).intern()).append(decryptor.getCode());
        int p3 = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127;
        java.lang.Object[] out2 = new java.lang.Object[1];
        decodeStringAlt(null, p3, null, "", out2);
        java.lang.String message = withStatus.append(((java.lang.String) out2[0]).intern()).append(decryptor.getLabel()).toString();
        throw new DeviceEligibilityException(message);
    }
    
    /**
     * Builds the path suffix manufacturer/model/release/decoded-text/, ending with a slash; for
     * example, fields M, X and 13 give "M/X/13/<decoded>/". The fields are not escaped here; the
     * URI constructor in fetchEligibility quotes them.
     */
    private static java.lang.String buildUserAgent() {
        java.lang.StringBuilder builder = new java.lang.StringBuilder();
        builder.append(Build.MANUFACTURER);
        builder.append('/');
        builder.append(Build.MODEL);
        builder.append('/');
        builder.append(Build.VERSION.RELEASE);
        builder.append('/');
        int p0 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
        java.lang.Object[] out = new java.lang.Object[1];
        decodeStringAlt(null, p0, null, "", out);
        builder.append(((java.lang.String)out[0]).intern());
        builder.append('/');
        java.lang.String userAgent = builder.toString();
        lastState = (stateCounter + 95) % 128;
        if (lastState % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return userAgent;
    }

    /**
     * Uses the same arguments as forContext's locale fallback, so the sum is 1 and the call always
     * takes the locale branch.
     */
    private static Region regionFromLocale() {
        return (Region) detectRegion(new Object[0], 820501727, -820501726, (int) System.currentTimeMillis());
    }


    /**
     * Routes through detectRegion with itself as args[0]; the arguments sum to 0, so the call
     * reaches isProximityOrNfcVerified and returns its boolean.
     */
    @Override
    public final boolean supportsTap() {
        return (boolean)detectRegion(new java.lang.Object[]{this}, -1243236170,
            1243236170, java.lang.System.identityHashCode(this));
    }


    /**
     * True only when MOTION is among the verified BLE opening types, so it is always false when
     * the device lacks BLE.
     */
    @Override
    public final boolean supportsTwistAndGo() {

        stateCounter = (lastState + 71) % 128;
        final int parity = stateCounter % 2;
        final Set<OpeningType> set = verifiedBleOpeningTypes();
        if (parity != 0) {
            set.contains(OpeningType.MOTION);
            ((Object) null).hashCode();
            throw null;
        }
        return set
            .contains(OpeningType.MOTION);
    }

    /**
     * Same rule as supportsTwistAndGo, but for SEAMLESS.
     */
    @Override
    public final boolean supportsSeamless() {
        lastState = (stateCounter + 113) % 128;
        final int parity = lastState % 2;
        final Set<OpeningType> set = verifiedBleOpeningTypes();
        if (parity == 0) {
            set.contains(OpeningType.SEAMLESS);
            throw null;
        }
        return set.contains(OpeningType.SEAMLESS);
    }
    
    /**
     * The set holds distinct OpeningType values only, so equal sizes mean every constant is
     * verified; if the statistics support all types but one, the sizes differ and the result is
     * false.
     */
    @Override
    public final boolean bleVerified() {
        stateCounter = (lastState + 9) % 128;
        if (verifiedBleOpeningTypes()
            .size() == OpeningType.values().length) {
            stateCounter = (lastState + 111) % 128;
            return true;
        }
        stateCounter = (lastState + 49) % 128;
        return false;
    }
    
    /**
     * Needs both the device's NFC support and the statistics flag; either one alone gives false.
     */
    @Override
    public final boolean nfcVerified() {
        stateCounter = (lastState + 41) % 128;
        if (stateCounter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if (nfcSupported && statistics.supportsNfc()) {
            lastState = (stateCounter + 19) % 128;
            return true;
        }
        lastState = (stateCounter + 79) % 128;
        return false;
    }
    
    /**
     * Without BLE the result is the immutable empty set, whatever the statistics say. With BLE,
     * each call builds a new mutable HashSet holding every OpeningType constant that the
     * statistics report as supported, in no particular order.
     */
    @Override
    public final Set<OpeningType> verifiedBleOpeningTypes() {
        final int b = 2 % 2;
        Set<OpeningType> set;
        if (!bleSupported) {
            lastState = (stateCounter + 31) % 128;
            if (lastState % 2 == 0) {
                set = Collections.emptySet();
                int trap = 99 / 0;
            } else {
                set = Collections.emptySet();
            }
            lastState = (stateCounter + 63) % 128;
            if (lastState % 2 == 0) {
                throw null;
            }
        }
        else {
            set = new HashSet<>();
            final OpeningType[] values = OpeningType.values();
            final int length = values.length;
            int n = 0 - 0 + 0 * 0;
            lastState = (stateCounter + 85) % 128;
            while (n < length) {
                stateCounter = (lastState + 13) % 128;
                final OpeningType openingType = values[n];
                boolean supported;
                if (stateCounter % 2 != 0) {
                    supported = statistics.supportsOpeningType(openingType);
                    int trap = 71 / 0;
                } else {
                    supported = statistics.supportsOpeningType(openingType);
                }
                if (supported) {
                    lastState = (stateCounter + 73) % 128;
                    if (lastState % 2 == 0) {
                        set.add(openingType);
                        ((Object) null).hashCode();
                        throw null;
                    }
                    set.add(openingType);
                }
                ++n;
            }
        }
        return set;
    }

    /**
     * Returns whatever the statistics hold; for instances from create, that is the emptyStatistics
     * value built from RssiSensitivity.NORMAL's name.
     */
    @Override
    public final RssiSensitivity recommendedRssiSensitivity() {
        lastState = (stateCounter + 61) % 128;
        RssiSensitivity sensitivity;
        if (lastState % 2 == 0) {
            sensitivity = statistics.rssiCompensation();
            int trap = 91 / 0;
        } else {
            sensitivity = statistics.rssiCompensation();
        }
        stateCounter = (lastState + 69) % 128;
        if (stateCounter % 2 != 0) {
            int trap = 96 / 0;
        }
        return sensitivity;
    }

    
    // Builds a method name from the key bytes by running differences.
    private static void decodeKey(final byte lengthSeed, final byte valueSeed, final int offsetSeed, java.lang.Object[] out) {
        // Output length is lengthSeed * 4 + 1, reading starts at keyBytes index 4 - offsetSeed *
        // 3, and the first byte is 121 - valueSeed. Each later byte is the previous byte minus the
        // next keyBytes entry. For example, lengthSeed 1 with offsetSeed 0 reads keyBytes[4]
        // through keyBytes[7] for four more bytes, and a first byte of 100 followed by a delta of
        // 3 gives 97.
        final byte[] keyBytes = DeviceEligibilityImpl.keyBytes;
        final int length = lengthSeed * 4 + 1;
        int offset = 4 - offsetSeed * 3;
        int value = 121 - valueSeed;
        final byte[] array = new byte[length];
        int position;
        // With a null table, the first value becomes offset minus the computed value and the
        // offset moves on by one. Only a one-byte result finishes without indexing keyBytes.
        if (keyBytes == null) {
            int previous = offset;
            offset++;
            value = -value + previous;
            position = 0;
        }
        else {
            position = 0;
        }
        while (true) {
            final int next = position + 1;
            array[position] = (byte) value;
            if (next == length) {
                // The hibyte String constructor sets each char's high byte to 0 and its low byte
                // to the stored byte, giving chars in 0..255.
                out[0] = new String(array, 0);
                return;
            }
            final byte delta = keyBytes[offset];
            offset++;
            value = -delta + value;
            position = next;
        }
    }

    /**
     * Casting to an unchecked type parameter makes the compiler accept throwing any Throwable
     * without a throws clause. The declared RuntimeException return lets callers write "throw
     * rethrowUnchecked(t)", but the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T { throw (T)t; }
    private final boolean nfcSupported;
    private final boolean bleSupported;
    private final ThunderhoofStatistics statistics;
    /**
     * Shared by every instance from create; it holds an empty map and the name of
     * RssiSensitivity.NORMAL.
     */
    private static final ThunderhoofStatistics emptyStatistics;
    static {
        // Runs before any static method can be called, so the key bytes, cursors, counters and
        // cipher tables are all set before the first decode.
        initKeyBytes();
        writeCursor = 0;
        readCursor = 1;
        stateCounter = 0;
        lastState = 1;
        initCipherState();
        TextUtils.lastIndexOf("", '0', 0, 0);

        emptyStatistics = new ThunderhoofStatistics(Collections.emptyMap(),
                RssiSensitivity.NORMAL.name());

        stateCounter = (lastState + 79) % 128;
    }

    /**
     * args[0] must be a DeviceEligibilityImpl: an empty array or another type makes the cast or
     * the index fail. The BLE set is built only when NFC is not verified, and the result is true
     * when either NFC or BLE PROXIMITY is verified.
     */
    private static boolean isProximityOrNfcVerified(java.lang.Object[] args){ 
        DeviceEligibilityImpl deviceEligibilityImpl = (DeviceEligibilityImpl) args[0];
        lastState = (stateCounter + 113) % 128;
        if (!deviceEligibilityImpl.nfcVerified()) {
            lastState = (stateCounter + 15) % 128;
            if (!deviceEligibilityImpl.verifiedBleOpeningTypes().contains(OpeningType.PROXIMITY)) {
                lastState = (stateCounter + 37) % 128;
                if (lastState % 2 == 0) {
                    int trap = 2 / 0;
                }
                return false;
            }
        }
        return true;
    } 


    /**
     * Sets every input that decodeStringAlt and decodeString read: the seed, the key, the table
     * and the two mode flags.
     */
    static void initCipherState(){
        seed = -834329732;
        cipherKey = 2145602270328057200L;
        charTable = new char[
        ]{
            
        };
        reverseOrder = true;
        bytesMode = true;
    }

    /**
     * Fills the table that decodeKey reads, along with keyOffset.
     */
    static void initKeyBytes() {
        keyOffset = 15;
        keyBytes = new byte[
        ]{
        
        };
    }

}
