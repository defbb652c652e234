package com.assaabloy.mobilekeys.common.invitation;

/**
 * An invitation code as the server hands it out: four groups of four letters or digits, dash separated. Its last
 * character gives, as a base-36 digit, the code of the server environment that issued it.
 */
public final class InvitationCode {
    private static final int LENGTH = 16;

    private InvitationCode() {
    }

    public static int environmentFromCode(String invitationCode) {
        if (invitationCode == null) {
            throw new IllegalArgumentException("no invitation code");
        }
        String code = invitationCode.replace("-", "").trim();
        if (code.length() != LENGTH) {
            throw new IllegalArgumentException("an invitation code has " + LENGTH + " characters");
        }
        for (int i = 0; i < code.length(); i++) {
            if (Character.digit(code.charAt(i), 36) < 0) {
                throw new IllegalArgumentException("an invitation code has letters and digits only");
            }
        }
        return Character.digit(code.charAt(LENGTH - 1), 36);
    }
}
