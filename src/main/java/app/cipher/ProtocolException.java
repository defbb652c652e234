package app.cipher;

public final class ProtocolException extends CodeException {
    public ProtocolException(short reason) {
        super(reason);
    }

    /** Throws a ProtocolException with the given reason. */
    public static void fail(short reason) throws ProtocolException {
        // Always throws, so code after a call to fail is never reached.
        throw new ProtocolException(reason);
    }
}
