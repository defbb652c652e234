package app.cipher;

/**
 * Failure with an ISO status word as its reason (0x6A80 wrong data, 0x6A81 function not
 * supported, ...). Thrown by processors and the codecs through {@link #raise(short)}.
 */
public final class StringDecoder extends CodeException {

    public StringDecoder(short reason) {
        super(reason);
    }

    /** Always throws a StringDecoder with the given status word. */
    public static void raise(short reason) throws StringDecoder {
        throw new StringDecoder(reason);
    }
}
