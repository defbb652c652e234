/*
 * BufferWriter that is also a Sink, adding a footer write.
 */
package app.codec;

public interface FramedWriter extends BufferWriter, Sink {
    public void writeFooter(byte[] payload, short seed) throws StatusWordException;
}
