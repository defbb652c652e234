package com.assaabloy.mobilekeys.api.internal.apdu2;

import com.assaabloy.seos.access.apdu.ApduCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * The ApduCommandList holds a sequential list of APDU commands.
 */

public final class ApduCommandList {

    public final List<ApduCommand> commands  = new ArrayList<>();
}
