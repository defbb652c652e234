package com.assaabloy.seos.access;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a script of command APDUs prepared elsewhere (offline) on the card, in order.
 */
public final class SeosOfflineScriptExecutor {

    private final SecureElementConnection connection;

    public SeosOfflineScriptExecutor(SecureElementConnection connection) {
        this.connection = connection;
    }

    /** The responses of the commands, one for each. */
    public List<ApduResult> execute(List<ApduCommand> commands) throws IOException {
        List<ApduResult> results = new ArrayList<>(commands.size());
        for (ApduCommand command : commands) {
            try {
                results.add(connection.send(command));
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                if (e instanceof IOException) {
                    throw (IOException) e;
                }
                throw new IOException("Failed to send " + command, e);
            }
        }
        return results;
    }
}
