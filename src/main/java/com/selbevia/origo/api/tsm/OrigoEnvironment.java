package com.selbevia.origo.api.tsm;

import com.assaabloy.mobilekeys.common.invitation.InvitationCode;
import com.selbevia.origo.api.sds.OrigoSecuredDataStorage;

/**
 * The server environment of the endpoint: the region letter it was set up in, kept in the secured
 * data storage, and the environment an invitation code names.
 */
public final class OrigoEnvironment {
    static final String REGION_CODE_KEY = "origo_region_code";

    private OrigoEnvironment() {
    }

    // An empty string means no region has been stored.
    public static String getRegionCode() {
        return OrigoSecuredDataStorage.getString(REGION_CODE_KEY, "");
    }

    public static void setRegionCode(String regionCode) {
        OrigoSecuredDataStorage.putString(REGION_CODE_KEY, regionCode);
    }

    public static int environmentFromCode(String invitationCode) {
        return InvitationCode.environmentFromCode(invitationCode);
    }
}
