/*
 * Declares a write of a payload at a short position, three range operations that take a second
 * short, and a flush that throws no checked exception.
 */
package app.codec;

public interface BufferWriter {
    public void writeChunk(byte[] payload, short seed) throws StatusWordException;
    public void encryptRange(byte[] payload, short seed, short desc) throws StatusWordException;

    public void decryptRange(byte[] payload, short seed, short desc) throws StatusWordException;
    public void writeRange(byte[] payload, short seed, short desc) throws StatusWordException;
    public void transmitRange(byte[] payload, short seed, short desc) throws StatusWordException;

    public void flush();
}
