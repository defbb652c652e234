/*
 * Wraps APDU commands and checks responses for one session, whose keys and IV come from the
 * constructor or from deriveSession. protectCommand encrypts the payload into a cryptogram record,
 * then adds an empty length-expected record and an 8-byte CMAC. verifyResponse recomputes the CMAC
 * over the response objects without the MAC and can also compare a secured status word. Both MACs
 * start with chainVector, a counter in its last 8 bytes that each call advances in place by an
 * amount counterFor picks from the current state, so commands and responses must be handled in the
 * order they occur. reset rewinds the counter and the state to the initial vector.
 */
package com.assaabloy.seos.access.internal.session;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.KekProtected;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.slf4j.LoggerFactory;

final public class SecureChannel extends SessionBase2 {

    /**
     * INITIALIZED holds only after construction or reset, before the first protectCommand or
     * verifyResponse; counterFor rejects it as a target.
     */
    enum State { INITIALIZED, COMMAND, RESPONSE }

    /**
     * ISO/IEC 7816-4 padding fills a buffer with 0x80 followed by zero bytes; pad uses it for
     * every MAC input.
     */
    private final BlockCipherPadding padding = new ISO7816d4Padding();

    /**
     * Left unchanged after construction, so reset can rewind chainVector and getSessionResult can
     * report the starting IV.
     */
    private final byte[] initialVector;
    /**
     * Changed in place by incrementCounter through the local alias in protectCommand and
     * verifyResponse.
     */
    private byte[] chainVector;
    private State state = State.INITIALIZED;
    private final EncryptionAlgorithm algorithm;
    /**
     * Stays null unless the constructor gets both pair keys or setKeyPair gets a non-null pair;
     * protect and getSessionResult check for null.
     */
    private SymmetricKeyPair keyPair;

    SecureChannel(
        EncryptionAlgorithm algorithm,
        SymmetricKey encKey,
        SymmetricKey macKey,
        SymmetricKey pairEncKey,
        SymmetricKey pairMacKey,
        byte[] iv
    ) {
        // The superclass receives a zero-filled array one cipher block long.
        super(encKey, macKey, new byte[algorithm.blockSize()]);
        this.algorithm = algorithm;

        this.initialVector = ArrayUtils.copy(iv);
        this.chainVector = ArrayUtils.copy(iv);

        // Both pair keys are needed; if either is null, the other is dropped and keyPair stays
        // null.
        if (pairEncKey != null && pairMacKey != null) {
            keyPair = new SymmetricKeyPair(pairEncKey, pairMacKey);
        }
    }

    /**
     * Used by deriveSession, which produces no pair keys.
     */
    private SecureChannel(
        EncryptionAlgorithm algorithm,
        SymmetricKey enc,
        SymmetricKey mac,
        byte[] iv
    ) {
        this(algorithm, enc, mac, null, null, iv);
    }

