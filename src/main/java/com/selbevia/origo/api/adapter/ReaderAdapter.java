/*
 * Converts a library Reader into an OrigoReader. wrapReader builds a one-element array, and
 * dispatch forwards it to wrapReaderInternal while ignoring its three int arguments. The internal
 * method returns null for a null reader and a new OrigoReader otherwise. The static flowSeed and
 * flowCheck counters are shared across all calls and rewritten on each one.
 */
package com.selbevia.origo.api.adapter;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.selbevia.origo.api.ble.OrigoReader;

public final class ReaderAdapter
{
    private static int flowSeed = 1;
    private static int flowCheck;

    public static Object dispatch(Object[] args, int key, int negatedKey, int stamp) {
        return ReaderAdapter.wrapReaderInternal(args);
    }

    private static Object wrapReaderInternal(Object[] args) {
        // A first element that is not a Reader fails this cast with ClassCastException.
        Reader reader = (Reader) args[0];
        int unused = 2 % 2;
        int seed = flowSeed;
        int common = seed & 0x3B;
        int distinct = (seed | 0x3B) & ~common;
        int carry = common << 1;
        int mixed = (distinct ^ carry) + ((distinct & carry) << 1);
        int check = mixed % 128;
        flowCheck = check;
        if (mixed % 2 != 0) {
            int unusedDivision = 59 / 0;
        }
        if (reader == null) {
            int next = (check ^ 7) - ~((check & 7) << 1) - 1;
            flowSeed = next % 128;
            if (next % 2 == 0) {
                int unusedDivision = 59 / 0;
            }
            return null;
        }
        // A fresh wrapper is built on every call and nothing is cached, so two calls with one
        // reader give two distinct objects.
        OrigoReader origoReader = new OrigoReader(reader);
        int currentCheck = flowCheck;
        int masked = currentCheck & 0x4B;
        int combined = -(-(currentCheck ^ 0x4B | masked));
        int result = (masked ^ combined) + ((combined & masked) << 1);
        flowSeed = result % 128;
        if (result % 2 == 0) {
            int unusedDivision = 68 / 0;
        }
        return origoReader;
    }

    public static OrigoReader wrapReader(Reader reader) {
        return (OrigoReader)ReaderAdapter.dispatch(new Object[]{reader}, 2003331734, -2003331734, (int)System.currentTimeMillis());
    }
}
