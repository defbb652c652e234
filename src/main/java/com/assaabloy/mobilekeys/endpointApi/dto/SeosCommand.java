package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.Collections;
import java.util.List;

/** A command that the server sends during an endpoint transaction (read with Gson). */
public class SeosCommand {
    private String commandId;
    private SeosCommandType seosCommandType;
    private long pollIntervalMillis;
    private List<String> snmpApdus;

    public String getCommandId() {
        return commandId;
    }

    public SeosCommandType getSeosCommandType() {
        return seosCommandType;
    }

    public long getPollIntervalMillis() {
        return pollIntervalMillis;
    }

    public List<String> getSnmpApdus() {
        return snmpApdus != null ? snmpApdus : Collections.<String>emptyList();
    }
}
