package com.assaabloy.seos.access.domain;

/**
 * What the last authentication with a reader used.
 */
public final class AuthenticationInfo {

    private final Oid lastAuthenticatedOid;

    public AuthenticationInfo(Oid lastAuthenticatedOid) {
        this.lastAuthenticatedOid = lastAuthenticatedOid;
    }

    /** The OID of the ADF that was authenticated last, or null. */
    public Oid lastAuthenticatedOid() {
        return lastAuthenticatedOid;
    }
}
