package com.assaabloy.mobilekeys.api.secureelement;

/** What an uninstall that completes later needs: the server command it answers and the acknowledgement to send. */
public final class AsynchronousUninstallParameters {
    private final String commandId;
    private final String acknowledgement;

    public AsynchronousUninstallParameters(String commandId, String acknowledgement) {
        this.commandId = commandId;
        this.acknowledgement = acknowledgement;
    }

    public String getCommandId() {
        return commandId;
    }

    public String getAcknowledgement() {
        return acknowledgement;
    }
}
