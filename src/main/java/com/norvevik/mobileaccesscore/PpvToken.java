/*
 * Splits a coordinate pair into a scaled integer part, which is only bcrypt-hashed together with
 * the user id, and a fractional residual that is written in plain text with the accuracy.
 */
package com.norvevik.mobileaccesscore;

import at.favre.lib.crypto.bcrypt.BCrypt;

class PpvToken {
    private int scaledX;
    private int scaledY;
    private double residualX;
    private double residualY;
    private double accuracy;
    PpvToken(double x, double y, double accuracy, double precision) {
        // Example with precision 100: x 1.234 gives scaledX 123 and residualX about 0.004, because
        // scaledX / precision is floating-point division.
        this.scaledX = (int)Math.round(x * precision);
        this.scaledY = (int)Math.round(y * precision);
        this.residualX = x - this.scaledX / precision;
        this.residualY = y - this.scaledY / precision;
        this.accuracy = accuracy;
    }
    String toTokenString(String userId) {
        int n = 8;
        String hash = hashIdentifier(userId, n);
        return "ppv1:" + hash + ":" + userId + ":" + this.residualX + ":" + this.residualY + ":" + this.accuracy;
    }
    private String hashIdentifier(String userId, int n) {
        String data = userId + ":" + this.scaledX + ":" + this.scaledY;
        // bcrypt salts each hash, so repeated calls give different strings.
        String hash = BCrypt.withDefaults().hashToString(n, data.toCharArray());
        return hash;
    }
}
