package com.a.b.keyexchange;

/** Marks the keys that {@link app.codec.StringDecoder#createElement(byte, short)} builds. */
public interface SecureCommand {
}
