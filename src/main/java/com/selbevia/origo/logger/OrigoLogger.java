/*
 * Static holder that creates a CachingLoggerFactory on the first request and returns that same
 * instance on later calls.
 */
package com.selbevia.origo.logger;

import com.selbevia.origo.api.logger.CachingLoggerFactory;

import org.slf4j.ILoggerFactory;

public class OrigoLogger {

  private static ILoggerFactory loggerFactory;

  private OrigoLogger() {

  }

  public static ILoggerFactory getLoggerFactory() {
    if (loggerFactory == null) {
      loggerFactory = new CachingLoggerFactory();
    }
    return loggerFactory;
  }
}
