package com.assaabloy.mobilekeys.api.util;

import java.util.Collection;
import java.util.Map;

/** Checks of the arguments the application passes in. */
public final class InputValidator {
    private InputValidator() {
    }

    public static void validateNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void validateNotEmpty(Object value, String message) {
        validateNotNull(value, message);
        boolean empty = value instanceof Collection ? ((Collection<?>) value).isEmpty()
                : value instanceof Map ? ((Map<?, ?>) value).isEmpty()
                : value instanceof CharSequence ? ((CharSequence) value).length() == 0
                : value instanceof Object[] && ((Object[]) value).length == 0;
        if (empty) {
            throw new IllegalArgumentException(message);
        }
    }
}
