package com.assaabloy.mobilekeys.api.filelogger;

/**
 * The SDK's logger; the files obtain it from {@link Log4keysFactory}, which builds the concrete logger reflectively.
 */
public interface Log4KeysLogger extends org.slf4j.Logger {
}
