/*
 * Converts an ADF's objects to and from a flat list of tagged entries. serialize walks the ADF's
 * objects and turns keysets into keyset entries that carry encoded flags and provider-protected
 * keys; every other object becomes a data entry holding its raw bytes. deserialize reverses this:
 * keyset entries are unwrapped into GenericKeysetObject instances, and other entries go to the
 * first registered parser that accepts their tag. Results are keyed by tag number. Entry order
 * matters, because an enabled OID is accepted only as the first entry.
 */
package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data transfer object for ADF objects.
 *
 */
public class AdfDto {

    /**
     * Fetched once when the class loads. Its order decides which parser wins, because parseEntry
     * uses the first one whose canParse accepts the entry.
     */
    private static final List<Parsable> PARSERS = ParserFactory.registeredParsers();

    private List<AdfDtoEntry> entries = new ArrayList<>();

    /**
     * Default Constructor.
     */
    private AdfDto() {
    }

    /**
     * Constructor setting entries.
     *
     * @param entriesList the list of {@link AdfDtoEntry}.
     */
    AdfDto(List<AdfDtoEntry> entriesList) {
        // addAll copies the elements into this instance's own list, so later changes to
        // entriesList do not change this DTO; a null list throws NullPointerException.
        this.entries.addAll(entriesList);
    }

    /**
     * Returns the live internal list, so caller changes affect a later deserialize.
     */
    public List<AdfDtoEntry> getEntries() {
        return entries;
    }

    /**
     * Stores the given reference without copying; a null list makes deserialize fail when it
     * iterates.
     */
    public void setEntries(List<AdfDtoEntry> entries) {
        this.entries = entries;
    }

    static AdfDto serialize(Adf adf,
                            KeyProtectionWrapProvider keyProtectionWrapProvider,
                            Oid oid,
                            Diversifier diversifier,
                            EncryptionAlgorithm encryptionAlgorithm,
                            HashAlgorithm hashAlgorithm) {
        List<AdfDtoEntry> adfDtoEntries = new ArrayList<>();

        for (WritableSeosObject seosObject : adf.getSeosObjects()) {

            // Every AdfAware object receives the same oid, diversifier and algorithms, with 0 as
            // the last argument whatever its position.
            if (seosObject instanceof AdfAware) {
                ((AdfAware) seosObject).writtenTo(oid, diversifier, encryptionAlgorithm, hashAlgorithm, 0);
            }

            if (seosObject instanceof SymmetricKeysetObject) {
                SymmetricKeysetObject symmetricKeysetObject = (SymmetricKeysetObject) seosObject;

                // Only the keys of a keyset for the ADF's encryption algorithm are exported; each is
                // wrapped by the provider, so no plain key reaches the DTO.
                List<SymmetricKey> symmetricKeys = symmetricKeysetObject.keys(encryptionAlgorithm);
                List<AdfKeysetProtectedKey> wrappedKeys = new ArrayList<>(symmetricKeys.size());

                for (SymmetricKey symmetricKey : symmetricKeys) {
                    wrappedKeys.add(keyProtectionWrapProvider.protect(symmetricKey));
                }

                // The entry value is the encoded key flags; deserialize decodes them again through
                // parseKeysetFlags, which reads the key type from these bytes.
                adfDtoEntries.add(
                        AdfDtoEntry.keyset(
                                symmetricKeysetObject.seosTag(),
                                symmetricKeysetObject.getKeyFlags().encode(),
                                wrappedKeys));
            } else {
                byte[] value = seosObject.seosData();

                // A zero-length value is dropped unless the object asks to be written empty, so an
                // empty object with writeEmpty false leaves no entry.
                if (!seosObject.writeEmpty() && value.length <= 0) {
                    continue;
                }

                adfDtoEntries.add(AdfDtoEntry.data(seosObject.seosTag(), value));
            }
        }

        return new AdfDto(adfDtoEntries);
    }

