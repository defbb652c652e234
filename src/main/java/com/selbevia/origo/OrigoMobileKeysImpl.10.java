package com.selbevia.origo;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.selbevia.origo.api.MobileKeysEventRelay;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.codec.ActivityLifecycleMonitor;
import com.selbevia.origo.ip.helper.OrigoServiceHelper;
import java.nio.ByteBuffer;
import org.slf4j.Logger;

public class OrigoMobileKeysImpl implements OrigoMobileKeys,
        MobileKeysEventRelay.StateListener,
        ActivityLifecycleMonitor.StateListener,
        OrigoServiceHelper.Listener {

    private static byte[] encodedBytes;
    private static int decodeSeed;
    private static char[] charTable;
    private static long charTableKey;
    private OrigoEndpointInfo endpointInfo;
    final Logger logger;
    private final MobileKeys mobileKeys;

    // Fills the static character table from its packed ISO-8859-1 form.
    static void initCharTable(){
        try {
            char[] chars = new char[2183];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 2183);
            charTable = chars;
            charTableKey = -8000634524089656657L;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    final void dispatchEvent(int i){
        dispatch(new Object[]{this, Integer.valueOf(i)}, -565029775, 565029777, i);
    }

    // Rebuilds a string from the encoded byte table, each byte derived from the previous one.
    private static String decodeString(short s, short s2, int i){
        int index = s2 * 2 + 4;
        int scaled = i * 3;
        byte[] source = encodedBytes;
        int value = s + 109;
        byte[] out = new byte[1 - scaled];
        int last = 0 - scaled;
        int pos;
        if (source == null) {
            value = -value + last;
            index++;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            value = -source[index] + value;
            index++;
        }
    }

    static void initStaticData() {
        encodedBytes = new byte[]{};
        decodeSeed = 120;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
