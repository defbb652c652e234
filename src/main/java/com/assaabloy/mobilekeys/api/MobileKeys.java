package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.domain.AuthenticationInfo;

import java.util.List;

/** The mobile keys on this device: endpoint setup and update, the keys, and sessions with the Seos applet. */
public interface MobileKeys {
    /** Parameters of the session that reads the endpoint's own data. */
    SessionParameters ADMIN_SESSION_PARAMS = new SessionParameters.Builder()
            .setSelection(Select.selectEmptySeos())
            .build();

    void applicationStartup(MobileKeysCallback callback, ApplicationProperty... applicationProperties);

    void endpointSetup(MobileKeysCallback callback, String invitationCode, EndpointSetupConfiguration configuration);

    void endpointUpdate(MobileKeysCallback callback);

    void unregisterEndpoint(MobileKeysCallback callback);

    boolean isEndpointSetupComplete() throws MobileKeysException;

    EndpointInfo getEndpointInfo() throws MobileKeysException;

    List<MobileKey> listMobileKeys() throws MobileKeysException;

    String generateOtp(String keyIdentifier) throws MobileKeysException;

    long getOtpCounter(String keyIdentifier) throws MobileKeysException;

    void activateKey(String keyIdentifier) throws MobileKeysException;

    void deactivateKey(String keyIdentifier) throws MobileKeysException;

    void addListener(EventReceiver listener);

    void removeListener(EventReceiver listener);

    ReaderSession openReaderSession() throws MobileKeysException;

    Session openSeosAccessApiSession(SessionParameters sessionParameters) throws MobileKeysException;

    /** Asks for an endpoint update at the next opportunity. */
    void scheduleReadback();

    AuthenticationInfo getLastAuthenticationInfo() throws MobileKeysException;
}
