package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;

/**
 * Factory of the session commands.
 */
public final class Commands {

    private Commands() {
    }

    /** Reads one object of the selected ADF with GET DATA; the response is the object, or null if empty. */
    public static Command<SeosObject> getSeosObject(final SeosTag tag) {
        return new Command<SeosObject>() {
            @Override
            public ApduCommand createCommand(SelectionResult selectionResult) {
                return SeosApduFactory.getDataCommand(TagDescriptor.taglistObject(tag).asBytes());
            }

            @Override
            public boolean supportsSecureMessaging() {
                return true;
            }

            @Override
            public SeosObject parseResponse(byte[] response) {
                if (response == null || response.length == 0) {
                    return null;
                }
                try {
                    return new SeosInputStream(response).readObject();
                } catch (IOException e) {
                    throw new SeosException("Failed to read object " + tag.toHexString(), e);
                }
            }

            @Override
            public String toString() {
                return "GetSeosObject{" + tag.toHexString() + '}';
            }
        };
    }
}
