package com.assaabloy.mobilekeys.api.internal.apdu2;

import com.assaabloy.seos.access.apdu.ApduResult;

import java.util.ArrayList;
import java.util.List;

/** The results of an {@link ApduCommandList}, one per command, in order. */
public final class ApduResponse {
    public final List<ApduResult> results;

    public ApduResponse(List<ApduResult> results) {
        this.results = new ArrayList<>(results);
    }
}
