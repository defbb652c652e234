/*
 * Abstract base whose methods first update two static int fields, counter and seed, and then act.
 * writeBlock checks the flags byte and then passes the block to ChannelUtil.sendBlock. checkAlive
 * goes through dispatch and runCheck to reach ChannelUtil.isAlive. Subclasses supply process.
 * Because counter and seed are static, all instances share them, and each call changes the values
 * the next call starts from.
 */
package app.cipher;

import com.app.crypto.ChannelUtil;

public abstract class ApduProcessor {

    // State for the branch checks spread through this class
    private static int counter;
    private static int seed = 1;

    public boolean isReady() {
        counter = (((seed | 0x35) << 1) - (seed ^ 0x35)) % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return true;
    }

    public ResponseSink createChannel(CipherKey key) {
        counter = (seed + 45) % 128;
        seed = (counter + 107) % 128;
        if (seed % 2 == 0) {
            int fault = 73 / 0;
        }
        return null;
    }

    public final void writeBlock(byte[] buf, short off, byte flags) throws ProtocolException {
        counter = ((seed ^ 0x4d) + ((seed & 0x4d) << 1)) % 128;
        // A flags value above 16, or below a lower bound of 3 or 5 chosen by the parity of
        // counter, makes ProtocolException.fail throw reason 1 before sendBlock runs.
        if ((counter % 2 != 0 ? flags < 3 : flags < 5) || flags > 16) {
            ProtocolException.fail((short) 1);
            seed = (((counter | 0x2d) << 1) - (counter ^ 0x2d)) % 128;
            if (seed % 2 == 0) {
                int remainder = 5 % 3;
            }
        }
        ChannelUtil.sendBlock(this, buf, off, flags);
    }

    public static Object dispatch(
            Object[] args, int keyLow, int keyHigh, int identity)
    {
        return runCheck(args);
    }

    /**
     * dispatch passes only args on to runCheck, so the two key ints and the identity hash do not
     * change the result.
     */
    protected final boolean checkAlive() {
        return (boolean) dispatch(
                new Object[]{this},
                        1240544825,
                -1240544825,
        System.identityHashCode(this)
        );
    }

    private static Object runCheck(Object[] args) {
        ApduProcessor apduProcessor = (ApduProcessor) args[0];
        int next = counter + 51;
        seed = next % 128;
        if (next % 2 == 0) {
            ChannelUtil.isAlive(apduProcessor);
            ((Object) null).hashCode();
            throw null;
        }
        boolean alive = ChannelUtil.isAlive(apduProcessor);
        int after = seed + 51;
        counter = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return alive;
    }

    public abstract void process(ChunkBuffer chunkBuffer) throws StringDecoder;

}
