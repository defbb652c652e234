package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ApplicationProperty;

/**
 * A property the application hands to the mobile-keys core at startup and setup; it is the
 * core's property, so it is passed on as it is.
 */
public class OrigoApplicationProperty extends ApplicationProperty {

    public enum Key {
        PUSH_ID
    }

    private final Key pushKey;

    public OrigoApplicationProperty(Key key, String value) {
        super(ApplicationProperty.Key.valueOf(key.name()), value);
        this.pushKey = key;
    }

    public Key pushKey() {
        return pushKey;
    }
}
