package com.selbevia.origo.ip.helper.sync;

/**
 * Stand-in: resolves the state record of the file provider's start-up check. The record is built
 * from a class and a configuration object whose names are hidden strings, so it cannot be
 * computed here; {@link #resolve} throws.
 */
public final class ConfigResolver {

  private ConfigResolver() {
  }

  public static Object[] resolve(int ownerCode, Object config) {
    throw new UnsupportedOperationException("hidden-string state record");
  }
}
