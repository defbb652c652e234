package com.assaabloy.mobilekeys.common.util.text;

public final class ClassNames {
    private ClassNames() {
    }

    /** The simple class name of the object, for logs and reports. */
    public static String nameOf(Object object) {
        return object == null ? "null" : object.getClass().getSimpleName();
    }
}
