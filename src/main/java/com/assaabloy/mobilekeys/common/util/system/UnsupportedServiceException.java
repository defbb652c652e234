package com.assaabloy.mobilekeys.common.util.system;

/** The device does not offer a system service the SDK needs; the message names the service. */
public class UnsupportedServiceException extends RuntimeException {
    public UnsupportedServiceException(String serviceName) {
        super(serviceName);
    }
}
