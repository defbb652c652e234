package com.norvevik.mobileaccesscore;

/**
 * The service's side of the reader events, by name. A BleReader posts its events through the
 * HandlerDispatcher methods; each one lands here on the dispatcher's thread: an API response
 * (loadPage), a touch (updateStatus), an auto unlock (updateProgress), a connect error after
 * repeated link errors (finish), a finished TLS handshake (refresh), a reader coming into range
 * (complete) or leaving it (fail), a sighting (cancel) and a scan error (start).
 */
abstract class ReaderCallbacks extends HandlerDispatcher {
    abstract void onApiResponse(BleReader reader, int requestId, String response);

    abstract void onTouch(BleReader reader, int value);

    abstract void onAutoUnlock(BleReader reader, int value);

    abstract void onConnectError(BleReader reader);

    abstract void onTlsConnected(BleReader reader);

    abstract void onReaderDiscovered(BleReader reader);

    abstract void onReaderLost(BleReader reader);

    abstract void onReaderSeen(BleReader reader);

    abstract void onScanError();

    @Override
    final void loadPage(BleReader target, int pageType, String pageProps) {
        onApiResponse(target, pageType, pageProps);
    }

    @Override
    final void updateStatus(BleReader target, int status) {
        onTouch(target, status);
    }

    @Override
    final void updateProgress(BleReader target, int progress) {
        onAutoUnlock(target, progress);
    }

    @Override
    final void finish(BleReader target) {
        onConnectError(target);
    }

    @Override
    final void refresh(BleReader target) {
        onTlsConnected(target);
    }

    @Override
    final void complete(BleReader target) {
        onReaderDiscovered(target);
    }

    @Override
    final void fail(BleReader target) {
        onReaderLost(target);
    }

    @Override
    final void cancel(BleReader target) {
        onReaderSeen(target);
    }

    @Override
    final void start() {
        onScanError();
    }
}
