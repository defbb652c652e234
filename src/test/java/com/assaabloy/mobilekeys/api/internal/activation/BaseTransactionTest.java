package com.assaabloy.mobilekeys.api.internal.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.internal.http.ConnectionContext;
import com.assaabloy.mobilekeys.api.internal.http.Record;
import com.assaabloy.mobilekeys.api.internal.retry.Task2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BaseTransactionTest {

    @Test
    public void failedStepIsReportedToTheCallbackWithAnErrorCode() throws Exception {
        List<MobileKeysException> failures = new ArrayList<>();
        MobileKeysCallback callback = new MobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobileKeysException exception) {
                failures.add(exception);
            }
        };
        // the server's first answer names a next step, and working that step out fails
        BaseTransaction transaction = new BaseTransaction(null, callback) {
            @Override
            protected ReflectionLookup resolveLookup(String result) throws TransactionException {
                throw new TransactionException("step failed");
            }

            @Override
            protected void finishTransaction() {
            }

            @Override
            protected Record openSession(ConnectionContext session) {
                return new Record(200, "{\"commandId\":\"1\"}");
            }

            @Override
            protected void closeSession() {
            }
        };

        Task2 task = transaction.getTask();
        task.execute();

        assertFalse(task.isDone());
        assertEquals(1, failures.size());
        assertEquals(MobileKeysApiErrorCode.SECURE_ELEMENT_ERROR, failures.get(0).getErrorCode());
    }
}
