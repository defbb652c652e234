package com.norvevik.mobileaccesscore;

/**
 * The core's version, or the error that kept it from being read.
 */
public class OpenpathSdkVersion extends OpenpathResponse {
    public String version;

    public OpenpathSdkVersion(String version) {
        this.version = version;
    }

    public OpenpathSdkVersion(OpenpathError error) {
        super(error);
    }
}
