package com.assaabloy.mobilekeys.endpointApi.dto;

/** A command of the endpoint setup protocol; the type field says which subclass the JSON is read into. */
public abstract class SetupCommand {
    private SetupCommandType type;

    public SetupCommandType getType() {
        return type;
    }
}
