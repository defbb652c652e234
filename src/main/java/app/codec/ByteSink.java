/*
 * Output that adds writing a byte array at an offset and reading back one byte.
 */
package app.codec;

public interface ByteSink extends Output {
    public void writeBytes(byte[] delta, short offset) throws StatusWordException, NullPointerException, ArrayIndexOutOfBoundsException;
    public byte readByte(byte[] delta, short offset) throws StatusWordException;
}
