package com.selbevia.origo.api;

import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.selbevia.origo.api.session.OrigoReaderSession;
import com.selbevia.origo.ip.OrigoLocationHandle;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.sso.listener.AuthorizationRequestListener;
import com.selbevia.origo.sso.listener.CreatePassRequestListener;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mobile keys of the facade: endpoint setup, update and removal, the keys held on the device,
 * and the wallet, sign-in and tracking services around them.
 */
public interface OrigoMobileKeys {

    /**
     * Where an endpoint setup goes: every route, the Seos endpoint only, the Google Wallet, or the
     * OIP provisioning.
     */
    enum Target {
        DEFAULT,
        SEOS_SDK,
        GOOGLE_WALLET,
        OIP
    }

    void applicationStartup(OrigoMobileKeysCallback callback, OrigoApplicationProperty... args);

    void endpointUpdate(OrigoMobileKeysProgressCallback progressCallback);

    void endpointSetup(OrigoMobileKeysCallback origoCallback, String applicationPayload, OrigoApplicationProperty... origoProperties);

    void unregisterEndpoint(OrigoMobileKeysProgressCallback progressCallback);

    boolean isEndpointSetupComplete() throws OrigoMobileKeysException;

    Session openSeosAccessApiSession(SessionParameters sessionParameters) throws OrigoMobileKeysException;

    OrigoReaderSession openReaderSession() throws OrigoMobileKeysException;

    void scheduleReadback();

    List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException;

    OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException;

    String generateOtp(OrigoMobileKey origoMobileKey) throws OrigoMobileKeysException;

    long getOtpCounter(OrigoMobileKey origoMobileKey) throws OrigoMobileKeysException;

    void activateKey(OrigoMobileKey origoMobileKey) throws OrigoMobileKeysException;

    void deactivateKey(OrigoMobileKey origoMobileKey) throws OrigoMobileKeysException;

    void addListener(OrigoMobileKeysListener origoMobileKeysListener);

    void removeListener(OrigoMobileKeysListener origoMobileKeysListener);

    void addWalletCardStatusListener(OrigoWalletCardStatusListener origoWalletCardStatusListener);

    void removeWalletCardStatusListener(OrigoWalletCardStatusListener origoWalletCardStatusListener);

    boolean isDeviceEnforcementEnabled();

    AuthenticationInfo getLastAuthenticationInfo() throws OrigoMobileKeysException;

    OrigoLocationHandle getOrigoLocationHandle();

    void walletHealthCheck(OrigoWalletHealthCallback callback);

    void endpointSetup(OrigoEndPointSetupCallback callback, String invitationCode, Target target, OrigoApplicationProperty... properties);

    ArrayList<OrigoProvisionResponse> listActiveGoogleWalletCards();

    ArrayList<OrigoProvisionResponse> listGoogleWalletCards();

    void viewInGoogleWallet(String cardId);

    void setupGoogleWallet(OrigoWalletSetupCallback origoWalletSetupCallback);

    void authorizationRequest(AuthorizationRequestListener authorizationRequestListener);

    void requestPass(CreatePassRequestListener createPassRequestListener);

    String getSSOToken();

    void clearSSOTOken();

    String getOrigoEndpointID();

    void trackEvent(String eventName, String eventValue);

    void trackAppUnlockProperties(Map<String, Object> properties);
}
