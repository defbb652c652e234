/*
 * Decrypts a stream in 8-byte blocks with a TEA-style round function, chained as CBC when mode is
 * 3. The constructor clamps rounds to 5–16, copies the IV in CBC mode, and derives four 32-bit
 * round keys from key[0], key[1] and variant. As in KeystreamInputStream, fillBlock keeps one byte
 * of lookahead to spot the last block, whose last byte gives how many padding bytes to drop. read,
 * skip and available all go through fillBlock.
 */
package com.lorrivel.runtime;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class TeaCbcInputStream extends FilterInputStream
{
    /**
     * Integer.MAX_VALUE means the lookahead byte has not been read yet.
     */
    private int nextByte = Integer.MAX_VALUE;
    /**
     * Only used when encryptedBlocks differs from cycleLength, which the constructor never allows.
     */
    private int step = 1;
    private byte[] buffer = new byte[8];
    private byte[] chain = new byte[8];
    /**
     * Holds the current ciphertext block so it can become the next chain value after the buffer is
     * overwritten.
     */
    private byte[] savedChain = new byte[8];
    /**
     * Starting at 8 forces the first read to load a block.
     */
    private int position = 8;
    private int limit = 8;

    private int rounds;
    private int mode;

    private int k0;
    private int k1;
    private int k2;
    private int k3;

    private final int encryptedBlocks;
    private final int cycleLength;

    /**
     * (√5 − 1) × 2^15 ≈ 40503.5 truncates to 40503, which narrows to the short −25033.
     */
    private final static short DELTA =
            (short)((Math.sqrt(5.0) - 1.0) * Math.pow(2, 15.0));

    public TeaCbcInputStream(InputStream in, int[] key, int variant,
                             byte[] iv, int rounds, int mode) throws IOException {
        this(in, key, variant, iv, rounds, mode, (byte)0);
    }

    private TeaCbcInputStream(InputStream in, int[] key, int variant,
                              byte[] iv, int rounds_, int mode_,
                              byte flags) throws IOException {
        super(new BufferedInputStream(in, 4096));

        // Example: 3 becomes 5 and 32 becomes 16.
        this.rounds = Math.min(Math.max(rounds_, 5), 16);
        this.mode = mode_;

        // Outside mode 3 the IV is ignored and no chaining is done.
        if (mode == 3) {System.arraycopy(iv, 0, chain, 0, 8);}

        // Only key[0] (high half) and key[1] (low half) feed the round keys.
        long keyBits = ((key[0] & 0xFFFFFFFFL) << 32) |
                (key[1] & 0xFFFFFFFFL);

        // For variant 0, k0 is the low word and k2 the high word, k1 is the high 32 bits of DELTA
        // × (keyBits >> 3), and k3 is the low 32 bits of (keyBits >> 3) + DELTA. Other variants
        // mix k0 with variant by a wrapping multiply and an XOR.
        if (variant == 0) {
            this.k0 = (int)keyBits;
            long shifted = keyBits >> 3;
            this.k1 = (int)(DELTA * shifted >> 32);
            this.k2 = (int)(keyBits >> 32);
            this.k3 = (int)(shifted + DELTA);
        } else {
            this.k0 = (int)keyBits;
            this.k1 = k0 * variant;
            this.k2 = variant ^ k0;
            this.k3 = (int)((keyBits>>32));
        }
        this.encryptedBlocks = 100;
        this.cycleLength = encryptedBlocks;
    }

    @Override
    public int read() throws IOException {
        fillBlock();
        if (position >= limit) return -1;
        return buffer[position++] & 255;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            fillBlock();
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
        for (skipped = 0L; skipped < count && read() != -1; skipped++) {
        }
        return skipped;
    }

    @Override
    public int available() throws IOException {
        fillBlock();
        return limit - position;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Decrypts buffer in place as two big-endian 32-bit words; round i adds DELTA × (rounds − i),
     * so 5 rounds use 5, 4, 3, 2 and 1 times DELTA.
     */
    private void decryptBlock() {
        // Saves the ciphertext before it is overwritten, because it becomes the next block's chain
        // value.
        if (mode == 3) System.arraycopy(buffer, 0, savedChain, 0, buffer.length);
        int v0 =
                (int)((buffer[0]&255)<<24) + ((buffer[1]&255)<<16) +
                        ((buffer[2]&255)<<8 ) + (buffer[3]&255);
        int v1 =
                (int)((buffer[4]&255)<<24) + ((buffer[5]&255)<<16) +
                        ((buffer[6]&255)<<8 ) + (buffer[7]&255);
        for (int i = 0; i < rounds; i++) {
            v1 -= ( (v0 << 4) + k2 ) ^ ( v0 + DELTA * (rounds - i) ) ^
                    ( (v0 >>> 5) + k3 );
            v0 -= ( (v1 << 4) + k0 ) ^ ( v1 + DELTA * (rounds - i) ) ^
                    ( (v1 >>> 5) + k1 );
        }
        buffer[0] = (byte)(v0>>24); buffer[1] = (byte)(v0>>16);
        buffer[2] = (byte)(v0>>8); buffer[3] = (byte)(v0);
        buffer[4] = (byte)(v1>>24); buffer[5] = (byte)(v1>>16);
        buffer[6] = (byte)(v1>>8); buffer[7] = (byte)(v1);
        // XORs with the previous ciphertext (or the IV for the first block), then moves this
        // block's ciphertext into chain.
        if (mode == 3) {
            for (int i = 0; i < 8; i++) {buffer[i] ^= chain[i];}
            System.arraycopy(savedChain, 0, chain, 0, savedChain.length);
        }
    }

    /**
     * Returns the current block's limit, loading and decrypting a new block when position reaches
     * 8.
     */
    private int fillBlock() throws IOException {
        if (nextByte == Integer.MAX_VALUE) {
            nextByte = in.read();
        }
        if (position == 8) {
            buffer[0] = (byte) nextByte;
            // Running out of input when a new block is needed throws instead of signalling end of
            // stream.
            if (nextByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int filled = 1;
            // Loops over short reads; a non-positive read stops the loop, and a partial block then
            // throws.
            do {
                int read = in.read(buffer, filled, 8 - filled);
                if (read <= 0) {
                    break;
                }
                filled += read;
            } while (filled < 8);
            if (filled < 8) {
                throw new IllegalStateException("unexpected block size");
            }
            // Always true here, so every block is decrypted.
            if (encryptedBlocks == cycleLength) {
                decryptBlock();
            } else {
                if (step <= encryptedBlocks) {
                    decryptBlock();
                }
                if (step < cycleLength) {
                    step++;
                } else {
                    step = 1;
                }
            }
            nextByte = in.read();
            position = 0;
            // The decrypted last byte of the final block is a pad count: a value of 3 leaves 5
            // readable bytes.
            limit = nextByte < 0 ? 8 - (buffer[8 - 1] & 255) : 8;
        }
        return limit;
    }

} // class TeaCbcInputStream
