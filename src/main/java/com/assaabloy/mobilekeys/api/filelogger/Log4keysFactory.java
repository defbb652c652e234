/*
 * Hands out one shared logger per name and creates each one on first request through a constructor
 * that is found by reflection and takes the name as a String. A static map holds every logger made
 * so far. All lookups and insertions happen while holding that map's monitor, so concurrent
 * callers asking for the same name get the same instance. Failures from class loading or
 * construction reach the caller unwrapped.
 */
package com.assaabloy.mobilekeys.api.filelogger;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class Log4keysFactory {
    /**
     * Keyed by logger name. Entries are never removed, so each logger lives as long as the class
     * does.
     */
    private static final Map<String, Log4KeysLogger> loggerMap = new HashMap<String, Log4KeysLogger>();

    private Log4keysFactory() {
    }

    /**
     * Uses the fully qualified class name, so this overload and the String overload given that
     * same name return one instance.
     */
    public static Log4KeysLogger getLogger(Class clazz) {
        return getLogger(clazz.getName());
    }

    public static Log4KeysLogger getLogger(String name) {
        try {
            synchronized (Log4keysFactory.loggerMap) {
                if (!loggerMap.containsKey(name)) {
                    Object logger;
                    try {
                        // The logger class and its constructor are resolved reflectively and cached
                        Object constructor = ReflectionCache.cache.get(-48523684);
                        if (constructor == null) {
                            constructor = ((Class<?>) ReflectionCache.loadClass((char) Color.argb(0, 0, 0, 0),
                                    TextUtils.indexOf("", "", 0) + 339,
                                    47 - ExpandableListView.getPackedPositionType(0L)))
                                    .getDeclaredConstructor(String.class);
                            ReflectionCache.cache.put(-48523684, constructor);
                        }
                        logger = ((Constructor<?>) constructor).newInstance(name);
                    } catch (Throwable e) {
                        // Reflective construction reports a failure inside the constructor as an
                        // exception whose cause is the real error, so the cause is thrown to hand
                        // the caller that original error.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    loggerMap.put(name, (Log4KeysLogger) logger);
                }
                return Log4keysFactory.loggerMap.get(name);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
