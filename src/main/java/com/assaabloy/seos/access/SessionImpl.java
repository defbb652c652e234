package com.assaabloy.seos.access;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.KekProtected;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.session.DataObjectList;
import com.assaabloy.seos.access.internal.session.Record;
import com.assaabloy.seos.access.internal.session.SecureChannelOps;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.util.SeosException;

/**
 * The session that {@link SeosConnection} opens: runs commands, through the secure channel once there is one.
 */
final class SessionImpl implements Session {

    private static final byte CLA_SECURE_MESSAGING = 0x0C;

    private final SeosConnection connection;
    private SelectionResult selectionResult;
    private SecureChannelOps channel;
    private boolean open = true;

    SessionImpl(SeosConnection connection, SelectionResult selectionResult) {
        this.connection = connection;
        this.selectionResult = selectionResult;
    }

    void secureWith(SecureChannelOps channel) {
        this.channel = channel;
    }

    @Override
    public <T> CommandResult<T> execute(Command<T> command) {
        if (!open) {
            throw new IllegalStateException("Session is closed");
        }
        ApduCommand apdu = command.createCommand(selectionResult);
        if (channel == null || !command.supportsSecureMessaging()) {
            ApduResult result = connection.send(apdu);
            return result(command, result.status(), result.data());
        }
        if (command instanceof KekProtected) {
            channel.protect((KekProtected) command);
        }
        byte[] header = apdu.getHeader();
        ApduCommand secured = new ApduCommand((byte) (header[0] | CLA_SECURE_MESSAGING), header[1], header[2],
                header[3], null, 0);
        DataObjectList protectedData;
        try {
            protectedData = channel.protectCommand(secured, channel.pad(apdu.getData()));
        } catch (ClassNotFoundException e) {
            throw new SeosException("Failed to protect " + apdu, e);
        }
        FluentOutputStream data = new FluentOutputStream();
        for (Record record : protectedData.items) {
            data.write(record.encode());
        }
        secured.setData(data.toByteArray());

        ApduResult result = connection.send(secured);
        if (!StatusWord.NO_ERROR.equals(result.status())) {
            return result(command, result.status(), new byte[0]);
        }
        DataObjectList response = DataObjectList.parse(result.data());
        channel.verifyResponse(response, result.status());
        Record cryptogram = response.findByTag(DataObjectList.Tag.CRYPTOGRAM);
        byte[] plain = cryptogram != null ? SeosConnection.unpad(channel.decryptData(cryptogram.data)) : new byte[0];
        return result(command, result.status(), plain);
    }

    private static <T> CommandResult<T> result(Command<T> command, StatusWord status, byte[] data) {
        T parsed = StatusWord.NO_ERROR.equals(status) ? command.parseResponse(data) : null;
        return new CommandResult<>(status, parsed);
    }

    @Override
    public void reSelect(SessionParameters sessionParameters) throws SessionException {
        selectionResult = connection.select(sessionParameters);
        channel = null;
    }

    @Override
    public SelectionResult selectionResult() {
        return selectionResult;
    }

    @Override
    public void close() {
        open = false;
        channel = null;
    }

    @Override
    public boolean isOpen() {
        return open;
    }
}
