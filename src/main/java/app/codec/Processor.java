/*
 * Abstract base whose subclasses process a sized message into a destination array and write data.
 */
package app.codec;

public abstract class Processor {

    public abstract short processData(byte[] message, short context, short size, byte[] where, short from);

    public abstract void writeData(byte[] message, short context);

}
