/*
 * Creates a Log4KeysLogger for a given class.
 */
package com.assaabloy.mobilekeys.common.logging;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;

public interface LoggerProvider {
    <T> Log4KeysLogger createLogger(Class<T> cls);
}
