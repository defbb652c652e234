/*
 * Encodes and decodes ADF extended metadata as a run of DER implicitly tagged fields: tag 0 holds
 * the reference ID, and tag 1 holds an octet string that wraps an encoded sequence of integers.
 * Instances are built only through Builder. Its public lock-code setter runs in strict mode and
 * throws on codes outside 1..0xFFFFFF, while parseContent uses lenient mode and silently drops
 * such codes. encode leaves out absent or blank fields, so metadata with neither field encodes to
 * zero bytes, and parsing those bytes gives null fields.
 */
package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.internal.util.StreamUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERVisibleString;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.util.Strings;

/**
 * Extended metadata for an Adf, stored as DER encoded content.
 * <p>
 * Fields:
 * <p>
 * a) Reference ID (tag 0): ASN1 Visible String
 * b) Lock Service Codes (tag 1): Octet String holding a DER sequence of Integers
 */
public class ExtendedMetadata {

    private static final int REFERENCE_ID_TAG = 0;
    private static final int LOCK_SERVICE_CODE_TAG = 1;

    /**
     * The 24-bit limit is 16777215; accepted codes run from 1 to this value, so 0 and negative
     * codes are out of range.
     */
    private static final int LOCK_SERVICE_CODE_MAX_VALUE = 0x00FFFFFF;

    /**
     * Either field may be null when the builder never set it or parsing found no such field.
     */
    private final String referenceId;
    private final List<Integer> lockServiceCodes;

    private ExtendedMetadata(String referenceId, List<Integer> lockServiceCodes) {
        this.referenceId = referenceId;
        this.lockServiceCodes = lockServiceCodes;
    }

    /**
     * @return reference identifier.
     */
    public String referenceId() {
        return referenceId;
    }

    /**
     * @return List of lock service codes.
     */
    public List<Integer> lockServiceCodes() {
        // Returns the list the builder created, not a copy, so callers can change it.
        return lockServiceCodes;
    }

    byte[] encode() {
        ASN1OutputStream asn1OutputStream = null;
        ByteArrayOutputStream output = null;

        try {
            output = new ByteArrayOutputStream();
            asn1OutputStream = ASN1OutputStream.create(output, "DER");

            // A reference ID made only of whitespace is omitted, but a non-blank one is written
            // untrimmed.
            if (referenceId != null && referenceId.trim().length() != 0) {
                asn1OutputStream.writeObject(new DERTaggedObject(false, REFERENCE_ID_TAG, new DERVisibleString(referenceId())));
            }

            if (lockServiceCodes != null && lockServiceCodes.size() > 0) {
                ASN1EncodableVector v = new ASN1EncodableVector();

                for (int lockServiceCode : lockServiceCodes) {
                    v.add(new ASN1Integer(lockServiceCode));
                }

                DLSequence data = new DLSequence(v);
                // The sequence is encoded first and its bytes wrapped in an octet string. For
                // example, codes [1] give 30 03 02 01 01, emitted under implicit tag 1 as 81 05 30
                // 03 02 01 01.
                asn1OutputStream.writeObject(new DERTaggedObject(false, LOCK_SERVICE_CODE_TAG, new DEROctetString(data.getEncoded())));
            }

            return output.toByteArray();

        } catch (IOException e) {
            throw new IllegalStateException("Failed to DER encode extended metadata", e);
        } finally {
            // Both streams are closed in finally, on success or failure alike.
            StreamUtils.close(asn1OutputStream);
            StreamUtils.close(output);
        }
    }

    static ExtendedMetadata parseContent(byte[] content) {
        Builder builder = new Builder();
        ASN1InputStream ais = null;

        try {
            ais = new ASN1InputStream(content);
            ASN1TaggedObject tag;

            // Reads top-level objects until readObject returns null at end of input; empty content
            // yields metadata with both fields null. Each object must be a tagged object whose
            // base is an octet string, or a ClassCastException is thrown.
            while ((tag = (ASN1TaggedObject) ais.readObject()) != null) {
                readExtendedMetadataField(builder, tag, (DEROctetString) tag.getBaseObject());
            }
        } catch (IOException e) {
            throw new SeosException("Failed to read extended metadata from stream, data: " + HexUtils.toHex(content), e);
        } finally {
            StreamUtils.close(ais);
        }

        return builder.build();
    }

    private static void readExtendedMetadataField(Builder builder, ASN1TaggedObject tag, ASN1OctetString data) {
        // Tag numbers other than 0 and 1 are ignored.
        if (tag.getTagNo() == REFERENCE_ID_TAG) {
            builder.withReferenceId(Strings.fromByteArray(data.getOctets()));
        } else if (tag.getTagNo() == LOCK_SERVICE_CODE_TAG) {
            ASN1InputStream ais = null;
            try {
                ais = new ASN1InputStream(data.getOctets());
                Object object = ais.readObject();
                // Content that is not a sequence leaves the lock codes unset, and non-integer
                // elements are skipped.
                if (object instanceof DLSequence) {
                    DLSequence sequence = (DLSequence) object;
                    List<Integer> lockServiceCodes = new ArrayList<>();

                    for (ASN1Encodable serviceCode : sequence) {
                        if (serviceCode instanceof ASN1Integer) {
                            // intValue keeps only the low 32 bits of larger values; the lenient
                            // filter then drops results outside 1..0xFFFFFF.
                            lockServiceCodes.add(((ASN1Integer) serviceCode).getValue().intValue());
                        }
                    }
                    builder.withLockServiceCodes(lockServiceCodes, false);
                }
            } catch (IOException e) {
                throw new SeosException("Failed to read lock service code from data: " + data, e);
            } finally {
                StreamUtils.close(ais);
            }
        }
    }

    public static class Builder {
        private String referenceId;
        private List<Integer> lockServiceCodes;

        public Builder() {
        }

        public Builder withReferenceId(String referenceId) {
            this.referenceId = referenceId;
            return this;
        }

        /**
         * Sets the lock service codes; invalid codes are rejected.
         *
         * @param lockServiceCodes lock service codes
         * @return the updated builder
         */
        public Builder withLockServiceCodes(List<Integer> lockServiceCodes) {
            return withLockServiceCodes(lockServiceCodes, true);
        }

        private Builder withLockServiceCodes(List<Integer> lockServiceCodes, boolean strict) {
            // Null clears any earlier codes; otherwise a fresh list is filled, so the caller's
            // list is never stored. In lenient mode, [5, 0, 0x1000000] becomes [5]; in strict mode
            // the same input throws at 0. A null element throws NullPointerException when unboxed.
            if (lockServiceCodes != null) {
                this.lockServiceCodes = new ArrayList<>();

                for (Integer lockServiceCode : lockServiceCodes) {
                    if (lockServiceCode > 0 && lockServiceCode <= LOCK_SERVICE_CODE_MAX_VALUE) {
                        this.lockServiceCodes.add(lockServiceCode); // Lock Code 24bits supported, fits into integer
                    } else if (strict) {
                        throw new SeosException("Invalid lock service code: " + lockServiceCode);
                    }
                }
            } else {
                this.lockServiceCodes = null;
            }

            return this;
        }

        public ExtendedMetadata build() {
            // The built instance shares the builder's list, but a later withLockServiceCodes call
            // assigns a new list, so instances built earlier keep their codes.
            return new ExtendedMetadata(referenceId, lockServiceCodes);
        }
    }
}
