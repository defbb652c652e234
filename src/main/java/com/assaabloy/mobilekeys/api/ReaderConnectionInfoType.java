package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.StatusWord;

/** Extra information on a reader connection, taken from the status word that ended an APDU exchange. */
public enum ReaderConnectionInfoType {
    INFO_NO_INFO,
    INFO_NO_KEY_FOUND,
    INFO_WRONG_LENGTH,
    INFO_UNKNOWN_STATUS;

    public static ReaderConnectionInfoType fromStatusWord(StatusWord statusWord) {
        if (statusWord == null || statusWord == StatusWord.NO_ERROR) {
            return INFO_NO_INFO;
        }
        if (statusWord == StatusWord.FILE_NOT_FOUND) {
            return INFO_NO_KEY_FOUND;
        }
        if (statusWord == StatusWord.WRONG_LENGTH) {
            return INFO_WRONG_LENGTH;
        }
        return INFO_UNKNOWN_STATUS;
    }
}
