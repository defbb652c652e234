package com.assaabloy.mobilekeys.api.internal;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.EventReceiver;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.hce.HceConnectionEvent;
import com.assaabloy.mobilekeys.api.internal.activation.ConnectRequest;
import com.assaabloy.mobilekeys.api.internal.activation.RegionResolver;
import com.assaabloy.mobilekeys.api.internal.activation.SessionContext;
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.api.internal.events.EventDispatcher;
import com.assaabloy.mobilekeys.api.internal.http.ConnectionContext;
import com.assaabloy.mobilekeys.api.internal.http.StoredEntry;
import com.assaabloy.mobilekeys.api.internal.keys.EndpointInfoLoader;
import com.assaabloy.mobilekeys.api.internal.retry.CallbackOutcome;
import com.assaabloy.mobilekeys.api.internal.retry.DefaultTaskExecutor;
import com.assaabloy.mobilekeys.api.internal.seos.session.SeosSessionManager;
import com.assaabloy.mobilekeys.api.internal.setup.ComponentFactory;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.network.NetworkConnectionEvent;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.domain.AuthenticationInfo;

import java.util.Arrays;
import java.util.Queue;

/**
 * The SDK's mobile keys: runs the endpoint transactions on the task executor and the Seos sessions through the session
 * manager. Built by {@link com.assaabloy.mobilekeys.api.MobileKeysApi#initialize}.
 */
public final class MobileKeysImpl implements MobileKeys, ReporterProvider, StatisticsSource {
    private static final Class<?>[] LISTENER_EVENT_TYPES = {HceConnectionEvent.class, NetworkConnectionEvent.class};

    private final Context context;
    private final ApiConfiguration configuration;
    private final StatisticsReporter statisticsReporter;
    private final DeviceState deviceState;
    private final SeosSessionManager sessionManager;
    private final ConnectionContext connectionContext;
    private final DefaultTaskExecutor taskExecutor;
    private final EventDispatcher eventDispatcher;
    private final Queue<StoredEntry> storedRequests;
    private final ComponentFactory componentFactory;
    private final ConnectionSupervisor connectionSupervisor = new ConnectionSupervisor();
    private volatile boolean readbackScheduled;

    public MobileKeysImpl(Context context, ApiConfiguration configuration, StatisticsReporter statisticsReporter,
            DeviceState deviceState, SeosSessionManager sessionManager, ConnectionContext connectionContext,
            DefaultTaskExecutor taskExecutor, EventDispatcher eventDispatcher, Queue<StoredEntry> storedRequests,
            ComponentFactory componentFactory) {
        this.context = context;
        this.configuration = configuration;
        this.statisticsReporter = statisticsReporter;
        this.deviceState = deviceState;
        this.sessionManager = sessionManager;
        this.connectionContext = connectionContext;
        this.taskExecutor = taskExecutor;
        this.eventDispatcher = eventDispatcher;
        this.storedRequests = storedRequests;
        this.componentFactory = componentFactory;
    }

    @Override
    public StatisticsReporter getStatisticsReporter() {
        return statisticsReporter;
    }

    @Override
    public DeviceState getDeviceState() {
        return deviceState;
    }

    /** Lets one reader session (NFC, BLE or network) run at a time. */
    public ConnectionSupervisor connectionSupervisor() {
        return connectionSupervisor;
    }

    @Override
    public void applicationStartup(MobileKeysCallback callback, ApplicationProperty... applicationProperties) {
        taskExecutor.started(componentFactory.buildPipeline());
        SessionContext sessionContext = new SessionContext(readEndpointInfoOrNull(), deviceState, configuration,
                sessionManager, deviceState.getRegion());
        taskExecutor.started(componentFactory.createSession(callback, connectionContext, sessionContext, deviceState,
                storedRequests, Arrays.asList(applicationProperties)));
    }

    @Override
    public void endpointSetup(MobileKeysCallback callback, String invitationCode,
            EndpointSetupConfiguration setupConfiguration) {
        Environment environment;
        try {
            Region region = setupConfiguration.region();
            environment = configuration.environment() != null ? configuration.environment()
                    : RegionResolver.fromInvitation(invitationCode, region);
            RegionResolver.checkInvitation(environment, invitationCode);
            RegionResolver.checkPersonalized(environment, getEndpointInfo());
            deviceState.setRegion(region);
        } catch (ApiException e) {
            new CallbackOutcome(callback, e).execute();
            return;
        } catch (MobileKeysException e) {
            callback.handleMobileKeysTransactionFailed(e);
            return;
        }
        startConnect(environment, callback);
    }

