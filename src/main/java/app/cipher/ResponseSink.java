package app.cipher;

/** Object returned by {@link ApduUtil#openResponder(CipherKey)}. */
public interface ResponseSink {
}