    /**
     * The returned HashMap does not keep entry order; idx counts the entries processed and is
     * passed on so parseEntry can tell whether an OID is first.
     */
    Map<Integer, WritableSeosObject> deserialize(KeyProtectionUnwrapProvider provider) {
        Map<Integer, WritableSeosObject> adfDataSeosObjectMap = new HashMap<>();
        int idx = 0;

        for (AdfDtoEntry adfDtoEntry : entries) {
            WritableSeosObject writableSeosObject;

            if (adfDtoEntry.getType() == AdfDtoEntry.Type.KEYSET) {
                List<AdfKeysetProtectedKey> wrappedKeys = adfDtoEntry.getKeys();
                List<SymmetricKey> unwrappedKeys = new ArrayList<>(wrappedKeys.size());

                for (AdfKeysetProtectedKey wrappedKey : wrappedKeys) {
                    unwrappedKeys.add(provider.unwrap(wrappedKey));
                }

                // The key number is derived from the entry's tag, while the keys and flags come
                // from the entry's body.
                KeyNumber keyNumber = KeyNumber.fromSeosTag(adfDtoEntry.seosTag());
                KeysetFlags keysetFlags = parseKeysetFlags(adfDtoEntry.getValue());

                writableSeosObject = new GenericKeysetObject(keyNumber, keysetFlags, unwrappedKeys);
            } else  {
                // The parser result must be a WritableSeosObject; any other SeosObject makes this
                // cast throw ClassCastException.
                writableSeosObject = (WritableSeosObject) parseEntry(adfDtoEntry, idx);
            }

            int tagValue = writableSeosObject.seosTag().tag();

            // For example, two entries that both resolve to tag 0x06 abort the whole conversion,
            // and the partially filled map is discarded.
            if (adfDataSeosObjectMap.containsKey(tagValue)) {
                throw new IllegalArgumentException("Tag number " + tagValue + " already exists in this ADF");
            }

            adfDataSeosObjectMap.put(tagValue, writableSeosObject);
            // Any failure throws before this point, so idx always equals the position of the next
            // entry.
            idx++;
        }

        return adfDataSeosObjectMap;
    }

    private KeysetFlags parseKeysetFlags(byte[] keysetData) {
        // Both authentication key types share one flags class; an unrecognised type aborts
        // deserialization.
        switch (KeysetFlags.getKeyType(keysetData)) {
            case PRIVACY_KEY:
                return PrivacyKeysetFlags.fromKeysetData(keysetData);
            case AUTHENTICATION_KEY:
            case AUTHENTICATION_KEY_AKE:
                return AuthenticationKeysetFlags.fromKeysetData(keysetData);
            case SHARED_SECRET:
                return SharedSecretKeysetFlags.fromKeysetData(keysetData);
            default:
                throw new IllegalStateException("Unknown keyset flag type");
        }

    }

    /**
     * Parses data object.
     *
     * @param entry the {@link AdfDtoEntry}.
     * @param idx   position of the entry in this ADF.
     * @return {@link SeosObject} parsed object.
     */
    private SeosObject parseEntry(AdfDtoEntry entry, int idx) {
        for (Parsable parser : PARSERS) {
            // The entry's tag is passed as both tag arguments.
            if (parser.canParse(entry.seosTag(), entry.seosTag(), entry.getValue())) {
                SeosObject parsedObject = parser.parse(entry.seosTag(), entry.seosTag(), entry.getValue());
                if (parsedObject instanceof Oid && idx != 0) {
                    // A non-leading OID is only accepted when not enabled and is then stored as plain data
                    Oid parsedOid = (Oid) parsedObject;
                    if (parsedOid.oidState() == Oid.State.ENABLED) {
                        throw new IllegalStateException("OID must be the first entry");
                    }
                    // For a full OID, stateAwareOid picks the tag from the state, so a disabled
                    // OID keeps tag 0xD6 and a one-use OID keeps 0xD1 in the resulting DataObject;
                    // a relative OID is copied with its own tag.
                    Oid oid = Oid.stateAwareOid(parsedOid);
                    return new DataObject(oid.seosTag(), oid.seosData());
                }

                return parsedObject;
            }
        }

        throw new IllegalStateException("No parser available for object tag: "
                + entry.seosTag().toHexString());
    }

}
