package com.assaabloy.mobilekeys.api.internal.activation;

/** The address of a command of a server transaction: the base address, the session and the command, as path parts. */
final class CommandUrl {
    private CommandUrl() {
    }

    static String build(String baseUrl, String sessionId, String commandId) {
        StringBuilder url = new StringBuilder(baseUrl);
        for (String part : new String[]{sessionId, commandId}) {
            if (url.length() == 0 || url.charAt(url.length() - 1) != '/') {
                url.append('/');
            }
            url.append(part);
        }
        return url.toString();
    }
}
