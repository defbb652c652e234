package com.assaabloy.mobilekeys.common.tools;

/** Reads the attributes that the SDK requires from the app's manifest. */
public final class ManifestReader {
    private ManifestReader() {
    }

    /** A required manifest attribute, by its key. */
    public interface Attribute {
        String key();
    }
}
