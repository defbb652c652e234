package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.session.ApduResponseReader;
import com.assaabloy.seos.access.internal.session.AuthenticationData;
import com.assaabloy.seos.access.internal.session.Cryptograms;
import com.assaabloy.seos.access.internal.session.SecureChannel;
import com.assaabloy.seos.access.internal.session.SecureChannelOps;
import com.assaabloy.seos.access.internal.session.TagDataMap;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.util.SeosException;

import java.util.Arrays;

/**
 * Symmetric mutual authentication in two GENERAL AUTHENTICATE steps: the card's challenge R.ICC, then the
 * exchange of cryptograms E(R.IFD | R.ICC | K.IFD) and E(R.ICC | R.IFD | K.ICC) with their CMACs; the
 * session keys are derived from both randoms and both key halves.
 */
final class SymmetricAuthentication implements MutualAuthenticationTemplate {

    private static final byte INS_GENERAL_AUTHENTICATE = (byte) 0x87;
    private static final int RANDOM_SIZE = 8;
    private static final int KEY_SIZE = 16;

    private final Session session;
    private final SymmetricKeyPair kekKeys;
    private final AuthenticationKeyset keyset;
    private final SelectionResult selectionResult;
    private final boolean fixedRandoms;

    SymmetricAuthentication(Session session, SymmetricKeyPair kekKeys, AuthenticationKeyset keyset,
                            SelectionResult selectionResult, boolean fixedRandoms) {
        this.session = session;
        this.kekKeys = kekKeys;
        this.keyset = keyset;
        this.selectionResult = selectionResult;
        this.fixedRandoms = fixedRandoms;
    }

    @Override
    public SecureChannelOps authenticate() {
        SymmetricKeyPair keys = keyset.authenticationKeys(selectionResult.encryptionAlgorithm());

        byte[] challengeRequest = new ApduResponseReader(ApduResponseReader.TAG_F, new byte[0]).encode();
        TagDataMap challenge = ApduResponseReader.parse(send(template(challengeRequest)));
        byte[] randomIcc = challenge.getBytes(ApduResponseReader.TAG_F);
        if (randomIcc == null || randomIcc.length != RANDOM_SIZE) {
            throw new SeosException("Invalid challenge from card");
        }

        byte[] randomIfd = Cryptograms.fixedOrRandom8(fixedRandoms);
        byte[] keyIfd = Cryptograms.fixedOrRandom16(fixedRandoms);
        byte[] cryptogram = Cryptograms.buildCryptogram(keys, randomIfd, randomIcc, keyIfd).encode();

        byte[] decrypted = Cryptograms.verifyCryptogram(send(template(cryptogram)), keys, randomIcc, randomIfd);
        byte[] keyIcc = Arrays.copyOfRange(decrypted, 2 * RANDOM_SIZE, 2 * RANDOM_SIZE + KEY_SIZE);

        SecureChannelOps channel = SecureChannel.deriveSession(selectionResult.encryptionAlgorithm(),
                selectionResult.hashAlgorithm(), new AuthenticationData(randomIfd, randomIcc, keyIfd, keyIcc));
        channel.setKeyPair(kekKeys);
        return channel;
    }

    private static byte[] template(byte[] content) {
        return new FluentOutputStream()
                .write(ApduResponseReader.expected.toBytes())
                .writeLength(content.length)
                .write(content)
                .toByteArray();
    }

    private byte[] send(final byte[] data) {
        final byte algorithm = selectionResult.encryptionAlgorithm().algorithmId();
        final byte keyReference = keyset.keyReference();
        CommandResult<byte[]> result = session.execute(new Command<byte[]>() {
            @Override
            public ApduCommand createCommand(SelectionResult selection) {
                return new ApduCommand((byte) 0x00, INS_GENERAL_AUTHENTICATE, algorithm, keyReference, data, 0);
            }

            @Override
            public boolean supportsSecureMessaging() {
                return false;
            }

            @Override
            public byte[] parseResponse(byte[] response) {
                return response;
            }
        });
        if (!StatusWord.NO_ERROR.equals(result.statusWord())) {
            throw new SeosException("Mutual authentication failed: " + result.statusWord().toHexString());
        }
        return result.responseData();
    }
}
