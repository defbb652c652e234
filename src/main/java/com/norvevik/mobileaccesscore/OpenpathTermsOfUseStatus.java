/*
 * Immutable value that pairs a signed flag with a file name. equals and hashCode both use exactly
 * these two fields, and a null file name is allowed through Objects, so equal instances hash
 * alike. toJsonObject writes the fields under the keys isSigned and fileName and rethrows any
 * JSONException unchecked.
 */
package com.norvevik.mobileaccesscore;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathTermsOfUseStatus {
    private final String fileName;
    private final boolean signed;

    public OpenpathTermsOfUseStatus(boolean signed, String fileName) {
        this.signed = signed;
        this.fileName = fileName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses exact class comparison, so a subclass instance never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) return false;
        OpenpathTermsOfUseStatus that = (OpenpathTermsOfUseStatus) o;
        return signed == that.signed &&
                Objects.equals(fileName, that.fileName);
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(signed, fileName);
    }

    public boolean isSigned() {
        return signed;
    }

    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("isSigned", signed);
            result.put("fileName", fileName);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return result;
    }
}
