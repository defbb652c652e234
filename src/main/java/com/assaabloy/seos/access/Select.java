package com.assaabloy.seos.access;

import com.assaabloy.seos.access.domain.Oid;

/**
 * What a session selects on the card: an empty Seos, or the ADF of an OID.
 */
public final class Select {

    public enum Type { EMPTY, ADF }

    private final Type type;
    private final Oid adfOid;

    private Select(Type type, Oid adfOid) {
        this.type = type;
        this.adfOid = adfOid;
    }

    /** Selects a Seos that holds no ADF. */
    public static Select selectEmptySeos() {
        return new Select(Type.EMPTY, null);
    }

    /** Selects the ADF of the OID. */
    public static Select selectAdf(Oid adfOid) {
        if (adfOid == null) {
            throw new IllegalArgumentException("ADF OID is required");
        }
        return new Select(Type.ADF, adfOid);
    }

    public Type type() {
        return type;
    }

    /** The OID of the selected ADF, null for an empty Seos. */
    public Oid adfOid() {
        return adfOid;
    }
}
