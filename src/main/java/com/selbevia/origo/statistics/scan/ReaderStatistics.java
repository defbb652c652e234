/*
 * Derives timing figures from a BLE reader's scan history, and text from an authentication result
 * or from a reader's scan-response bytes. Each wrapper method packs its arguments into an Object
 * array and calls dispatch with a key and an offset; their sum selects a case, and the time-based
 * salt drops out. intervalStats yields the mean and the largest gap between consecutive history
 * values, and case 4 measures how far those gaps spread around an expected gap. The public reader
 * methods combine these results. Two static ints, flowState and flowCounter, are rewritten at most
 * steps, and some branches test their parity.
 */
package com.selbevia.origo.statistics.scan;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.assaabloy.seos.access.domain.Oid;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class ReaderStatistics {
    /**
     * Shared across all cases together with flowCounter; each step reads one of the two and stores
     * a % 128 result, in -127..127, into the other.
     */
    private static int flowState = 1;
    private static int flowCounter;

    /**
     * Key plus offset is 4, so this runs case 4: the spread of consecutive gaps in values around
     * the expected gap passed as value.
     */
    private static long findLongAt(Collection<Long> values, long value) {
        return (long) dispatch(new Object[]{values, Long.valueOf(value)}, 1191092654, -1191092650, (int) System.currentTimeMillis());
    }

    /**
     * Sum 5 selects lastOidHex, the hex text of the last authenticated OID, or "" when there is
     * none.
     */
    private static String readInfoText(AuthenticationInfo info) {
        return (String) dispatch(new Object[]{info}, 1909683483, -1909683478, (int) System.currentTimeMillis());
    }

    /**
     * Sum 6 selects readScanResponseName, which parses the reader's optional scan-response bytes.
     */
    private static String readReaderString(Reader reader) {
        return (String) dispatch(new Object[]{reader}, 773742506, -773742500, (int) System.currentTimeMillis());
    }

    /**
     * Sum 3 selects checkedOidHex, which itself calls dispatch with readInfoText's key pair.
     */
    public static String getInfoString(AuthenticationInfo info) {
        return (String) dispatch(new Object[]{info}, -2107625618, 2107625621, (int) System.currentTimeMillis());
    }

    /**
     * Sum 7 selects case 7, which forwards the reader to readReaderString's case 6.
     */
    public static String getReaderString(Reader reader) {
        return (String) dispatch(new Object[]{reader}, -1348371723, 1348371730, (int) System.currentTimeMillis());
    }

    /**
     * Sum 8 selects intervalStats; the entry's key is the mean gap and its value is the largest
     * absolute gap.
     */
    private static Map.Entry<Long, Long> computeEntryStats(Collection<Long> entries) {
        return (Map.Entry) dispatch(new Object[]{entries}, 883705389, -883705381, (int) System.currentTimeMillis());
    }

    /**
     * Key and offset cancel to 0, which has no case and falls to default, scanIntervalDeviation.
     */
    public static long getScanLong(Reader reader) {
        return ((Long) dispatch(new Object[]{reader}, 784470408, -784470408, (int) System.currentTimeMillis())).longValue();
    }

    /**
     * Sum 1 selects maxScanInterval, the largest gap in the reader's scan history.
     */
    public static long getScanDuration(Reader reader) {
        return ((Long) dispatch(new Object[]{reader}, -1245486688, 1245486689, (int) System.currentTimeMillis())).longValue();
    }

    /**
     * Sum 2 selects averageScanInterval, the mean gap in the reader's scan history.
     */
    public static long getHistoryLong(Reader reader) {
        return ((Long) dispatch(new Object[]{reader}, -234052744, 234052746, (int) System.currentTimeMillis())).longValue();
    }

    /**
     * The selector expression equals key + offset whatever salt is; for example key 1, offset 0,
     * salt 0 evaluates to 624 + 623 - 1246 = 1. Any sum outside 1..8, including 0, reaches the
     * default case.
     */
    public static Object dispatch(Object[] args, int key, int offset, int salt) {
        int notOffset = ~offset;
        int mixed = notOffset | key;
        Object result;
        // the selector reduces to key + offset
        switch (key * 624 + offset * -622 + ~(mixed | salt) * 623 + (~(offset | ~key) | ~salt) * -623
                + (~(key | salt) | (~mixed | ~(notOffset | salt))) * 623) {
            case 1:
                result = maxScanInterval(args);
                break;
            case 2:
                result = averageScanInterval(args);
                break;
            case 3:
                result = checkedOidHex(args);
                break;
            case 4:
                {
                    // args[0] holds the Long values and args[1] holds the expected gap that each
                    // real gap is compared against.
                    Collection collection = (Collection) args[0];
                    long expected = ((Number) args[1]).longValue();
                    int unused = 2 % 2;
                    int counter = flowCounter;
                    int low = counter & 9;
                    int high = -(-(counter ^ 9 | low));
                    int step = (low ^ high) + ((high & low) << 1);
                    flowState = step % 128;
                    int parity = step % 2;
                    // With fewer than two values there is no gap, so 0 is returned before the
                    // divisor below, size - 1, could become 0.
                    if (collection.size() < 2) {
                        int state = flowState;
                        int stateLow = state & 0x61;
                        int stateHigh = state ^ 0x61 | stateLow;
                        int stateStep = (stateLow ^ stateHigh) + ((stateHigh & stateLow) << 1);
                        int nextCounter = stateStep % 128;
                        flowCounter = nextCounter;
                        int stateParity = stateStep % 2;
                        int doubled = (nextCounter | 0x5f) << 1;
                        int negated = -(~nextCounter & 0x5f | nextCounter & ~0x5f);
                        int finalStep = ((doubled | negated) << 1) - (negated ^ doubled);
                        flowState = finalStep % 128;
                        int finalParity = finalStep % 2;
                        result = 0L;
                        break;
                    }
                    Iterator iterator = collection.iterator();
                    int entryStep = flowState + 65;
                    flowCounter = entryStep % 128;
                    if (entryStep % 2 != 0) {
                        int filler = 4 / 5;
                    }
                    // previous == 0 marks "no earlier value yet", so the first value, and any
                    // later value that follows a 0, seeds previous instead of forming a gap.
                    long sumOfSquares = 0L;
                    long previous = 0L;
                    while (!!iterator.hasNext()) {
                        int loopCounter = flowCounter;
                        int loopLow = loopCounter & 0x1d;
                        int loopStep = loopLow + (loopCounter ^ 0x1d | loopLow);
                        flowState = loopStep % 128;
                        Number number;
                        firstValue: {
                            if (loopStep % 2 == 0) {
                                number = (Long) iterator.next();
                                if (previous != 0L) {
                                    break firstValue;
                                }
                            } else {
                                number = (Long) iterator.next();
                                if (previous != 0L) {
                                    break firstValue;
                                }
                            }
                            int seedCounter = flowCounter;
                            int seedStep = (seedCounter & 0x59) + (seedCounter | 0x59);
                            flowState = seedStep % 128;
                            int seedParity = seedStep % 2;
                            previous = number.longValue();
                            int seedState = flowState;
                            int seedDoubled = (seedState ^ 0x1f | seedState & 0x1f) << 1;
                            int seedNegated = -(~seedState & 0x1f | seedState & ~0x1f);
                            int seedNext = (seedDoubled & seedNegated) + (seedNegated | seedDoubled);
                            flowCounter = seedNext % 128;
                            int seedNextParity = seedNext % 2;
                            continue;
                        }
                        // Squares the gap's distance from expected. For values 100, 250, 300 with
                        // expected 100, the gaps 150 and 50 each add 2500, giving 5000.
                        sumOfSquares += (long) Math.pow(number.longValue() - previous - expected, 2.0);
                        previous = number.longValue();
                        int tailState = flowState;
                        int tailLow = tailState & 0x37;
                        int tailStep = ((tailState | 0x37) & ~tailLow) - ~-(-(tailLow << 1)) - 1;
                        flowCounter = tailStep % 128;
                        int tailParity = tailStep % 2;
                    }
                    int size = collection.size();
                    // The divisor reduces to size - 1, so the example gives sqrt(5000 / 2) = 50;
                    // the root is truncated toward zero when cast to long.
                    long deviation = (long) Math.sqrt((double) sumOfSquares / (~size - ~(size << 1) - 1));
                    int endState = flowState;
                    int endLow = endState ^ 0x1f;
                    int endHigh = (endState & 0x1f) << 1;
                    int endStep = (endLow & endHigh) + (endHigh | endLow);
                    flowCounter = endStep % 128;
                    int endParity = endStep % 2;
                    result = deviation;
                    break;
                }
            case 5:
                result = lastOidHex(args);
                break;
            case 6:
                result = readScanResponseName(args);
                break;
            case 7:
                {
                    // Case 7 adds no logic of its own; it reissues the call with
                    // readReaderString's key pair and returns that String.
                    Object[] readerArgs = {(Reader) args[0]};
                    int unused = 2 % 2;
                    int step = flowCounter + 95;
                    flowState = step % 128;
                    int parity = step % 2;
                    result = (String) dispatch(readerArgs, 773742506, -773742500, (int) System.currentTimeMillis());
                    System.currentTimeMillis();
                    System.currentTimeMillis();
                    break;
                }
            case 8:
                result = intervalStats(args);
                break;
            default:
                result = scanIntervalDeviation(args);
                break;
        }
        return result;
    }

    private static Object averageScanInterval(Object[] args) {
        Object[] historyArgs = new Object[1];
        Reader reader = (Reader) args[0];
        int unused = 2 % 2;
        int counter = flowCounter;
        int merged = counter | 0x77;
        int step = (merged << 1) - (~(counter & 0x77) & merged);
        flowState = step % 128;
        int parity = step % 2;
        // The scan history is passed as the collection for intervalStats (selector 8); the entry's
        // key is the mean gap.
        historyArgs[0] = reader.scanHistory();
        long currentTimeMillis = System.currentTimeMillis();
        if (parity == 0) {
            ((Long) ((Map.Entry) dispatch(historyArgs, 883705389, -883705381, (int) currentTimeMillis)).getKey()).longValue();
            ((Object) null).hashCode();
            throw null;
        }
        // Unboxing the key yields the mean gap, for example 100 for history 100, 250, 300.
        long longValue = ((Long) ((Map.Entry) dispatch(historyArgs, 883705389, -883705381, (int) currentTimeMillis)).getKey())
                .longValue();
        int next = -2 - ~(flowState + 114);
        flowCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return longValue;
    }

    private static Object maxScanInterval(Object[] args) {
        Object[] historyArgs = new Object[1];
        Reader reader = (Reader) args[0];
        int unused = 2 % 2;
        int step = flowState + 103;
        flowCounter = step % 128;
        int parity = step % 2;
        // Same intervalStats call as averageScanInterval, but this method reads the entry's value,
        // the largest absolute gap.
        historyArgs[0] = reader.scanHistory();
        long currentTimeMillis = System.currentTimeMillis();
        long longValue;
        if (parity != 0) {
            longValue = ((Long) ((Map.Entry) dispatch(historyArgs, 883705389, -883705381, (int) currentTimeMillis)).getValue())
                    .longValue();
            int filler = 92 / 0;
        } else {
            longValue = ((Long) ((Map.Entry) dispatch(historyArgs, 883705389, -883705381, (int) currentTimeMillis)).getValue())
                    .longValue();
        }
        return longValue;
    }

    /**
     * Computes the spread of the reader's scan-history gaps around their own mean by feeding the
     * mean from selector 2 into case 4 as the expected gap.
     */
    private static Object scanIntervalDeviation(Object[] args) {
        Reader reader = (Reader) args[0];
        int unused = 2 % 2;
        int step = flowCounter + 9;
        flowState = step % 128;
        if (step % 2 == 0) {
            ((Long) dispatch(new Object[]{reader.scanHistory(),
                    Long.valueOf(((Long) dispatch(new Object[]{reader}, -234052744, 234052746,
                    (int) System.currentTimeMillis())).longValue())}, 1191092654, -1191092650,
                    (int) System.currentTimeMillis())).longValue();
            throw null;
        }
        // Nested call: the inner dispatch (sum 2) supplies the mean gap, and the outer one (sum 4)
        // returns the deviation. For history 100, 250, 300 the mean is 100, so the result is 50.
        return ((Long) dispatch(new Object[]{reader.scanHistory(),
                Long.valueOf(((Long) dispatch(new Object[]{reader}, -234052744, 234052746, (int) System.currentTimeMillis()))
                .longValue())}, 1191092654, -1191092650, (int) System.currentTimeMillis())).longValue();
    }

    private static Object checkedOidHex(Object[] args) {
        Object[] infoArgs = {(AuthenticationInfo) args[0]};
        int unused = 2 % 2;
        int counter = flowCounter;
        int doubled = (counter ^ 0x61 | counter & 0x61) << 1;
        int negated = -(~counter & 0x61 | counter & ~0x61);
        int step = (doubled & negated) + (negated | doubled);
        flowState = step % 128;
        int parity = step % 2;
        // Result of lastOidHex through selector 5; this method returns it unchanged.
        String hex = (String) dispatch(infoArgs, 1909683483, -1909683478, (int) System.currentTimeMillis());
        int state = flowState;
        int next = (state & 9) + (state | 9);
        flowCounter = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return hex;
    }

    private static Object lastOidHex(Object[] args) {
        AuthenticationInfo info = (AuthenticationInfo) args[0];
        int unused = 2 % 2;
        int state = flowState;
        int step = (state & ~0x67 | ~state & 0x67) - ~((state & 0x67) << 1) - 1;
        flowCounter = step % 128;
        int parity = step % 2;
        // Asks the SDK for the last authenticated OID; a null here means none, which is reported
        // as "".
        Oid oid = info.lastAuthenticatedOid();
        if (oid != null) {
            int oidState = flowState;
            int oidStep = ((oidState | 0xf) << 1) - ~-(oidState ^ 0xf) - 1;
            flowCounter = oidStep % 128;
            if (oidStep % 2 != 0) {
                oid.dataAsHex();
                throw null;
            }
            // Hex text of the OID's data bytes, as produced by the SDK's dataAsHex.
            String hex = oid.dataAsHex();
            int next = flowCounter + 123;
            flowState = next % 128;
            int nextParity = next % 2;
            return hex;
        }
        int counter = flowCounter;
        int emptyStep = (counter & 1) + (counter | 1);
        flowState = emptyStep % 128;
        if (emptyStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // Empty string signals that no OID was authenticated.
        return "";
    }

    /**
     * Walks the Long values in iteration order and treats each signed difference from the previous
     * nonzero-seeded value as a gap.
     */
    private static Object intervalStats(Object[] args) {
        Collection collection = (Collection) args[0];
        int unused = 2 % 2;
        int state = flowState;
        int merged = state | 0x25;
        int doubled = merged << 1;
        int negated = -(~(state & 0x25) & merged);
        int step = ((doubled | negated) << 1) - (negated ^ doubled);
        flowCounter = step % 128;
        // With too few values to form gaps, the entry (0, 0) is returned; the cutoff is two
        // values, or four when step is odd.
        if (step % 2 != 0 ? collection.size() < 4 : collection.size() < 2) {
            AbstractMap.SimpleImmutableEntry entry = new AbstractMap.SimpleImmutableEntry<>(Long.valueOf(0L),
                    Long.valueOf(0L));
            int emptyState = flowState;
            int emptyLow = emptyState ^ 0x4d;
            int emptyHigh = -(-((emptyState & 0x4d) << 1));
            int emptyStep = (emptyLow & emptyHigh) + (emptyHigh | emptyLow);
            flowCounter = emptyStep % 128;
            if (emptyStep % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return entry;
        }
        Iterator iterator = collection.iterator();
        int iterState = flowState;
        int iterLow = iterState & 0x63;
        int iterStep = ((iterState ^ 0x63 | iterLow) << 1) - ~-((iterState | 0x63) & ~iterLow) - 1;
        flowCounter = iterStep % 128;
        int iterParity = iterStep % 2;
        long total = 0L;
        long maxGap = 0L;
        long previous = 0L;
        while (!!iterator.hasNext()) {
            int loopCounter = flowCounter;
            int loopStep = (loopCounter & 0x11) + (loopCounter | 0x11);
            flowState = loopStep % 128;
            int loopParity = loopStep % 2;
            Number number = (Long) iterator.next();
            // A zero previous value means nothing has been seen yet, so this value only seeds
            // previous and adds no gap.
            if (previous == 0L) {
                int seedState = flowState;
                int seedLow = seedState & 0x49;
                int seedHigh = seedState ^ 0x49 | seedLow;
                int seedStep = (seedLow ^ seedHigh) + ((seedHigh & seedLow) << 1);
                flowCounter = seedStep % 128;
                if (seedStep % 2 != 0) {
                    number.longValue();
                    throw null;
                }
                previous = number.longValue();
                int seedCounter = flowCounter;
                int seedNext = (seedCounter & 0x39) + (seedCounter | 0x39);
                flowState = seedNext % 128;
                int seedParity = seedNext % 2;
                continue;
            }
            // Gaps keep their sign for the total, so a decreasing value lowers the mean, while the
            // maximum compares absolute sizes.
            long gap = number.longValue() - previous;
            long abs = Math.abs(gap);
            if (abs > maxGap) {
                int maxState = flowState;
                int maxStep = ((maxState | 0x6c) << 1) - (maxState ^ 0x6c) - 1;
                flowCounter = maxStep % 128;
                if (maxStep % 2 != 0) {
                    int filler = 70 / 0;
                }
                maxGap = abs;
            }
            total += gap;
            previous = number.longValue();
            int tailState = flowState;
            int tailStep = (tailState ^ 0x31) + ((tailState & 0x31) << 1);
            flowCounter = tailStep % 128;
            int tailParity = tailStep % 2;
        }
        // The divisor below reduces to size - 1, the number of gaps when no value after the first
        // is 0.
        int size = collection.size();
        int notSize = ~size;
        int doubledSize = -(-(size << 1));
        // Integer division truncates; for values 100, 250, 300 the total 200 over 2 gives a mean
        // of 100, and maxGap ends at 150.
        long average = total / ((notSize ^ doubledSize) + ((doubledSize & notSize) << 1));
        AbstractMap.SimpleImmutableEntry result = new AbstractMap.SimpleImmutableEntry<>(Long.valueOf(average),
                Long.valueOf(maxGap));
        int endState = flowState;
        int endStep = (endState ^ 0x5c) + ((endState & 0x5c) << 1) - 1;
        flowCounter = endStep % 128;
        if (endStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Scans the optional scan-response bytes as a sequence of one-byte headers, each followed by a
     * field, and returns the first field whose type is 2 as a String.
     */
    private static Object readScanResponseName(Object[] args) {
        Reader reader = (Reader) args[0];
        int unused = 2 % 2;
        int counter = flowCounter;
        int low = counter & 0x53;
        int step = ((counter ^ 0x53 | low) << 1) - ((counter | 0x53) & ~low);
        flowState = step % 128;
        int parity = step % 2;
        // A null from the SDK means the reader sent no scan-response data, and the method returns
        // "".
        byte[] optionalScanResponseData = reader.getOptionalScanResponseData();
        if (optionalScanResponseData == null) {
            int emptyState = flowState;
            int emptyLow = emptyState & ~3 | ~emptyState & 3;
            int emptyHigh = -(-((emptyState & 3) << 1));
            int emptyStep = (emptyLow ^ emptyHigh) + ((emptyHigh & emptyLow) << 1);
            flowCounter = emptyStep % 128;
            if (emptyStep % 2 != 0) {
                throw null;
            }
            return "";
        }
        ByteBuffer buffer = ByteBuffer.wrap(optionalScanResponseData);
        int wrapCounter = flowCounter;
        int wrapLow = wrapCounter & 0x5f;
        int wrapHigh = -(-(wrapCounter ^ 0x5f | wrapLow));
        int loopStep = (wrapLow ^ wrapHigh) + ((wrapHigh & wrapLow) << 1);
        flowState = loopStep % 128;
        while (true) {
            int loopParity = loopStep % 2;
            if (!buffer.hasRemaining()) {
                break;
            }
            int readState = flowState;
            int readStep = (readState ^ 9) + ((readState & 9) << 1);
            flowCounter = readStep % 128;
            int readParity = readStep % 2;
            byte header = buffer.get();
            // high nibble selects the field, low nibble gives its length
            if ((byte) ((header & ~0xf) >>> 4) == 2) {
                ByteBuffer field = buffer.slice();
                // The field length is the low nibble but is clamped to the bytes left, so a short
                // final field is read up to the end of the buffer.
                int min = Math.min(field.limit(), (byte) (header & 0xf));
                ((Buffer) field).limit(min);
                ((Buffer) buffer).position(buffer.position() - ~min - 1);
                byte[] bytes = new byte[field.remaining()];
                field.get(bytes);
                // Decodes with the platform default charset. For bytes 0x13 x y z 0x24 'A' 'B' 'C'
                // 'D', the first field is skipped and "ABCD" is returned.
                String name = new String(bytes);
                int foundStep = flowState + 13;
                flowCounter = foundStep % 128;
                int foundParity = foundStep % 2;
                return name;
            }
            ((Buffer) buffer).position(buffer.position() + Math.min(buffer.remaining(), header & 0xf));
            int skipState = flowState;
            int skipLow = skipState & 0x39;
            int skipDoubled = (skipState ^ 0x39 | skipLow) << 1;
            int skipNegated = -((skipState | 0x39) & ~skipLow);
            loopStep = (skipDoubled ^ skipNegated) + ((skipNegated & skipDoubled) << 1);
            flowCounter = loopStep % 128;
        }
        int endState = flowState;
        int endLow = endState & 0x57;
        int endHigh = -(-(endState ^ 0x57 | endLow));
        int endStep = ((endLow | endHigh) << 1) - (endHigh ^ endLow);
        flowCounter = endStep % 128;
        if (endStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // Reached when no type-2 field is present, including when the data is empty.
        return "";
    }
}
