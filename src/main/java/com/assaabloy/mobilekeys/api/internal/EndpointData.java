package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.internal.crypto.tlv.TlvObject;
import com.assaabloy.mobilekeys.api.internal.crypto.tlv.TlvReader;

import java.io.IOException;

/**
 * The SDK's own data object on the endpoint: a TLV list whose environment-code entry names the server environment
 * the endpoint was set up against.
 */
public final class EndpointData {
    /** Tag of the data object in the Seos applet. */
    public static final int OBJECT_TAG = 0x5F40;
    /** Tag of the environment code inside the data object. */
    static final int ENVIRONMENT_CODE_TAG = 0x41;
    /** No data stored: the code of no environment. */
    public static final EndpointData EMPTY = new EndpointData(-1);

    private final int environmentCode;

    private EndpointData(int environmentCode) {
        this.environmentCode = environmentCode;
    }

    public static EndpointData parse(byte[] data) {
        if (data == null || data.length == 0) {
            return EMPTY;
        }
        TlvReader reader = new TlvReader(data);
        try {
            TlvObject object;
            while ((object = reader.readObject()) != null) {
                if (object.getTag() == ENVIRONMENT_CODE_TAG) {
                    int code = 0;
                    for (byte b : object.getContent()) {
                        code = (code << 8) | (b & 0xFF);
                    }
                    return new EndpointData(code);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("malformed endpoint data", e);
        }
        return EMPTY;
    }

    public int getEnvironmentCode() {
        return environmentCode;
    }
}
