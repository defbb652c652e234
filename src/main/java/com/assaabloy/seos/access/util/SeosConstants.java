package com.assaabloy.seos.access.util;

/**
 * Constants of the Seos applet.
 *
 * Stand-in: the applet AID and the root OID are card constants that no file of the tree holds, and they
 * cannot be had from its callers; both getters throw UnsupportedOperationException until they are supplied.
 */
public final class SeosConstants {

    private SeosConstants() {
    }

    public static byte[] getSeosAppletAid() {
        throw new UnsupportedOperationException("Seos applet AID is not in the source tree");
    }

    public static byte[] getSeosRootOid() {
        throw new UnsupportedOperationException("Seos root OID is not in the source tree");
    }
}
