package app.cipher;

/**
 * Base of the reason-carrying runtime exceptions (ProtocolException, CipherException,
 * ReflectionHelper2, StringDecoder and the codec's StatusWordException). The reason is kept as
 * two big-endian bytes.
 */
public class CodeException extends RuntimeException {

    /** The reason as two bytes, high byte first. */
    public byte[] bytes = new byte[2];

    public CodeException(short reason) {
        bytes[0] = (byte) (reason >> 8);
        bytes[1] = (byte) reason;
    }

    /** @return the reason given when this exception was made */
    public short getReason() {
        return (short) ((bytes[0] << 8) | (bytes[1] & 0xFF));
    }

    /** Always throws a CodeException with reason 0. */
    public static void fail() {
        throw new CodeException((short) 0);
    }
}
