/*
 * Holds the records decoded from a sequence of tagged objects, in stream order, keeping only those
 * whose tag byte matches a Tag constant. parse reads objects until the stream returns null, and an
 * IOException becomes a SeosException carrying the input as hex. findByTag looks records up, and
 * encodeWithoutMac writes all records back out except MAC ones.
 */
package com.assaabloy.seos.access.internal.session;

import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Data Object List
 *
 */
public class DataObjectList {
    /**
     * Public and mutable; records with the same tag are all kept, in insertion order.
     */
    public final List<Record> items = new ArrayList<Record>();

    private DataObjectList(List<Record> items) {
        this.items.addAll(items);
    }

    public DataObjectList(Record... items) {
        this(Arrays.asList(items));
    }

    /**
     * Returns the first matching record when tags repeat, or null when none matches.
     */
    public final Record findByTag(Tag tag) {
        for (Record rec: this.items)
            if (rec.opcode == tag)
                return rec;
        return null;
    }

    /**
     * Keeps list order and drops MAC records wherever they appear; an empty list gives an empty
     * array.
     */
    public final byte[] encodeWithoutMac() {
        FluentOutputStream out = new FluentOutputStream();
        for (Record rec: this.items)
            if (rec.opcode != Tag.MAC)
                out.write(rec.encode());
        return out.toByteArray();
    }

    private static List<Record> parseObjects(byte[] bytes) {
        List<Record> objects = new ArrayList<Record>();
        SeosInputStream in = new SeosInputStream(bytes);
        try {
            SeosObject current = in.readObject();
            while (current != null) {
                try {
                    // Casting the int tag to byte keeps only its low 8 bits, so a two-byte tag is
                    // looked up by its last byte.
                    objects.add(new Record(Tag.fromByte((byte) current.seosTag().tag()), current.seosData()));
                } catch (EnumConstantNotPresentException ignored) {
                    // objects with unknown tags are skipped
                }
                current = in.readObject();
            }
            return objects;
        } catch (IOException e) {
            throw new SeosException("Failed to read tag list from stream, data: " + HexUtils.toHex(bytes), e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        Iterator<Record> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append('}');
        return builder.toString();
    }

    public static DataObjectList parse(byte[] bytes) {
        return new DataObjectList(parseObjects(bytes));
    }

    public enum Tag {
        CRYPTOGRAM((byte) 0x85),
        LENGTH_EXPECTED((byte) 0x97), //Le
        MAC((byte) 0x8E),
        STATUS_WORD((byte) 0x99),
        ALGORITHM_INFO((byte) 0xCD);

        final byte value;

        Tag(byte value) {
            this.value = value;
        }

        /**
         * A linear search over the constants; a byte with no match throws, with the byte in hex,
         * and parseObjects relies on that exception.
         */
        public static Tag fromByte(byte value){
            for (Tag tag: values()) {
                if (tag.value == value) return tag;
            }
            throw new EnumConstantNotPresentException(Tag.class, HexUtils.toHex(value));
        }
    }
}
