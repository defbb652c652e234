/*
 * Builds and sends HTTPS requests for endpoint objects against a base URL and certificate pin
 * chosen by region. configure picks a (URL, pin) pair from RegionConfig through getRegionPair,
 * keyed by an interaction type and the current region code. It then builds one OkHttpClient with
 * fixed timeouts and a pinner for that URL's host, and sets the static ready flag. sendAsync
 * enqueues a request and reports through ResponseCallback, while execute2 runs one synchronously
 * through dispatchExecute and nativeExecute0; configure must run first, since only it assigns
 * baseUrl and httpClient. Log texts and region values are turned into strings at run time by
 * decodeString helpers that call reflectively loaded methods.
 */
package com.selbevia.origo.network;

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
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.guard.runtime.LoopIndex;
import com.guard.runtime.XorCursor;
import com.guard.runtime.reflect.ReflectionLoader;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Singleton HTTP client: getInstance hands out one shared instance, configure fills its
 * per-instance baseUrl and httpClient, and the static ready flag gates sendAsync. The static
 * counters below are stepped by nearly every method, each step computing (counter + constant) %
 * 128 and storing it in the other counter of its pair, and several branches test the parity of
 * that step.
 */
@SuppressWarnings({"unused"})
public final class OrigoApiClient {

    // 反射方法名的编码表
    private static byte[] methodNameBytes = null;
    private static int methodNameSeed = 0;
    // Lazily created by getInstance and not reassigned once set, because the assignment sits
    // behind two null checks.
    private static OrigoApiClient instance;
    // Base key for the outer decodeString, set by initStringKey in the static initializer;
    // decodeString combines it with a fixed mask for XorCursor.prepare and also passes it
    // unchanged as the third argument of the per-character method.
    private static long stringKey;
    // 字符串解码与控制流使用的计数器
    private static int decodeCounter;
    private static int decodeToggle;
    // Flow counters stepped by configure, getRegionPair, markReady, resetReady and the send paths;
    // every step stores (other counter + constant) % 128, so after the first step the values stay
    // between 0 and 127.
    private static int flowCounter;
    private static int flowToggle;
    // Static, so it is shared by every instance: once true, configure on any instance returns
    // early and sendAsync on any instance proceeds, even on an instance whose baseUrl and
    // httpClient were never assigned. markReady sets it and resetReady recomputes it.
    private static boolean ready;
    // Region base URL from the first element of the chosen pair; both send paths append the
    // endpoint path to it directly, so no separator is inserted between the two.
    private String baseUrl;
    // Built by each configure call that gets past the ready test, carrying the pinner for the base
    // URL's host; both send paths call it and hit a NullPointerException if configure never built
    // it on this instance.
    private OkHttpClient httpClient;
    // Per-instance SLF4J logger from OrigoLogger's factory; the anonymous callback in sendAsync
    // reaches it through the captured client reference.
    final Logger logger;

