package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.CommandResult;

/** Checks the result of a Seos command and fails with the given message when the applet did not answer success. */
public final class ResultChecker {
    private ResultChecker() {
    }

    public static void check(CommandResult<?> result, String message) {
        if (result == null || !StatusWord.NO_ERROR.equals(result.statusWord())) {
            throw new SecureElementException(message);
        }
    }
}
