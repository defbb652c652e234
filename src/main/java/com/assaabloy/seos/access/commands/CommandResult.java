package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.StatusWord;

/**
 * The outcome of a command: the status word and the parsed response, if any.
 *
 * @param <T> the type of the response
 */
public final class CommandResult<T> {

    private final StatusWord statusWord;
    private final T responseData;

    public CommandResult(StatusWord statusWord, T responseData) {
        this.statusWord = statusWord;
        this.responseData = responseData;
    }

    public StatusWord statusWord() {
        return statusWord;
    }

    public boolean hasResponseData() {
        return responseData != null;
    }

    public T responseData() {
        return responseData;
    }

    @Override
    public String toString() {
        return "CommandResult{" + statusWord + ", " + responseData + '}';
    }
}
