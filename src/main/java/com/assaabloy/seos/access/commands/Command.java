package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * A command of a session: the APDU it sends and how it reads the response data.
 *
 * @param <T> the type of the response
 */
public interface Command<T> {

    ApduCommand createCommand(SelectionResult selectionResult);

    /** True when the command is sent through the session's secure channel. */
    boolean supportsSecureMessaging();

    T parseResponse(byte[] response);
}
