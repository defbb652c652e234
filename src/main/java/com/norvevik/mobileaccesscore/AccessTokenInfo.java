package com.norvevik.mobileaccesscore;

/**
 * When the user's entry permission tokens were last accepted, in epoch milliseconds.
 */
class AccessTokenInfo {
    private final long acceptedAt;

    AccessTokenInfo(long acceptedAt) {
        this.acceptedAt = acceptedAt;
    }

    long getAcceptedAt() {
        return acceptedAt;
    }
}
