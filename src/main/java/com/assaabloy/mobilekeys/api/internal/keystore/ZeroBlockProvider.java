/*
 * Supplies a key block of sixteen zero bytes, a new array on each call, while stepping two static
 * counters kept below 128.
 */
package com.assaabloy.mobilekeys.api.internal.keystore;

final class ZeroBlockProvider extends CipherBase {

    private static int counter;
    private static int state = 1;

    @Override
    final byte[] deriveKey() {
        int i = 2 % 2;
        int next = counter + 121;
        int reduced = next % 128;
        state = reduced;
        int parity = next % 2;

        byte[] block = new byte[16];// Nollsum (16 st)

        // The xor plus the doubled and equals reduced + 123. For example, 5 gives 126 + 2 = 128,
        // so counter becomes 0.
        int sum = (reduced ^ 0x7b) + ((reduced & 0x7b) << 1);
        counter = sum % 128;
        int parity2 = sum % 2;

        return block;
    }

}
