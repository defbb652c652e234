package com.assaabloy.seos.access.commands;

/**
 * A command whose response carries no data.
 */
public abstract class VoidResultCommand implements Command<Void> {

    @Override
    public Void parseResponse(byte[] response) {
        return null;
    }
}
