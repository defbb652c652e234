package app.codec;

/**
 * Base interface reporting a mode byte, a short count and a validity flag.
 */
public interface Decoder {
    public byte readMode();
    public short readCount();
    public boolean isValid();
}
