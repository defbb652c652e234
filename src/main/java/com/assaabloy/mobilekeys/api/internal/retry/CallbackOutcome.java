/*
 * Represents the outcome of a transaction attempt as a task. Running it reports to the callback
 * either a failure built from the stored exception or a completion. The task counts as done only
 * when no failure was stored.
 */
package com.assaabloy.mobilekeys.api.internal.retry;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

/**
 * Task that reports a failed transaction to the callback when an {@link ApiException} was given,
 * and a completed transaction otherwise.
 */
public final class CallbackOutcome implements Task2 {

    private final MobileKeysCallback callback;
    private final ApiException failure;

    public CallbackOutcome(MobileKeysCallback callback, ApiException failure) {
        this.callback = callback;
        this.failure = failure;
    }

    public CallbackOutcome(MobileKeysCallback callback) {
        this(callback, null);
    }

    @Override
    public final void execute() {
        if (failure != null) {
            // The internal exception's error code, cause and status are copied into a new
            // MobileKeysException, which is what the callback receives.
            callback.handleMobileKeysTransactionFailed(new MobileKeysException(failure.getErrorCode(), failure.getCause(),
                    failure.getErrorStatus()));
        } else {
            callback.handleMobileKeysTransactionCompleted();
        }
    }

    @Override
    public final boolean isDone() {
        // Gives false whenever a failure was stored, whether or not execute has already run.
        return failure == null;
    }
}
