package com.assaabloy.seos.access.domain;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.List;

/**
 * Reads BER-TLV objects one by one, each built by the first registered parser that takes it.
 */
public final class SeosInputStream {

    private static final List<Parsable> PARSERS = ParserFactory.registeredParsers();

    private final ByteArrayInputStream in;

    public SeosInputStream(byte[] data) {
        this.in = new ByteArrayInputStream(data);
    }

    /** The next object, or null at the end of the data. */
    public SeosObject readObject() throws IOException {
        int first = in.read();
        if (first < 0) {
            return null;
        }
        int tag = first;
        if ((first & 0x1F) == 0x1F) {
            int next;
            do {
                next = readByte();
                tag = (tag << 8) | next;
            } while ((next & 0x80) != 0);
        }
        int length = readByte();
        if (length > 0x80) {
            int size = length & 0x7F;
            if (size > 3) {
                throw new IOException("Unsupported length size: " + size);
            }
            length = 0;
            for (int i = 0; i < size; i++) {
                length = (length << 8) | readByte();
            }
        } else if (length == 0x80) {
            throw new IOException("Indefinite length not supported");
        }
        byte[] value = new byte[length];
        if (length > 0 && in.read(value, 0, length) != length) {
            throw new EOFException("Object of tag " + Integer.toHexString(tag) + " truncated");
        }
        SeosTag seosTag = new SeosTag(tag);
        for (Parsable parser : PARSERS) {
            if (parser.canParse(seosTag, seosTag, value)) {
                return parser.parse(seosTag, seosTag, value);
            }
        }
        throw new IOException("No parser for tag " + seosTag.toHexString());
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("Unexpected end of TLV data");
        }
        return b;
    }
}
