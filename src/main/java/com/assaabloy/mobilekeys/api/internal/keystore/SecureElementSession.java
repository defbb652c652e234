package com.assaabloy.mobilekeys.api.internal.keystore;

import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.apdu.StatusWord;

import java.io.IOException;

/** The connection to the secure element kept in software: APDUs go through the {@link SeosChannel}. */
final class SecureElementSession implements SecureElementConnection {
    private final SeosChannel channel;
    private final DeviceState deviceState;
    private boolean open;

    SecureElementSession(SeosChannel channel, DeviceState deviceState) {
        this.channel = channel;
        this.deviceState = deviceState;
    }

    @Override
    public synchronized void open() {
        open = true;
    }

    @Override
    public synchronized void close() {
        open = false;
    }

    @Override
    public synchronized boolean isConnectionOpen() {
        return open;
    }

    @Override
    public void select(byte[] aid, boolean selectFailIsOk) throws IOException {
        ApduResult result = send(SeosApduFactory.selectAidCommand(aid));
        if (!StatusWord.NO_ERROR.equals(result.status()) && !selectFailIsOk) {
            throw new IOException("select failed: " + result.status());
        }
    }

    @Override
    public ApduResult send(ApduCommand command) throws IOException {
        if (!isConnectionOpen()) {
            throw new IOException("the connection is closed");
        }
        return new ApduResult(channel.transmit(command.toBytes()));
    }

    @Override
    public boolean removeVault() {
        if (!channel.removeVault()) {
            return false;
        }
        deviceState.clearState();
        return true;
    }

    @Override
    public UninstallResult uninstall(AsynchronousUninstallParameters parameters) {
        return removeVault() ? UninstallResult.OK : UninstallResult.FAILED;
    }
}
