/*
 * Decoder subtype that Collector, Drain, Reader2 and FramedWriter extend.
 */
package app.codec;

public interface Sink extends Decoder {
}
