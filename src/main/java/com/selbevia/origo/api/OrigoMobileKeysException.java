package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.selbevia.origo.api.sds.OrigoSecuredStorageErrorCode;

/**
 * The one exception type of the facade: a failure of the mobile-keys core, of a facade request,
 * or of the secured data storage, with the message that tells its cause.
 */
public class OrigoMobileKeysException extends Exception {
    private final String causeMessage;
    private final MobileKeysApiErrorCode mobileKeysErrorCode;
    private final OrigoMobileKeysApiErrorCode errorCode;
    private final OrigoSecuredStorageErrorCode storageErrorCode;

    public OrigoMobileKeysException(MobileKeysException exception) {
        super(exception.getMessage(), exception);
        this.causeMessage = exception.getCauseMessage();
        this.mobileKeysErrorCode = exception.getErrorCode();
        this.errorCode = null;
        this.storageErrorCode = null;
    }

    public OrigoMobileKeysException(OrigoMobileKeysApiErrorCode errorCode, String causeMessage) {
        super(causeMessage);
        this.causeMessage = causeMessage;
        this.mobileKeysErrorCode = null;
        this.errorCode = errorCode;
        this.storageErrorCode = null;
    }

    public OrigoMobileKeysException(OrigoSecuredStorageErrorCode storageErrorCode, String causeMessage) {
        super(causeMessage);
        this.causeMessage = causeMessage;
        this.mobileKeysErrorCode = null;
        this.errorCode = null;
        this.storageErrorCode = storageErrorCode;
    }

    public String getCauseMessage() {
        return causeMessage;
    }

    public MobileKeysApiErrorCode getMobileKeysErrorCode() {
        return mobileKeysErrorCode;
    }

    public OrigoMobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }

    public OrigoSecuredStorageErrorCode getStorageErrorCode() {
        return storageErrorCode;
    }
}
