package com.assaabloy.seos.access;

import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * An open session with a Seos: runs commands on the selected ADF.
 */
public interface Session {

    <T> CommandResult<T> execute(Command<T> command);

    void reSelect(SessionParameters sessionParameters) throws SessionException;

    SelectionResult selectionResult();

    void close();

    boolean isOpen();
}
