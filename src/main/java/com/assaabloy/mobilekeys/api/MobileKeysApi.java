package com.assaabloy.mobilekeys.api;

import android.content.Context;

import com.assaabloy.mobilekeys.api.analytics.AnalyticsConfiguration;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.internal.InternalReaderConnectionController;
import com.assaabloy.mobilekeys.api.internal.MobileKeysImpl;
import com.assaabloy.mobilekeys.api.internal.NetworkReaderController;
import com.assaabloy.mobilekeys.api.internal.activation.RegionResolver;
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceEligibilityImpl;
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.api.internal.eligibility.SecurePrefsStore;
import com.assaabloy.mobilekeys.api.internal.events.EventDispatcher;
import com.assaabloy.mobilekeys.api.internal.executor.MainThreadExecutor;
import com.assaabloy.mobilekeys.api.internal.http.OkHttpTransport;
import com.assaabloy.mobilekeys.api.internal.http.SharedPrefsQueue;
import com.assaabloy.mobilekeys.api.internal.keystore.SecureElementFactory;
import com.assaabloy.mobilekeys.api.internal.retry.DefaultTaskExecutor;
import com.assaabloy.mobilekeys.api.internal.seos.session.SeosSessionManager;
import com.assaabloy.mobilekeys.api.internal.setup.ComponentFactory;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.tsm.Environment;

import java.util.Collections;
import java.util.List;

/**
 * Entry point of the SDK: {@link #initialize} builds the components (state store, secure element session manager,
 * HTTP transport, task executor, event dispatcher, start-up pipeline) and joins them into {@link MobileKeys}.
 */
public final class MobileKeysApi {
    /** Version of this SDK, reported to the server and in the endpoint info. */
    public static final String API_VERSION = "1.0.0";
    static final String STATE_PREFERENCES = SecurePrefsStore.STATE_PREFERENCES;

    private static volatile MobileKeysApi instance;

    private volatile MobileKeysImpl mobileKeys;
    private volatile ReaderConnectionController readerConnectionController;
    private volatile ApiConfiguration configuration;

    MobileKeysApi() {
    }

    public static MobileKeysApi getInstance() {
        if (instance == null) {
            synchronized (MobileKeysApi.class) {
                if (instance == null) {
                    instance = new MobileKeysApi();
                }
            }
        }
        return instance;
    }

    /** Asks the eligibility server whether this device may use mobile keys and how. */
    public static DeviceEligibility checkEligibility(Context context) throws DeviceEligibilityException {
        return DeviceEligibilityImpl.forContext(context);
    }

    /** What the device supports, without asking the server. */
    public static DeviceEligibility defaultEligibility(Context context) {
        return DeviceEligibilityImpl.create(context);
    }

    public synchronized void initialize(Context context, ApiConfiguration apiConfiguration,
            ScanConfiguration scanConfiguration) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        StatisticsReporter statisticsReporter = new StatisticsReporter();
        EventDispatcher eventDispatcher = EventDispatcher.getInstance(appContext);
        statisticsReporter.addListener(eventDispatcher::post);
        DeviceState deviceState = new DeviceState(
                appContext.getSharedPreferences(STATE_PREFERENCES, Context.MODE_PRIVATE), statisticsReporter);
        SecureElementConnection connection = new SecureElementFactory(appContext).createConnection(statisticsReporter);
        SeosSessionManager sessionManager = new SeosSessionManager(connection, deviceState);
        NetworkParameters network = apiConfiguration.networkParameters();
        Environment environment = apiConfiguration.environment();
        List<Environment> environments = environment != null ? Collections.singletonList(environment)
                : RegionResolver.ALL_ENVIRONMENTS;
        OkHttpTransport transport = new OkHttpTransport(environments, network.connectTimeout(),
                network.readTimeout(), network.writeTimeout());
        DefaultTaskExecutor taskExecutor = new DefaultTaskExecutor(new MainThreadExecutor());
        ComponentFactory componentFactory = new ComponentFactory(appContext, statisticsReporter, deviceState);
        this.mobileKeys = new MobileKeysImpl(appContext, apiConfiguration, statisticsReporter, deviceState,
                sessionManager, transport, taskExecutor, eventDispatcher, new SharedPrefsQueue(appContext),
                componentFactory);
        this.readerConnectionController = new InternalReaderConnectionController(appContext, this.mobileKeys,
                scanConfiguration,
                apiConfiguration.nfcParameters(), new NetworkReaderController());
        this.configuration = apiConfiguration;
    }

    public boolean isInitialized() {
        return mobileKeys != null;
    }

    public MobileKeys getMobileKeys() {
        return requireInitialized(mobileKeys);
    }

    public ReaderConnectionController getReaderConnectionController() {
        return requireInitialized(readerConnectionController);
    }

    public AnalyticsConfiguration getAnalyticsConfiguration() throws MobileKeysException {
        ApiConfiguration config = configuration;
        if (config == null) {
            throw new MobileKeysException(MobileKeysApiErrorCode.INTERNAL_ERROR, "the SDK is not initialized");
        }
        return config.analyticsConfiguration();
    }

    private static <T> T requireInitialized(T component) {
        if (component == null) {
            throw new IllegalStateException("MobileKeysApi.initialize has not been called");
        }
        return component;
    }
}
