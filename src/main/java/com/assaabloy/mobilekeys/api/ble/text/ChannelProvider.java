/*
 * Supplies the Channel currently in use.
 */
package com.assaabloy.mobilekeys.api.ble.text;

public interface ChannelProvider {

    Channel getChannel();
}
