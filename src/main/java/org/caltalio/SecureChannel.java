package org.caltalio;

/** The secure channel of the card's security domain, as {@link GPSystem#getSecureChannel()} returns it. */
public interface SecureChannel {
}
