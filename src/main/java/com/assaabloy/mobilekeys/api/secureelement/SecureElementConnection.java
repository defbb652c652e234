package com.assaabloy.mobilekeys.api.secureelement;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;

/** A connection to the secure element that holds the Seos applet. */
public interface SecureElementConnection {
    enum UninstallResult {
        OK,
        ASYNCHRONOUS,
        FAILED
    }

    void open();

    void close();

    boolean isConnectionOpen();

    /** Selects the applet with the given AID; when selectFailIsOk is set a failed select is not an error. */
    void select(byte[] aid, boolean selectFailIsOk) throws IOException;

    ApduResult send(ApduCommand command) throws IOException;

    /** Deletes the stored vault of the applet; true when it was removed. */
    boolean removeVault();

    UninstallResult uninstall(AsynchronousUninstallParameters parameters);
}
