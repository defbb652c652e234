package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.DataValidator;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * OID
 * <p>
 * BER-encoded object identifier.
 */
public final class Oid extends WritableSeosObjectBase {

    /**
     * Applies only in the public FULL constructor; the other constructors, including the parser's
     * disabled and one-use paths, do not check length.
     */
    private static final int MAX_OID_DATA_SIZE = 30;

    static final SeosTag ENABLED_OID_TAG = new SeosTag(0x06);
    static final SeosTag RELATIVEOID_TAG = new SeosTag(0x0D);
    static final SeosTag DISABLED_OID_TAG = new SeosTag(0xD6);
    static final SeosTag ENABLED_ONE_TIME_OID_TAG = new SeosTag(0xD1);

    private final Type type;
    private final State state;

    /**
     * Constructor for a full OID with default state.
     *
     * @param derEncodedValue the OID data
     */
    public Oid(byte[] derEncodedValue) {
        this(Type.FULL, derEncodedValue);
        // The check runs after construction because this() must be the first statement in a
        // constructor.
        DataValidator.length(derEncodedValue, 0, MAX_OID_DATA_SIZE, "derEncodedValue");
    }

    /**
     * Constructor for full and relative OID with default state.
     *
     * @param type            the OID type
     * @param derEncodedValue the OID data
     */
    public Oid(Type type, byte[] derEncodedValue) {
        this(type, derEncodedValue, State.ENABLED);
    }

    /**
     * Constructor for full and relative OID with custom state.
     *
     * @param type            the OID type
     * @param derEncodedValue the OID data
     * @param state           the OID state
     */
    Oid(Type type, byte[] derEncodedValue, State state) {
        // The tag comes from the type alone, so a FULL OID built with a DISABLED or one-use state
        // still carries the enabled tag 0x06.
        super(type.seosTag(), derEncodedValue, true, AmrObjectPriority.OID_PRIORITY);
        this.type = type;
        this.state = state;
    }

    private Oid(State state, byte[] seosData) {
        // Here the tag follows the state instead, so a disabled or one-use OID keeps its own tag
        // (0xD6 or 0xD1) when stored.
        super(state.seosTag(), seosData, true, AmrObjectPriority.OID_PRIORITY);
        this.type = Type.FULL;
        this.state = state;
    }

    public static Oid copyOf(Oid oid) {
        // copyOf keeps the type but not the state, so the copy is ENABLED.
        return new Oid(oid.type, Arrays.copyOf(oid.seosData(), oid.seosData().length));
    }

    public static Oid stateAwareOid(Oid oid) {
        if (oid.type == Type.RELATIVE) {
            return copyOf(oid);
        }
        // The data array is shared with the source OID, not copied.
        return new Oid(oid.state, oid.seosData());
    }

    public static Oid fromDotNotation(String oidNumber) {
        try {
            ASN1ObjectIdentifier asn1Oid = new ASN1ObjectIdentifier(oidNumber);
            SeosInputStream objectInputStream = new SeosInputStream(asn1Oid.getEncoded("DER"));

            // The cast depends on SeosInputStream returning an Oid for the DER tag 0x06 that
            // starts the encoding.
            return (Oid) objectInputStream.readObject();
        } catch (IOException e) {
            throw new SeosException("Failed to parse OID dot notation", e);
        }
    }

    /**
     * Checking type of oid.
     *
     * @return {@link Type} the oid type.
     */
    public final Type oidType() {
        return type;
    }

    /**
     * Return current state of OID.
     *
     * @return {@link State} the OID state.
     */
    public final State oidState() {
        return state;
    }

    public final String dataAsHex() {
        return HexUtils.toHex(seosData());
    }

    /**
     * Checks that this is in active state, not {@link State#DISABLED DISABLED}.
     *
     * @return true if not {@link State#DISABLED DISABLED}
     */
    public final boolean active() {
        return state == State.ENABLED || state == State.ENABLED_ONE_USE;
    }

    /**
     * Checks if oid is relative.
     *
     * @return boolean true if relative.
     */
    public final boolean relative() {
        // Checks the stored tag, not the type field, so the result follows how the object was
        // constructed.
        return seosTag().tag() == RELATIVEOID_TAG.tag();
    }

    /**
     * Provides an OID in string dotted notation following this pattern: <code>1.2.840.10040.4.3</code>
     * @return the OID string
     */
    public final String toDotNotation() {
        // Parses the full TLV encoding, so this works only when the tag is a standard OID tag such
        // as 0x06; a state-tagged OID (0xD6, 0xD1) would not parse.
        return ASN1ObjectIdentifier.getInstance(tlvEncode()).getId();
    }

    @Override
    public final String toString() {
        return "Oid{" +
                "type=" + type +
                ", state=" + state +
                ", value=" + HexUtils.toHex(seosData()) +
                '}';
    }

    public enum Type {

        FULL(ENABLED_OID_TAG),

        RELATIVE(RELATIVEOID_TAG);

        private final SeosTag seosTag;

        Type(SeosTag seosTag) {
            this.seosTag = seosTag;
        }

        final SeosTag seosTag() {
            return seosTag;
        }
    }

    public enum State {

        ENABLED(ENABLED_OID_TAG),

        ENABLED_ONE_USE(ENABLED_ONE_TIME_OID_TAG),

        DISABLED(DISABLED_OID_TAG);

        private final SeosTag seosTag;

        State(SeosTag seosTag) {
            this.seosTag = seosTag;
        }

        final SeosTag seosTag() {
            return seosTag;
        }
    }

    static class Parser implements Parsable<Oid> {

        @Override
        public Oid parse(SeosTag objectSeosTag, SeosTag tagValueObject, byte[] value) {
            // Relative OIDs (tag 0x0D) are not accepted here; canParse rejects them too.
            if (objectSeosTag.equals(ENABLED_OID_TAG)) {
                return new Oid(value);

            } else if (objectSeosTag.equals(DISABLED_OID_TAG)) {
                return new Oid(Type.FULL, value, State.DISABLED);

            } else if (objectSeosTag.equals(ENABLED_ONE_TIME_OID_TAG)) {
                return new Oid(Type.FULL, value, State.ENABLED_ONE_USE);
            }

            throw new IllegalStateException("Oid.Parser can't handle tag: " + objectSeosTag.toHexString());
        }

        @Override
        public boolean canParse(SeosTag objectSeosTag, SeosTag tagValueObject, byte[] value) {
            return objectSeosTag.equals(DISABLED_OID_TAG)
                    || objectSeosTag.equals(ENABLED_OID_TAG)
                    || objectSeosTag.equals(ENABLED_ONE_TIME_OID_TAG);
        }
    }
}
