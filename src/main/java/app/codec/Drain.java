/*
 * Sink subtype with no members beyond those Sink inherits from Decoder.
 */
package app.codec;

public interface Drain extends Sink {

}
