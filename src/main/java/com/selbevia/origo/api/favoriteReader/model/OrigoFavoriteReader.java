/*
 * Holds one favorite reader's name, address, PSN and last-seen time, which Gson serializes under
 * the JSON keys name, address, psn and lastSeen. Equality and hashing use the address alone,
 * compared without regard to case. Two entries for the same address with different names or times
 * therefore count as equal. The static flowCheck and flowSeed counters are shared by every
 * instance and change on each equals or hashCode call without feeding into the hash value.
 */
package com.selbevia.origo.api.favoriteReader.model;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Objects;

/**************************************************************************************************************************
 *
 * @class:      OrigoFavoriteReader
 * @purpose:    contains the actual data for the favorite reader
 *
 **************************************************************************************************************************/
public class OrigoFavoriteReader 
{
    private static int flowCheck;
    private static int flowSeed = 1;
    @SerializedName("name")
    public final String readerName;
    @SerializedName("address")
    public final String readerAddress;
    @SerializedName("psn")
    public final String readerPSN;
    /**
     * This field is not final and not part of equality, so it can be refreshed on an entry already
     * held in a set or used as a map key without moving its hash bucket.
     */
    @SerializedName("lastSeen")
    public long readerLastSeen;

    public OrigoFavoriteReader(String readerName, String readerAddress, String readerPSN, long readerLastSeen) {
        this.readerName = readerName;
        this.readerAddress = readerAddress;
        this.readerPSN = readerPSN;
        this.readerLastSeen = readerLastSeen;
    }

    @Override
    public boolean equals(Object object) {
        int unused = 2 % 2;
        int step = flowCheck + 7;
        int check = step % 128;
        flowSeed = check;
        int parity = step % 2;
        // The same reference returns true before any field is read.
        if (this == object) {
            int sameStep = (check ^ 0x14) + ((check & 0x14) << 1) - 1;
            flowCheck = sameStep % 128;
            int sameParity = sameStep % 2;
            int doubled = (check ^ 0x35 | check & 0x35) << 1;
            int negated = -(~check & 0x35 | check & ~0x35);
            int result = (doubled & negated) + (doubled | negated);
            flowCheck = result % 128;
            if (result % 2 != 0) {
                int unusedDivision = 53 / 0;
            }
            return true;
        }
        if (!(object instanceof OrigoFavoriteReader)) {
            int otherStep = check + 55;
            flowCheck = otherStep % 128;
            boolean matches = otherStep % 2 != 0;
            int next = ((check | 0x15) << 1) - ~-(check ^ 0x15) - 1;
            flowCheck = next % 128;
            if (next % 2 != 0) {
                int unusedDivision = 74 / 0;
            }
            return matches;
        }
        OrigoFavoriteReader reader = (OrigoFavoriteReader) object;
        // Name, PSN and last-seen time are ignored here, so for example addresses that differ only
        // in letter case compare equal.
        boolean sameAddress = readerAddress.equalsIgnoreCase(reader.readerAddress);
        int seed = flowSeed;
        int masked = seed & 0x39;
        int result = masked - ~-(-(seed ^ 0x39 | masked)) - 1;
        flowCheck = result % 128;
        if (result % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return sameAddress;
    }

    @Override
    public int hashCode() {
        int unused = 2 % 2;
        int seed = flowSeed;
        int step = (seed ^ 1) + ((seed & 1) << 1);
        flowCheck = step % 128;
        int parity = step % 2;
        // Uppercasing with Locale.ROOT makes addresses that equalsIgnoreCase treats as equal hash
        // alike whatever the device locale. A null address hashes as Objects.hash(null) instead of
        // throwing.
        int hash = Objects.hash(readerAddress == null ? null : readerAddress.toUpperCase(Locale.ROOT));
        int nextStep = flowSeed + 75;
        flowCheck = nextStep % 128;
        int nextParity = nextStep % 2;
        return hash;
    }
}
