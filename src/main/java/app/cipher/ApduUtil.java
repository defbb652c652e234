package app.cipher;

import com.app.crypto.ChannelUtil;

/** ApduUtil provides an abstraction for the framework's IO. */
public final class ApduUtil {

    // one buffer is created when the class is loaded
    static {
        // Loading the class builds one ChunkBuffer, which runs newBuffer and newFlags once at that
        // point.
        new ChunkBuffer();
    }

    /**
     * Reads a value selected by type.
     *
     * @throws ProtocolException
     *      with the error: 1 for an unknown type
     */
    public static short selectValue(byte type) throws ProtocolException {
        // Type 1 reads a length, type 2 fetches a chunk length and type 0 reads a status. Any
        // other type fails with reason 1.
        switch (type) {
            case 0x01:
                return ChannelUtil.readLength();
            case 0x02:
                return ChannelUtil.fetchChunkLength();
            case 0x00:
                return ChannelUtil.readStatus();
            default:
                ProtocolException.fail((short) 0x0001);
        }
        // not reached, fail always throws
        return 0;
    }

    /** Allocates a byte buffer of the given size and type. */
    public static byte[] newBuffer(short size, byte type) throws NegativeArraySizeException, ProtocolException {
        // Buffer allocation is delegated to ChannelUtil. The size is a short, so at most 32767
        // bytes can be requested.
        return ChannelUtil.newBuffer(size, type);
    }

    /** @return an array of short */
    public static short[] newShortArray() throws NegativeArraySizeException, ProtocolException {
        return ChannelUtil.newShortArray();
    }

    /** @return an array of booleans */
    public static boolean[] newFlags() throws NegativeArraySizeException, ProtocolException {
        return ChannelUtil.newFlags();
    }

    /** Creates a new command key. */
    public static CipherKey newCommand() {
        return ChannelUtil.newCommand();
    }

    /** Creates a command key from the given bytes. */
    public static CipherKey parseCommand(byte[] buffer, short offset,
            byte count) {
        return ChannelUtil.parseCommand(buffer, offset, count);
    }

    /**
     * Reset is delegated to ChannelUtil and may throw ReflectionHelper2.
     */
    public static void reset() throws ReflectionHelper2 {
        ChannelUtil.reset();
    }

    /**
     * Passes the error byte to ChannelUtil unchanged.
     */
    public static void emit(byte errorVal) {
        ChannelUtil.emit(errorVal);
    }

    /**
     * Flush is delegated to ChannelUtil and may throw ReflectionHelper2.
     */
    public static void flush() throws ReflectionHelper2 {
        ChannelUtil.flush();
    }

    /** Gets the protocol identifier. */
    public static short protocolId() {
        // A constant value that does not depend on any state.
        return 0x0202;
    }

    public static byte lastByte() {
        return ChannelUtil.lastByte();
    }

    /**
     * Returns whatever ChannelUtil produces for the given key.
     */
    public static ResponseSink openResponder(CipherKey base) {
        return ChannelUtil.openResponder(base);
    }

    public static void release() throws ProtocolException {
        ChannelUtil.release();
    }

}
