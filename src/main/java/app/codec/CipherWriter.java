/*
 * Combines BufferWriter and Source, adding a header write and a short-valued result read.
 */
package app.codec;

public interface CipherWriter extends BufferWriter, Source {
    public short readResult(byte nonce[], short seed) throws StatusWordException;
    public void writeHeader(byte[] payload, short seed) throws StatusWordException;


}
