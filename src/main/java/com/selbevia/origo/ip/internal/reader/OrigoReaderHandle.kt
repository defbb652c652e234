package com.selbevia.origo.ip.internal.reader

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.ip.OrigoLocationHandle
import com.selbevia.origo.ip.OrigoLocationListener
import com.selbevia.origo.ip.helper.HelperEnvironment
import com.selbevia.origo.ip.helper.OrigoServiceHelper
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.network.codec.SiteGroup
import com.selbevia.origo.network.provider.OrigoDataProvider
import org.slf4j.Logger

/**
 * The identity positioning handle the facade hands out: it drives the positioning helper and
 * fetches the site information of the pass. Location messages (a site id each) come in through
 * [handleLocationChanges], e.g. by a [LocationMessageFunction] bound to this handle.
 */
class OrigoReaderHandle(
    private val context: Context,
    private val serviceHelper: OrigoServiceHelper,
    private val provider: OrigoDataProvider
) : OrigoLocationHandle, ReaderStatus, OrigoDataProvider.ResponseCallback {

    companion object {
        const val NOTIFICATION_ID = 0x1D0
    }

    private val logger: Logger = OrigoLogger.getLoggerFactory().getLogger(OrigoReaderHandle::class.java.simpleName)

    @Volatile
    private var started = false

    /** A message handler bound to this handle, for whatever delivers location messages. */
    internal val messageHandler = LocationMessageFunction(this)

    override fun start() {
        if (started) return
        started = true
        serviceHelper.init()
        serviceHelper.refresh()
    }

    override fun stop() {
        started = false
        serviceHelper.reset()
    }

    override fun track() {
        serviceHelper.refresh()
    }

    override fun checkIPStatus() {
        serviceHelper.syncIpStatus()
    }

    override fun addListener(origoLocationListener: OrigoLocationListener) {
        serviceHelper.addListener(origoLocationListener)
    }

    override fun removeListener() {
        serviceHelper.stop()
    }

    override fun syncSiteInfo() {
        provider.requestReaderInfo(HelperEnvironment.getUrl(), this)
    }

    override fun onResponse(errorCode: OrigoMobileKeysApiErrorCode, response: Any?, errorBody: String) {
        if (response is SiteGroup) {
            serviceHelper.setSites(response.sites ?: emptyList())
            serviceHelper.start()
        } else {
            logger.error("site info sync failed: {} {}", errorCode, errorBody)
        }
    }

    override fun deregisterIdentityPositioning() {
        serviceHelper.requestAction(OrigoServiceHelper.ActionType.DEREGISTRATION)
    }

    override fun startForeground(notification: Notification) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(NOTIFICATION_ID, notification)
    }

    override fun hasStarted(): Boolean = started

    fun handleLocationChanges(siteId: String) {
        serviceHelper.setSiteId(siteId)
    }
}
