package com.selbevia.origo;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;

final class OrigoMobileKeysImpl$4 implements MobileKeysCallback {

    private OrigoMobileKeysImpl impl;
    private OrigoMobileKeysCallback callback;

    OrigoMobileKeysImpl$4(OrigoMobileKeysImpl impl, OrigoMobileKeysCallback callback) {
        this.impl = impl;
        this.callback = callback;
    }

    @Override
    public final void handleMobileKeysTransactionFailed(MobileKeysException e) {
        dispatch(new Object[]{this, e}, 1040957701, -1040957701, System.identityHashCode(this));
    }

    @Override
    public final void handleMobileKeysTransactionCompleted() {
        dispatch(new Object[]{this}, -1124446746, 1124446747, System.identityHashCode(this));
    }

    private static int sequenceCounter = 1;
    private static int sequenceState = 0;

    public static Object dispatch(Object[] args, int storedMask, int r1, int encryptedKey) {
        int notR1 = ~r1;
        int notKey = ~encryptedKey;
        int keyOrMask = notKey | storedMask;

        int finalKey = storedMask * 1773 + r1 * -885
                + (~(~storedMask | notR1) | ~(notR1 | encryptedKey) | ~(keyOrMask | r1)) * 886
                + (storedMask | ~(r1 | notKey)) * -1772 + ~keyOrMask * 886;

        // Any selector value other than 1 takes the failure path
        if (finalKey != 1) {
            notifyFailed(args);
            return null;
        }

        OrigoMobileKeysImpl$4 self = (OrigoMobileKeysImpl$4) args[0];

        {
            int temp = 2;
            int varA = (OrigoMobileKeysImpl$4.sequenceCounter | 0x3d) << 1;
            int varB = OrigoMobileKeysImpl$4.sequenceCounter ^ 0x3d;
            int calc = varA - varB;
            OrigoMobileKeysImpl$4.sequenceState = calc % 128;
            temp = calc % 2;
        }

        {
            self.callback.handleMobileKeysTransactionCompleted();
        }

        {
            int temp = 2;
            int a1 = (OrigoMobileKeysImpl$4.sequenceCounter ^ 0x2b | OrigoMobileKeysImpl$4.sequenceCounter & 0x2b) << 1;
            int b1 = -(~OrigoMobileKeysImpl$4.sequenceCounter & 0x2b | OrigoMobileKeysImpl$4.sequenceCounter & ~0x2b);
            int c1 = a1 ^ b1;
            int d1 = (b1 & a1) << 1;
            int e1 = c1 + d1;
            OrigoMobileKeysImpl$4.sequenceState = e1 % 128;
            temp = e1 % 2;
        }

        return null;
    }

    /* ───── Failure notification ───── */
    private static Object notifyFailed(Object[] args) {
        {
            int temp = 2;
            OrigoMobileKeysImpl$4 self = (OrigoMobileKeysImpl$4) args[0];
            MobileKeysException e = (MobileKeysException) args[1];

            self.callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(e));

            {
                int var = OrigoMobileKeysImpl$4.sequenceCounter & ~0x63 | ~OrigoMobileKeysImpl$4.sequenceCounter & 0x63;
                int var2 = (OrigoMobileKeysImpl$4.sequenceCounter & 0x63) << 1;
                int calc3 = (var & var2) + (var2 | var);
                OrigoMobileKeysImpl$4.sequenceState = calc3 % 128;
                temp = calc3 % 2;
                if (temp != 0) {
                    temp = 3 / 0;
                }
            }

            return null;
        }
    }

}
