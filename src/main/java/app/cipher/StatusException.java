package app.cipher;

/** A failure that carries a status word, kept as two big-endian bytes. */
public class StatusException extends RuntimeException {

    /** The status word as two bytes, high byte first. */
    public byte[] reason = new byte[2];

    public StatusException(short status) {
        reason[0] = (byte) (status >> 8);
        reason[1] = (byte) status;
    }
}
