package com.selbevia.origo.api.session;

/**
 * A session with a reader, opened by OrigoMobileKeys.openReaderSession; the mobile-keys core's
 * reader session takes this type.
 */
public interface OrigoReaderSession {
}
