package com.assaabloy.seos.access.apdu;

/**
 * The command APDUs that the Seos commands send. SELECT, GET DATA and GENERAL AUTHENTICATE follow
 * ISO 7816-4; SELECT of an ADF, the P1 of the ECC authentications and the global enable/disable instruction are not
 * named in the tree and are chosen here.
 */
public final class SeosApduFactory {

    private static final byte CLA = 0x00;
    private static final byte CLA_PROPRIETARY = (byte) 0x80;
    private static final byte INS_SELECT = (byte) 0xA4;
    private static final byte INS_SELECT_ADF = (byte) 0xA5;
    private static final byte INS_GET_DATA = (byte) 0xCB;
    private static final byte INS_GENERAL_AUTHENTICATE = (byte) 0x87;
    private static final byte INS_GLOBAL_STATE = (byte) 0x54;
    private static final byte P1_ECC = 0x0E;
    private static final byte P1_ECC_TERMINAL_MODE = 0x0F;

    private SeosApduFactory() {
    }

    public static ApduCommand selectAidCommand(byte[] aid) {
        return new ApduCommand(CLA, INS_SELECT, (byte) 0x04, (byte) 0x00, aid, 0);
    }

    /** SELECT of an ADF by its OID object (empty data: the empty Seos). */
    public static ApduCommand selectAdfCommand(byte[] oidObject) {
        return new ApduCommand(CLA_PROPRIETARY, INS_SELECT_ADF, (byte) 0x04, (byte) 0x00, oidObject, 0);
    }

    /** GET DATA for the objects named in the data (a tag list). */
    public static ApduCommand getDataCommand(byte[] tagList) {
        return new ApduCommand(CLA, INS_GET_DATA, (byte) 0x3F, (byte) 0xFF, tagList, 0);
    }

    public static ApduCommand generalAuthenticateEcc(byte keyReference) {
        return new ApduCommand(CLA, INS_GENERAL_AUTHENTICATE, P1_ECC, keyReference, null, 0);
    }

    public static ApduCommand generalAuthenticateEccTerminalMode(byte keyReference) {
        return new ApduCommand(CLA, INS_GENERAL_AUTHENTICATE, P1_ECC_TERMINAL_MODE, keyReference, null, 0);
    }

    public static ApduCommand activateGlobal() {
        return new ApduCommand(CLA_PROPRIETARY, INS_GLOBAL_STATE, (byte) 0x01, (byte) 0x00, null, null);
    }

    public static ApduCommand deactivateGlobalCommand() {
        return new ApduCommand(CLA_PROPRIETARY, INS_GLOBAL_STATE, (byte) 0x00, (byte) 0x00, null, null);
    }
}
