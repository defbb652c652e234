/*
 * Acts as a facade that implements OrigoServiceHelper by routing each call to one of several
 * helper objects. PassSyncHandler handles syncing and request submission, DeregistrationManager
 * handles flushing, clearing, deregistration and active state, and ItemListLoader holds the site
 * list. Several helpers receive this object as their callback and report back through methods such
 * as onLocationError, notifyDeregistrationStatus and start. Those results are relayed to an
 * optional OrigoLocationListener, which addListener sets and stop clears. Every relay uses a safe
 * call, so events arriving without a listener are dropped silently. Termination requests go to the
 * owning Listener.
 */
package com.selbevia.origo.ip.helper

import android.content.Context
import android.net.ConnectivityManager

import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.sds.internal.SdsProxy
import com.selbevia.origo.ip.OrigoLocationErrorCodes
import com.selbevia.origo.ip.OrigoLocationListener
import com.selbevia.origo.ip.helper.sync.CredentialUpdateListener
import com.selbevia.origo.ip.helper.sync.DeregistrationManager
import com.selbevia.origo.ip.helper.sync.IpStatusHandler
import com.selbevia.origo.ip.helper.sync.ItemListLoader
import com.selbevia.origo.ip.helper.sync.KeyRevocationHandler
import com.selbevia.origo.ip.helper.sync.NetworkMonitor
import com.selbevia.origo.ip.helper.sync.PassSyncHandler
import com.selbevia.origo.ip.util.TimeSource
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.network.codec.SiteGroup
import com.selbevia.origo.network.model.SyncRequest
import com.selbevia.origo.network.provider.OrigoDataProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import org.slf4j.Logger

/**
 * The primary constructor is private and takes the network monitor and data provider directly,
 * while the public constructor supplies default instances of both.
 */
