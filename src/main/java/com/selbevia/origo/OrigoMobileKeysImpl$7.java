package com.selbevia.origo;

import com.assaabloy.mobilekeys.api.ProgressType;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.provisioning.OrigoProvisioning;

final class OrigoMobileKeysImpl$7 {

    private static int sequenceCounter = 1;
    private static int sequenceState = 0;

    static final int[] $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus;
    static final int[] $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target;
    static final int[] $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType;

    static {
        int temp = 2;

        $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus = new int[OrigoProvisioning.SetupStatus.values().length];

        try {
            $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[OrigoProvisioning.SetupStatus.WALLET_READY_TO_USE.ordinal()] = 1;
            int var = (sequenceState & ~0x61 | ~sequenceState & 0x61) - ~-(-((sequenceState & 0x61) << 1)) - 1;
            sequenceCounter = var % 128;
            temp = var % 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; slot stays unset
        }

        try {
            $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[OrigoProvisioning.SetupStatus.TAP_AND_PAY_NO_ACTIVE_WALLET.ordinal()] = 2;
            temp = 2;
            int var = ((sequenceState | 0x60) << 1) - (sequenceState ^ 0x60) - 1;
            sequenceCounter = var % 128;
            temp = var % 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; slot stays unset
        }

        $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target = new int[OrigoMobileKeys.Target.values().length];

        try {
            $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.DEFAULT.ordinal()] = 1;
            temp = 2;
            int var = sequenceCounter + 7;
            sequenceState = var % 128;
            temp = var % 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; slot stays unset
        }

        try {
            $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.SEOS_SDK.ordinal()] = 2;
            temp = 2;
            int var = (sequenceCounter | 0x11) + (sequenceCounter & 0x11);
            sequenceState = var % 128;
            temp = var % 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; slot stays unset
        }

        try {
            $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.GOOGLE_WALLET.ordinal()] = 3;
            temp = 2;
            int var = sequenceCounter + 1;
            sequenceState = var % 128;
            temp = var % 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; slot stays unset
        }

        try {
            $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.OIP.ordinal()] = 4;
            temp = 2;
            int var = sequenceCounter + 111;
            sequenceState = var % 128;
            temp = var % 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; slot stays unset
        }

        $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType = new int[ProgressType.values().length];

        try {
            $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_ISSUE.ordinal()] = 1;
            temp = 2;
            int var = sequenceCounter & 0x2f;
            int var2 = -(-(sequenceCounter ^ 0x2f | var));
            int calc = (var & var2) + (var2 | var);
            sequenceState = calc % 128;
            temp = calc % 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; slot stays unset
        }

        try {
            $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_REVOKE.ordinal()] = 2;
            temp = 2;
            int var = sequenceCounter & 0x53;
            int var2 = (sequenceCounter | 0x53) & ~var;
            int shifted = var << 1;
            int fi = (var2 ^ shifted) + ((var2 & shifted) << 1);
            sequenceState = fi % 128;
            temp = fi % 2;
            if (temp != 0) {
                temp = 5 / 5;
            }
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; slot stays unset
        }

        try {
            $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_UPDATE.ordinal()] = 3;
            temp = 2;
            int var = (sequenceState & ~0x67 | ~sequenceState & 0x67) - ~-(-((sequenceState & 0x67) << 1)) - 1;
            sequenceCounter = var % 128;
            temp = var % 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; slot stays unset
        }

        try {
            $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.ENDPOINT_TEARDOWN.ordinal()] = 4;
            temp = 2;
            int var = ((sequenceState | 0x54) << 1) - (sequenceState ^ 0x54) - 1;
            sequenceCounter = var % 128;
            temp = var % 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; slot stays unset
        }
    }
}
