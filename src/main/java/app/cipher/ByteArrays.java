package app.cipher;

/** Utility class for operations on byte arrays. */
public final class ByteArrays {

    /**
     * Copies an array from the specified source array to an other,
     * beginning at the specified position.
     *
     * @return offset of last copied byte plus one
     */
    public static final short copy(byte[] src, short srcOffset, byte[] dest, short destOffset, short length) throws ArrayIndexOutOfBoundsException, NullPointerException {
        // copy through an intermediate buffer, which is cleared afterwards
        byte[] intermediate = new byte[length];
        // The intermediate copy is cleared as it is read, so no copied bytes remain in it.
        int slot = 0;

        // Source indexes are checked during the first loop, so a bad source range throws before
        // dest is changed.
        for (int i = srcOffset; i < srcOffset + length; ++i, ++slot) {
            intermediate[slot] = src[i];
        }

        slot = 0;
        for (int i = destOffset; i < destOffset + length; ++i, ++slot) {
            dest[i] = intermediate[slot];
            intermediate[slot] = (byte) 0;
        }
        // Example: destOffset 4 with length 3 returns 7.
        return (short) (destOffset + length);
    }

	public static final short fill(byte[] buff, short offset, short length,
			byte val) throws ArrayIndexOutOfBoundsException, NullPointerException {
		short k = length;
		// A negative length throws. A length of zero writes nothing and returns offset.
		if (k < 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		for (; k > 0; --k) {
			buff[offset++] = val;
		}
		// k is always 0 here, so this returns offset + length.
		return (short) (offset + k);
	}

    /**
     * Compares length bytes of two arrays, byte by byte as signed values,
     * stopping at the first difference.
     *
     * @return -1 if the first differing byte of fromArray is less than the
     * 		one of toArray, 1 if it is greater, 0 if all bytes are equal
     * @throws NullPointerException
     *		       If the <code>fromArray</code> or
     *        the <code>toArray</code>is <code>null</code>.
     * @throws ArrayIndexOutOfBoundsException
     *                        If length is negative, or if (fromOffset + length) or
     *                        (toOffset + length) is greater than the length
     *                        of the fromArray or toArray respectively.
     */
    public static final byte compare(byte[] fromArray, short fromOffset,
                                     byte[] toArray, short toOffset, short length)
        throws ArrayIndexOutOfBoundsException, NullPointerException
    {
        if (length < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }

        // Ensure lengths of arrays
        if (length != 0) {
            // Reading the last index of both ranges throws a bounds error before any byte is
            // compared.
            byte a = fromArray[fromOffset + length - 1];
            byte b = toArray[toOffset + length - 1];
        }

        for (short i = 0; i < length; ++i) {
            byte a = fromArray[fromOffset + i];
            byte b = toArray[toOffset + i];
            if (a != b) {
                // Bytes compare as signed values, so 0x80 (-128) sorts before 0x01.
                return (a < b) ? (byte) -1 : 1;
            }
        }
        return (byte) 0;
    }

	public static final short readShort(byte[] buff, short s) throws ArrayIndexOutOfBoundsException, NullPointerException {
        // The high byte is sign-extended. For example, bytes 0xFF 0x01 give -255.
        short v = (short) buff[s++];
        v <<= 8;
        v += ((short) buff[s] & 0xFF);
        return v;
    }

    public static final short writeShort(byte[] buff, short s, short val) throws ReflectionHelper2, ArrayIndexOutOfBoundsException, NullPointerException {
        // Writes big-endian: the high byte at s, the low byte at s + 1.
        buff[s] = (byte) (val >> 8);
        buff[s + 1] = (byte) val;
        return (short) (s + 2);
    }
}
