/*
 * Holds one parsed TLV element, its tag and its value bytes, as built by TlvReader. getTag returns
 * the stored tag directly, while getContent goes through the static bytesOf, which passes the
 * object in an array to extractBytes and casts the result back to byte[].
 */
package com.assaabloy.mobilekeys.api.internal.crypto.tlv;

public final class TlvObject {

    private static int counter;
    private static int mode = 1;
    private final byte[] content;
    private final int tag;

    /**
     * Only args[0] is used; id, check and hash are ignored.
     */
    public static Object bytesOf(Object[] args, int id, int check, int hash) {
        return extractBytes(args);
    }

    public TlvObject(byte[] content, int tag) {
        this.content = content;
        this.tag = tag;
    }

    private static Object extractBytes(Object[] args) {
        TlvObject object = (TlvObject) args[0];
        int unused = 2 % 2;
        int current = TlvObject.counter;
        // (c | 0x2b) * 2 - (c ^ 0x2b) equals c + 0x2b, so with counter at its initial 0 next is
        // 43, parity is 1 and the ArithmeticException branch is skipped; counter is never assigned
        // in this class.
        int next = ((current | 0x2b) << 1) - (current ^ 0x2b);
        mode = next % 128;
        int parity = next % 2;
        byte[] content = object.content;
        if (parity == 0) {
            int trap = 80 / 0;
        }
        return content;
    }

    public final int getTag() {
        int unused = 2 % 2;
        int current = TlvObject.counter;
        // (c & 0x5b) + (c | 0x5b) equals c + 91, which is odd while counter is 0, and current + 39
        // is odd too, so neither ArithmeticException branch runs.
        int next = (current & 0x5b) + (current | 0x5b);
        mode = next % 128;
        int tag;
        if (next % 2 == 0) {
            tag = this.tag;
            int trap = 4 / 0;
        } else {
            tag = this.tag;
        }
        current += 39;
        mode = current % 128;
        if (current % 2 == 0) {
            int trap = 87 / 0;
        }
        return tag;
    }

    public final byte[] getContent() {
        return (byte[]) bytesOf(new Object[]{this}, -1011067217, 1011067217, System.identityHashCode(this));
    }
}
