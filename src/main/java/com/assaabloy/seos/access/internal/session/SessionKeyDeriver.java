package com.assaabloy.seos.access.internal.session;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Derives the counter-bound random of the IFD side from the keys and a send sequence counter: the counter
 * (2 bytes, big-endian) followed by the first 6 bytes of the CMAC of the counter under the MAC key. The tree
 * names only the shape (counter first, 8 bytes, keyed), the CMAC is chosen here.
 */
final class SessionKeyDeriver {

    static final int RANDOM_SIZE = 8;

    static final class DerivedKeys {
        final byte[] randomIfd;

        DerivedKeys(byte[] randomIfd) {
            this.randomIfd = randomIfd;
        }
    }

    private SessionKeyDeriver() {
    }

    static DerivedKeys deriveKeys(SymmetricKeyPair keys, short sendSequenceCounter) {
        byte[] counter = ByteBuffer.allocate(2).putShort(sendSequenceCounter).array();
        byte[] mac = keys.macKey().cmac(counter);
        byte[] random = ByteBuffer.allocate(RANDOM_SIZE)
                .put(counter)
                .put(Arrays.copyOf(mac, RANDOM_SIZE - counter.length))
                .array();
        return new DerivedKeys(random);
    }
}
