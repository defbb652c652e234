/*
 * Abstract base that attaches a Sink verifier and transforms a buffer into another array,
 * returning a short.
 */
package app.codec;

public abstract class Transform 
{
    public abstract void attach(Sink verifier) throws StatusWordException;

    public abstract short transform(byte buffer[], short seed, short desc, byte[] other) throws StatusWordException;
}
