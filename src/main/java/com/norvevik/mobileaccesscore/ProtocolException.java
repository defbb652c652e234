package com.norvevik.mobileaccesscore;

/**
 * Callback marker passed to MobileAccessService.syncUser; it declares no methods.
 */
interface ProtocolException {
}
