package app.cipher;

/** Raised when a command cannot be carried to a processor and back. */
public class TransmitException extends Exception {
}
