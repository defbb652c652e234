/*
 * Hands out one OrigoLogger2 per logger name, creating it on the first request and returning the
 * cached instance afterwards. getLogger passes itself and the name to dispatch, which ignores its
 * int arguments and calls getLoggerInternal.
 */
package com.selbevia.origo.api.logger;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**************************************************************************************************************************
 *
 * @class:      CachingLoggerFactory
 * @extends:    -
 * @implements: ILoggerFactory
 * @purpose:    class representing a caching logger factory
 *
 **************************************************************************************************************************/
public final class CachingLoggerFactory implements ILoggerFactory {
    /**
     * Entries are never removed, so the map grows with each distinct name requested.
     */
    private final Map<String, OrigoLogger2> loggers = new HashMap<>();

    @Override
    public Logger getLogger(String name) {
        return (Logger)CachingLoggerFactory.dispatch(new Object[]{this, name}, 1650586040, -1650586040, (int)System.identityHashCode(this));
    }

    private static Object getLoggerInternal(Object[] args) {
        CachingLoggerFactory cachingLoggerFactory = (CachingLoggerFactory)args[0];
        String name = (String)args[1];
        Logger logger;
        // Locking the map makes the check, insert and read one step, so concurrent first requests
        // for one name still share a single logger.
        synchronized (cachingLoggerFactory.loggers) {
            if (!cachingLoggerFactory.loggers.containsKey(name)) {
                cachingLoggerFactory.loggers.put(name, new OrigoLogger2(name));
            }
            logger = cachingLoggerFactory.loggers.get(name);
        }
        return logger;
    }

    public static Object dispatch(Object[] args, int key, int negatedKey, int stamp) {
        return CachingLoggerFactory.getLoggerInternal(args);
    }
}
