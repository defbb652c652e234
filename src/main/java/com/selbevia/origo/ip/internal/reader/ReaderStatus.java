/*
 * Interface with a single query reporting whether a reader has started.
 */
package com.selbevia.origo.ip.internal.reader;

public interface ReaderStatus {

  boolean hasStarted();
}
