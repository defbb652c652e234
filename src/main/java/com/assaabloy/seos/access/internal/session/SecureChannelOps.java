/*
 * Operations a secure-messaging session offers: wrapping a command into data objects, checking a
 * response MAC and status word, padding and decrypting data, resetting per-session state,
 * reporting the established keys, and protecting commands with a key pair.
 */
package com.assaabloy.seos.access.internal.session;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.KekProtected;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

public interface SecureChannelOps {
    public void reset();
    public SessionEstablishmentResult getSessionResult();
    public DataObjectList protectCommand(ApduCommand c, byte[] plaintextData) throws ClassNotFoundException;
    public void verifyResponse(DataObjectList outcome, StatusWord expectedSW);
    public byte[] pad(byte[] data);
    public byte[] decryptData(byte[] data);
    public void setKeyPair(SymmetricKeyPair kp);
    public void protect(KekProtected cmd);
}
