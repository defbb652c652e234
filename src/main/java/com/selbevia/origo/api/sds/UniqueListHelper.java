/*
 * Returns the element of a list that is the same object as a given value, appending the value when
 * there is none, after a routing step. dispatch evaluates an expression equal to first + second
 * and calls getOrAddImpl only when that sum is 1; otherwise it goes through redispatch, which
 * calls dispatch again with a pair summing to 1. The static fields sequence and step are advanced
 * by constants modulo 128, and their parity decides the path at entry.
 */
package com.selbevia.origo.api.sds;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public final class UniqueListHelper {

    /**
     * Starts at 1, so the first redispatch computes 1 + 73 = 74, which is even.
     */
    private static int sequence = 1;
    private static int step;

    private static Object redispatch(final Object[] params) {
        final Object[] args = { (ArrayList) params[0], params[1] };
        int unused = 2 % 2;
        final int current = UniqueListHelper.sequence;
        final int low = current & 0x49;
        // low + mixed equals (current & 0x49) + (current | 0x49), which is current + 73.
        final int mixed = -(-(current ^ 0x49 | low));
        final int next = (low & mixed) + (mixed | low);
        UniqueListHelper.step = next % 128;
        if (next % 2 != 0) {
            dispatch(args, 1062820018, -1062820017, (int) System.currentTimeMillis());
            throw null;
        }
        return dispatch(args, 1062820018, -1062820017, (int) System.currentTimeMillis());
    }

    public static Object dispatch(final Object[] params, final int first, final int second, final int third) {
        final int mask = ~(~first | second);
        final int notSecond = ~second;
        final int notThird = ~third;
        // Whatever the value of third, the expression reduces to first + second. For example,
        // getOrAdd's pair -514932018 + 514932018 gives 0 and goes to redispatch, while 1062820018
        // - 1062820017 gives 1 and reaches getOrAddImpl.
        return first * -1975 + second * 989 + (third | mask) * 988 + (~(first | notThird) | ~(notSecond | first)) * -1976
                + (~(notSecond | third) | mask | ~(second | notThird)) * 988 != 1 ? redispatch(params) : getOrAddImpl(params);
    }

    private static Object getOrAddImpl(final Object[] params) {
        final AbstractCollection collection = (ArrayList) params[0];
        final Object value = params[1];
        int unused = 2 % 2;
        final int current = UniqueListHelper.sequence;
        // Equals sequence + 113; with sequence at 1 this is 114, which is even, so the search loop
        // runs.
        final int next = (current & 0x71) + (current | 0x71);
        UniqueListHelper.step = next % 128;
        if (next % 2 != 0) {
            collection.iterator();
            ((Object) null).hashCode();
            throw null;
        }
        final Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            final int loopState = UniqueListHelper.sequence;
            final int loopLow = loopState & 0x79;
            final int loopNext = loopLow + (loopState ^ 0x79 | loopLow);
            UniqueListHelper.step = loopNext % 128;
            final int loopParity = loopNext % 2;
            final Object element = iterator.next();
            // Compares identity, so an equal but distinct object is no match and gets appended; a
            // null value matches a null element.
            if (element == value) {
                final int foundState = UniqueListHelper.sequence;
                // Works out to foundState + 39.
                final int foundNext = (foundState & ~0x27 | ~foundState & 0x27) + ((foundState & 0x27) << 1);
                final int foundStep = UniqueListHelper.step = foundNext % 128;
                final int foundParity = foundNext % 2;
                final int foundAfter = foundStep + 79;
                UniqueListHelper.sequence = foundAfter % 128;
                final int foundAfterParity = foundAfter % 2;
                return element;
            }
            final int missState = UniqueListHelper.step;
            final int missLow = missState & 0x1f;
            final int missNext = missLow + (missState ^ 0x1f | missLow);
            UniqueListHelper.sequence = missNext % 128;
            final int missParity = missNext % 2;
        }
        // Appends at the end and returns the caller's own value.
        collection.add(value);
        final int endState = UniqueListHelper.step;
        final int shifted = (endState | 0x19) << 1;
        final int negated = -(endState ^ 0x19);
        // Works out to endState + 25.
        final int endNext = (shifted ^ negated) + ((negated & shifted) << 1);
        UniqueListHelper.sequence = endNext % 128;
        final int endParity = endNext % 2;
        return value;
    }

    /**
     * Returns the element of the list that is the very same object as value,
     * adding value to the list first when there is none.
     */
    public static final Object getOrAdd(final ArrayList list, final Object value) {
        // This pair sums to 0, so dispatch routes through redispatch before the lookup.
        return dispatch(new Object[] { list, value }, -514932018, 514932018, (int) System.currentTimeMillis());
    }

    private static final <E> E getOrAddTyped(final ArrayList<E> list, final E value) {
        // This pair sums to 1, so dispatch goes straight to getOrAddImpl; the cast to E is
        // unchecked.
        return (E) dispatch(new Object[] { list, value }, 1062820018, -1062820017, (int) System.currentTimeMillis());
    }
}