    /**
     * Builds the three objects cryptogram, length-expected and MAC for one command, and advances
     * the chain counter before computing the MAC. Example from a fresh session: the state is
     * INITIALIZED, so counterFor(COMMAND) gives 1, the counter bytes go from the IV value n to
     * n+1, and that block heads the MAC input.
     */
    @Override
    public final DataObjectList protectCommand(
        ApduCommand c,
        byte[] plaintextData
    ) throws ClassNotFoundException {
        var cryptogram = Record.create(
            DataObjectList.Tag.CRYPTOGRAM,
            encryptData(plaintextData)
        );

        // The empty length-expected object is encoded into data, so the MAC covers it.
        var lenExp = Record.createEmpty(DataObjectList.Tag.LENGTH_EXPECTED);

        var data = new FluentOutputStream()
            .write(cryptogram.encode())
            .write(lenExp.encode())
            .toByteArray();

        var header = c.getHeader();
        // iv is the same array as chainVector, so incrementing it advances the session counter
        // itself.
        var iv = chainVector;

        incrementCounter(
            counterFor(State.COMMAND),
            iv
        );

        // Set only after counterFor has read the previous state, because the step size depends on
        // that state.
        state = State.COMMAND;

        // The MAC input is the counter block followed by the header and the data, each padded on
        // its own to a block multiple.
        byte[] mac = cmac(
            new FluentOutputStream()
                .write(iv)
                .write(pad(header))
                .write(pad(data))
                .toByteArray()
        );

        // Only the first 8 bytes of the CMAC are sent; a null result stays null.
        mac = mac != null ? Arrays.copyOf(mac, 8) : null;

        var macCmd = new Record(DataObjectList.Tag.MAC, mac);

        Object[] logArgs = { HexUtils.toHex(plaintextData), cryptogram, macCmd };

        // the element type of the command array is resolved from an encoded class name
        byte nameKey = (byte) (encodedTableA[34] - 1);
        Object[] className = new Object[1];
        decodeName(nameKey, nameKey, nameKey, className);
        // The elements go in the fixed order cryptogram, length-expected, MAC.
        var commands = (Record[]) Array.newInstance(Class.forName((String) className[0]), 3);
        commands[0] = cryptogram;
        commands[1] = lenExp;
        commands[2] = macCmd;

        return new DataObjectList(commands);
    }

    /**
     * Checks the response MAC against one computed from the advanced counter and the response
     * objects without the MAC. If expectedSW is given, it also requires a secured status word
     * equal to it. After a command the counter steps by 1; straight after construction or reset it
     * steps by 2.
     */
    @Override
    public final void verifyResponse(
        DataObjectList outcome,
        StatusWord expectedSW
    ) {
        var iv = chainVector;

        var actualMac = ArrayUtils.copy(outcome.findByTag(DataObjectList.Tag.MAC).data);

        // The MAC object itself is left out of the bytes that are MACed.
        var responseData = outcome.encodeWithoutMac();

        incrementCounter(
            counterFor(State.RESPONSE),
            iv
        );

        // Same order as in protectCommand: the state changes only after the step size has been
        // chosen.
        state = State.RESPONSE;

        byte[] mac = cmac(
            new FluentOutputStream()
                .write(iv)
                .write(pad(responseData))
                .toByteArray()
        );

        // Compares the computed 8-byte truncation with the received MAC; what happens on a
        // mismatch is up to MacVerifier.
        MacVerifier.verifyMac(
            mac != null ? Arrays.copyOf(mac, 8) : null,
            actualMac
        );

        // A null expectedSW skips the status-word check entirely.
        if (expectedSW != null) {
            var swCmd = outcome.findByTag(DataObjectList.Tag.STATUS_WORD);

            var securedSW = swCmd != null
                ? StatusWord.parse(ArrayUtils.copy(swCmd.data))
                : null
            ;

			// A missing STATUS_WORD object counts as a mismatch and is shown as "null" in the
			// message.
			if (securedSW == null || !securedSW.equals(expectedSW)) {
				String securedSWString = securedSW != null
                    ? securedSW.toHexString()
                    : "null"
                ;

				throw new SeosException("Secured status word does not match plain SW"
				    + ", secured: " + securedSWString + ", plain: "
                    + expectedSW.toHexString()
                );
			}
        }
    }

    @Override
    public final void reset() {
        // The keys and keyPair are untouched; only the counter and the state rewind.
        chainVector = ArrayUtils.copy(initialVector);
        state = State.INITIALIZED;
    }

    @Override
    public final SessionEstablishmentResult getSessionResult() {
        // Reports initialVector rather than the advanced chainVector, so the result does not
        // depend on how many messages were processed.
        return new SessionEstablishmentResult(
            algorithm,
            new KeyDerivationResult(
                getCipherKey(),
                getMacKey(),
                keyPair != null ? keyPair.encryptionKey() : null,
                keyPair != null ? keyPair.macKey() : null
            ),
            initialVector
        );
    }

