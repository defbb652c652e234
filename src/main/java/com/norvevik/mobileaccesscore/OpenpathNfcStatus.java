package com.norvevik.mobileaccesscore;

/**
 * Whether the device has NFC, whether it supports host card emulation and whether NFC is on; or
 * the error that kept these from being read.
 */
public class OpenpathNfcStatus extends OpenpathResponse {
    public boolean hasNfc;
    public boolean hasNfcHce;
    public boolean isNfcEnabled;

    public OpenpathNfcStatus(boolean hasNfc, boolean hasNfcHce, boolean isNfcEnabled) {
        this.hasNfc = hasNfc;
        this.hasNfcHce = hasNfcHce;
        this.isNfcEnabled = isNfcEnabled;
    }

    public OpenpathNfcStatus(OpenpathError error) {
        super(error);
    }
}
