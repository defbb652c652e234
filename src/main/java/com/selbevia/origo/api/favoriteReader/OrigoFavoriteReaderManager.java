/*
 * Keeps a list of favorite readers as one Gson JSON string in SecurePreferences and ranks nearby
 * readers with favorites first. Adding, removing and updating all follow the same path:
 * getFavoriteReaders parses the stored string into a fresh list, the method edits that list, and
 * the whole list is serialized and handed to SecurePreferences.dispatch under a key derived from
 * the same count and key. getInstance creates the single shared manager, caches the reader
 * connection controller and runs a one-time move of readers kept in OrigoSecuredDataStorage into
 * this store. Log messages, exception texts, storage keys and JSON field names are produced at run
 * time by decodeWithTable and decodeWithKey, which call helper methods looked up by reflection and
 * cached in ReflectionCache. Shared static counters are advanced modulo 128 throughout.
 */
package com.selbevia.origo.api.favoriteReader;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.lorrivel.runtime.reflect.ReflectionCache;
import com.lorrivel.runtime.Frame;
import com.lorrivel.runtime.Pair2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoReaderConnectionController;
import com.selbevia.origo.api.ble.OrigoReader;
import com.selbevia.origo.api.favoriteReader.model.OrigoFavoriteReader;
import com.selbevia.origo.api.sds.OrigoSecuredDataStorage;
import com.selbevia.origo.api.sds.internal.SecurePreferences;
import com.selbevia.origo.logger.OrigoLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public class OrigoFavoriteReaderManager {

    /**
     * Byte source that decodeMethodName reads, subtracting one entry per name byte after the
     * first; set by initKeyBytes from the static initializer before any helper name is built.
     */
    private static byte[] keyBytes;
    private static int keySeed;
    /**
     * Cached once by initController and shared by every caller; getPrioritizedNearByReaders reads
     * its reader list.
     */
    private static OrigoReaderConnectionController readerController;
    /**
     * Grid used by decodeWithTable; each entry passes through a reflective helper before use, and
     * lookups index the resolved copy as row times the resolved charKey plus column.
     */
    private static char[] charTable;
    private static OrigoFavoriteReaderManager instance;
    /**
     * Resolved through the same helper as charTable; the resolved value is the grid's column count
     * and the modulus for wrap-around in decodeWithTable.
     */
    private static char charKey;
    /**
     * Combined with a fixed constant to form the XOR mask applied to every value in decodeWithKey.
     */
    private static long longKey;
    /**
     * ringA and ringB are advanced only inside the two decoders; each update is taken modulo 128,
     * so both stay between 0 and 127.
     */
    private static int ringA;
    private static int ringB;
    /**
     * tickA and tickB are advanced by most methods outside the decoders, including the sort
     * comparator, and each update is taken modulo 128.
     */
    private static int tickA;
    private static int tickB;
    /**
     * One logger per manager, named by a string decoded in the constructor.
     */
    private final Logger logger;

    static {
        // Runs during class initialization, so keyBytes, charTable, charKey and longKey are set
        // before the constructor or any static method decodes a string.
        initKeyBytes();
        ringA = 0;
        ringB = 1;
        tickA = 0;
        tickB = 1;
        initStatics();
        AudioTrack.getMaxVolume();
        View.MeasureSpec.getMode(0);
        ViewConfiguration.getDoubleTapTimeout();
        ViewConfiguration.getScrollBarFadeDuration();
        int step = tickA + 9;
        tickB = step % 128;
        if (step % 2 == 0) {
            int quotient = 17 / 0;
        }
    }

    public OrigoFavoriteReaderManager() {
        // The logger factory is fetched first; the name handed to it is decoded below.
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        StringBuilder builder = new StringBuilder();
        // getPackedPositionChild(0L) is -1 for a group position, so the count is 10 - (-1) = 11;
        // uptimeMillis is positive while the device runs, so its sign term is 1 and the key is 35
        // - 1 = 34.
        int length = 10 - ExpandableListView.getPackedPositionChild(0L);
        long uptimeMillis = SystemClock.uptimeMillis();
        byte key = (byte) (35 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
        Object[] result = new Object[1];
        decodeWithTable(length, key, "", result);
        // intern returns the canonical String instance, and the empty append leaves the decoded
        // name unchanged.
        logger = loggerFactory.getLogger(builder.append(((String) result[0]).intern()).append("")
                .toString());
    }

    public static OrigoFavoriteReaderManager getInstance() {
        int zero = 2 % 2;
        int next = tickA + 91;
        tickB = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // The first caller builds the manager, makes sure the controller is cached, then runs the
        // storage move; later calls return the same object and repeat neither step.
        if (instance == null) {
            instance = new OrigoFavoriteReaderManager();
            initController();
            // The move from OrigoSecuredDataStorage runs only here, on first creation, because
            // later calls skip this block.
            instance.syncFavoriteReaders();
            int step = tickB + 111;
            tickA = step % 128;
            if (step % 2 != 0) {
                int quotient = 5 / 4;
            }
        }
        return instance;
    }

    // Decodes a string by resolving each character through reflectively loaded helpers and the long key.
    private static void decodeWithKey(String source, int key, Object[] output) {
        // Works in two passes over one Pair2 state: the first maps each source character through a
        // reflective helper and XOR-masks the long it returns, the second narrows each long to a
        // char. The result is stored in output[0], which is the only way the caller receives it.
        try {
            int zero = 2 % 2;
            char[] chars = (char[]) (source != null ? source.toCharArray() : source);
            // state.index is never incremented in this method; both loops end only because the
            // helper cached under 1049858680 advances it after each character.
            Pair2 state = new Pair2();
            state.key = key;
            int length = chars.length;
            // One long per source character, filled by the first pass and read by the second.
            long[] values = new long[length];
            state.index = 0;
            Throwable error;
            while (true) {
                if (state.index >= chars.length) {
                    char[] decoded = new char[length];
                    state.index = 0;
                    while (true) {
                        if (state.index >= chars.length) {
                            String text = new String(decoded);
                            int step = ringA + 115;
                            ringB = step % 128;
                            if (step % 2 == 0) {
                                ((Object) null).hashCode();
                                throw null;
                            }
                            output[0] = text;
                            return;
                        }
                        int step = ringA + 21;
                        ringB = step % 128;
                        int stepParity = step % 2;
                        // The cast keeps only the low 16 bits of the masked long, so 0x12345
                        // becomes 0x2345.
                        decoded[state.index] = (char) (int) values[state.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            // The helper Method is looked up once and kept in
                            // ReflectionCache.methods under this id; later calls skip loadClass
                            // and getMethod.
                            Object method = ReflectionCache.methods.get(1049858680);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() >> 16) + 19,
                                        (char) (View.getDefaultSize(0, 0) + 22312),
                                        1277 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                                byte lengthArg = (byte) 0;
                                byte offsetArg = (byte) lengthArg;
                                // getMethod needs the exact parameter types, here two Object
                                // parameters, matching the two-element args array.
                                method = type.getMethod(decodeMethodName(lengthArg, offsetArg, (byte) offsetArg), Object.class, Object.class);
                                ReflectionCache.methods.put(1049858680, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break;
                        }
                    }
                    break;
                }
                // Captured before the helper calls, so the value lands in this character's slot
                // whatever those calls do to state.index.
                int index = state.index;
                char current = chars[state.index];
                long value;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    // The character is boxed as an Integer to match the helper's int parameter.
                    args[0] = (int) current;
                    Object method = ReflectionCache.methods.get(3800629);
                    if (method == null) {
                        int classId = 27 - (ViewConfiguration.getTouchSlop() >> 8);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class type = (Class) ReflectionCache.loadClass(classId,
                                (char) (29744 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                995 - MotionEvent.axisFromString(""));
                        byte lengthArg = (byte) 0;
                        byte offsetArg = (byte) lengthArg;
                        method = type.getMethod(decodeMethodName(lengthArg, offsetArg, (byte) (offsetArg + 5)), int.class, Object.class, Object.class);
                        ReflectionCache.methods.put(3800629, method);
                    }
                    // The helper returns a boxed Long; a null return would throw
                    // NullPointerException on unboxing, which the catch below turns into the error
                    // that is rethrown.
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break;
                }
                // XOR is its own inverse, so applying the same mask, longKey XOR the constant, to
                // a value twice gives back the original value.
                values[index] = value ^ (longKey ^ 0x3869ca66c53ccf15L);
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(1049858680);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 20,
                                (char) (22312 - (ViewConfiguration.getScrollBarSize() >> 8)),
                                1277 - (KeyEvent.getMaxKeyCode() >> 16));
                        byte lengthArg = (byte) 0;
                        byte offsetArg = (byte) lengthArg;
                        method = type.getMethod(decodeMethodName(lengthArg, offsetArg, (byte) offsetArg), Object.class, Object.class);
                        ReflectionCache.methods.put(1049858680, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Only this continue keeps the first pass going; a failure in the advance
                    // helper falls through to the break.
                    continue;
                } catch (Throwable e) {
                    error = e;
                }
                break;
            }
            // Method.invoke wraps a helper's exception in InvocationTargetException, so the cause
            // is thrown when present, surfacing the helper's own exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // rethrow throws the Throwable unchanged, checked or not, without wrapping it.
            throw rethrow(thrown);
        }
    }

    public void addFavoriteReader(OrigoFavoriteReader reader) {
        int zero = 2 % 2;
        int next = tickB + 1;
        tickA = next % 128;
        int parity = next % 2;
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and the count is 20;
        // TextUtils.indexOf on an empty string returns -1, making the key 107 - (-1) = 108.
        int length = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 20;
        byte key = (byte) (107 - TextUtils.indexOf("", '0', 0, 0));
        Object[] result = new Object[1];
        decodeWithTable(length, key, "", result);
        // A null reader fails here with NullPointerException before any validation, since
        // readerAddress is read for the log.
        logger.debug(((String) result[0]).intern(), reader.readerAddress);

        // isEligibleToAddToFavoriteList returns false only for an empty address, so both
        // conditions hold together and IllegalArgumentException is thrown exactly when
        // readerAddress is empty; a null address throws NullPointerException inside that call.
        if (!isEligibleToAddToFavoriteList(reader) && reader.readerAddress.isEmpty()) {
            int messageLength = 64 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            byte messageKey = (byte) (TextUtils.indexOf("", '0', 0) + 70);
            Object[] message = new Object[1];
            decodeWithTable(messageLength, messageKey, "", message);
            String text = ((String) message[0]).intern();
            throw new IllegalArgumentException(text);
        }

        // A fresh list parsed from storage; changes to it stay local until the save below.
        List<OrigoFavoriteReader> readers = this.getFavoriteReaders();

        // Duplicates are found by address ignoring case, so a stored "Reader1" rejects a new
        // "READER1" with IllegalStateException and nothing is saved.
        if (!readers.isEmpty() && isReaderInFavoriteList(readers, reader.readerAddress)) {
            int messageKey = TextUtils.indexOf("", "") + 30931;
            Object[] message = new Object[1];
            decodeWithKey("", messageKey, message);
            String text = ((String) message[0]).intern();
            throw new IllegalStateException(text);
        }
        // Appended at the end, so the stored list keeps insertion order.
        readers.add(reader);
        Object[] entry = new Object[2];
        // The whole list is serialized, so each save replaces the stored value rather than adding
        // to it.
        String json = new Gson().toJson(readers);
        // Color.blue(0) is 0 and getEdgeSlop() is far below 65536, so the storage key is decoded
        // from count 17 and key 42, the pair every read and write of the favorite list uses.
        int keyLength = 17 - Color.blue(0);
        byte storageKey = (byte) ((ViewConfiguration.getEdgeSlop() >> 16) + 42);
        Object[] decodedKey = new Object[1];
        decodeWithTable(keyLength, storageKey, "", decodedKey);
        entry[0] = ((String) decodedKey[0]).intern();
        entry[1] = json;
        // The pair goes in as a two-element array, name then JSON; the integer arguments are the
        // same at every save site, and the last is the current time truncated to int.
        SecurePreferences.dispatch(entry, -2076087887, 2076087889, (int) System.currentTimeMillis());
        int step = tickA + 89;
        tickB = step % 128;
        int stepParity = step % 2;
    }

    /**
     * Only an empty readerAddress makes a reader ineligible; any other address, even a single
     * space, is accepted, and a null address throws NullPointerException. The address is logged on
     * both branches before the check.
     */
    public boolean isEligibleToAddToFavoriteList(OrigoFavoriteReader reader) {
        int zero = 2 % 2;
        int next = tickB + 89;
        tickA = next % 128;
        if (next % 2 != 0) {
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int length = 113 % (globalActionKeyTimeout < 1L ? -1 : globalActionKeyTimeout == 1L ? 0 : 1);
            float maxVolume = AudioTrack.getMaxVolume();
            byte key = (byte) (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            Object[] result = new Object[1];
            decodeWithTable(length, key, "", result);
            logger.debug(((String) result[0]).intern(), reader.readerAddress);
            if (reader.readerAddress.isEmpty()) {
                return false;
            }
        } else {
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int length = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 31;
            float maxVolume = AudioTrack.getMaxVolume();
            byte key = (byte) (92 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
            Object[] result = new Object[1];
            decodeWithTable(length, key, "", result);
            logger.debug(((String) result[0]).intern(), reader.readerAddress);
            if (reader.readerAddress.isEmpty()) {
                return false;
            }
        }
        int step = tickA + 107;
        tickB = step % 128;
        int stepParity = step % 2;
        return true;
    }

    /**
     * Removal uses List.remove, which matches through OrigoFavoriteReader.equals rather than the
     * case-insensitive address comparison used when adding. An empty store or an unmatched reader
     * falls through to IllegalStateException, and nothing is written in either case.
     */
    public void removeFavoriteReader(OrigoFavoriteReader reader) {
        int zero = 2 % 2;
        int next = tickA + 49;
        tickB = next % 128;
        int parity = next % 2;
        // getDeadChar(0, 0) returns 0, so the log message key is 40111.
        int messageKey = 40111 - KeyEvent.getDeadChar(0, 0);
        Object[] message = new Object[1];
        decodeWithKey("", messageKey, message);
        logger.debug(((String) message[0]).intern(), reader.readerAddress);

        List<OrigoFavoriteReader> favoriteReaders = this.getFavoriteReaders();
        if (!favoriteReaders.isEmpty()) {
            int step = tickB + 77;
            tickA = step % 128;
            if (step % 2 != 0) {
                favoriteReaders.remove(reader);
                throw null;
            }
            // remove returns true only when an element was found and removed, and only then is the
            // list saved.
            if (favoriteReaders.remove(reader)) {
                // Color.alpha(0) is 0 and lastIndexOf on an empty string is -1, so this log
                // message uses count 31 and key 14.
                int removedLength = 31 - Color.alpha(0);
                byte removedKey = (byte) (13 - TextUtils.lastIndexOf("", '0', 0));
                Object[] removedMessage = new Object[1];
                decodeWithTable(removedLength, removedKey, "", removedMessage);
                this.logger.debug(((String) removedMessage[0]).intern());
                Object[] entry = new Object[2];
                String json = new Gson().toJson(favoriteReaders);
                float complexToFloat = TypedValue.complexToFloat(0);
                // complexToFloat(0) is 0.0 and the packed position of group 0 is 0, so both sign
                // terms are 0 and the pair is again 17 and 42.
                int keyLength = 17 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                byte storageKey = (byte) (42 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                Object[] decodedKey = new Object[1];
                decodeWithTable(keyLength, storageKey, "", decodedKey);
                entry[0] = ((String) decodedKey[0]).intern();
                entry[1] = json;
                SecurePreferences.dispatch(entry, -2076087887, 2076087889, (int) System.currentTimeMillis());
                return;
            }
        }
        // lastIndexOf returns -1, giving count 47; a child packed position has its top type bit
        // set and is negative, so the key is -1 + 77 = 76.
        int errorLength = 46 - TextUtils.lastIndexOf("", '0');
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        byte errorKey = (byte) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 77);
        Object[] errorMessage = new Object[1];
        decodeWithTable(errorLength, errorKey, "", errorMessage);
        String text = ((String) errorMessage[0]).intern();
        throw new IllegalStateException(text);
    }

    /**
     * Deletes the whole stored entry instead of saving an empty list; later reads fall back to the
     * default string passed to SecurePreferences.getString.
     */
    public void removeAllFavoriteReaders() {
        int zero = 2 % 2;
        int next = tickB + 9;
        tickA = next % 128;
        int parity = next % 2;
        // normalizeMetaState(0) is 0 and the child packed position is negative, so the key name
        // comes from count 17 and key -1 + 43 = 42, the same pair the saves use.
        int keyLength = KeyEvent.normalizeMetaState(0) + 17;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        byte key = (byte) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 43);
        Object[] decodedKey = new Object[1];
        decodeWithTable(keyLength, key, "", decodedKey);
        SecurePreferences.remove(((String) decodedKey[0]).intern());
        int step = tickA + 69;
        tickB = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Parses the stored JSON into a new list on every call, so callers may change the returned
     * list freely; nothing reaches storage until a save path writes the whole list back.
     */
    public List<OrigoFavoriteReader> getFavoriteReaders() {
        int zero = 2 % 2;
        // getModifierMetaStateMask has all low eight bits set, so the byte cast gives -1 and the
        // count is 17; Color.blue(0) is 0, keeping the key at 42.
        int keyLength = (byte) KeyEvent.getModifierMetaStateMask() + 18;
        byte key = (byte) (Color.blue(0) + 42);
        Object[] decodedKey = new Object[1];
        decodeWithTable(keyLength, key, "", decodedKey);
        String storageKey = ((String) decodedKey[0]).intern();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // elapsedRealtime is positive while the device runs and a group packed position has type
        // 0, so the default uses count 2 and key 8, the same pair syncFavoriteReaders uses for its
        // default.
        int defaultLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1;
        byte defaultKey = (byte) (8 - ExpandableListView.getPackedPositionType(0L));
        Object[] decodedDefault = new Object[1];
        decodeWithTable(defaultLength, defaultKey, "", decodedDefault);
        final String readersJSONString = SecurePreferences.getString(storageKey, ((String) decodedDefault[0]).intern());
        // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
        // builds OrigoFavoriteReader objects rather than plain maps.
        List<OrigoFavoriteReader> favoriteReaders = new Gson().fromJson(readersJSONString, new TypeToken<List<OrigoFavoriteReader>>() {
        }.getType());
        int step = tickB + 49;
        tickA = step % 128;
        int stepParity = step % 2;
        return favoriteReaders;
    }

    /**
     * Returns the controller's current reader list reordered in place: favorites first, then by
     * signal strength.
     */
    public List<OrigoReader> getPrioritizedNearByReaders() {
        int zero = 2 % 2;
        int next = tickB + 5;
        tickA = next % 128;
        int parity = next % 2;
        // Makes sure the controller is cached; requireNonNull turns a still-null controller into
        // NullPointerException here rather than inside listReaders.
        initController();

        List<OrigoReader> readers = Objects.requireNonNull(readerController).listReaders();
        // Sorting reorders the list the controller returned, not a copy.
        sortByFavoriteThenSignal(readers);
        int step = tickA + 27;
        tickB = step % 128;
        int stepParity = step % 2;
        return readers;
    }

    /**
     * Compares addresses with equalsIgnoreCase; an empty list returns false at once, a null
     * readerAddress never matches, and a list element with a null address throws
     * NullPointerException when it is reached.
     */
    public boolean isReaderInFavoriteList(List<OrigoFavoriteReader> readerList, String readerAddress) {
        int zero = 2 % 2;
        int next = tickA + 23;
        tickB = next % 128;
        if (next % 2 == 0) {
            readerList.iterator();
            throw null;
        }
        Iterator<OrigoFavoriteReader> readerListIterator = readerList.iterator();
        boolean result;
        // The loop stops at the first matching address; running out of elements returns false.
        do {
            boolean hasNext = readerListIterator.hasNext();
            result = false;
            if (!hasNext) {
                return false;
            }
        } while (!readerListIterator.next().readerAddress.equalsIgnoreCase(readerAddress));
        int step = tickA + 33;
        tickB = step % 128;
        return step % 2 != 0 ? true : result;
    }

    /**
     * Fetches the reader connection controller from the OrigoMobileKeysApi singleton the first
     * time it is needed and keeps it in a static field, so later calls reuse it.
     */
    private static void initController() {
        int zero = 2 % 2;
        int next = tickA + 123;
        int counter = next % 128;
        tickB = counter;
        if (next % 2 == 0) {
            throw null;
        }
        if (readerController == null) {
            counter += 15;
            tickA = counter % 128;
            int parity = counter % 2;
            readerController = OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController();
            int step = tickB + 59;
            tickA = step % 128;
            if (step % 2 != 0) {
                int quotient = 5 / 2;
            }
        }
        int step = tickB + 15;
        tickA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Orders readers with favorites before non-favorites and, within each group, by descending
     * rssi. For favorite A at -70, non-favorite B at -40 and favorite C at -50 the order is C, A,
     * B, because favorite status decides before signal and the larger rssi comes first.
     */
    private static void sortByFavoriteThenSignal(List<OrigoReader> readers) {
        int zero = 2 % 2;
        int next = tickA + 119;
        tickB = next % 128;
        if (next % 2 == 0) {
            readers.sort((r1, r2) -> {
                int none = 2 % 2;
                int tick = tickA + 121;
                tickB = tick % 128;
                int tickParity = tick % 2;
                if (r1.isFavorite() && !r2.isFavorite()) {
                    int branch = tickB + 57;
                    tickA = branch % 128;
                    int branchParity = branch % 2;
                    return -1;
                }
                if (!r1.isFavorite() && r2.isFavorite()) {
                    int branch = tickB + 3;
                    tickA = branch % 128;
                    if (branch % 2 != 0) {
                        throw null;
                    }
                    return 1;
                }
                return Integer.compare(r2.rssi(), r1.rssi());
            });
            throw null;
        }
        readers.sort((r1, r2) -> {
            int none = 2 % 2;
            int tick = tickA + 121;
            tickB = tick % 128;
            int tickParity = tick % 2;
            // -1 puts r1 first when only r1 is a favorite; when both or neither are favorites,
            // signal strength decides.
            if (r1.isFavorite() && !r2.isFavorite()) {
                int branch = tickB + 57;
                tickA = branch % 128;
                int branchParity = branch % 2;
                return -1;
            }
            if (!r1.isFavorite() && r2.isFavorite()) {
                int branch = tickB + 3;
                tickA = branch % 128;
                if (branch % 2 != 0) {
                    throw null;
                }
                return 1;
            }
            // The reversed arguments give descending order, and Integer.compare avoids the
            // overflow that subtracting two ints could cause.
            return Integer.compare(r2.rssi(), r1.rssi());
        });
    }

    /**
     * Replaces the stored entry equal to reader, found through indexOf and so through
     * OrigoFavoriteReader.equals, keeping its position in the list. An empty store and a missing
     * entry each end in IllegalStateException, and neither writes anything.
     */
    public void updateFavoriteReader(OrigoFavoriteReader reader) {
        int zero = 2 % 2;
        int next = tickB + 63;
        tickA = next % 128;
        int parity = next % 2;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // currentThreadTimeMillis is never below 0, so it compares above -1 and the count is 23;
        // elapsedRealtimeNanos is positive while the device runs, so the key is 31 - 1 = 30.
        int length = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 22;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        byte key = (byte) (31 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
        Object[] result = new Object[1];
        decodeWithTable(length, key, "", result);
        logger.debug(((String) result[0]).intern(), reader.readerAddress);

        List<OrigoFavoriteReader> favoriteReaders = this.getFavoriteReaders();
        if (!favoriteReaders.isEmpty()) {
            int step = tickA + 67;
            tickB = step % 128;
            int stepParity = step % 2;
            // indexOf returns -1 when no element is equal; the index is logged before the check
            // below.
            int indexOfReader = favoriteReaders.indexOf(reader);
            int indexLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 29;
            byte indexKey = (byte) (Drawable.resolveOpacity(0, 0) + 88);
            Object[] indexMessage = new Object[1];
            decodeWithTable(indexLength, indexKey, "", indexMessage);
            logger.debug(((String) indexMessage[0]).intern(), indexOfReader);
            if (indexOfReader != -1) {
                // set keeps the list's length and order, so only that slot changes.
                favoriteReaders.set(indexOfReader, reader);
                Object[] entry = new Object[2];
                String json = new Gson().toJson(favoriteReaders);
                // getGidForName of an empty name returns -1, giving count 17; thread priority plus
                // 20 lies between 0 and 39, so shifting right by 6 gives 0 and the key stays 42.
                int keyLength = android.os.Process.getGidForName("") + 18;
                byte storageKey = (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 42);
                Object[] decodedKey = new Object[1];
                decodeWithTable(keyLength, storageKey, "", decodedKey);
                entry[0] = ((String) decodedKey[0]).intern();
                entry[1] = json;
                SecurePreferences.dispatch(entry, -2076087887, 2076087889, (int) System.currentTimeMillis());
                int done = tickA + 1;
                tickB = done % 128;
                int doneParity = done % 2;
                return;
            }
            long nanos = SystemClock.elapsedRealtimeNanos();
            // Positive elapsedRealtimeNanos makes the count 47 with key 76; the empty-store
            // message below is built from the same count and key.
            int messageLength = 48 - (nanos < 0L ? -1 : nanos == 0L ? 0 : 1);
            byte messageKey = (byte) (76 - (ViewConfiguration.getFadingEdgeLength() >> 16));
            Object[] message = new Object[1];
            decodeWithTable(messageLength, messageKey, "", message);
            String text = ((String) message[0]).intern();
            throw new IllegalStateException(text);
        }
        int messageLength = (ViewConfiguration.getEdgeSlop() >> 16) + 47;
        byte messageKey = (byte) (76 - ExpandableListView.getPackedPositionGroup(0L));
        Object[] message = new Object[1];
        decodeWithTable(messageLength, messageKey, "", message);
        String text = ((String) message[0]).intern();
        throw new IllegalStateException(text);
    }

    // Decodes a string through the character table, the character key and pairwise lookups.
    private static void decodeWithTable(int count, byte key, String source, Object[] output) {
        // Decodes count characters of source in pairs against a grid: charTable is resolved
        // character by character through a reflective helper, charKey through the same helper
        // gives the grid's column count, and each pair is mapped through its grid positions. Every
        // resulting character is then XORed with 0x359a and the string stored in output[0]; a
        // helper failure is rethrown unwrapped.
        try {
            int zero = 2 % 2;
            int entryStep = ringA + 31;
            int counter = entryStep % 128;
            ringB = counter;
            if (entryStep % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            Object chars;
            // A null source stays null; otherwise it is copied into a char array.
            if (source != null) {
                counter += 125;
                ringA = counter % 128;
                int parity = counter % 2;
                chars = source.toCharArray();
                int step = ringB + 45;
                ringA = step % 128;
                int stepParity = step % 2;
            } else {
                chars = source;
            }
            char[] data = (char[]) chars;
            Frame frame = new Frame();
            // The static table is read into a local and replaced by a resolved copy, so charTable
            // itself is never modified.
            char[] table = charTable;
            Throwable error;
            decoding: {
                if (table != null) {
                    int length = table.length;
                    char[] resolved = new char[length];
                    int index = 0;
                    // Each grid character goes through the helper, so lookups use the resolved
                    // copy, not the stored characters.
                    while (index < length) {
                        char raw = table[index];
                        char resolvedChar;
                        try {
                            Object[] args = {(int) raw};
                            Object method = ReflectionCache.methods.get(-1177162800);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(19 - MotionEvent.axisFromString(""),
                                        (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                        916 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                                byte lengthArg = (byte) 0;
                                byte offsetArg = (byte) lengthArg;
                                // (byte) (0 | 0x31) is 49, the base that picks this helper's name
                                // in decodeMethodName.
                                method = type.getMethod(decodeMethodName(lengthArg, offsetArg, (byte) (offsetArg | 0x31)), int.class);
                                ReflectionCache.methods.put(-1177162800, method);
                            }
                            resolvedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decoding;
                        }
                        resolved[index] = resolvedChar;
                        index++;
                        int step = ringB + 23;
                        ringA = step % 128;
                        int stepParity = step % 2;
                    }
                    int step = ringB + 15;
                    ringA = step % 128;
                    int stepParity = step % 2;
                    table = resolved;
                }
                // charKey goes through the same cached helper; its result is the row width of the
                // grid and the modulus for wrap-around below.
                char keyRaw = charKey;
                char keyValue;
                try {
                    Object[] args = {(int) keyRaw};
                    Object method = ReflectionCache.methods.get(-1177162800);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 21,
                                (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                915 - android.os.Process.getGidForName(""));
                        byte lengthArg = (byte) 0;
                        byte offsetArg = (byte) lengthArg;
                        method = type.getMethod(decodeMethodName(lengthArg, offsetArg, (byte) (offsetArg | 0x31)), int.class);
                        ReflectionCache.methods.put(-1177162800, method);
                    }
                    keyValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break decoding;
                }
                char[] decoded = new char[count];
                int limit;
                // An odd count leaves one character without a partner, so it is decoded alone by
                // subtracting key; for count 5, index 4 is handled here and the pairs 0-1 and 2-3
                // below.
                if (count % 2 != 0) {
                    limit = count - 1;
                    decoded[limit] = (char) (data[limit] - key);
                } else {
                    limit = count;
                }
                // A count of 0 or 1 leaves limit at 0 and skips pair decoding; frame.height holds
                // the index of the current pair's first character.
                if (limit > 1) {
                    int step = ringA + 33;
                    ringB = step % 128;
                    int stepParity = step % 2;
                    frame.height = 0;
                    while (frame.height < limit) {
                        frame.head = data[frame.height];
                        frame.tail = data[frame.height + 1];
                        // A pair of identical characters is decoded by subtracting key from both,
                        // without using the grid.
                        if (frame.head == frame.tail) {
                            int pairStep = ringB + 29;
                            ringA = pairStep % 128;
                            int pairParity = pairStep % 2;
                            decoded[frame.height] = (char) (frame.head - key);
                            decoded[frame.height + 1] = (char) (frame.tail - key);
                        } else {
                            int firstIndex;
                            try {
                                // The helper takes frame, shared with the code below, and
                                // keyValue, repeated in the order its declared parameter types
                                // require.
                                Object[] args = new Object[13];
                                args[12] = frame;
                                args[11] = (int) keyValue;
                                args[10] = frame;
                                args[9] = frame;
                                args[8] = (int) keyValue;
                                args[7] = frame;
                                args[6] = frame;
                                args[5] = (int) keyValue;
                                args[4] = frame;
                                args[3] = frame;
                                args[2] = (int) keyValue;
                                args[1] = frame;
                                args[0] = frame;
                                Object method = ReflectionCache.methods.get(1545048323);
                                if (method == null) {
                                    int classId = Color.blue(0) + 19;
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    Class type = (Class) ReflectionCache.loadClass(classId,
                                            (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                            (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 609);
                                    byte lengthArg = (byte) 0;
                                    byte offsetArg = (byte) lengthArg;
                                    method = type.getMethod(decodeMethodName(lengthArg, offsetArg, (byte) (offsetArg | 0x34)), Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.methods.put(1545048323, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decoding;
                            }
                            // Every lookup below reads the grid at row times keyValue plus column,
                            // with frame.width and frame.start as rows and frame.depth and
                            // frame.offset as columns.
                            if (firstIndex == frame.offset) {
                                int secondIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = frame;
                                    args[9] = (int) keyValue;
                                    args[8] = frame;
                                    args[7] = (int) keyValue;
                                    args[6] = (int) keyValue;
                                    args[5] = frame;
                                    args[4] = frame;
                                    args[3] = (int) keyValue;
                                    args[2] = (int) keyValue;
                                    args[1] = frame;
                                    args[0] = frame;
                                    Object method = ReflectionCache.methods.get(-990606189);
                                    if (method == null) {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        Class type = (Class) ReflectionCache.loadClass((currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1) + 19,
                                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                                1161 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                        byte lengthArg = (byte) 0;
                                        byte offsetArg = (byte) lengthArg;
                                        method = type.getMethod(decodeMethodName(lengthArg, offsetArg, (byte) (offsetArg | 0x30)), Object.class, Object.class,
                                                int.class, int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.methods.put(-990606189, method);
                                    }
                                    secondIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    error = e;
                                    break decoding;
                                }
                                // In this case the first character comes from the second helper's
                                // index and the second from row frame.start, column frame.offset.
                                int tableIndex = frame.start * keyValue + frame.offset;
                                decoded[frame.height] = table[secondIndex];
                                decoded[frame.height + 1] = table[tableIndex];
                            } else if (frame.width == frame.start) {
                                frame.depth = (frame.depth + keyValue - 1) % keyValue;
                                frame.offset = (frame.offset + keyValue - 1) % keyValue;
                                int firstPos = frame.width * keyValue + frame.depth;
                                int secondPos = frame.start * keyValue + frame.offset;
                                decoded[frame.height] = table[firstPos];
                                decoded[frame.height + 1] = table[secondPos];
                            } else {
                                int firstPos = frame.width * keyValue + frame.offset;
                                int secondPos = frame.start * keyValue + frame.depth;
                                decoded[frame.height] = table[firstPos];
                                decoded[frame.height + 1] = table[secondPos];
                            }
                        }
                        // Moves to the next pair; limit is even, so frame.height + 1 stays below
                        // it.
                        frame.height += 2;
                    }
                }
                // The final XOR with 0x359a covers every character, including the odd last one and
                // identical pairs.
                for (int pos = 0; pos < count; pos++) {
                    decoded[pos] ^= 0x359a;
                }
                output[0] = new String(decoded);
                return;
            }
            // As in decodeWithKey, an exception wrapped by Method.invoke is unwrapped so the
            // helper's own exception surfaces.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Moves readers kept in OrigoSecuredDataStorage into the favorite reader store, then removes the old entry.
    private void syncFavoriteReaders() {
        // The old entry is read from OrigoSecuredDataStorage under count 17 and key 42, the same
        // pair as the favorite list, with a default from count 2 and key 8. Unless the value
        // equals that default or the array is empty, its objects become OrigoFavoriteReader
        // entries saved to SecurePreferences, replacing any stored list. The old entry is removed
        // whenever the method reaches its end, including after a JSONException.
        int zero = 2 % 2;
        int keyLength = KeyEvent.getDeadChar(0, 0) + 17;
        byte key = (byte) (42 - Color.green(0));
        Object[] decodedKey = new Object[1];
        decodeWithTable(keyLength, key, "", decodedKey);
        String storageKey = ((String) decodedKey[0]).intern();
        float maxVolume = AudioTrack.getMaxVolume();
        int defaultLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1;
        byte defaultKey = (byte) (TextUtils.indexOf("", '0', 0, 0) + 9);
        Object[] decodedDefault = new Object[1];
        decodeWithTable(defaultLength, defaultKey, "", decodedDefault);
        String readerJSONDataBeforePlatformVersionUpdate = OrigoSecuredDataStorage.getString(storageKey, ((String) decodedDefault[0]).intern());
        try {
            // A value that is not a JSON array throws JSONException, which is logged below; the
            // old entry is still removed.
            JSONArray readerJSONJavaObjectBeforePlatformVersionUpdate = new JSONArray(readerJSONDataBeforePlatformVersionUpdate);
            // The comparison string uses count 2 and key 8, the same pair as the default above, so
            // a value equal to that default skips the conversion.
            int emptyLength = 2 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            byte emptyKey = (byte) (8 - View.MeasureSpec.getSize(0));
            Object[] decodedEmpty = new Object[1];
            decodeWithTable(emptyLength, emptyKey, "", decodedEmpty);

            if (!Objects.equals(readerJSONDataBeforePlatformVersionUpdate, ((String) decodedEmpty[0]).intern())
                    && readerJSONJavaObjectBeforePlatformVersionUpdate.length() > 0) {
                // Only the first object decides the layout: if a particular field in it is
                // non-empty, every element is read with the first set of field names, otherwise
                // with the second.
                JSONObject aReaderJSONObjectBeforePlatformVersionUpdate = readerJSONJavaObjectBeforePlatformVersionUpdate.getJSONObject(0);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                // getGlobalActionKeyTimeout is positive, so the field name uses count 1, and
                // complexToFloat(0) being 0.0 leaves the key at 14.
                int fieldLength = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                float complexToFloat = TypedValue.complexToFloat(0);
                byte fieldKey = (byte) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 14);
                Object[] decodedField = new Object[1];
                decodeWithTable(fieldLength, fieldKey, "", decodedField);
                if (!aReaderJSONObjectBeforePlatformVersionUpdate.optString(((String) decodedField[0]).intern(), "").isEmpty()) {

                    List<OrigoFavoriteReader> favoriteReaders = new ArrayList<>();
                    int i = 0;
                    // Reading stops at the first element whose name is missing or empty and drops
                    // the elements after it; with three entries and an empty second name, only the
                    // first is saved.
                    while (i < readerJSONJavaObjectBeforePlatformVersionUpdate.length()) {
                        int step = tickA + 77;
                        tickB = step % 128;
                        int parity = step % 2;
                        String readerName;
                        if (parity == 0) {
                            JSONObject readerJSONObject = readerJSONJavaObjectBeforePlatformVersionUpdate.getJSONObject(i);
                            long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int nameKey = (timeout < 1L ? -1 : timeout == 1L ? 0 : 1) + 51058;
                            Object[] decodedName = new Object[1];
                            decodeWithKey("", nameKey, decodedName);
                            readerName = readerJSONObject.optString(((String) decodedName[0]).intern(), "");
                            if (readerName.isEmpty()) {
                                break;
                            }
                        } else {
                            JSONObject readerJSONObject = readerJSONJavaObjectBeforePlatformVersionUpdate.getJSONObject(i);
                            long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int nameKey = (timeout < 0L ? -1 : timeout == 0L ? 0 : 1) + 51058;
                            Object[] decodedName = new Object[1];
                            decodeWithKey("", nameKey, decodedName);
                            readerName = readerJSONObject.optString(((String) decodedName[0]).intern(), "");
                            if (readerName.isEmpty()) {
                                break;
                            }
                        }

                        JSONObject readerJSONObject = readerJSONJavaObjectBeforePlatformVersionUpdate.getJSONObject(i);
                        int addressLength = 1 - TextUtils.indexOf("", "", 0, 0);
                        byte addressKey = (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) + 14);
                        Object[] decodedAddress = new Object[1];
                        decodeWithTable(addressLength, addressKey, "", decodedAddress);
                        // optString returns an empty string and optLong 0 for a missing field, so
                        // an absent address, UID or device id becomes that value instead of an
                        // error.
                        String readerAddress = readerJSONObject.optString(((String) decodedAddress[0]).intern(), "");
                        JSONObject uidObject = readerJSONJavaObjectBeforePlatformVersionUpdate.getJSONObject(i);
                        int uidKey = TextUtils.indexOf("", "") + 32479;
                        Object[] decodedUid = new Object[1];
                        decodeWithKey("", uidKey, decodedUid);
                        String readerUID = uidObject.optString(((String) decodedUid[0]).intern(), "");
                        JSONObject deviceObject = readerJSONJavaObjectBeforePlatformVersionUpdate.getJSONObject(i);
                        int deviceLength = 1 - (android.os.Process.myPid() >> 22);
                        byte deviceKey = (byte) (Color.blue(0) + 110);
                        Object[] decodedDevice = new Object[1];
                        decodeWithTable(deviceLength, deviceKey, "", decodedDevice);
                        long readerDeviceID = deviceObject.optLong(((String) decodedDevice[0]).intern());
                        // Constructor order is address, name, UID, device id.
                        favoriteReaders.add(new OrigoFavoriteReader(readerAddress, readerName, readerUID, readerDeviceID));
                        i++;
                        int next = tickB + 57;
                        tickA = next % 128;
                        if (next % 2 != 0) {
                            int remainder = 4 % 5;
                        }
                    }

                    // Saved under count 17 and key 42, the favorite list's pair, overwriting it
                    // with the converted readers.
                    Object[] entry = new Object[2];
                    String json = new Gson().toJson(favoriteReaders);
                    int saveLength = (ViewConfiguration.getScrollBarSize() >> 8) + 17;
                    byte saveKey = (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) + 42);
                    Object[] decodedSaveKey = new Object[1];
                    decodeWithTable(saveLength, saveKey, "", decodedSaveKey);
                    entry[0] = ((String) decodedSaveKey[0]).intern();
                    entry[1] = json;
                    SecurePreferences.dispatch(entry, -2076087887, 2076087889,
                            (int) System.currentTimeMillis());

                } else {

                    List<OrigoFavoriteReader> favoriteReaders = new ArrayList<>();
                    int i = 0;
                    // Same loop as above with the second set of field names, and the same stop at
                    // the first empty name.
                    while (i < readerJSONJavaObjectBeforePlatformVersionUpdate.length()) {
                        int step = tickB + 3;
                        tickA = step % 128;
                        int parity = step % 2;
                        String readerName;
                        if (parity != 0) {
                            JSONObject readerJSONObject = readerJSONJavaObjectBeforePlatformVersionUpdate.getJSONObject(i);
                            int nameLength = 70 >> MotionEvent.axisFromString("");
                            byte nameKey = (byte) (62 >>> ImageFormat.getBitsPerPixel(0));
                            Object[] decodedName = new Object[1];
                            decodeWithTable(nameLength, nameKey, "", decodedName);
                            readerName = readerJSONObject.optString(((String) decodedName[0]).intern(), "");
                            if (readerName.isEmpty()) {
                                break;
                            }
                        } else {
                            JSONObject readerJSONObject = readerJSONJavaObjectBeforePlatformVersionUpdate.getJSONObject(i);
                            int nameLength = 6 - MotionEvent.axisFromString("");
                            byte nameKey = (byte) (ImageFormat.getBitsPerPixel(0) + 86);
                            Object[] decodedName = new Object[1];
                            decodeWithTable(nameLength, nameKey, "", decodedName);
                            readerName = readerJSONObject.optString(((String) decodedName[0]).intern(), "");
                            if (readerName.isEmpty()) {
                                break;
                            }
                        }

                        JSONObject readerJSONObject = readerJSONJavaObjectBeforePlatformVersionUpdate.getJSONObject(i);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int addressKey = 6248 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                        Object[] decodedAddress = new Object[1];
                        decodeWithKey("", addressKey, decodedAddress);
                        String readerAddress = readerJSONObject.optString(((String) decodedAddress[0]).intern(), "");
                        JSONObject uidObject = readerJSONJavaObjectBeforePlatformVersionUpdate.getJSONObject(i);
                        int uidLength = 3 - View.MeasureSpec.getMode(0);
                        byte uidKey = (byte) (TextUtils.indexOf("", '0', 0) + 94);
                        Object[] decodedUid = new Object[1];
                        decodeWithTable(uidLength, uidKey, "", decodedUid);
                        String readerUID = uidObject.optString(((String) decodedUid[0]).intern(), "");
                        JSONObject deviceObject = readerJSONJavaObjectBeforePlatformVersionUpdate.getJSONObject(i);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int deviceLength = 9 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        byte deviceKey = (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 104);
                        Object[] decodedDevice = new Object[1];
                        decodeWithTable(deviceLength, deviceKey, "", decodedDevice);
                        long readerDeviceID = deviceObject.optLong(((String) decodedDevice[0]).intern());
                        favoriteReaders.add(new OrigoFavoriteReader(readerAddress, readerName, readerUID, readerDeviceID));
                        i++;
                        int next = tickA + 97;
                        tickB = next % 128;
                        int nextParity = next % 2;
                    }

                    // getOffsetBefore on an empty string at 0 returns 0 and getAbsoluteGravity(0,
                    // 0) is 0, so this save uses count 17 and key 42 as well.
                    Object[] entry = new Object[2];
                    String json = new Gson().toJson(favoriteReaders);
                    int saveLength = 17 - TextUtils.getOffsetBefore("", 0);
                    byte saveKey = (byte) (Gravity.getAbsoluteGravity(0, 0) + 42);
                    Object[] decodedSaveKey = new Object[1];
                    decodeWithTable(saveLength, saveKey, "", decodedSaveKey);
                    entry[0] = ((String) decodedSaveKey[0]).intern();
                    entry[1] = json;
                    SecurePreferences.dispatch(entry, -2076087887, 2076087889,
                            (int) System.currentTimeMillis());
                }
            }

        } catch (JSONException e) {
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int messageLength = 74 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            byte messageKey = (byte) (26 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
            Object[] message = new Object[1];
            decodeWithTable(messageLength, messageKey, "", message);
            // The parse error is logged with its message and the exception, and the method goes on
            // to the removal.
            logger.error(((String) message[0]).intern(), e.getMessage(), e);
        }

        // getTapTimeout is well under 65536 and lastIndexOf returns -1, so the removed entry is
        // named from count 17 and key 42, the same pair as the read at the start.
        int removeLength = (ViewConfiguration.getTapTimeout() >> 16) + 17;
        byte removeKey = (byte) (41 - TextUtils.lastIndexOf("", '0', 0));
        Object[] decodedRemoveKey = new Object[1];
        decodeWithTable(removeLength, removeKey, "", decodedRemoveKey);
        OrigoSecuredDataStorage.removeData(((String) decodedRemoveKey[0]).intern());
    }

    /**
     * Sets the grid, its key character and the long mask used by the two decoders; called from the
     * static initializer.
     */
    static void initStatics() {
        charTable = new char[]{};
        charKey = '\u57e8';
        longKey = 5645574966540214056L;
    }

    // Builds a reflective method name from the key bytes.
    private static String decodeMethodName(short length, int offset, int base) {
        // Builds a name of length * 3 + 1 bytes: the first byte is 121 - base, and each later byte
        // subtracts the next keyBytes entry, starting at offset * 3 + 4, from the one before.
        // Every call here passes length 0, so last is 0, the loop stops after the first byte, and
        // the name is one byte with value 121 - base.
        int value = 121 - base;
        int position = offset * 3 + 4;
        int last = length * 3;
        byte[] source = keyBytes;
        byte[] bytes = new byte[last + 1];
        building: {
            int delta;
            int index;
            if (source == null) {
                delta = last;
                index = 0;
            } else {
                int current = 0;
                bytes[current] = (byte) value;
                index = current + 1;
                if (current == last) {
                    break building;
                }
                delta = source[position];
            }
            while (true) {
                value += -delta;
                position++;
                int current = index;
                bytes[current] = (byte) value;
                index = current + 1;
                if (current == last) {
                    break;
                }
                delta = source[position];
            }
        }
        // String(bytes, 0) sets each char's high byte to 0 and its low byte to the byte value, so
        // each byte maps to a char from 0 to 255.
        return new String(bytes, 0);
    }

    /**
     * Sets the byte source for decodeMethodName and a seed value; called first in the static
     * initializer.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keySeed = 211;
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, is thrown as it is
     * without being declared; the RuntimeException return type only lets callers write throw
     * rethrow(...), and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