    @Override public void setKeyPair(SymmetricKeyPair kp) {
        // A null argument keeps the existing pair rather than clearing it.
        if (kp != null) keyPair = kp;
    }

    @Override public void protect(KekProtected cmd) {
        // Leaves cmd unchanged when no pair is held.
        if (keyPair != null) cmd.protect(keyPair);
    }

    /**
     * Always appends padding, so the result is 1 to blockSize bytes longer. With a 16-byte block,
     * 5 bytes grow to 16 (11 padding bytes), 16 bytes grow to 32, and an empty array becomes one
     * full padding block.
     */
    @Override
    public byte[] pad(byte[] array)
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(array, 0, array.length);

        var paddingSize = algorithm.blockSize();
        if (array.length % algorithm.blockSize() != 0)
            paddingSize -= array.length % algorithm.blockSize();

        var padding = new byte[paddingSize];
        // Marks the start of the padding in the fresh buffer; the remaining bytes stay zero.
        this.padding.addPadding(padding, 0);
        outputStream.write(padding, 0, paddingSize);
        return outputStream.toByteArray();
    }

    // Amount by which the counter advances on the move to the given state
    private int counterFor(State toState) {
        // INITIALIZED can be entered only through construction or reset.
        if (toState == State.INITIALIZED) {
            throw new IllegalArgumentException("Can't go to INITIALIZED state");
        }

        // From INITIALIZED, a command steps by 1 and a response steps by 2, as if the command slot
        // had been used.
        if (state == State.INITIALIZED) {
            return toState == State.RESPONSE
                ? 2
                : 1
            ;
        } else if (state == toState) {
            // Repeating the same kind, such as two commands in a row, steps by 2 to skip the
            // unused opposite slot; alternating kinds step by 1.
            return 2;
        } else {
            return 1;
        }
    }

    // Adds the value to the big-endian counter held in the last 8 bytes
    private static void incrementCounter(int val, byte[] ctr) {
        // ctr must hold at least 8 bytes; the bytes before the last 8 are left alone. Example:
        // last bytes 00 … 00 FF plus 1 give 00 … 01 00. A sum past Long.MAX_VALUE wraps, as Java
        // long addition does.
        int sctr = ctr.length - 8;

        long ival = ByteBuffer.wrap(
            Arrays.copyOfRange(ctr, sctr, ctr.length)
        ).getLong();

        ival += val;
        byte[] incremented = ByteBuffer.allocate(8).putLong(ival).array();

        System.arraycopy(
            incremented,
            0,
            ctr,
            sctr,
            incremented.length
        );
    }

    /**
     * Derives the session keys and IV from both sides' key material and challenges. Each pass
     * hashes ZERO_BLOCK, a counter byte, keyIfd and keyIcc each cut or zero-extended to keySize/2
     * bytes, the algorithm id twice, and both randoms. It appends each digest until the seed holds
     * at least 2 × keySize bytes. Example: keySize 16 needs 32 bytes, which takes one SHA-256 pass
     * or two SHA-1 passes (40 bytes).
     */
    final public static SecureChannel deriveSession(EncryptionAlgorithm algorithm, HashAlgorithm usedHashAlgo,
                                                           AuthenticationData protocolData) {
        byte counter = 0x01;
        FluentOutputStream seedOutputStream = new FluentOutputStream();

        while (seedOutputStream.size() < algorithm.keySize() << 1) {
            FluentOutputStream hashInputStream = new FluentOutputStream();
            hashInputStream.write(ZERO_BLOCK);
            // Post-increment: the first pass uses 1, the second uses 2.
            hashInputStream.write(counter++);
            hashInputStream.write(Arrays.copyOf(
                Arrays.copyOf(protocolData.keyIfd, protocolData.keyIfd.length),
                algorithm.keySize() / 2));
            hashInputStream.write(Arrays.copyOf(
                Arrays.copyOf(protocolData.keyIcc, protocolData.keyIcc.length),
                algorithm.keySize() / 2));
            hashInputStream.write(algorithm.algorithmId());
            hashInputStream.write(algorithm.algorithmId());
            hashInputStream.write(Arrays.copyOf(protocolData.randomIfd, protocolData.randomIfd.length));
            hashInputStream.write(Arrays.copyOf(protocolData.randomIcc, protocolData.randomIcc.length));

            byte[] hashInput = hashInputStream.toByteArray();

            Digest hash;
            // Only SHA-1 and SHA-256 are accepted; any other value throws SeosException.
            switch (usedHashAlgo) {
                case SHA_1:
                    hash = new SHA1Digest();
                    break;
                case SHA_256:
                    hash = new SHA256Digest();
                    break;
                default:
                    throw new SeosException("Hash algorithm not supported: " + usedHashAlgo);
            }
            hash.update(hashInput, 0, hashInput.length);
            byte[] hashOutput = new byte[hash.getDigestSize()];
            hash.doFinal(hashOutput, 0);
            seedOutputStream.write(hashOutput);
        }

        byte[] seed = seedOutputStream.toByteArray();
        // The key bytes sit at fixed seed offsets 0–15 for encryption and 16–31 for the MAC,
        // whatever keySize is; if the seed were shorter, copyOfRange would fill the gap with
        // zeros.
        byte[] sessEncKeyBytes = Arrays.copyOfRange(seed, 0, 16);
        byte[] sessMacKeyBytes = Arrays.copyOfRange(seed, 16, 32);
        KeyDerivationResult sessionKeys = new KeyDerivationResult(
            new SymmetricKeyBc(algorithm, sessEncKeyBytes),
            new SymmetricKeyBc(algorithm, sessMacKeyBytes));

        byte[] secondChallenge = Arrays.copyOf(protocolData.randomIcc, protocolData.randomIcc.length);
        byte[] firstChallenge = Arrays.copyOf(protocolData.randomIfd, protocolData.randomIfd.length);
        int halfBlock = algorithm.blockSize() / 2;
        // The IV is the first half block of randomIfd followed by the first half block of
        // randomIcc, zero-filled if a challenge is shorter; with a 16-byte block that is 8 + 8
        // bytes.
        byte[] iv = new FluentOutputStream()
            .write(Arrays.copyOf(firstChallenge, halfBlock))
            .write(Arrays.copyOf(secondChallenge, halfBlock))
            .toByteArray();

        // No pair keys are derived here, so keyPair starts as null.
        return new SecureChannel(algorithm,
            sessionKeys.encryptionKey(), sessionKeys.macKey(),
            iv
        );
    }

    // Decodes a class name from the encoded table
    private static void decodeName(short seed, int offset, byte length, Object[] out) {
        // Produces 38 − 2 × length bytes. The first byte is 99 − 4 × seed, and each later byte is
        // the previous one minus the table byte (read from index offset × 3 + 4 onward) minus 3.
        // The bytes become chars through String's high-byte constructor with a high byte of 0.
        int value = 99 - seed * 4;
        int doubled = length * 2;
        byte[] table = encodedTableA;
        int index = offset * 3 + 4;
        byte[] result = new byte[38 - doubled];
        int last = 37 - doubled;
        int position = -1;
        // Without a table, the first value comes from the lengths instead of the seed.
        if (table == null) {
            value = last + -index - 3;
            index++;
            position = -1;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                out[0] = new String(result, 0);
                return;
            }
            value = value + -table[index] - 3;
            index++;
        }
    }

    private static byte[] encodedTableA;
    private static int encodedTableAOffset;

    /**
     * Called once from the static initializer, before any method can read the table.
     */
    static void initTables() {
        encodedTableA = new byte[]{};
        encodedTableAOffset = 30;
    }

    static
    {
        initTables();
        LoggerFactory.getLogger(SecureChannel.class);
    }

    /**
     * Prefixes every hash input in deriveSession.
     */
    private static final byte[] ZERO_BLOCK = HexUtils.toBytes("000000");

} // class SecureChannel
