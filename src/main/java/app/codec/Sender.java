/*
 * Abstract base whose subclasses send a byte range and signal failure with StatusWordException.
 */
package app.codec;

public abstract class Sender 
{
    public abstract void sendData(byte[] data, short offset, short length) throws StatusWordException;
}
