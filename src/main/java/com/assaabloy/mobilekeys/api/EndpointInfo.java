package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;

/** What the SDK knows about the endpoint (the Seos applet on this device) and its setup. */
public interface EndpointInfo {
    boolean isPersonalized();

    String getSeosId();

    String getUsername();

    HashAlgorithm getHashAlgorithm();

    EncryptionAlgorithm getEncryptionAlgorithm();

    String getAllocatedFileSystemSize();

    String getEndpointAppVersion();

    String getToolsVersion();

    String getFileSystemVersion();

    String getMobileKeysAPIVersion();

    /** The name of the server environment the endpoint was set up against, or null if not set up. */
    String getServer();

    /** When the endpoint last completed a transaction with the server, or null if it never did. */
    java.util.Date getLastServerSyncDate();
}