    @Override
    public void endpointUpdate(MobileKeysCallback callback) {
        readbackScheduled = false;
        Environment environment = configuration.environment();
        if (environment == null) {
            environment = RegionResolver.fromCode(readEnvironmentCode(), regionOrDefault());
        }
        if (environment == null || environment == Environment.NONE) {
            callback.handleMobileKeysTransactionFailed(new MobileKeysException(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP,
                    "the endpoint is not set up"));
            return;
        }
        startConnect(environment, callback);
    }

    private void startConnect(Environment environment, MobileKeysCallback callback) {
        taskExecutor.started(new ConnectRequest(environment.url(), configuration.applicationId(), deviceState,
                connectionContext, sessionManager, callback, statisticsReporter));
    }

    @Override
    public void unregisterEndpoint(MobileKeysCallback callback) {
        taskExecutor.started(() -> {
            if (!sessionManager.removeVault()) {
                return new CallbackOutcome(callback, new ApiException(InternalErrorCode.SECURE_ELEMENT_ERROR));
            }
            deviceState.clearState();
            storedRequests.clear();
            return new CallbackOutcome(callback);
        });
    }

    @Override
    public boolean isEndpointSetupComplete() throws MobileKeysException {
        return getEndpointInfo().isPersonalized();
    }

    @Override
    public EndpointInfo getEndpointInfo() throws MobileKeysException {
        try {
            return new EndpointInfoLoader(sessionManager, deviceState, configuration.environment()).loadEndpointInfo();
        } catch (SessionException | RuntimeException e) {
            throw new MobileKeysException(MobileKeysApiErrorCode.SECURE_ELEMENT_ERROR, e, null);
        }
    }

    private EndpointInfo readEndpointInfoOrNull() {
        try {
            return getEndpointInfo();
        } catch (MobileKeysException e) {
            return null;
        }
    }

    private int readEnvironmentCode() {
        EndpointInfo info = readEndpointInfoOrNull();
        return info instanceof InvitationEndpointInfo ? ((InvitationEndpointInfo) info).environmentCode()
                : EndpointData.EMPTY.getEnvironmentCode();
    }

    private Region regionOrDefault() {
        Region region = deviceState.getRegion();
        return region == null ? EndpointSetupConfiguration.DEFAULT_REGION : region;
    }

    @Override
    public java.util.List<MobileKey> listMobileKeys() throws MobileKeysException {
        throw new MobileKeysException(MobileKeysApiErrorCode.INTERNAL_ERROR, "listing the keys is not available");
    }

    @Override
    public String generateOtp(String keyIdentifier) throws MobileKeysException {
        throw new MobileKeysException(MobileKeysApiErrorCode.INTERNAL_ERROR, "one-time passwords are not available");
    }

    @Override
    public long getOtpCounter(String keyIdentifier) throws MobileKeysException {
        throw new MobileKeysException(MobileKeysApiErrorCode.INTERNAL_ERROR, "one-time passwords are not available");
    }

    @Override
    public void activateKey(String keyIdentifier) throws MobileKeysException {
        throw new MobileKeysException(MobileKeysApiErrorCode.INTERNAL_ERROR, "key activation is not available");
    }

    @Override
    public void deactivateKey(String keyIdentifier) throws MobileKeysException {
        throw new MobileKeysException(MobileKeysApiErrorCode.INTERNAL_ERROR, "key activation is not available");
    }

    @Override
    public void addListener(EventReceiver listener) {
        for (Class<?> type : LISTENER_EVENT_TYPES) {
            EventDispatcher.register(listener, type);
        }
    }

    @Override
    public void removeListener(EventReceiver listener) {
        for (Class<?> type : LISTENER_EVENT_TYPES) {
            EventDispatcher.unregister(listener, type);
        }
    }

    @Override
    public ReaderSession openReaderSession() throws MobileKeysException {
        try {
            return sessionManager.openReaderSession(SeosSessionManager.seosAppletAid(), false);
        } catch (RuntimeException e) {
            throw new MobileKeysException(MobileKeysApiErrorCode.SECURE_ELEMENT_ERROR, e, null);
        }
    }

    @Override
    public Session openSeosAccessApiSession(SessionParameters sessionParameters) throws MobileKeysException {
        try {
            return sessionManager.openSession(sessionParameters);
        } catch (SessionException | RuntimeException e) {
            throw new MobileKeysException(MobileKeysApiErrorCode.SECURE_ELEMENT_ERROR, e, null);
        }
    }

    @Override
    public void scheduleReadback() {
        readbackScheduled = true;
    }

    @Override
    public AuthenticationInfo getLastAuthenticationInfo() throws MobileKeysException {
        throw new MobileKeysException(MobileKeysApiErrorCode.INTERNAL_ERROR, "authentication info is not available");
    }
}