    static {
        // Order matters: the name table must exist before any reflective lookup builds a method
        // name, and initStringKey must run before decodeString can be called, including from the
        // constructor reached through getInstance.
        initNameTable();
        decodeCounter = 0;
        decodeToggle = 1;
        flowCounter = 0;
        flowToggle = 1;
        initStringKey();
        ready = false;
        // flowToggle is still 1 here, so step is 4 and flowCounter starts at 4.
        int step = flowToggle + 3;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            int trap = 46 / 0;
        }
    }

    // Names the logger with a string that decodeString produces during construction, so a failing
    // decode makes the constructor, and with it getInstance, throw.
    public OrigoApiClient() {
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        StringBuilder builder = new StringBuilder();
        int offset = -1 - TextUtils.indexOf("", '0', 0);
        Object[] out = new Object[1];
        decodeString("", offset, out);
        logger = loggerFactory.getLogger(builder.append(((String) out[0]).intern()).append("").toString());
    }

    // Creates the instance on the first call and returns that same object afterwards. The outer
    // null check skips locking once the instance exists; the check repeated inside the class lock
    // keeps two threads that both saw null from constructing two clients.
    public static OrigoApiClient getInstance() {
        if (instance == null) {
            synchronized (OrigoApiClient.class) {
                if (instance == null) {
                    instance = new OrigoApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 解码混淆字符串，结果写入 out[0]
     */
    private static void decodeString(String encoded, int offset, Object[] out) {
        try {
            int zero = 2 % 2;
            int step = decodeToggle + 57;
            decodeCounter = step % 128;
            int parity = step % 2;
            // A null input is handed to XorCursor.prepare as null rather than rejected here.
            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            XorCursor cursor = new XorCursor();
            // prepare receives stringKey XOR a fixed mask, the input characters and the offset;
            // the array it returns is changed in place, and its first four characters form a
            // prefix that later positions are mixed with but that is left out of the result.
            char[] decoded = XorCursor.prepare(OrigoApiClient.stringKey ^ 0xcd32c7cd4dc9c78eL, chars, offset);
            // Work starts right after the four-character prefix.
            cursor.position = 4;
            // The loop ends only when cursor.position reaches decoded.length; the reflective call
            // at the end of each pass is what moves the cursor, so the loop relies on that call
            // succeeding.
            while (cursor.position < decoded.length) {
                int loopStep = decodeCounter + 51;
                decodeToggle = loopStep % 128;
                int loopParity = loopStep % 2;
                // cursor.offset trails the position by four: position 4 gives offset 0 and
                // position 9 gives offset 5; this offset is sent as the second argument.
                cursor.offset = cursor.position - 4;
                int position = cursor.position;
                // Each character is XORed with the prefix character at position % 4: position 4
                // pairs with decoded[0], position 6 with decoded[2] and position 9 with
                // decoded[1]. The char values widen to long for the call.
                long mixed = decoded[cursor.position] ^ decoded[cursor.position % 4];
                long previous = cursor.offset;
                long key = OrigoApiClient.stringKey;
                Throwable error;
                invoke: {
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = previous;
                        args[0] = mixed;
                        // Reflective methods are cached in ReflectionLoader.methodCache under
                        // integer ids, so the class load and name building below run only on the
                        // first miss for each id.
                        Object method = ReflectionLoader.methodCache.get(-1968995427);
                        if (method == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            // The class comes from ReflectionLoader.loadClass with three arguments
                            // computed from platform calls at run time.
                            Class targetClass = (Class) ReflectionLoader.loadClass((currentThreadTimeMillis < -1L ? -1
                                    : currentThreadTimeMillis == -1L ? 0 : 1) + 18,
                                    (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                    Color.rgb(0, 0, 0) + 16777769);
                            byte nameKey = (byte) 0;
                            byte nameOffset = (byte) nameKey;
                            // The lookup needs a public static method with three long parameters
                            // under the name from buildMethodName; getMethod throws
                            // NoSuchMethodException otherwise, and the catch below turns that into
                            // the thrown error.
                            method = targetClass.getMethod(buildMethodName(nameKey, nameOffset, (byte) (nameOffset + 1)),
                                    long.class, long.class, long.class);
                            ReflectionLoader.methodCache.put(-1968995427, method);
                        }
                        // Invoked statically with (mixed, previous, key); the returned object is
                        // unboxed to the new char for this position.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Leaving the labelled block skips the write-back and goes straight to the
                        // exception unwrapping below.
                        error = e;
                        break invoke;
                    }
                    // Writes start at position 4, so the prefix at indices 0 to 3 is never
                    // overwritten and every later character is mixed with the prefix as prepare
                    // returned it.
                    decoded[position] = charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        // The second cached method receives the cursor in both arguments and is
                        // relied on to advance it; when it returns, continue starts the next pass.
                        Object method = ReflectionLoader.methodCache.get(605513958);
                        if (method == null) {
                            Class targetClass = (Class) ReflectionLoader.loadClass(
                                    19 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    (char) KeyEvent.normalizeMetaState(0), AndroidCharacter.getMirror('0') + 505);
                            byte nameKey = (byte) 0;
                            byte nameOffset = (byte) nameKey;
                            method = targetClass.getMethod(buildMethodName(nameKey, nameOffset, (byte) nameOffset),
                                    Object.class, Object.class);
                            ReflectionLoader.methodCache.put(605513958, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        error = e;
                    }
                }
                // Reflection wraps failures inside the called method in InvocationTargetException,
                // so the cause is rethrown when present to surface the original exception;
                // otherwise the reflection error itself is thrown.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Drops the four prefix characters, so a prepared array of length 10 yields a
            // six-character string; it goes into out[0] because the method returns void.
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            // sneakyThrow passes checked exceptions on without a throws clause, so callers see the
            // original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 返回区域配置对，包含URL和证书固定值
     */
    private static Pair<String, String> getRegionPair(int interactionType) {
        int zero = 2 % 2;
        // The region code is read on every call, and configure makes two calls, one for each
        // element of the pair.
        String countryCode = OrigoEnvironment.getRegionCode();
        // The interaction type selects a group of candidate region codes, compared in order so the
        // first match wins. Arrow-form cases do not fall through: a block that ends without
        // returning, or that breaks, continues after the switch to the regionPairEuro fallback.
        switch (interactionType) {
            case 8 -> {
                // The double negation cancels out, so this is a plain equals test; the same holds
                // for the last test of this block.
                if (!!countryCode.equals("")) {
                    int step = flowCounter + 19;
                    flowToggle = step % 128;
                    Pair<String, String> pair;
                    if (step % 2 == 0) {
                        pair = RegionConfig.regionPairInfin;
                        int trap = 76 / 0;
                    } else {
                        pair = RegionConfig.regionPairInfin;
                    }
                    return pair;
                }
                if (countryCode.equals("")) {
                    return RegionConfig.regionPairLa;
                }
                if (countryCode.equals("")) {
                    int step = flowToggle + 121;
                    flowCounter = step % 128;
                    if (step % 2 != 0) {
                        Pair<String, String> pair = RegionConfig.regionPairEuro;
                        throw null;
                    }
                    return RegionConfig.regionPairEuro;
                }
                if (!!countryCode.equals("")) {
                    return RegionConfig.regionPairSingapore;
                }
            }
            // Type 9 compares against four candidates, ending with the RU pair; no match leads to
            // the fallback.
            case 9 -> {
                if (countryCode.equals("")) {
                    int step = flowCounter + 11;
                    flowToggle = step % 128;
                    Pair<String, String> pair;
                    if (step % 2 == 0) {
                        pair = RegionConfig.regionPairJP;
                        int trap = 97 / 0;
                    } else {
                        pair = RegionConfig.regionPairJP;
                    }
                    return pair;
                }
                if (countryCode.equals("")) {
                    return RegionConfig.regionPairKR;
                }
                if (countryCode.equals("")) {
                    return RegionConfig.regionPairBusiness;
                }
                if (countryCode.equals("")) {
                    int step = flowCounter + 99;
                    flowToggle = step % 128;
                    int parity = step % 2;
                    return RegionConfig.regionPairRU;
                }
            }
            // Type 10: the third comparison decides ThirdType10. When the code differs from that
            // candidate, only the VN candidate is still tried, and any other code breaks to the
            // fallback.
            case 10 -> {
                if (countryCode.equals("")) {
                    return RegionConfig.regionPairID;
                }
                if (countryCode.equals("")) {
                    return RegionConfig.regionPairOM;
                }
                if (!countryCode.equals("")) {
                    if (countryCode.equals("")) {
                        return RegionConfig.regionPairVN;
                    }
                    break;
                }
                int step = flowCounter + 103;
                flowToggle = step % 128;
                if (step % 2 == 0) {
                    Pair<String, String> pair = RegionConfig.regionPairThirdType10;
                    int trap = 98 / 0;
                    return pair;
                }
                return RegionConfig.regionPairThirdType10;
            }
            // Type 11 has the same shape: the third candidate gives regionPairIN, and otherwise
            // only the DE candidate is tried before breaking to the fallback.
            case 11 -> {
                if (countryCode.equals("")) {
                    return RegionConfig.regionPairHK;
                }
                if (countryCode.equals("")) {
                    return RegionConfig.regionPairPH;
                }
                if (!countryCode.equals("")) {
                    if (countryCode.equals("")) {
                        int step = flowCounter + 89;
                        flowToggle = step % 128;
                        int parity = step % 2;
                        return RegionConfig.regionPairDE;
                    }
                    break;
                }
                int step = flowToggle + 67;
                flowCounter = step % 128;
                int parity = step % 2;
                return RegionConfig.regionPairIN;
            }
            // Type 12 compares against four candidates, ending with the US pair.
            case 12 -> {
                if (countryCode.equals("")) {
                    return RegionConfig.regionPairMEX;
                }
                if (countryCode.equals("")) {
                    return RegionConfig.regionPairTHA;
                }
                if (countryCode.equals("")) {
                    return RegionConfig.regionPairAUS;
                }
                if (countryCode.equals("")) {
                    int step = flowToggle + 5;
                    flowCounter = step % 128;
                    if (step % 2 != 0) {
                        Pair<String, String> pair = RegionConfig.regionPairUS;
                        int trap = 21 / 0;
                        return pair;
                    }
                    return RegionConfig.regionPairUS;
                }
            }
            // Type 101 compares against four candidates; its NA, QA, FR and XX pairs all share one
            // URL built in RegionConfig.
            case 101 -> {
                if (countryCode.equals("")) {
                    int step = flowCounter + 53;
                    flowToggle = step % 128;
                    if (step % 2 == 0) {
                        Pair<String, String> pair = RegionConfig.regionPairNA;
                        throw null;
                    }
                    return RegionConfig.regionPairNA;
                }
                if (countryCode.equals("")) {
                    return RegionConfig.regionPairQA;
                }
                if (countryCode.equals("")) {
                    int step = flowCounter + 7;
                    flowToggle = step % 128;
                    if (step % 2 == 0) {
                        Pair<String, String> pair = RegionConfig.regionPairFR;
                        int trap = 38 / 0;
                        return pair;
                    }
                    return RegionConfig.regionPairFR;
                }
                if (countryCode.equals("")) {
                    return RegionConfig.regionPairXX;
                }
            }
            // Any other interaction type, negative values included, gets regionPairEuro.
            default -> {
                return RegionConfig.regionPairEuro;
            }
        }
        // Reached from the type 8, 9, 12 and 101 blocks when no candidate matched, and from the
        // breaks in types 10 and 11.
        return RegionConfig.regionPairEuro;
    }

    /**
     * 配置API客户端的生产端点
     */
    public final void configure(int interactionType) {
        int zero = 2 % 2;
        int step = flowCounter + 103;
        flowToggle = step % 128;
        if (step % 2 == 0) {
            boolean alreadyReady = ready;
            int trap = 2 / 0;
            if (alreadyReady) {
                markReady();
                return;
            }
        } else if (ready) {
            markReady();
            return;
        }
        // 从区域对获取baseUrl和证书固定值
        baseUrl = getRegionPair(interactionType).getFirst();
        String certificatePin = getRegionPair(interactionType).getSecond();
        // If the URL cannot be parsed, the host keeps this initial value and the pinner below is
        // still built with it.
        String prodHost = "";
        hostLookup: {
            try {
                // URL.getHost returns only the host name, without scheme, port or path, which is
                // the form CertificatePinner matches hosts by.
                prodHost = new URL(baseUrl).getHost();
                Logger log = this.logger;
                int offset = ViewConfiguration.getWindowTouchSlop() >> 8;
                Object[] out = new Object[1];
                decodeString("", offset, out);
                // The decoded message is logged at debug level with baseUrl as its SLF4J argument;
                // the decode runs whether or not debug logging is on.
                log.debug(((String) out[0]).intern(), baseUrl);
            } catch (MalformedURLException e) {
                Logger log = this.logger;
                int offset = android.os.Process.myPid() >> 22;
                Object[] out = new Object[1];
                decodeString("", offset, out);
                log.error(((String) out[0]).intern(), e.getMessage());
                break hostLookup;
            }
            // Reached only after a successful parse, where it steps the flow counters.
            int okStep = flowCounter + 43;
            flowToggle = okStep % 128;
            int okParity = okStep % 2;
        }
        // Starts from a default client's builder with a fresh connection pool and fixed limits: 6
        // seconds to connect, 15 seconds per read and 5 seconds per write. Every configure call
        // that gets this far builds a new client and pool.
        httpClient = new OkHttpClient()
                .newBuilder()
                .connectionPool(new ConnectionPool())
                .connectTimeout(6000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .writeTimeout(5000L, TimeUnit.MILLISECONDS)
                .certificatePinner(
                        new CertificatePinner.Builder()
                                .add(
                                        prodHost,
                                        certificatePin
                                )
                                .build()
                )
                .build();
        // ready is set only after httpClient has been assigned.
        markReady();
    }

    // Sets the static ready flag and steps flowCounter twice from the same flowToggle value, so
    // only the second result remains: with flowToggle 1 the first step gives 104 and the second
    // 114.
    private static void markReady() {
        int zero = 2 % 2;
        int toggle = OrigoApiClient.flowToggle;
        int step = toggle + 103;
        flowCounter = step % 128;
        int parity = step % 2;
        ready = true;
        int nextStep = toggle + 113;
        flowCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
    }

    // Recomputes ready from counter parity rather than simply clearing it: step is flowCounter +
    // 69, so ready ends true when flowCounter is odd and false when it is even. flowCounter 4
    // gives step 73 and ready false. The step is also stored in flowToggle.
    public static void resetReady() {
        int zero = 2 % 2;
        int step = flowCounter + 69;
        flowToggle = step % 128;
        ready = step % 2 == 0;
    }

    /**
     * 发送异步API请求并通过回调返回结果
     */
    public final void sendAsync(OrigoApiEndpoint endpoint, ResponseCallback callback) {
        int zero = 2 % 2;
        // When ready, the request URL is baseUrl plus the endpoint path. The body text comes from
        // OrigoApiEndpoint.dispatchGetBody, called once for the emptiness test and again for the
        // body itself, and is labelled with MediaType.parse of the endpoint's content type.
        if (ready) {
            // 请求的URL = baseUrl + 端点路径
            Request.Builder requestBuilder = new Request.Builder().url(
                    baseUrl + endpoint.getPath()
            );
            // 请求体为空且内容类型为默认值时不发送请求体
            RequestBody body = ((String) OrigoApiEndpoint.dispatchGetBody(new Object[]{endpoint}, 158747966, -158747966,
                    System.identityHashCode(endpoint))).isEmpty()
                    && endpoint.getContentType().equals(endpoint.getDefaultContentType())
                    ? null
                    : RequestBody.create(
                    (String) OrigoApiEndpoint.dispatchGetBody(new Object[]{endpoint}, 158747966, -158747966,
                            System.identityHashCode(endpoint)), MediaType.parse(endpoint.getContentType())
            );
            // Headers are optional; a null or empty list adds none.
            if (endpoint.getHeaders() != null && !endpoint.getHeaders().isEmpty()) {
                int step = flowToggle + 57;
                flowCounter = step % 128;
                Iterator<Pair<String, String>> iterator;
                if (step % 2 != 0) {
                    iterator = endpoint.getHeaders().iterator();
                    int trap = 21 / 0;
                } else {
                    iterator = endpoint.getHeaders().iterator();
                }
                // addHeader appends rather than replaces, so a name listed twice is sent twice, in
                // list order.
                while (iterator.hasNext()) {
                    int headerStep = flowCounter + 69;
                    flowToggle = headerStep % 128;
                    int headerParity = headerStep % 2;
                    Pair<String, String> header = iterator.next();
                    requestBuilder.addHeader(header.getFirst(), header.getSecond());
                    int nextStep = flowCounter + 83;
                    flowToggle = nextStep % 128;
                    int nextParity = nextStep % 2;
                }
            }
            // The HTTP method name comes from the endpoint's enum constant and is set together
            // with the body chosen above.
            requestBuilder.method(endpoint.getHttpMethod().name(), body);
            Request request = requestBuilder.build();
            // Captured so the anonymous callback can reach this instance's logger.
            OrigoApiClient client = this;
            // enqueue returns at once; OkHttp runs the call on its dispatcher threads and invokes
            // exactly one of onFailure or onResponse there, so ResponseCallback runs off the
            // caller's thread.
            this.httpClient.newCall(request).enqueue(new Callback() {
                // The callback class keeps its own name table, counters, source characters and
                // key, separate from the outer class's; its static initializer runs when the class
                // is first instantiated, on the first sendAsync that passes the ready test.
                private static byte[] methodNameBytes = null;
                private static int methodNameSeed = 0;
                private static int decodeCounter;
                private static int decodeToggle;
                private static int flowCounter;
                private static int flowToggle;
                // Source characters for this class's decodeString, read at offset plus index.
                private static char[] encodedChars;
                private static long decodeKey;

                static {
                    initNameTable();
                    decodeCounter = 0;
                    decodeToggle = 1;
                    flowCounter = 0;
                    flowToggle = 1;
                    encodedChars = new char[]{};
                    // Key passed as the third argument of the mixing method for every character.
                    decodeKey = 7758595216064370117L;
                }

                /**
                 * 解码混淆字符串，结果写入 out[0]
                 */
                private static void decodeString(char key, int length, int offset, Object[] out) {
                    try {
                        int zero = 2 % 2;
                        // The index lives in a LoopIndex object so the reflectively called method
                        // can advance it; both loops read it back after each call.
                        LoopIndex index = new LoopIndex();
                        // Two passes: the first fills values with one mixed long per character,
                        // the second narrows each to a char. A length of 0 skips both loops and
                        // yields an empty string without any reflective call.
                        long[] values = new long[length];
                        index.value = 0;
                        Throwable error;
                        while (true) {
                            // Once the first pass has covered length entries, the index is reset
                            // and the second pass starts.
                            if (index.value >= length) {
                                char[] chars = new char[length];
                                index.value = 0;
                                while (true) {
                                    if (index.value >= length) {
                                        // All length characters have been converted; the string
                                        // goes to out[0] because the method returns void.
                                        out[0] = new String(chars);
                                        return;
                                    }
                                    int step = decodeCounter + 29;
                                    decodeToggle = step % 128;
                                    if (step % 2 == 0) {
                                        chars[index.value] = (char) (int) values[index.value];
                                        try {
                                            Object[] args = new Object[2];
                                            args[1] = index;
                                            args[0] = index;
                                            Object method = ReflectionLoader.methodCache.get(-142090235);
                                            if (method == null) {
                                                int classKey = 19 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                                char classChar = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 2983);
                                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                                Class targetClass = (Class) ReflectionLoader.loadClass(classKey, classChar,
                                                        (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                                        + 1221);
                                                byte nameKey = (byte) 0;
                                                byte nameOffset = (byte) nameKey;
                                                method = targetClass.getMethod(buildMethodName(nameKey, nameOffset, (byte) nameOffset),
                                                        Object.class, Object.class);
                                                ReflectionLoader.methodCache.put(-142090235, method);
                                            }
                                            ((Method) method).invoke(null, args);
                                        } catch (Throwable e) {
                                            error = e;
                                            break;
                                        }
                                        throw null;
                                    }
                                    // Narrowing keeps only the low 16 bits of each mixed long.
                                    chars[index.value] = (char) (int) values[index.value];
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = index;
                                        args[0] = index;
                                        Object method = ReflectionLoader.methodCache.get(-142090235);
                                        if (method == null) {
                                            float complexToFloat = TypedValue.complexToFloat(0);
                                            int classKey = 19 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                            char classChar = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 2982);
                                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                            Class targetClass = (Class) ReflectionLoader.loadClass(classKey, classChar,
                                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                                    + 1220);
                                            byte nameKey = (byte) 0;
                                            byte nameOffset = (byte) nameKey;
                                            method = targetClass.getMethod(buildMethodName(nameKey, nameOffset, (byte) nameOffset),
                                                    Object.class, Object.class);
                                            ReflectionLoader.methodCache.put(-142090235, method);
                                        }
                                        ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        error = e;
                                        break;
                                    }
                                }
                                break;
                            }
                            int step = decodeToggle + 101;
                            decodeCounter = step % 128;
                            int parity = step % 2;
                            int slot = index.value;
                            // offset + index must stay inside encodedChars, or this read throws
                            // ArrayIndexOutOfBoundsException, which the outer catch rethrows
                            // through sneakyThrow.
                            char encoded = encodedChars[offset + index.value];
                            long longValue;
                            try {
                                // The char is widened to int for the int parameter, and the first
                                // cached method turns it into a long.
                                Object[] args = {(int) encoded};
                                Object method = ReflectionLoader.methodCache.get(-1277208112);
                                if (method == null) {
                                    Class targetClass = (Class) ReflectionLoader.loadClass(
                                            20 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                            (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                                            (byte) KeyEvent.getModifierMetaStateMask() + 1142);
                                    byte nameKey = (byte) methodNameBytes.length;
                                    byte nameOffset = (byte) (nameKey - 4);
                                    method = targetClass.getMethod(buildMethodName(nameKey, nameOffset, (byte) nameOffset), int.class);
                                    ReflectionLoader.methodCache.put(-1277208112, method);
                                }
                                longValue = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break;
                            }
                            long position = index.value;
                            long tableKey = decodeKey;
                            long mixedValue;
                            try {
                                // Arguments go in the order converted value, position as a long,
                                // decodeKey, and the key char as an int, matching the long, long,
                                // long, int lookup.
                                Object[] args = new Object[4];
                                args[3] = (int) key;
                                args[2] = tableKey;
                                args[1] = position;
                                args[0] = longValue;
                                Object method = ReflectionLoader.methodCache.get(-1943066621);
                                if (method == null) {
                                    Class targetClass = (Class) ReflectionLoader.loadClass(19
                                            - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            (char) (2982 - View.MeasureSpec.getSize(0)),
                                            TextUtils.getOffsetAfter("", 0) + 1221);
                                    byte nameKey = (byte) methodNameBytes[0];
                                    byte nameOffset = (byte) (nameKey - 3);
                                    method = targetClass.getMethod(buildMethodName(nameKey, nameOffset, (byte) nameOffset),
                                            long.class, long.class, long.class, int.class);
                                    ReflectionLoader.methodCache.put(-1943066621, method);
                                }
                                mixedValue = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break;
                            }
                            // Stored at the slot taken before the calls, so the value lands at the
                            // right index even though the next call changes index.value.
                            values[slot] = mixedValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = index;
                                args[0] = index;
                                // The same advancing method as in the second pass, sharing one
                                // cache entry with it.
                                Object method = ReflectionLoader.methodCache.get(-142090235);
                                if (method == null) {
                                    int classKey = ExpandableListView.getPackedPositionType(0L) + 19;
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    Class targetClass = (Class) ReflectionLoader.loadClass(classKey,
                                            (char) (2983 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 1221);
                                    byte nameKey = (byte) 0;
                                    byte nameOffset = (byte) nameKey;
                                    method = targetClass.getMethod(buildMethodName(nameKey, nameOffset, (byte) nameOffset),
                                            Object.class, Object.class);
                                    ReflectionLoader.methodCache.put(-142090235, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue;
                            } catch (Throwable e) {
                                error = e;
                            }
                            break;
                        }
                        // Every failed reflective step breaks to here: the cause of a wrapped
                        // invocation failure is rethrown when present, otherwise the failure
                        // itself.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                /**
                 * 请求失败时的回调处理
                 */
                @Override
                public final void onFailure(Call call, IOException e) {
                    // Reports a transport failure as status -1 with a null response and the
                    // exception message, then logs a decoded prefix followed by that message. The
                    // callback runs before the logging, so a callback that throws skips the log
                    // line.
                    int zero = 2 % 2;
                    callback.onResponse(-1, null, e.getMessage());
                    Logger log = client.logger;
                    StringBuilder messageBuilder = new StringBuilder();
                    // Key, length and offset for the log prefix are computed from platform calls
                    // at run time.
                    char key = (char) (37952 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                    int length = ExpandableListView.getPackedPositionChild(0L) + 10;
                    int offset = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                    Object[] out = new Object[1];
                    decodeString(key, length, offset, out);
                    log.error(messageBuilder.append(((String) out[0]).intern()).append(e.getMessage()).toString());
                    int step = flowCounter + 103;
                    flowToggle = step % 128;
                    int parity = step % 2;
                }

                /**
                 * 收到响应时的回调处理
                 */
                @Override
                public final void onResponse(Call call, Response response) {
                    // Every HTTP status, error codes included, arrives here rather than in
                    // onFailure; the code, the Response and its status message are handed to the
                    // callback.
                    int zero = 2 % 2;
                    int step = flowCounter + 11;
                    flowToggle = step % 128;
                    int parity = step % 2;
                    // The Response is passed on while still open, so the receiving callback owns
                    // it and must close it or its body to release the connection.
                    callback.onResponse(response.code(), response, response.message());
                    int nextStep = flowToggle + 125;
                    flowCounter = nextStep % 128;
                    if (nextStep % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                }

                // Builds length*2 + 1 bytes: the first is 113 - seed and each later byte subtracts
                // the next table entry, read from index 4 - start*3 upward. A null table lowers
                // the first byte by lastIndex and starts one entry later. With length 0 only the
                // first byte is written and no entry is read. new String(bytes, 0) maps each byte
                // to a char with a zero high byte.
                private static String buildMethodName(byte seed, short start, short length) {
                    int position = 4 - start * 3;
                    int lastIndex = length * 2;
                    int current = 113 - seed;
                    byte[] table = methodNameBytes;
                    byte[] nameBytes = new byte[lastIndex + 1];
                    int index = -1;
                    if (table == null) {
                        current += -lastIndex;
                        position++;
                    }
                    while (true) {
                        index++;
                        nameBytes[index] = (byte) current;
                        if (index == lastIndex) {
                            return new String(nameBytes, 0);
                        }
                        current += -table[position];
                        position++;
                    }
                }

                // Sets the table and seed read by this callback class's lookups; runs from its
                // static initializer before any decode.
                static void initNameTable() {
                    methodNameBytes = new byte[]{};
                    methodNameSeed = 250;
                }
            });
        } else {
            // Without a configured client nothing is sent and the callback is never invoked, so a
            // caller waiting on it gets no signal; only an error is logged.
            Logger log = logger;
            int offset = TextUtils.indexOf("", "");
            Object[] out = new Object[1];
            decodeString("", offset, out);
            log.error(((String) out[0]).intern());
        }
    }

    // Synchronous send through dispatchExecute and nativeExecute0, returning the Response or null
    // after an IOException. Unlike sendAsync it does not test ready. It blocks the calling thread,
    // and Android throws NetworkOnMainThreadException for network access on the main thread.
    public final Response execute2(OrigoApiEndpoint endpoint) {
        return (Response) dispatchExecute(new Object[]{this, endpoint}, -1610809644, 1610809644, System.identityHashCode(this));
    }

    // args holds the client at index 0 and the endpoint at index 1, as packed by execute2.
    private static Object nativeExecute0(Object[] args) {
        OrigoApiClient self = (OrigoApiClient) args[0];
        OrigoApiEndpoint endpoint = (OrigoApiEndpoint) args[1];
        int zero = 2 % 2;

        // 创建请求构建器，设置目标URL
        Request.Builder requestBuilder = new Request.Builder().url(
                self.baseUrl + endpoint.getPath()
        );

        // 根据HTTP方法设置请求体
        RequestBody body;
        // Only GET may go without a body: a GET sends one only when the body text is non-empty,
        // while every other method always sends one, even for empty body text.
        if (endpoint.getHttpMethod() == OrigoApiEndpoint.HttpMethod.GET) {
            int step = flowToggle + 49;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                ((String) OrigoApiEndpoint.dispatchGetBody(new Object[]{endpoint}, 158747966, -158747966,
                        System.identityHashCode(endpoint))).isEmpty();
                ((Object) null).hashCode();
                throw null;
            }
            if (((String) OrigoApiEndpoint.dispatchGetBody(new Object[]{endpoint}, 158747966, -158747966,
                    System.identityHashCode(endpoint))).isEmpty()) {
                body = null;
            } else {
                body = RequestBody.create(
                        (String) OrigoApiEndpoint.dispatchGetBody(new Object[]{endpoint}, 158747966, -158747966,
                                System.identityHashCode(endpoint)),
                        MediaType.parse(endpoint.getContentType())
                );
            }
        } else {
            body = RequestBody.create(
                    (String) OrigoApiEndpoint.dispatchGetBody(new Object[]{endpoint}, 158747966, -158747966,
                            System.identityHashCode(endpoint)),
                    MediaType.parse(endpoint.getContentType())
            );
        }

        // 添加请求头
        if (endpoint.getHeaders() != null && !endpoint.getHeaders().isEmpty()) {
            // Headers are added as in sendAsync, with repeated names appended rather than
            // replaced.
            Iterator<Pair<String, String>> iterator = endpoint.getHeaders().iterator();
            int step = flowToggle + 95;
            flowCounter = step % 128;
            int parity = step % 2;
            while (!!iterator.hasNext()) {
                Pair<String, String> header = iterator.next();
                requestBuilder.addHeader(
                        header.getFirst(),
                        header.getSecond()
                );
            }
        }
        // Method and body are applied together, after the URL and headers.
        requestBuilder.method(
                endpoint.getHttpMethod().name(),
                body
        );
        Request request = requestBuilder.build();

        // Blocks until the response headers arrive or a timeout set in configure fires; the caller
        // owns the returned Response and must close it.
        try {
            return self.httpClient.newCall(request).execute();
        } catch (IOException e) {
            self.logger.debug(e.getMessage());
            return null;
        }
    }

    // Sets the base key read by the outer decodeString; the static initializer calls it before any
    // decode can run.
    static void initStringKey() {
        stringKey = 6739489152962797522L;
    }

    // Only forwards args to nativeExecute0; key, inverseKey and hash do not affect the result.
    public static Object dispatchExecute(Object[] args, int key, int inverseKey, int hash) {
        return nativeExecute0(args);
    }

    // Builds length*3 + 1 bytes: the first is seed + 117 and each later byte adds the next table
    // entry, starting at index start*2 + 4. With a null table the first byte also adds that start
    // position and reading begins one entry later. For length 0 only the first byte is written.
    // new String(bytes, 0) gives each char a zero high byte.
    private static String buildMethodName(short length, byte start, int seed) {
        int position = start * 2 + 4;
        int current = seed + 117;
        byte[] table = methodNameBytes;
        int lastIndex = length * 3;
        byte[] nameBytes = new byte[lastIndex + 1];
        int index;
        if (table == null) {
            int next = position;
            next++;
            index = 0;
            current = position + current;
            position = next;
        } else {
            index = 0;
        }
        while (true) {
            nameBytes[index] = (byte) current;
            if (index == lastIndex) {
                return new String(nameBytes, 0);
            }
            index++;
            byte delta = table[position];
            position++;
            current = delta + current;
        }
    }

    // Sets this class's name table and seed; called first in the static initializer.
    static void initNameTable() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 179;
    }

    // The cast to T is erased, so any Throwable, checked or not, leaves unchanged; the
    // RuntimeException return type lets callers write throw sneakyThrow(e), and the method never
    // returns normally.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Receives every outcome of sendAsync: statusCode -1 with a null response for a transport
    // failure, otherwise the HTTP status with the Response and its message. OkHttp calls it on one
    // of its own threads.
    public interface ResponseCallback {
        void onResponse(
                int statusCode, Response response, String error
        );
    }

    /**
     * 区域配置内部类，存储不同区域的API端点和证书信息
     */
    @SuppressWarnings({"unused"})
    static final class RegionConfig {
        // Name table and seed for this class's reflective lookups; initNameTable sets them, and
        // methodNameSeed & 3 feeds the mixing method's name.
        private static byte[] methodNameBytes = null;
        private static int methodNameSeed;
        // 1117 characters loaded once by loadEncodedChars; every region string is a slice of it
        // chosen by offset and length.
        private static char[] encodedChars;
        private static long decodeKey;
        private static int decodeCounter;
        private static int decodeToggle;
        private static int flowCounter;
        private static int flowToggle;
        // Pairs of base URL and certificate pin, filled in the static initializer and read by
        // getRegionPair; several pairs reuse the same URL or pin string.
        static final Pair<String, String> regionPairEuro;
        static final Pair<String, String> regionPairBusiness;
        static final Pair<String, String> regionPairThirdType10;
        static final Pair<String, String> regionPairIN;
        static final Pair<String, String> regionPairAUS;
        static final Pair<String, String> regionPairFR;
        static final Pair<String, String> regionPairInfin;
        static final Pair<String, String> regionPairJP;
        static final Pair<String, String> regionPairID;
        static final Pair<String, String> regionPairHK;
        static final Pair<String, String> regionPairMEX;
        static final Pair<String, String> regionPairNA;
        static final Pair<String, String> regionPairLa;
        static final Pair<String, String> regionPairKR;
        static final Pair<String, String> regionPairOM;
        static final Pair<String, String> regionPairPH;
        static final Pair<String, String> regionPairTHA;
        static final Pair<String, String> regionPairQA;
        static final Pair<String, String> regionPairSingapore;
        static final Pair<String, String> regionPairRU;
        static final Pair<String, String> regionPairVN;
        static final Pair<String, String> regionPairDE;
        static final Pair<String, String> regionPairUS;
        static final Pair<String, String> regionPairXX;

        static {
            // loadEncodedChars must run before the first decodeString, which reads encodedChars
            // and decodeKey. Any failure here makes class initialization fail, after which every
            // later access to RegionConfig throws NoClassDefFoundError.
            methodNameSeed = 0;
            initNameTable();
            decodeCounter = 0;
            decodeToggle = 1;
            flowCounter = 0;
            flowToggle = 1;
            loadEncodedChars();
            char key1 = (char) (TextUtils.getTrimmedLength("") + 51659);
            int length1 = View.combineMeasuredStates(0, 0) + 51;
            int offset1 = 255 - Color.red(0);
            Object[] out1 = new Object[1];
            // Each decode takes a key char, a length and an offset into encodedChars, all computed
            // from platform calls; offset plus length must not exceed 1117.
            decodeString(key1, length1, offset1, out1);
            // Pin shared by the Euro, Business and ThirdType10 pairs.
            String pinGroupOne = ((String) out1[0]).intern();
            char key2 = (char) (49275 - TextUtils.indexOf("", "", 0));
            int length2 = (ViewConfiguration.getWindowTouchSlop() >> 8) + 22;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int offset2 = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 305;
            Object[] out2 = new Object[1];
            decodeString(key2, length2, offset2, out2);
            // URL shared by the FR, NA, QA and XX pairs.
            String sharedUrl = ((String) out2[0]).intern();
            char key3 = (char) ExpandableListView.getPackedPositionType(0L);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int length3 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 50;
            int offset3 = Color.red(0) + 51;
            Object[] out3 = new Object[1];
            decodeString(key3, length3, offset3, out3);
            // Pin shared by the FR, HK, MEX, NA and XX pairs.
            String pinGroupTwo = ((String) out3[0]).intern();
            char key4 = (char) Color.argb(0, 0, 0, 0);
            int length4 = 99 - AndroidCharacter.getMirror('0');
            int offset4 = TextUtils.indexOf("", "") + 102;
            Object[] out4 = new Object[1];
            decodeString(key4, length4, offset4, out4);
            // Pin shared by the Infin, JP and ID pairs.
            String pinGroupThree = ((String) out4[0]).intern();
            ViewConfiguration.getScrollDefaultDelay();
            TextUtils.lastIndexOf("", '0');
            android.os.Process.myTid();
            SystemClock.currentThreadTimeMillis();
            AudioTrack.getMinVolume();
            SystemClock.elapsedRealtimeNanos();
            AudioTrack.getMaxVolume();
            Color.red(0);
            ViewConfiguration.getGlobalActionKeyTimeout();
            ViewConfiguration.getMaximumFlingVelocity();
            TextUtils.getOffsetAfter("", 0);
            ViewConfiguration.getZoomControlsTimeout();
            ViewConfiguration.getGlobalActionKeyTimeout();
            ViewConfiguration.getPressedStateDuration();
            ImageFormat.getBitsPerPixel(0);
            ViewConfiguration.getJumpTapTimeout();
            ViewConfiguration.getTouchSlop();
            TextUtils.indexOf("", "", 0, 0);
            Color.blue(0);
            ViewConfiguration.getEdgeSlop();
            ViewConfiguration.getZoomControlsTimeout();
            android.os.Process.getGidForName("");
            ViewConfiguration.getPressedStateDuration();
            TextUtils.getOffsetAfter("", 0);
            ViewConfiguration.getKeyRepeatTimeout();
            ExpandableListView.getPackedPositionForChild(0, 0);
            KeyEvent.getDeadChar(0, 0);
            Color.alpha(0);
            ViewConfiguration.getFadingEdgeLength();
            android.os.Process.myPid();
            ViewConfiguration.getScrollBarSize();
            KeyEvent.getDeadChar(0, 0);
            TypedValue.complexToFloat(0);
            Color.rgb(0, 0, 0);
            SystemClock.elapsedRealtime();
            ViewConfiguration.getMaximumDrawingCacheSize();
            ExpandableListView.getPackedPositionType(0L);
            Color.alpha(0);
            ViewConfiguration.getMinimumFlingVelocity();
            View.MeasureSpec.makeMeasureSpec(0, 0);
            android.os.Process.myTid();
            TextUtils.indexOf("", '0', 0, 0);
            KeyEvent.getModifierMetaStateMask();
            View.MeasureSpec.getMode(0);
            SystemClock.elapsedRealtime();
            TypedValue.complexToFloat(0);
            ExpandableListView.getPackedPositionGroup(0L);
            TextUtils.getOffsetAfter("", 0);
            KeyEvent.normalizeMetaState(0);
            ViewConfiguration.getKeyRepeatDelay();
            ViewConfiguration.getTapTimeout();
            TextUtils.indexOf("", "", 0);
            TextUtils.getOffsetBefore("", 0);
            View.MeasureSpec.getSize(0);
            ViewConfiguration.getGlobalActionKeyTimeout();
            ExpandableListView.getPackedPositionForGroup(0);
            View.MeasureSpec.getSize(0);
            ExpandableListView.getPackedPositionChild(0L);
            KeyEvent.getModifierMetaStateMask();
            Color.argb(0, 0, 0, 0);
            ViewConfiguration.getMaximumDrawingCacheSize();
            ViewConfiguration.getMaximumFlingVelocity();
            TextUtils.indexOf("", "");
            TextUtils.indexOf("", '0');
            TextUtils.indexOf("", "", 0, 0);
            SystemClock.uptimeMillis();
            android.os.Process.getElapsedCpuTime();
            ViewConfiguration.getWindowTouchSlop();
            KeyEvent.getModifierMetaStateMask();
            char key5 = (char) View.MeasureSpec.getMode(0);
            int length5 = 34 - TextUtils.getTrimmedLength("");
            int offset5 = -16776133 - Color.rgb(0, 0, 0);
            Object[] out5 = new Object[1];
            decodeString(key5, length5, offset5, out5);
            String euroUrl = ((String) out5[0]).intern();
            // Also the result getRegionPair returns for unknown interaction types and unmatched
            // region codes.
            regionPairEuro = new Pair<>(euroUrl, pinGroupOne);
            float scrollFriction = ViewConfiguration.getScrollFriction();
            char key6 = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
            int length6 = (android.os.Process.myPid() >> 22) + 39;
            int offset6 = View.combineMeasuredStates(0, 0) + 1044;
            Object[] out6 = new Object[1];
            decodeString(key6, length6, offset6, out6);
            String businessUrl = ((String) out6[0]).intern();
            regionPairBusiness = new Pair<>(businessUrl, pinGroupOne);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            char key7 = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
            int length7 = 41 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            int offset7 = 1003 - KeyEvent.normalizeMetaState(0);
            Object[] out7 = new Object[1];
            decodeString(key7, length7, offset7, out7);
            String thirdType10Url = ((String) out7[0]).intern();
            regionPairThirdType10 = new Pair<>(thirdType10Url, pinGroupOne);
            char key8 = (char) TextUtils.indexOf("", "", 0);
            int length8 = Gravity.getAbsoluteGravity(0, 0) + 37;
            int offset8 = 966 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            Object[] out8 = new Object[1];
            decodeString(key8, length8, offset8, out8);
            String inUrl = ((String) out8[0]).intern();
            char key9 = (char) (58510 - KeyEvent.keyCodeFromString(""));
            int length9 = (ViewConfiguration.getScrollBarSize() >> 8) + 51;
            long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
            int offset9 = 205 - (elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1);
            Object[] out9 = new Object[1];
            decodeString(key9, length9, offset9, out9);
            String inPin = ((String) out9[0]).intern();
            // IN carries its own pin, as do AUS and Singapore.
            regionPairIN = new Pair<>(inUrl, inPin);
            float complexToFloat2 = TypedValue.complexToFloat(0);
            char key10 = (char) (11907 - (complexToFloat2 > 0.0F ? 1 : complexToFloat2 == 0.0F ? 0 : -1));
            int length10 = (android.os.Process.myTid() >> 22) + 37;
            int offset10 = 929 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            Object[] out10 = new Object[1];
            decodeString(key10, length10, offset10, out10);
            String ausUrl = ((String) out10[0]).intern();
            char key11 = (char) View.combineMeasuredStates(0, 0);
            int length11 = 50 - TextUtils.lastIndexOf("", '0', 0, 0);
            int offset11 = 153 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            Object[] out11 = new Object[1];
            decodeString(key11, length11, offset11, out11);
            String ausPin = ((String) out11[0]).intern();
            regionPairAUS = new Pair<>(ausUrl, ausPin);
            // FR, NA and XX end up with equal content: the shared URL with pinGroupTwo.
            regionPairFR = new Pair<>(sharedUrl, pinGroupTwo);
            char key12 = (char) (ViewConfiguration.getEdgeSlop() >> 16);
            int length12 = TextUtils.getTrimmedLength("") + 37;
            int offset12 = android.os.Process.getGidForName("") + 893;
            Object[] out12 = new Object[1];
            decodeString(key12, length12, offset12, out12);
            String infinUrl = ((String) out12[0]).intern();
            regionPairInfin = new Pair<>(infinUrl, pinGroupThree);
            char key13 = (char) (64412 - (ViewConfiguration.getWindowTouchSlop() >> 8));
            int length13 = 42 - Color.blue(0);
            int offset13 = KeyEvent.keyCodeFromString("") + 850;
            Object[] out13 = new Object[1];
            decodeString(key13, length13, offset13, out13);
            String jpUrl = ((String) out13[0]).intern();
            regionPairJP = new Pair<>(jpUrl, pinGroupThree);
            float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            char key14 = (char) (24001 - (complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1));
            int length14 = 44 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            int offset14 = View.MeasureSpec.getSize(0) + 806;
            Object[] out14 = new Object[1];
            decodeString(key14, length14, offset14, out14);
            String idUrl = ((String) out14[0]).intern();
            regionPairID = new Pair<>(idUrl, pinGroupThree);
            float maxVolume1 = AudioTrack.getMaxVolume();
            char key15 = (char) (8697 - (maxVolume1 > 0.0F ? 1 : maxVolume1 == 0.0F ? 0 : -1));
            int length15 = ExpandableListView.getPackedPositionGroup(0L) + 38;
            long uptimeMillis1 = SystemClock.uptimeMillis();
            int offset15 = (uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1) + 767;
            Object[] out15 = new Object[1];
            decodeString(key15, length15, offset15, out15);
            String hkUrl = ((String) out15[0]).intern();
            regionPairHK = new Pair<>(hkUrl, pinGroupTwo);
            char key16 = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 56576);
            int length16 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 40;
            long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
            int offset16 = (packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1) + 728;
            Object[] out16 = new Object[1];
            decodeString(key16, length16, offset16, out16);
            String mexUrl = ((String) out16[0]).intern();
            regionPairMEX = new Pair<>(mexUrl, pinGroupTwo);
            regionPairNA = new Pair<>(sharedUrl, pinGroupTwo);
            float complexToFloat3 = TypedValue.complexToFloat(0);
            char key17 = (char) (complexToFloat3 > 0.0F ? 1 : complexToFloat3 == 0.0F ? 0 : -1);
            int length17 = AndroidCharacter.getMirror('0') - 8;
            int offset17 = 688 - ExpandableListView.getPackedPositionGroup(0L);
            Object[] out17 = new Object[1];
            decodeString(key17, length17, offset17, out17);
            String laUrl = ((String) out17[0]).intern();
            // La, KR, OM, PH, THA, QA, RU, VN, DE and US take an empty string as their second
            // element instead of a string from decodeString.
            regionPairLa = new Pair<>(laUrl, "");
            char key18 = (char) (TextUtils.getCapsMode("", 0, 0) + 59430);
            int length18 = 45 - View.MeasureSpec.getMode(0);
            int offset18 = Color.alpha(0) + 643;
            Object[] out18 = new Object[1];
            decodeString(key18, length18, offset18, out18);
            String krUrl = ((String) out18[0]).intern();
            regionPairKR = new Pair<>(krUrl, "");
            char key19 = (char) (ViewConfiguration.getEdgeSlop() >> 16);
            int length19 = 47 - KeyEvent.getDeadChar(0, 0);
            int offset19 = 596 - View.resolveSizeAndState(0, 0, 0);
            Object[] out19 = new Object[1];
            decodeString(key19, length19, offset19, out19);
            String omUrl = ((String) out19[0]).intern();
            regionPairOM = new Pair<>(omUrl, "");
            char key20 = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 10565);
            long uptimeMillis2 = SystemClock.uptimeMillis();
            int length20 = 42 - (uptimeMillis2 < 0L ? -1 : uptimeMillis2 == 0L ? 0 : 1);
            int offset20 = 555 - KeyEvent.normalizeMetaState(0);
            Object[] out20 = new Object[1];
            decodeString(key20, length20, offset20, out20);
            String phUrl = ((String) out20[0]).intern();
            regionPairPH = new Pair<>(phUrl, "");
            char key21 = (char) (64871 - Gravity.getAbsoluteGravity(0, 0));
            int length21 = -16777173 - Color.rgb(0, 0, 0);
            int offset21 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 512;
            Object[] out21 = new Object[1];
            decodeString(key21, length21, offset21, out21);
            String thaUrl = ((String) out21[0]).intern();
            regionPairTHA = new Pair<>(thaUrl, "");
            // QA shares the URL of FR, NA and XX but, unlike them, has an empty second element.
            regionPairQA = new Pair<>(sharedUrl, "");
            long uptimeMillis3 = SystemClock.uptimeMillis();
            char key22 = (char) (14446 - (uptimeMillis3 < 0L ? -1 : uptimeMillis3 == 0L ? 0 : 1));
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int length22 = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 33;
            int offset22 = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 479;
            Object[] out22 = new Object[1];
            decodeString(key22, length22, offset22, out22);
            String singaporeUrl = ((String) out22[0]).intern();
            char key23 = (char) (51599 - (ViewConfiguration.getJumpTapTimeout() >> 16));
            int length23 = TextUtils.indexOf("", "", 0) + 51;
            int offset23 = AndroidCharacter.getMirror('0') - 48;
            Object[] out23 = new Object[1];
            decodeString(key23, length23, offset23, out23);
            String singaporePin = ((String) out23[0]).intern();
            regionPairSingapore = new Pair<>(singaporeUrl, singaporePin);
            char key24 = (char) (Color.alpha(0) + 30613);
            int length24 = 38 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            int offset24 = (ViewConfiguration.getScrollBarSize() >> 8) + 441;
            Object[] out24 = new Object[1];
            decodeString(key24, length24, offset24, out24);
            String ruUrl = ((String) out24[0]).intern();
            regionPairRU = new Pair<>(ruUrl, "");
            char key25 = (char) (24607 - (ViewConfiguration.getJumpTapTimeout() >> 16));
            int length25 = View.resolveSize(0, 0) + 41;
            long zoomControlsTimeout3 = ViewConfiguration.getZoomControlsTimeout();
            int offset25 = 401 - (zoomControlsTimeout3 < 0L ? -1 : zoomControlsTimeout3 == 0L ? 0 : 1);
            Object[] out25 = new Object[1];
            decodeString(key25, length25, offset25, out25);
            String vnUrl = ((String) out25[0]).intern();
            regionPairVN = new Pair<>(vnUrl, "");
            char key26 = (char) (android.os.Process.getGidForName("") + 32796);
            int length26 = 35 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            float maxVolume2 = AudioTrack.getMaxVolume();
            int offset26 = 366 - (maxVolume2 > 0.0F ? 1 : maxVolume2 == 0.0F ? 0 : -1);
            Object[] out26 = new Object[1];
            decodeString(key26, length26, offset26, out26);
            String deUrl = ((String) out26[0]).intern();
            regionPairDE = new Pair<>(deUrl, "");
            char key27 = (char) (-16777216 - Color.rgb(0, 0, 0));
            int length27 = TextUtils.lastIndexOf("", '0', 0) + 38;
            int offset27 = 328 - Color.argb(0, 0, 0, 0);
            Object[] out27 = new Object[1];
            decodeString(key27, length27, offset27, out27);
            String usUrl = ((String) out27[0]).intern();
            regionPairUS = new Pair<>(usUrl, "");
            // Last pair assigned; after it only the flow counters are stepped.
            regionPairXX = new Pair<>(sharedUrl, pinGroupTwo);
            int step = flowToggle + 33;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        }

        /**
         * 解码混淆字符串，结果写入 out[0]
         */
        private static void decodeString(char key, int length, int offset, Object[] out) {
            try {
                int zero = 2 % 2;
                // The same two-pass scheme as the callback class's decodeString, reading this
                // class's encodedChars and decodeKey; the LoopIndex object lets the reflectively
                // called method advance the index.
                LoopIndex index = new LoopIndex();
                // One mixed long per output character; length 0 gives an empty string without any
                // reflective call.
                long[] values = new long[length];
                index.value = 0;
                Throwable error;
                while (true) {
                    // index.value reaching length ends the first pass, and the index is reset
                    // before the second.
                    if (index.value >= length) {
                        char[] chars = new char[length];
                        index.value = 0;
                        while (true) {
                            if (index.value >= length) {
                                // The string is built only after every slot has been converted,
                                // then returned through out[0].
                                String result = new String(chars);
                                int step = decodeToggle + 59;
                                decodeCounter = step % 128;
                                int parity = step % 2;
                                out[0] = result;
                                return;
                            }
                            int step = decodeToggle + 21;
                            decodeCounter = step % 128;
                            if (step % 2 != 0) {
                                chars[index.value] = (char) (int) values[index.value];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = index;
                                    args[0] = index;
                                    Object method = ReflectionLoader.methodCache.get(-142090235);
                                    if (method == null) {
                                        int classKey = 19 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        Class targetClass = (Class) ReflectionLoader.loadClass(classKey,
                                                (char) (2983
                                                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1221);
                                        byte nameKey = (byte) methodNameBytes.length;
                                        byte nameOffset = (byte) (nameKey - 4);
                                        method = targetClass.getMethod(buildMethodName(nameKey, nameOffset, (byte) (nameOffset - 1)),
                                                Object.class, Object.class);
                                        ReflectionLoader.methodCache.put(-142090235, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    error = e;
                                    break;
                                }
                                throw null;
                            }
                            // Only the low 16 bits of each mixed long survive the narrowing to
                            // char.
                            chars[index.value] = (char) (int) values[index.value];
                            try {
                                Object[] args = new Object[2];
                                args[1] = index;
                                args[0] = index;
                                Object method = ReflectionLoader.methodCache.get(-142090235);
                                if (method == null) {
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    Class targetClass = (Class) ReflectionLoader.loadClass((elapsedCpuTime < 0L ? -1
                                            : elapsedCpuTime == 0L ? 0 : 1) + 18,
                                            (char) (2981 - TextUtils.indexOf("", '0')),
                                            1221 - View.MeasureSpec.getSize(0));
                                    byte nameKey = (byte) methodNameBytes.length;
                                    byte nameOffset = (byte) (nameKey - 4);
                                    method = targetClass.getMethod(buildMethodName(nameKey, nameOffset, (byte) (nameOffset - 1)),
                                            Object.class, Object.class);
                                    ReflectionLoader.methodCache.put(-142090235, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break;
                            }
                        }
                        break;
                    }
                    // The slot is taken before any call, since the advancing call changes
                    // index.value.
                    int slot = index.value;
                    // Reads encodedChars[offset + index]; for example, offset 153 with length 51
                    // reads indices 153 to 203.
                    char encoded = encodedChars[offset + index.value];
                    long longValue;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = ReflectionLoader.methodCache.get(-1277208112);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class targetClass = (Class) ReflectionLoader.loadClass((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)
                                    + 19, (char) KeyEvent.getDeadChar(0, 0), TextUtils.lastIndexOf("", '0') + 1142);
                            byte nameKey = (byte) 0;
                            byte nameOffset = (byte) nameKey;
                            method = targetClass.getMethod(buildMethodName(nameKey, nameOffset, (byte) (nameOffset - 1)), int.class);
                            ReflectionLoader.methodCache.put(-1277208112, method);
                        }
                        // The char is widened to int for the int parameter, and the returned Long
                        // is unboxed.
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    long position = index.value;
                    // decodeKey is the same for every string, so only the per-string key char and
                    // the position vary the mixing.
                    long tableKey = RegionConfig.decodeKey;
                    long mixedValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = tableKey;
                        args[1] = position;
                        args[0] = longValue;
                        Object method = ReflectionLoader.methodCache.get(-1943066621);
                        if (method == null) {
                            int classKey = 19 - View.resolveSizeAndState(0, 0, 0);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class targetClass = (Class) ReflectionLoader.loadClass(classKey,
                                    (char) (2981
                                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                    1221 - TextUtils.getTrimmedLength(""));
                            // methodNameSeed is 181 after initNameTable, so nameKey is 181 & 3 = 1
                            // and nameOffset is 0; buildMethodName then gets seed 1, length 0 and
                            // start -1, builds a one-byte name and reads no table entry.
                            byte nameKey = (byte) (methodNameSeed & 3);
                            byte nameOffset = (byte) (nameKey - 1);
                            method = targetClass.getMethod(buildMethodName(nameKey, nameOffset, (byte) (nameOffset - 1)),
                                    long.class, long.class, long.class, int.class);
                            ReflectionLoader.methodCache.put(-1943066621, method);
                        }
                        // Arguments go in the order converted value, position, decodeKey, and key
                        // as an int.
                        mixedValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    values[slot] = mixedValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = index;
                        args[0] = index;
                        Object method = ReflectionLoader.methodCache.get(-142090235);
                        if (method == null) {
                            Class targetClass = (Class) ReflectionLoader.loadClass(19 - View.resolveSize(0, 0),
                                    (char) (TextUtils.getOffsetAfter("", 0) + 2982),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 1221);
                            byte nameKey = (byte) methodNameBytes.length;
                            byte nameOffset = (byte) (nameKey - 4);
                            method = targetClass.getMethod(buildMethodName(nameKey, nameOffset, (byte) (nameOffset - 1)),
                                    Object.class, Object.class);
                            ReflectionLoader.methodCache.put(-142090235, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        error = e;
                    }
                    break;
                }
                // Failures from any reflective step arrive here, and a wrapped cause is rethrown
                // in preference to the reflection wrapper.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Fills encodedChars with exactly 1117 chars from a string literal's bytes viewed as a
        // big-endian char buffer, two bytes per char, so there must be at least 2234 bytes or get
        // throws BufferUnderflowException. decodeKey is set here too, so both are in place before
        // the first decode, and any failure is rethrown through sneakyThrow.
        static void loadEncodedChars() {
            try {
                char[] chars = new char[1117];
                ByteBuffer.wrap(""
                        .getBytes("")).asCharBuffer().get(chars, 0, 1117);
                encodedChars = chars;
                decodeKey = 2004780487264903272L;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Builds length*2 + 1 bytes starting from seed + 109, each later byte subtracting a table
        // entry. The position advances before each read, so start -1 reads index 4 first and start
        // 0 reads index 5. A null table lowers the first byte by lastIndex. new String(bytes, 0)
        // gives each char a zero high byte.
        private static String buildMethodName(int seed, byte length, byte start) {
            byte[] table = methodNameBytes;
            int lastIndex = length * 2;
            int position = start + 4;
            int current = seed + 109;
            byte[] nameBytes = new byte[lastIndex + 1];
            int index;
            if (table == null) {
                index = 0;
                current += -lastIndex;
            } else {
                index = 0;
            }
            while (true) {
                nameBytes[index] = (byte) current;
                if (index == lastIndex) {
                    return new String(nameBytes, 0);
                }
                position++;
                byte delta = table[position];
                index++;
                current += -delta;
            }
        }

        // Sets the table and the seed whose low two bits select the mixing method's name; runs
        // before loadEncodedChars in the static initializer.
        static void initNameTable() {
            methodNameBytes = new byte[]{};
            methodNameSeed = 181;
        }

        // Rethrows any Throwable unchanged without a throws clause, for decodeString and
        // loadEncodedChars.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
