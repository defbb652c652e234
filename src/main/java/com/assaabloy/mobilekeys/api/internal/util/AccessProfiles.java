package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.util.SeosConstants;

import java.util.Arrays;

/**
 * The application identifiers a reader may select to reach the Seos applet. The caller selects the Seos applet itself;
 * selecting a supported profile then answers success.
 */
public final class AccessProfiles {
    private AccessProfiles() {
    }

    public static boolean isSupported(byte[] aid) {
        return aid != null && Arrays.equals(aid, SeosConstants.getSeosAppletAid());
    }

    public static ApduResult select(byte[] aid) {
        return new ApduResult(StatusWord.NO_ERROR.toBytes());
    }
}
