package com.norvevik.mobileaccesscore;

/**
 * Result of switchUser: the opal switched to, or an error.
 */
public class OpenpathSwitchUserResponse extends OpenpathResponse {
    public String userOpal;

    public OpenpathSwitchUserResponse(String userOpal) {
        this.userOpal = userOpal;
    }

    public OpenpathSwitchUserResponse(OpenpathError error) {
        super(error);
    }

    public void setUserOpal(String userOpal) {
        this.userOpal = userOpal;
    }
}
