package com.assaabloy.mobilekeys.api.ble.reflect;

import java.io.ByteArrayOutputStream;

/** Puts the segments of one APDU back together: a single segment, or a first, middles and a last. */
public final class PacketReader {
    private final ByteArrayOutputStream apdu = new ByteArrayOutputStream();
    private Integer expectedRemaining;
    private boolean complete;

    public void append(Segment segment) {
        switch (segment.getKind()) {
            case SINGLE:
                clear();
                write(segment);
                complete = true;
                break;
            case FIRST:
                clear();
                write(segment);
                expectedRemaining = segment.getRemaining() - 1;
                break;
            case MIDDLE:
            case LAST:
                if (expectedRemaining == null || segment.getRemaining() != expectedRemaining) {
                    throw new IllegalStateException("Segment out of order: " + segment);
                }
                write(segment);
                if (segment.getKind() == Segment.Kind.LAST) {
                    complete = true;
                    expectedRemaining = null;
                } else {
                    expectedRemaining = segment.getRemaining() - 1;
                }
                break;
            default:
                throw new IllegalStateException("Not an APDU segment: " + segment);
        }
    }

    private void write(Segment segment) {
        byte[] data = segment.getHeader();
        apdu.write(data, 0, data.length);
    }

    public boolean isComplete() {
        return complete;
    }

    public byte[] getApdu() {
        return apdu.toByteArray();
    }

    public void clear() {
        apdu.reset();
        expectedRemaining = null;
        complete = false;
    }
}