internal class OrigoServiceHelperImpl private constructor(
    private val context: Context,
    private val listener: OrigoServiceHelper.Listener,
    sdsClient: SdsProxy,
    private val networkMonitor: NetworkMonitor,
    provider: OrigoDataProvider
) : OrigoServiceHelper, ServiceHelperCallback {

    /**
     * Builds a NetworkMonitor from the system ConnectivityManager and a fresh OrigoDataProvider.
     */
    constructor(
        context: Context,
        listener: OrigoServiceHelper.Listener,
        sdsClient: SdsProxy,
    ) : this(
        context,
        listener,
        sdsClient,
        NetworkMonitor(getConnectivityManager(context)),
        OrigoDataProvider()
    )

    companion object {
        // The as? cast turns a null or differently typed service into an IllegalStateException
        // rather than a ClassCastException, and because this runs during construction, that
        // exception aborts creating the helper.
        fun getConnectivityManager(context: Context): ConnectivityManager {
            return context.getSystemService("")
                    as? ConnectivityManager
                ?: throw IllegalStateException("")
        }
    }

    /**
     * These vals are assigned in the init block, not where they are declared.
     */
    private val logger : Logger
    private val ipFenceManager: CredentialUpdateListener
    private val siteSyncer: IpStatusHandler
    private val passSyncManager : PassSyncHandler
    private val passOperations : DeregistrationManager
    private val passSessionManager: KeyRevocationHandler
    private val ipDataRepository: ItemListLoader
    /**
     * This is the only mutable field: addListener replaces it and stop nulls it.
     */
    private var locationListener: OrigoLocationListener? = null

    init {
        logger =
            OrigoLogger.getLoggerFactory()
                .getLogger("${OrigoServiceHelperImpl::class.java.kotlin.simpleName}")

        // This must be created before passOperations, because DeregistrationManager receives it as
        // a constructor argument.
        passSyncManager = PassSyncHandler(
            sdsClient,
            this,
            networkMonitor, HelperEnvironment
        )
        passOperations = DeregistrationManager(
            this,
            passSyncManager,
            sdsClient,
            provider,
            networkMonitor,
            HelperEnvironment
        )
        siteSyncer= IpStatusHandler(this,provider, HelperEnvironment)
        ipFenceManager = CredentialUpdateListener(provider,this, HelperEnvironment)
        // ItemListLoader gets its own CoroutineScope on the IO dispatcher, created here and not
        // shared with the other helpers.
        ipDataRepository = ItemListLoader(sdsClient, CoroutineScope(Dispatchers.IO))
        passSessionManager = KeyRevocationHandler(sdsClient, OrigoMobileKeysApi.getInstance(), HelperEnvironment)
        // The monitor is refreshed once, after every helper that holds it has been built.
        networkMonitor.refresh()
    }

    override fun refresh() {
      logger.info("");
        // The monitor is refreshed only when it reports no connection, and sync runs afterwards
        // whatever the connection state is.
        if(!networkMonitor.isConnected()){
            networkMonitor.refresh()
        }
        passSyncManager.sync()
    }
    override fun setConfig(request: SyncRequest) {
        logger.debug("")
        passSyncManager.submit(request)
    }
    /**
     * Wraps a single site and event into a timestamped SyncRequest and submits it through the same
     * handler as setConfig.
     */
    override fun recordEvent(siteId: String, eventType: Int) {
        logger.debug("")
        passSyncManager.submit(buildRecord(siteId, eventType))
    }
    override  fun init() {
        logger.debug("")
        passSyncManager.initialize()
    }
    override fun getSites(): List<SiteGroup.ReaderLimit> {
        return ipDataRepository.getItems()
    }

    /**
     * UPDATED goes to CredentialUpdateListener, not to the location listener, and any status not
     * listed falls into else and is ignored.
     */
    override fun updatePassStatus(status: OrigoServiceHelper.PassStatus) {
        logger.debug("",status);
        when (status) {
            OrigoServiceHelper.PassStatus.REVOKED -> revokeCredentials()
            OrigoServiceHelper.PassStatus.UPDATED -> handleLocationSync()
            OrigoServiceHelper.PassStatus.INVALID_DATE_TIME_DETECTED -> passSyncManager.onInvalidDateTime()
            OrigoServiceHelper.PassStatus.CLEAR_EXISTING_IP_DATA -> passSyncManager.clearIpData()
            else -> return
        }
    }

    /**
     * Any action type not listed is ignored.
     */
    override fun requestAction(type: OrigoServiceHelper.ActionType) {
        logger.debug("",type);
        when (type) {
            OrigoServiceHelper.ActionType.DEREGISTRATION -> handleTerminate()
            OrigoServiceHelper.ActionType.CREDENTIAL_UPDATE -> handleCredentialUpdate()
            OrigoServiceHelper.ActionType.LOCATION_DATA_SYNC -> handleLocationDataSync()
            else -> return
        }
    }
    /**
     * A site id is reported to the listener as a zone entry, while setToken below reports its
     * token as a zone exit.
     */
    override fun setSiteId(siteId: String){
        logger.debug(""+siteId)
        locationListener?.onZoneEnter(siteId)
    }
    override fun setToken(token: String) {
        logger.debug("")
        locationListener?.onZoneExit(token)
    }
    override fun addListener(listener: OrigoLocationListener) {
        logger.debug("")
        locationListener = listener
    }
    /**
     * Only detaches the listener, so the helpers keep running and later events are dropped.
     */
    override fun stop() {
        logger.debug("")
        locationListener = null
    }
    override fun flush() {
        logger.debug("")
        passOperations.flush()
    }
    override fun syncIpStatus() {
        logger.debug("")
        siteSyncer.requestRefresh()
    }
    override fun setSites(siteList: List<SiteGroup.ReaderLimit>) {
        logger.debug("")
        ipDataRepository.updateItems(siteList)
    }
    override fun clearState() {
        logger.debug("")
        passOperations.clear()
    }
    override fun reset(){
        logger.info("")
        passSyncManager.reset()
    }
    override fun isActive(): Boolean {
        val active = passOperations.isActive()
        logger.debug(""+active)
        return active
    }
    /**
     * Invoked by helpers through ServiceHelperCallback, and a null error is passed on for
     * notifyError to map.
     */
    override fun onLocationError(error: OrigoLocationErrorCodes?) {
        logger.error("$error")
        notifyError(error)
    }
    override fun notifyDeregistrationStatus(
        status: OrigoLocationListener.DeregistrationStatus,
        code: OrigoMobileKeysApiErrorCode?
    ) {
        logger.debug("",status,code);
        locationListener?.onIPDeregistrationStatus(status,code)
    }
    override fun start() {
        logger.debug("");
        locationListener?.onSiteInfoSyncSuccess()
    }
    private fun handleLocationSync() {
        logger.debug("")
        ipFenceManager.onPassUpdated()
    }

    //Location data sync
    private fun handleLocationDataSync() {
        logger.debug("")
        locationListener?.onLocationDataSyncSuccess()
    }

    /**
     * The location listener is notified before PassSyncHandler reacts to the update.
     */
    private fun handleCredentialUpdate() {
        logger.debug("")
        locationListener?.onIPCredentialUpdated()
        passSyncManager.onCredentialUpdated()
    }
    /**
     * The owner is told to terminate before deregistration starts, and the deregistration outcome
     * arrives separately through notifyDeregistrationStatus if a helper reports it.
     */
    private fun handleTerminate() {
        logger.debug("")
        listener.onTerminate()
        passOperations.deregister()
    }
    /**
     * For example, notifyError(null) delivers ORIGO_LOCATION_UNKNOWN_ERROR, so the listener never
     * receives a null error.
     */
    private fun notifyError(error: OrigoLocationErrorCodes?) {
        if (error != null) {
            logger.error("$error")
            locationListener?.onError(error)
        } else {
            logger.error("")
            locationListener?.onError(OrigoLocationErrorCodes.ORIGO_LOCATION_UNKNOWN_ERROR)
        }
    }
    /**
     * For example, buildRecord("A", 2) yields a SyncRequest with event type 2, zids ["A"] and
     * dateTime from TimeSource.currentTime().
     */
    private fun buildRecord(siteId: String, eventType: Int): SyncRequest {
        val request = SyncRequest(
            eventType,
            zids = arrayListOf(siteId),
            dateTime = TimeSource.currentTime()
        )
        logger.debug("",request)
        return request
    }

    /**
     * Revocation completes through the lambda, which hands the Boolean result to
     * onCredentialRevoked.
     */
    private fun revokeCredentials() {
        logger.debug("")
        val barrier = { result : Boolean -> onCredentialRevoked(result) }
        passSessionManager.revokeKeys(barrier)
    }

    /**
     * On success the listener is notified, the owner is terminated and cleanup runs, in that
     * order. On failure the result is only logged, with no listener callback and no cleanUp.
     */
    private fun onCredentialRevoked(success: Boolean) {
        if(success) {
            logger.info("")
            locationListener?.onIPCredentialRevoked()
            listener.onTerminate()
            passSessionManager.cleanUp()
        }
        else
        {
            logger.error("")
        }
    }
}
