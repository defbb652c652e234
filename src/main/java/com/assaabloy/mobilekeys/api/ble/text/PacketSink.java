/*
 * Writes a packet as header, payload and footer and accepts a CommandListener.
 */
package com.assaabloy.mobilekeys.api.ble.text;

import com.assaabloy.mobilekeys.api.ble.d.b.session.transition.CommandListener;

public interface PacketSink {

    void writeHeader(byte[] header);

    void setListener(CommandListener listener);

    void writePayload(byte[] payload);

    void writeFooter(byte[] footer);
}
