package com.norvevik.mobileaccesscore;

/**
 * Result of unprovision: the user logged out with the logout reason's code and description, or an
 * error.
 */
public class OpenpathUnprovisionResponse extends OpenpathResponse {
    public String userOpal;
    public int logoutCode;
    public String logoutDescription;

    public OpenpathUnprovisionResponse(String userOpal, int logoutCode, String logoutDescription) {
        this.userOpal = userOpal;
        this.logoutCode = logoutCode;
        this.logoutDescription = logoutDescription;
    }

    public OpenpathUnprovisionResponse(OpenpathError error) {
        super(error);
    }
}
