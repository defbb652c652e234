package com.app.crypto;

import app.cipher.ApduProcessor;
import app.cipher.CipherKey;
import app.cipher.ProtocolException;
import app.cipher.ReflectionHelper2;
import app.cipher.ResponseSink;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The runtime behind ApduUtil, ApduProcessor and ChunkBuffer: transient buffers, the registry of
 * processors in the {@link SessionManager}, the command bytes a processor reads and the response
 * bytes it writes, and the transaction calls.
 */
public final class ChannelUtil {

    private static final byte CLEAR_ON_RESET = 1;
    private static final byte CLEAR_ON_DESELECT = 2;

    private static SessionManager runtime;
    private static final List<WeakReference<byte[]>> resetBuffers = new ArrayList<>();
    private static final List<WeakReference<byte[]>> deselectBuffers = new ArrayList<>();

    private ChannelUtil() {
    }

    /** @return the session manager that holds the registered processors and the response */
    public static synchronized SessionManager runtime() {
        if (runtime == null) {
            runtime = new SessionManager();
        }
        return runtime;
    }

    /** @return the memory left for buffers cleared on reset, at most 32767 */
    public static short readLength() {
        return freeMemory();
    }

    /** @return the memory left for buffers cleared on deselect, at most 32767 */
    public static short fetchChunkLength() {
        return freeMemory();
    }

    /** @return the persistent memory left, at most 32767 */
    public static short readStatus() {
        return freeMemory();
    }

    private static short freeMemory() {
        return (short) Math.min(Runtime.getRuntime().freeMemory(), Short.MAX_VALUE);
    }

    /**
     * Allocates a transient buffer, cleared on reset (type 1) or on deselect (type 2).
     *
     * @throws ProtocolException with reason 1 for any other type
     */
    public static byte[] newBuffer(short size, byte type) throws NegativeArraySizeException, ProtocolException {
        if (type != CLEAR_ON_RESET && type != CLEAR_ON_DESELECT) {
            ProtocolException.fail((short) 1);
        }
        byte[] buffer = new byte[size];
        List<WeakReference<byte[]>> list = type == CLEAR_ON_RESET ? resetBuffers : deselectBuffers;
        synchronized (list) {
            list.add(new WeakReference<>(buffer));
        }
        return buffer;
    }

    /** @return a transient array of six shorts, the size of a ChunkBuffer's flags */
    public static short[] newShortArray() throws NegativeArraySizeException, ProtocolException {
        return new short[6];
    }

    /** @return the six flags a ChunkBuffer keeps */
    public static boolean[] newFlags() throws NegativeArraySizeException, ProtocolException {
        return new boolean[6];
    }

    /**
     * Clears the transient buffers of the given type: 1 before a processor is selected, 2 before
     * it is deselected.
     */
    public static void emit(byte type) {
        List<WeakReference<byte[]>> list = type == CLEAR_ON_RESET ? resetBuffers
                : type == CLEAR_ON_DESELECT ? deselectBuffers : null;
        if (list == null) {
            return;
        }
        synchronized (list) {
            for (Iterator<WeakReference<byte[]>> it = list.iterator(); it.hasNext(); ) {
                byte[] buffer = it.next().get();
                if (buffer == null) {
                    it.remove();
                } else {
                    Arrays.fill(buffer, (byte) 0);
                }
            }
        }
    }

    /** @return the key of the processor selected now, or null */
    public static CipherKey newCommand() {
        return runtime().currentKey;
    }

    /** @return the registered key with the given bytes, or null when none is registered */
    public static CipherKey parseCommand(byte[] buffer, short offset, byte count) {
        CipherKey wanted = new CipherKey(buffer, offset, count);
        for (CipherKey key : runtime().sessions.keySet()) {
            if (key.equals(wanted)) {
                return key;
            }
        }
        return null;
    }

    /** Registers a processor under the key held in buf[off..off+length). */
    public static void sendBlock(ApduProcessor processor, byte[] buf, short off, byte length) {
        SessionManager.SessionEntry entry = new SessionManager.SessionEntry(new SessionPayload(buf, off, length));
        entry.keyInfo = processor;
        runtime().sessions.put(new CipherKey(buf, off, length), entry);
    }

    /** @return true while the given processor is handling the command that selects it */
    public static boolean isAlive(ApduProcessor processor) {
        return processor != null && runtime().pendingSession == processor;
    }

    /** @return the registered processor of the key when it answers as a ResponseSink, or null */
    public static ResponseSink openResponder(CipherKey key) {
        SessionManager.SessionEntry entry = runtime().findEntry(key);
        if (entry != null && entry.keyInfo instanceof ResponseSink) {
            return (ResponseSink) entry.keyInfo;
        }
        return null;
    }

    /** @return the transmission protocol: 0, a byte-oriented one */
    public static byte defaultTag() {
        return 0;
    }

    /**
     * The whole command is already in the buffer, so all its data bytes arrive at once.
     *
     * @return the data length given in the command's length byte
     */
    public static short readChunkLength(byte[] buffer) {
        return (short) (buffer[4] & 0xFF);
    }

    /** Appends buffer[0..length) to the response of the session manager. */
    public static void transmit(byte[] buffer, short length) {
        SessionManager manager = runtime();
        System.arraycopy(buffer, 0, manager.responseBuffer, manager.responseLength, length);
        manager.responseLength += length;
    }

    public static void reset() throws ReflectionHelper2 {
        Transactions.begin();
    }

    public static void flush() throws ReflectionHelper2 {
        Transactions.commit();
    }

    public static void release() throws ProtocolException {
        Transactions.abort();
    }

    public static byte lastByte() {
        return (byte) Transactions.depth();
    }
}
