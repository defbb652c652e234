/*
 * Unmasks a byte stream block by block: each block of 4 to 8 bytes read from the wrapped stream is
 * XORed with bytes of one word of a four-word state that advances once per block. The state and
 * carry arrays come from KeystreamSeeder, using the seeds XORed with seedMask. fillBuffer keeps
 * one byte of lookahead so it can tell which block is last, and that block's final byte says how
 * many trailing bytes to drop. read, skip and available all pull data through fillBuffer, and mark
 * is not supported.
 */
package com.lorrivel.runtime;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class KeystreamInputStream extends FilterInputStream {

    /**
     * Selects which state word is XORed into the next block; it cycles through 0–3.
     */
    private short stateIndex;
    private int step = 1;
    /**
     * Integer.MAX_VALUE marks that no lookahead byte has been read yet; read() never returns that
     * value.
     */
    private int nextByte = Integer.MAX_VALUE;

    private final int blockSize;

    private byte[] buffer;
    private long[] state;
    private long[] carry;

    private int position;
    private int limit;
    private final int encryptedBlocks;
    private final int cycleLength;

    public KeystreamInputStream(InputStream in, int stateSeed, int carrySeed,
                                short requestedBlockSize, int carrySeedLow, int seedMask) throws IOException {
        this(in, stateSeed, carrySeed, requestedBlockSize, carrySeedLow, seedMask, (byte)0);
    }

    private KeystreamInputStream(InputStream in, int stateSeed, int carrySeed,
                                 short requestedBlockSize, int carrySeedLow, int seedMask, byte marker) throws IOException {
        super(new BufferedInputStream(in, 4096));

        // Clamps to 4–8: 2 becomes 4, 12 becomes 8, and 6 stays 6.
        this.blockSize = Math.min(Math.max(requestedBlockSize, 4), 8);

        this.buffer = new byte[blockSize];
        this.state = new long[4];
        this.carry =  new long[4];

        // Setting position to blockSize makes the first read load a block.
        this.position = blockSize;
        this.limit = blockSize;

        // Replaces the arrays allocated just above.
        this.state = KeystreamSeeder.seedState(stateSeed ^ seedMask, blockSize ^ seedMask);
        this.carry = KeystreamSeeder.seedState(carrySeed ^ seedMask, carrySeedLow ^ seedMask);

        // Equal to cycleLength, so fillBuffer transforms every block and step never changes.
        this.encryptedBlocks = 100;
        this.cycleLength = encryptedBlocks;
    }

    @Override
    public int read() throws IOException {
        fillBuffer();
        if (position >= limit) return -1;
        return buffer[position++] & 255;
    }

    /**
     * Returns −1 only when no byte was copied, otherwise the number copied: asking for 10 when 3
     * remain returns 10 − 7 = 3.
     */
    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            fillBuffer();
            if (position >= limit) {
                if (i == offset)
                    return -1;
                return length - (end - i);
            }
            target[i] = buffer[position++];
        }
        return length;
    }

    @Override
    public long skip(long count) throws IOException {
        long skipped;
        // Skips by reading single bytes, so it advances the keystream just as read does.
        for (skipped = 0L; skipped < count && read() != -1; skipped++) {
        }
        return skipped;
    }

    @Override
    public int available() throws IOException {
        // May read a whole block, and can throw IllegalStateException on a short one.
        fillBuffer();
        return limit - position;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Computes (state × 2147483085 + carry) mod 2147483647 from the word at stateIndex and the
     * carry two slots on. It stores the result in the slot three on, with a new carry computed
     * from that slot's old word. It then XORs the word at stateIndex into the block, low byte into
     * buffer[0]; a 4-byte block uses only the low 32 bits.
     */
    private void advanceKeystream() {
        long product = state[stateIndex % 4] * 2147483085L;
        long carried = carry[(stateIndex + 2) % 4];
        long next = (product + carried) % 2147483647L;
        int slot = (stateIndex + 3) % 4;
        carry[slot] = (state[slot] * 2147483085L + carried) / 2147483647L;
        state[slot] = next;
        for (int i = 0; i < blockSize; i++) {
            buffer[i] ^= (state[stateIndex] >> (i << 3) & 255L);
        }
        stateIndex = (short) ((stateIndex + 1) % 4);
    }

    /**
     * Returns the current block's limit, loading a new block once position reaches blockSize.
     */
    private int fillBuffer() throws IOException {
        if (nextByte == Integer.MAX_VALUE) {
            nextByte = in.read();
        }
        if (position == blockSize) {
            buffer[0] = (byte) nextByte;
            // Reaching stream end when a new block is needed is an error, not end of file.
            if (nextByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int filled = 1;
            // Loops because read may return fewer bytes than asked; a non-positive result ends the
            // loop, and a partial block then throws.
            do {
                int read = in.read(buffer, filled, blockSize - filled);
                if (read <= 0) {
                    break;
                }
                filled += read;
            } while (filled < blockSize);
            if (filled < blockSize) {
                throw new IllegalStateException("unexpected block size");
            }
            if (encryptedBlocks == cycleLength) {
                advanceKeystream();
            } else {
                if (step <= encryptedBlocks) {
                    advanceKeystream();
                }
                if (step < cycleLength) {
                    step++;
                } else {
                    step = 1;
                }
            }
            // A negative lookahead marks the block just read as the last one.
            nextByte = in.read();
            position = 0;
            // In the last block, the final byte is a pad count: with blockSize 8 and a last byte
            // of 3, limit becomes 5.
            limit = nextByte < 0 ? blockSize - (buffer[blockSize - 1] & 255) : blockSize;
        }
        return limit;
    }
}
