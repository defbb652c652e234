/*
 * Wraps a library opening-trigger action in an OrigoOpeningTriggerAction. wrapTrigger packs the
 * action into a one-element array and calls dispatch, which passes the array straight to
 * wrapTriggerInternal. The key, negated key and timestamp arguments are never read.
 * wrapTriggerInternal casts the first element, returns null for a null action and otherwise builds
 * a new wrapper. Each call also rewrites the static flowSeed and flowCheck counters, which all
 * callers share and which are not synchronized.
 */
package com.selbevia.origo.api.adapter;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.selbevia.origo.api.ble.OrigoOpeningTriggerAction;

public final class OpeningTriggerAdapter {

    private static int flowCheck;
    private static int flowSeed = 1;

    public static Object dispatch(Object[] args, int key, int negatedKey, int stamp) {
        return OpeningTriggerAdapter.wrapTriggerInternal(args);
    }

    private static Object wrapTriggerInternal(Object[] args) {
        // The first element must be an OpeningTriggerAction or null, or this cast throws
        // ClassCastException.
        OpeningTriggerAction openingTriggerAction = (OpeningTriggerAction) args[0];
        int unused = 2 % 2;
        int seed = flowSeed;
        int low = seed & 3;
        int high = -(-(seed | 3));
        int mixed = (low ^ high) + ((high & low) << 1);
        int check = mixed % 128;
        flowCheck = check;
        if (mixed % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // Null in gives null out, so callers must check the result instead of expecting an empty
        // wrapper.
        if (openingTriggerAction == null) {
            int xorPart = check ^ 0x5B;
            int andPart = -(-((check & 0x5B) << 1));
            int next = ((xorPart | andPart) << 1) - (xorPart ^ andPart);
            flowSeed = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return null;
        }
        OrigoOpeningTriggerAction origoAction = new OrigoOpeningTriggerAction(openingTriggerAction);
        int currentSeed = flowSeed;
        int doubled = (currentSeed ^ 0x7D | currentSeed & 0x7D) << 1;
        int negated = -(~currentSeed & 0x7D | currentSeed & ~0x7D);
        int result = (doubled & negated) + (negated | doubled);
        flowCheck = result % 128;
        if (result % 2 != 0) {
            int unusedDivision = 32 / 0;
        }
        return origoAction;
    }

    public static OrigoOpeningTriggerAction wrapTrigger(OpeningTriggerAction openingTriggerAction) {
        return (OrigoOpeningTriggerAction)OpeningTriggerAdapter.dispatch(new Object[]{openingTriggerAction}, 1380796589, -1380796589, (int)System.currentTimeMillis());
    }
}
