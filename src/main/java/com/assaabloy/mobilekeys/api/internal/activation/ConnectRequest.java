/*
 * Opens a session with a GET request to a URL made from the base URL and the session id, and
 * leaves everything else to SeosCommandProcessor.
 */
package com.assaabloy.mobilekeys.api.internal.activation;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.api.internal.http.Record;
import com.assaabloy.mobilekeys.api.internal.http.ConnectionContext;
import com.assaabloy.mobilekeys.api.internal.http.StorageException;
import com.assaabloy.mobilekeys.api.internal.seos.session.SeosSessionManager;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter;

public final class ConnectRequest extends SeosCommandProcessor {

    /**
     * Every argument goes to the superclass unchanged, so this class adds no state of its own.
     */
    public ConnectRequest(String endpointUrl,
                          String applicationId,
                          DeviceState deviceState,
                          ConnectionContext connectionContext,
                          SeosSessionManager sessionManager,
                          MobileKeysCallback callback,
                          StatisticsReporter statisticsReporter) {
        super(endpointUrl, applicationId, deviceState, connectionContext, sessionManager, callback, statisticsReporter);
    }

    /**
     * The superclass calls this hook to open the session. The request has no body and carries the
     * response token, and StorageException from the context reaches the caller unchanged. The URL
     * is formatWithGroup(baseUrl, sessionId), so any change to that method changes the address.
     */
    @Override
    protected final Record openSession(ConnectionContext connectionContext) throws StorageException {
        return connectionContext.sendRequestWithBody(
                StringDecryptor.formatWithGroup(getBaseUrl(), getSessionId()), null,
                ConnectionContext.ChannelMode.GET,
                getResponseToken()
        );
    }
}
