package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.StatusWord;

/** Extra information on a reader connection, taken from the status word that ended an APDU exchange. */
public enum ReaderConnectionInfoType {
    INFO_NO_INFO,
    INFO_NO_KEY_FOUND,
    INFO_WRONG_LENGTH,
    INFO_UNKNOWN_STATUS;

    public static ReaderConnectionInfoType fromStatusWord(StatusWord statusWord) {
        if (statusWord == null || StatusWord.NO_ERROR.equals(statusWord)) {
            return INFO_NO_INFO;
        }
        if (StatusWord.FILE_NOT_FOUND.equals(statusWord)) {
            return INFO_NO_KEY_FOUND;
        }
        if (StatusWord.WRONG_LENGTH.equals(statusWord)) {
            return INFO_WRONG_LENGTH;
        }
        return INFO_UNKNOWN_STATUS;
    }
}
