package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.internal.session.SecureChannelOps;

/**
 * A mutual authentication with the card; its outcome is the secure channel of the session.
 */
public interface MutualAuthenticationTemplate {

    SecureChannelOps authenticate();
}
