package app.cipher;

import com.app.crypto.ChannelUtil;

/**
 * Buffer and state holder for one exchange. State and flags are indexed as the field comments
 * list.
 */
public final class ChunkBuffer {

    /** Data buffer of 300 bytes. */
    public byte[] buffer;

    /** Length and state bytes. */
    //  0           received length / remaining bytes;
    //  1           expected length byte;
    //  2           bytes left to fetch;
    //  3           pending chunk length;
    //  4           current state (1 to 6)
    public byte[] state;

    /** Internal flags  */
    // 0: read-mode,        1: write-mode
    // 2: extended length,  3: unused here
    // 4: fetch,            5: blocks advance
    public boolean[] flags;

    ChunkBuffer()
    {
        // The data buffer is 300 bytes, and advance and writeData bound lengths by this size.
        this.buffer = ApduUtil.newBuffer((short) 300, (byte) 1);
        this.state = ApduUtil.newBuffer((short) 6, (byte) 1);
        this.flags = ApduUtil.newFlags();
    }

    /** Instantiate a ChunkBuffer holding a copy of the given bytes */
    public ChunkBuffer(byte[] buf) {
        this();
        // Input longer than 300 bytes throws ArrayIndexOutOfBoundsException partway through the
        // copy.
        for (int i = 0; i < buf.length; i++) {
            buffer[i] = buf[i];
        }
    }

    public static byte defaultTag()
    {
        return ChannelUtil.defaultTag();
    }

    /**
     * Enters read mode.
     *
     * @return the received length, 256 when the length byte is zero.
     * @throws CipherException
     *             with the error: 1 if read mode was already started
     */
    public final short readLength() throws CipherException {
        if (flags[0])
            CipherException.fail((short) 0x0001); // Read mode already started
        flags[0] = true;
        state[4] = 0x03;
        // A received length byte of zero means 256, so the result is always in 1..256.
        return 0 == state[0]
                ? (short) 256
                :  (short) (state[0] & 0xFF);
    }

    /**
     * Enters write mode with the given expected length.
     *
     * @throws CipherException
     *             with the error: 1 on a wrong mode, 3 on an invalid length
     */
    public final void setLength(short length) throws CipherException {
        // Mode order is enforced: read mode must be active and write mode not yet started.
        if (!flags[0])
            CipherException.fail((short) 0x0001); // Reader mode not started
        // cannot start writing without terminating reading
        if (flags[1])
            CipherException.fail((short) 0x0001); // Write mode already started
        if (length > 256 || length < 0)
            CipherException.fail((short) 0x0003); // Invalid Length provided

        flags[1] = true;
        state[4] = 0x04;

        // 256 truncates to byte 0, so flags[2] is what tells it apart from a zero length.
        state[1] = (byte) (length & 0xFF);
        if (256 == length)
            // a length of 256 is flagged as extended
            flags[2] = true;
    }

    private short takeChunk() throws CipherException {
        if (!flags[4])
            CipherException.fail((short) 0x0001); // Fetch mode not started
        if (flags[0])
            CipherException.fail((short) 0x0001); // Read mode already started


        short nextL = (short) (state[2] & 0xFF);
        short jump = (short) (state[3] & 0xFF);
        // A pending chunk length is returned once and then cleared. The state becomes 2 when
        // nothing is left to fetch, otherwise 1.
        if (0 != jump) {
            // reset temp
            state[3] = 0;
            state[4] = 0 == nextL
                    ? (byte) 0x02
                    :  0x01;
            return jump;
        } else if (0 != nextL) {
            // fetch data in length
            jump = ChannelUtil.readChunkLength(buffer);
            // A negative length read fails with reason 4 before the remaining count is changed.
            if (jump < 0)
                CipherException.fail((short) 0x0004); // Invalid length read
            // remove fetched length
            nextL -= jump;
            // Example: 10 left and a 4-byte chunk leaves 6, so the state stays 1.
            state[2] = (byte) (nextL & 0xFF);

            state[4] = nextL == 0
                    ? (byte) 0x02
                    :  0x01;
            return jump;
        } else {
            state[4] = 0x02;
            return 0;
        }

    }

    /**
     * Fetches the next chunk length.
     *
     * @throws CipherException
     *             with error: 1 on a wrong mode, 4 on an invalid length
     */
    public final short fetchChunk() throws CipherException {
        // no pending chunk: start fetch mode
        if (0 == state[3]) {
            // Fetch mode can start only once, and never while read mode is active.
            if (flags[4] || flags[0])
                CipherException.fail((short) 0x0001);
            flags[4] = true;

            // reset & fill with previous read packet
            state[0] = 0;
            // The count left to fetch is seeded from buffer byte 4 of the previous packet.
            state[2] = buffer[4];
        }
        return takeChunk();
    }

    /**
     * Advances the buffer of len bytes
     *
     * @throws CipherException
     *             with error: 2 if the length is negative or higher than 300,
     *             1 on a wrong mode or a length higher than the current
     *             set length
     */
    public final void advance(short skip) throws CipherException {
        // Range is checked before mode, so a bad length reports 2 even in a wrong mode.
        if ((skip < 0) || (skip > 300))
            CipherException.fail((short) 0x0002);
        // should have a write-started
        if (!flags[1] || flags[5])
            CipherException.fail((short) 0x0001);

        if (0 == skip)
            return;

        short left;
        // Extended mode allows up to 256 bytes. Otherwise the limit is the stored length byte.
        if (flags[2])
            // extended length
            left = 0x100;
        else
            // get from non-extended length
            left = (short) (state[1] & 0xFF);

        // pass this line if passed the length
        if (skip > left)
            CipherException.fail((short) 0x0001); // Offset overflow

        byte last = state[0];
        // The skipped bytes are transmitted first, and only then is the remaining count
        // recomputed.
        ChannelUtil.transmit(buffer, skip);
        // substract read value
        left -= skip;

        // set finalize mode
        if (0 == left)
            state[4] = 0x06;
        else
            state[4] = 0x05;

        // set remaining value in both slots
        flags[2] = false;
        state[1] = state[0] = (byte) (left & 0xFF);
    }

    /**
     * Write data bytes in chunks of at most the buffer's length.
     *
     * @param from
     *            the source buffer.
     * @param off
     *            the offset in the source buffer.
     * @param len
     *            the quantity of bytes to append.
     *
     * @throws CipherException
     *             as thrown by {@link #advance(short)}
     */
    public final void writeData(byte[] from, short off, short len)  throws CipherException, SecurityException {
        // write according to multi-chunks possibilities
        short step = (short) buffer.length;
        // Chunks are at most buffer.length bytes. Example: a length of 700 copies 300, 300, then
        // 100.
        while (0 < len) {
            if (len < step)
                step = len;
            ByteArrays.copy(from, off, buffer, (short) 0, step);
            advance(step);
            len -= step;
            off += step;
        }
    }
}
