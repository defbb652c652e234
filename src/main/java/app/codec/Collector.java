/*
 * Sink subtype that declares no methods of its own.
 */
package app.codec;

public interface Collector extends Sink {
}
