/*
 * Keeps the app's redeemed wallet card provisions as one JSON map from invitation id to
 * OrigoProvisionResponse in OrigoSecuredDataStorage, and moves them through setup, status polling
 * and removal. setupEndpoint posts a provisioning request, onSetupResponse routes the HTTP result,
 * and a good reply is stamped, saved and held in memory as pendingProvision. updateCardStatus asks
 * the server for each stored card's status, drops revoked or stale unfinished entries, saves the
 * map and tells listeners on the main scope. Each save replaces the whole stored map, and every
 * literal string is rebuilt at run time by decodeString.
 */
package com.selbevia.origo.wallet.provider

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.guard.runtime.DecoderState
import com.guard.runtime.loader.ReflectionCache
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoApplicationProperty
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.ble.OrigoBleSupportHelper
import com.selbevia.origo.api.sds.OrigoSecuredDataStorage
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.network.OrigoApiClient
import com.selbevia.origo.network.apiendpoint.GetEndpoint
import com.selbevia.origo.network.apiendpoint.PostEndpoint
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.request.Capabilities
import com.selbevia.origo.provisioning.data.request.DeviceProperties
import com.selbevia.origo.provisioning.data.request.GoogleWallet
import com.selbevia.origo.provisioning.data.request.IdentityPositioning
import com.selbevia.origo.provisioning.data.request.OrigoSdkProperties
import com.selbevia.origo.provisioning.data.request.ProvisonDataRequest
import com.selbevia.origo.provisioning.data.request.SeosTsm
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.provisioning.data.response.OrigoProvisionErrorResponse
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import com.selbevia.origo.provisioning.data.response.ResponseHeader
import com.selbevia.origo.wallet.WalletIntents
import com.selbevia.origo.wallet.device.DeviceSupport
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.Response
import org.slf4j.Logger
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds one Context for launching wallet activities and reading the connectivity service; all
 * persistent card data lives in the companion's storage helpers, so several instances share the
 * same stored map but not the same pendingProvision.
 */
public class OrigoWalletDataProvider(
    private val context: Context
) {
    /**
     * Gates setListeners: while this stays false, each setListeners call launches another
     * ProvisioningRunner.
     */
    internal var cardsLoaded: Boolean = false
    /**
     * Replaced as a whole by setListeners; updateCardStatus reads it only when its main-scope
     * coroutine runs, so it sees whatever list is current at that moment.
     */
    internal var listeners: List<OrigoWalletCardStatusListener> = emptyList()
    /**
     * The invitation id and provision that resumePendingProvision and getCardStatus act on. It is
     * set by onProvisionResponse and by removeCard on a fresh provision, cleared by reset, and
     * kept only in memory, so a new instance starts with none.
     */
    private var pendingProvision: Pair<String, OrigoProvisionResponse>? = null

    /**
     * Each of the following string fields is rebuilt once per instance by decodeString from a
     * seed, a length and an offset into the companion's table; the companion must already have
     * loaded that table.
     */
    private val versionHeaderName: String = decodeString(
        Color.blue(0).toChar(),
        (ViewConfiguration.getJumpTapTimeout() shr 16) + 9,
        ViewConfiguration.getScrollDefaultDelay() shr 16
    )
    /**
     * The three request entries below are sent together, in this order, as the requestEntries list
     * of the provisioning request.
     */
    private val requestEntryFirst: String = decodeString(
        (64173 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 12,
        signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 9
    )
    private val requestEntrySecond: String = decodeString(
        Color.green(0).toChar(),
        signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 4,
        signOf(Process.getElapsedCpuTime()) + 20
    )
    private val requestEntryThird: String = decodeString(
        (37637 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
        signOf(ViewConfiguration.getZoomControlsTimeout()) + 3,
        signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 25
    )
    /**
     * Sent twice in the request: as the last field of GoogleWallet and as the second field of
     * IdentityPositioning.
     */
    private val providerId: String = decodeString(
        (26072 - KeyEvent.getDeadChar(0, 0)).toChar(),
        3 - signOf(ViewConfiguration.getGlobalActionKeyTimeout()),
        28 - TextUtils.lastIndexOf("", '0', 0, 0)
    )
    private val tsmId: String = decodeString(
        (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
        2 - ((Process.getThreadPriority(0) + 20) shr 6),
        TextUtils.lastIndexOf("", '0', 0, 0) + 32
    )
    /**
     * A decoded prefix followed by the platform release string, sent as the OS field of
     * DeviceProperties.
     */
    private val osVersion: String = decodeString(
        (9199 - Color.red(0)).toChar(),
        8 - Gravity.getAbsoluteGravity(0, 0),
        (ViewConfiguration.getFadingEdgeLength() shr 16) + 33
    ) + Build.VERSION.RELEASE
    private val walletProviderId: String = decodeString(
        View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
        12 - TextUtils.indexOf("", "", 0),
        (ViewConfiguration.getTapTimeout() shr 16) + 41
    )
    private val keyPositioning: String = decodeString(
        (1 - signOf(ViewConfiguration.getZoomControlsTimeout())).toChar(),
        11 - View.MeasureSpec.makeMeasureSpec(0, 0),
        54 - signOf(AudioTrack.getMaxVolume())
    )
    internal val deviceTag: String = decodeString(
        View.combineMeasuredStates(0, 0).toChar(),
        19 - Drawable.resolveOpacity(0, 0),
        64 - (ViewConfiguration.getTouchSlop() shr 8)
    )

    /**
     * Builds the card details intent for the given id through WalletIntents and starts it with the
     * provider's context.
     */
    public fun openCardDetails(id:String){
        val cardDetails = WalletIntents.createCardDetailsIntent(context, id)
        context.startActivity(cardDetails)
    }

    /**
     * Starts the wallet screen built by WalletIntents with the provider's context; no stored data
     * is read or changed.
     */
    public fun openWallet() {
        val wallet = WalletIntents.createWalletIntent(context)
        context.startActivity(wallet)
    }

    /**
     * Returns true only when the id has a stored provision younger than an hour; that provision
     * then becomes pendingProvision and storage is left as is. An older provision is deleted from
     * storage and false is returned, as is an unknown id. Example: generated 30 minutes ago gives
     * true, two hours ago removes the entry and gives false.
     */
    public fun removeCard(id:String): Boolean {
        // Load all stored provisions
        val provisionMap = loadProvisionMap()
        // Null when the id was never stored or was already removed.
        val provisonRes: OrigoProvisionResponse? = provisionMap[id]
        if(provisonRes != null) {
            var cancelProvision = false
            // A fresh provision becomes the pending one; a stale one is dropped from storage
            if(isProvisionFresh(provisonRes)) {
                cancelProvision = true
                pendingProvision = Pair(id, provisonRes)
                logger.debug(decodeString(
                    (50717 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                    22 - TextUtils.indexOf("", '0', 0),
                    signOf(SystemClock.elapsedRealtime()) + 555
                ))
            } else {
                logger.debug(decodeString(
                    (-1 - signOf(ExpandableListView.getPackedPositionForChild(0, 0))).toChar(),
                    (Process.myTid() shr 22) + 27,
                    579 - (ViewConfiguration.getEdgeSlop() shr 16)
                ))
                provisionMap.remove(id)
                saveCards(provisionMap)
            }
            return cancelProvision
        }
        return false
    }

    /**
     * Continues the provision held in memory: marks it PROVISION_INITIATED, saves it, then opens
     * the provisioning intent for it. Saving before starting the activity means a status read
     * during that screen already sees the initiated state.
     */
    public fun resumePendingProvision() {
        val pending = pendingProvision
        // Without a pending provision there is nothing to resume, so it only logs an error and
        // returns.
        if (pending == null) {
            logger.error(decodeString(
                (Color.blue(0) + 52852).toChar(),
                Color.blue(0) + 29,
                currentThreadTimeSign() + 114
            ))
            return
        }
        val id = pending.first
        val provision = pending.second
        provision.cardStatus = OrigoProvisioning.CardStatus.PROVISION_INITIATED
        storeProvision(id, provision)
        val cancelIntent = WalletIntents.createProvisionIntent(context, provision)
        context.startActivity(cancelIntent)
    }

    /**
     * Returns PROVISION_NOT_INITIATED without a network call when nothing is pending; otherwise it
     * asks the server for the pending card's status, writes that status into the provision and
     * saves it under the pending id before returning it.
     */
    public fun getCardStatus(): OrigoProvisioning.CardStatus {
        val pending = pendingProvision ?: return OrigoProvisioning.CardStatus.PROVISION_NOT_INITIATED
        val provision = pending.second
        // fetchCardStatus returns the Response directly rather than through a callback, so this
        // call waits on the network request.
        val status = fetchCardStatus(provision.provisioningData.googleWallet.cardInstanceId)
        provision.cardStatus = status
        storeProvision(pending.first, provision)
        return status
    }

    /**
     * True for any stored entry under this id whatever its status, including cancelled or not yet
     * initiated cards; removed or revoked entries no longer count.
     */
    public fun isInvitationRedeemed(id: String): Boolean = loadProvisionMap().containsKey(id)

    /**
     * Clears the in-memory pending provision and overwrites storage with an empty map, so
     * getAllCards and isInvitationRedeemed see no cards afterwards.
     */
    public fun reset() {
        pendingProvision = null
        saveCards(LinkedHashMap())
    }

    /**
     * Looks up the connectivity service by a decoded name and reports true only when there is an
     * active network and it reports connected; a null active network counts as offline.
     */
    private fun isNetworkAvailable(): Boolean {
        val cm = context.getSystemService(decodeString(
            TextUtils.indexOf("", "").toChar(),
            12 - ((Process.getThreadPriority(0) + 20) shr 6),
            545 - signOf(Process.getElapsedCpuTime())
        )) as ConnectivityManager
        val netInfo: NetworkInfo? = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    /**
     * Stores the new listener list and, until cardsLoaded is true, starts a ProvisioningRunner on
     * GlobalScope for this provider.
     */
    public fun setListeners(listeners: List<OrigoWalletCardStatusListener>) {
        this.listeners = listeners
        if(!cardsLoaded) {
            GlobalScope.launch(block = ProvisioningRunner(this))
        }
    }

    /**
     * Posts a provisioning request for invitation id and url and reports the outcome through
     * callback, which may be null. Online, the request is sent asynchronously and onSetupResponse
     * handles the reply; offline, the callback gets a NETWORK_ERROR failure at once on the calling
     * thread.
     */
    public fun setupEndpoint(id:String, url:String, callback:OrigoEndPointSetupCallback?, vararg applicationProperties:OrigoApplicationProperty) {
        // Starts empty so the request always carries a push id string even when no PUSH_ID
        // property is given.
        var pushId: String? = ""

        if (isNetworkAvailable()) {
            for (property in applicationProperties) {
                // Takes the value of the first PUSH_ID property only; later ones are ignored
                // because of the break.
                if (property.pushKey() === OrigoApplicationProperty.Key.PUSH_ID) {
                    pushId = property.value()
                    break
                }
            }
            // A PUSH_ID property whose value is null is sent as an empty string.
            if(pushId == null) pushId = ""

            val client = OrigoApiClient.getInstance()
            val provisionRequestBody = buildProvisionRequest(id, url, pushId)
            val headers: ArrayList<Pair<String, String>> = buildPairs()
            client.sendAsync(PostEndpoint(provisionRequestBody, headers)) { statusCode, response, message ->
                onSetupResponse(id, callback, statusCode, response, message)
            }
        } else {
            logger.debug(decodeString(
                (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 13,
                signOf(ViewConfiguration.getGlobalActionKeyTimeout()) + 82
            ))
            if (callback != null) {
                val errorResp = OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.NETWORK_ERROR)
                // The failure pairs the NETWORK_ERROR setup status with a PROVISIONING_FAILED
                // exception carrying a decoded message.
                callback.onRedemptionFailure(errorResp, OrigoMobileKeysException(
                    OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED, decodeString(
                        signOf(TypedValue.complexToFloat(0)).toChar(),
                        (ViewConfiguration.getScrollBarSize() shr 8) + 19,
                        64 - (ViewConfiguration.getTouchSlop() shr 8)
                    )
                ))
            }
        }
    }

    /**
     * Assembles the ProvisonDataRequest from device capabilities, device description, wallet and
     * positioning fields, the three request entries, SDK version, application id and push id, and
     * serializes it to JSON with Gson.
     */
    private fun buildProvisionRequest(id: String, url: String, pushId: String): String {
        val hardwareSupportsBle = OrigoBleSupportHelper.hardwareSupportsBle(context)
        // DeviceSupport.dispatch is called with the context and two keys that are negatives of
        // each other; its result is cast to Boolean and used for both of the last two capability
        // flags.
        val deviceFeatureSupported = DeviceSupport.dispatch(
            arrayOf<Any?>(context), 1233973806, -1233973806, System.currentTimeMillis().toInt()
        ) as Boolean
        val supportedByDevice = DeviceSupport.isSupported(context)
        // The third capability is always sent as true.
        val capabilities = Capabilities(hardwareSupportsBle, supportedByDevice, true, deviceFeatureSupported, deviceFeatureSupported)

        val deviceDescription = DeviceSupport.describeDevice(context)
        val deviceProperties = DeviceProperties(capabilities, deviceDescription, Build.MANUFACTURER, Build.MODEL, osVersion)

        val googleWallet = GoogleWallet(walletProviderId, url, providerId)
        val identityPositioning = IdentityPositioning(keyPositioning, providerId)
        val seosTsm = SeosTsm(tsmId)
        val requestEntries = listOf(requestEntryFirst, requestEntrySecond, requestEntryThird)

        val sdkProperties = OrigoSdkProperties(OrigoMobileKeysApi.getInstance().origoVersion)
        val applicationId: String = OrigoMobileKeysApi.getInstance().applicationId
        val requestProvision = ProvisonDataRequest(
            applicationId, deviceProperties, googleWallet, id, requestEntries, sdkProperties, pushId,
            identityPositioning, seosTsm
        )

        val gson = Gson()
        return gson.toJson(requestProvision).toString()
    }

    /**
     * Returns a list with exactly one header: versionHeaderName paired with the SDK version plus a
     * decoded suffix. If origoVersion is null, Kotlin string concatenation puts the text null
     * before the suffix.
     */
    private fun buildPairs(): ArrayList<Pair<String, String>> {
        val headers: ArrayList<Pair<String, String>> = ArrayList<Pair<String, String>>()
        val currentCappVersion: String? = OrigoMobileKeysApi.getInstance().origoVersion
        headers.add(Pair(versionHeaderName, currentCappVersion + decodeString(
            (View.MeasureSpec.getMode(0) + 3131).toChar(),
            9 - View.MeasureSpec.getMode(0),
            TextUtils.indexOf("", '0') + 145
        )))
        return headers
    }

    /**
     * Routes the provisioning reply. A missing response or body goes to reportError; 201 is parsed
     * as a provision; 400 lets notifySetupFailure read the server's error header; 403, 500 and
     * every other code map to fixed setup statuses. Example: a 403 reply ends in
     * INVALID_APPLICATION_ID.
     */
    private fun onSetupResponse(id:String, callback: OrigoEndPointSetupCallback?, statusCode: Int, response: Response?, message: String?) {
        if (response == null) {
            reportError(decodeString(
                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                21 - signOf(SystemClock.uptimeMillis()),
                TextUtils.getOffsetAfter("", 0) + 674
            ), callback)
            return
        }
        try {
            // The body can be read only once, so it is kept in a local and passed on to every
            // branch.
            val responseBody = response.body?.string()
            if (responseBody == null) {
                reportError(decodeString(
                    (signOf(TypedValue.complexToFloat(0)) + 6726).toChar(),
                    signOf(SystemClock.uptimeMillis()) + 18,
                    Process.getGidForName("") + 636
                ), callback)
                return
            }
            when (statusCode) {
                HttpURLConnection.HTTP_CREATED -> {
                    logger.debug(decodeString(
                        ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 48458).toChar(),
                        29 - Color.green(0),
                        605 - TextUtils.lastIndexOf("", '0', 0, 0)
                    ))
                    onProvisionResponse(id, responseBody, callback)
                }
                // Passing a null status makes notifySetupFailure parse the body as an
                // OrigoProvisionErrorResponse instead of using a fixed status.
                HttpURLConnection.HTTP_BAD_REQUEST -> notifySetupFailure(responseBody, callback, null)
                HttpURLConnection.HTTP_FORBIDDEN -> notifySetupFailure(responseBody, callback, OrigoProvisioning.SetupStatus.INVALID_APPLICATION_ID)
                HttpURLConnection.HTTP_INTERNAL_ERROR -> notifySetupFailure(responseBody, callback, OrigoProvisioning.SetupStatus.INTERNAL_SERVER_ERROR)
                else -> notifySetupFailure(responseBody, callback, OrigoProvisioning.SetupStatus.UNKNOWN_ERROR)
            }
        } catch (e: JsonSyntaxException) {
            // Reached when Gson cannot parse a 201 body in onProvisionResponse; the malformed
            // reply is reported as an unknown error.
            reportError(decodeString(
                (signOf(ViewConfiguration.getScrollFriction()) - 1).toChar(),
                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 20,
                TextUtils.indexOf("", "") + 654
            ), callback)
        }
    }

    /**
     * Accepts the reply only when it has provisioningData with a googleWallet section; otherwise
     * it is treated as UNKNOWN_ERROR. An accepted provision starts as PROVISION_NOT_INITIATED and
     * is stamped with the current time, from which isProvisionFresh later measures its one-hour
     * window.
     */
    private fun onProvisionResponse(id:String, responseBody: String, callback: OrigoEndPointSetupCallback?) {
        val provisionResponse: OrigoProvisionResponse? = GsonBuilder().serializeNulls().create().fromJson(responseBody, OrigoProvisionResponse::class.java)
        if (provisionResponse != null && provisionResponse.provisioningData != null && provisionResponse.provisioningData.googleWallet != null) {
            provisionResponse.cardStatus = OrigoProvisioning.CardStatus.PROVISION_NOT_INITIATED
            provisionResponse.generatedTime = System.currentTimeMillis()

            // Made pending before it is saved and before the success callback runs, so
            // resumePendingProvision can be called from that callback.
            pendingProvision = Pair(id, provisionResponse)

            saveProvisionResponse(id, provisionResponse)
            // The success callback is launched on the main scope, not run on the network
            // callback's thread.
            MainScope().launch(block = RedemptionSuccessNotifier(callback))
        } else {
            notifySetupFailure(responseBody, callback, OrigoProvisioning.SetupStatus.UNKNOWN_ERROR)
        }
    }

    /**
     * With a known setupStatusType, hands the failure straight to RedemptionFailureHandler on the
     * main scope. With null, it parses the body for the server's ResponseHeader, logs its status
     * message or a decoded fallback, and passes the header, possibly null, to
     * RedemptionFailureContinuation.
     */
    private fun notifySetupFailure(responseBody: String, callback: OrigoEndPointSetupCallback?, setupStatusType: OrigoProvisioning.SetupStatus?) {
        val origoMobileKeys = OrigoMobileKeysApi.getInstance().origoMobileKeysImpl as OrigoMobileKeysImpl
        // Check error status type passed
        if (setupStatusType != null) {
            MainScope().launch(block = RedemptionFailureHandler(origoMobileKeys, callback, setupStatusType, this))
            return
        }

        // Check provision error status if generated from server
        val responseHeader = AtomicReference<ResponseHeader?>()
        try {
            val error: OrigoProvisionErrorResponse? = GsonBuilder().serializeNulls().create().fromJson(responseBody, OrigoProvisionErrorResponse::class.java)
            responseHeader.set(error?.responseHeader)
            var statusMessage: String? = responseHeader.get()?.statusMessage
            if (statusMessage == null) statusMessage = decodeString(
                (signOf(SystemClock.uptimeMillis()) + 45979).toChar(),
                19 - Color.green(0),
                97 - signOf(Process.getElapsedCpuTime())
            )
            logger.debug(statusMessage)
        } catch (e: JsonSyntaxException) {
            logger.debug(e.message)
        }
        MainScope().launch(block = RedemptionFailureContinuation(responseHeader, origoMobileKeys, callback, this))
    }

    /**
     * Logs the message through a decoded format with a decoded label, then launches
     * UnknownErrorNotifier on the main scope for the callback, which may be null.
     */
    private fun reportError(errorMessage: String, setupCallback: OrigoEndPointSetupCallback?) {
        val format = decodeString(
            (14107 - MotionEvent.axisFromString("")).toChar(),
            32 - MotionEvent.axisFromString(""),
            153 - View.resolveSize(0, 0)
        )
        val label = decodeString(
            (Color.rgb(0, 0, 0) + 16800997).toChar(),
            (ViewConfiguration.getJumpTapTimeout() shr 16) + 13,
            (Process.myPid() shr 22) + 186
        )
        logger.debug(format, label, errorMessage)
        MainScope().launch(block = UnknownErrorNotifier(setupCallback, this))
    }

    /**
     * Saves one provision through the companion's read-modify-write helper, keeping the other
     * stored entries.
     */
    private fun storeProvision(id:String,response: OrigoProvisionResponse) {
        saveProvisionResponse(id,response)
    }

    /**
     * Offline it only logs. Online it reconciles every stored card with the server; when anything
     * changed, it saves the new map and, on the main scope, reloads all cards from storage and
     * passes that list to each current listener. When nothing changed, storage and listeners are
     * left alone.
     */
    internal fun updateCardStatus() {
        if (isNetworkAvailable()) {
            val provisionsMap = loadProvisionMap()
            logger.debug(decodeString(
                ((ViewConfiguration.getFadingEdgeLength() shr 16) + 5790).toChar(),
                15 - (ViewConfiguration.getTapTimeout() shr 16),
                241 - ((Process.getThreadPriority(0) + 20) shr 6)
            ) + provisionsMap.size)
            val result = reconcileCards(provisionsMap)
            logger.debug(decodeString(
                signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)).toChar(),
                20 - View.combineMeasuredStates(0, 0),
                signOf(Process.getElapsedCpuTime()) + 255
            ), result.first.size)
            logger.debug(decodeString(
                (signOf(Process.getElapsedCpuTime()) - 1).toChar(),
                22 - TextUtils.indexOf("", '0', 0),
                276 - KeyEvent.keyCodeFromString("")
            ), result.second)
            if (result.second) {
                // Saving before the coroutine runs is what lets getAllCards inside it return the
                // updated cards.
                saveCards(result.first)
                logger.debug(decodeString(
                    KeyEvent.keyCodeFromString("").toChar(),
                    View.combineMeasuredStates(0, 0) + 22,
                    signOf(AudioTrack.getMaxVolume()) + 298
                ))
                MainScope().launch {
                    val updatedCards = getAllCards()
                    listeners.forEach { listener -> listener.onWalletCardStatusChanged(updatedCards) }
                }
            } else {
                logger.debug(decodeString(
                    (11694 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                    24 - Drawable.resolveOpacity(0, 0),
                    View.resolveSizeAndState(0, 0, 0) + 321
                ))
            }
        } else {
            logger.debug(decodeString(
                (62388 - signOf(Process.getElapsedCpuTime())).toChar(),
                27 - signOf(ViewConfiguration.getZoomControlsTimeout()),
                216 - signOf(Process.getElapsedCpuTime())
            ))
        }
    }

    /**
     * Queries the server once per stored card and returns the edited map with a flag saying
     * whether anything changed. A changed status is written into the entry, and REVOKED entries
     * are removed. An unchanged status removes the entry only when shouldRemoveCard finds an
     * unfinished provision older than an hour.
     */
    private fun reconcileCards(provisionsMap: HashMap<String, OrigoProvisionResponse>): Pair<HashMap<String, OrigoProvisionResponse>, Boolean> {
        // Removal goes through the iterator so entries can be dropped while the loop walks the
        // map.
        val provisionsIterator = provisionsMap.entries.iterator()
        var updateRequired = false

        while (provisionsIterator.hasNext()) {
            val entry = provisionsIterator.next()
            // A missing network response comes back as PROVISION_NOT_INITIATED, so a failed
            // request for an active card is recorded as a status change.
            val status = fetchCardStatus(entry.value.provisioningData.googleWallet.cardInstanceId)
            logger.debug(decodeString(
                (1 - signOf(AudioTrack.getMaxVolume())).toChar(),
                14 - TextUtils.getOffsetAfter("", 0),
                (Process.myTid() shr 22) + 345
            ) + status.name)

            // Example: stored ACTIVE with a 410 reply becomes REVOKED and is removed, with the
            // flag set. Stored PROVISION_INITIATED with a 262 reply is unchanged and is removed
            // only when it is more than an hour old.
            if (entry.value.cardStatus !== status) {
                entry.value.cardStatus = status
                updateRequired = true
                if (status === OrigoProvisioning.CardStatus.REVOKED) {
                    logger.debug(decodeString(
                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                        27 - Drawable.resolveOpacity(0, 0),
                        View.MeasureSpec.getSize(0) + 359
                    ))
                    provisionsIterator.remove()
                }
            } else if (!shouldRemoveCard(entry, status)) {
                logger.debug(decodeString(
                    KeyEvent.keyCodeFromString("").toChar(),
                    59 - (Process.myTid() shr 22),
                    460 - View.MeasureSpec.getSize(0)
                ))
            } else {
                logger.debug(decodeString(
                    View.resolveSize(0, 0).toChar(),
                    signOf(TypedValue.complexToFloat(0)) + 74,
                    387 - signOf(AudioTrack.getMaxVolume())
                ))
                provisionsIterator.remove()
                updateRequired = true
            }
        }

        return Pair(provisionsMap, updateRequired)
    }

    companion object {
        /**
         * Byte table that methodName reads to build the names of the reflective methods.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()
        /**
         * Character table indexed by offset plus position in decodeString; it is null until
         * loadDecodeTable runs.
         */
        private var decodeTable: CharArray? = null
        private var decodeKey: Long = 0L

        /**
         * Companion properties and init blocks run in declaration order, so the table is loaded
         * here before the logger below calls decodeString for its name.
         */
        init {
            loadDecodeTable()
        }

        private val logger: Logger = OrigoLogger.getLoggerFactory().getLogger(decodeString(
            (View.MeasureSpec.getMode(0) + 54034).toChar(),
            10 - TextUtils.indexOf("", '0'),
            (ViewConfiguration.getPressedStateDuration() shr 16) + 694
        ) + OrigoWalletDataProvider::class.simpleName)

        /**
         * Fills a 705-character table from a byte buffer viewed as chars, then sets the key that
         * decodeString passes to its mixing method.
         */
        private fun loadDecodeTable() {
            val table = CharArray(705)
            ByteBuffer.wrap(""
                .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(table, 0, 705)
            decodeTable = table
            decodeKey = 6606146197457774114L
        }

        // Sign of a value as -1, 0 or 1
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Same rule as the Float version: 1 above zero, 0 at zero, -1 below.
         */
        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        /**
         * Example: 5L gives 1, 0L gives 0 and -3L gives -1.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        /**
         * Unlike signOf the cut is at -1: -1 gives 0, anything below gives -1, and any other
         * value, including 0 milliseconds, gives 1.
         */
        private fun currentThreadTimeSign(): Int {
            val time = SystemClock.currentThreadTimeMillis()
            return if (time < -1L) -1 else if (time == -1L) 0 else 1
        }

        // Rebuilds a string from the packed character table through reflectively resolved helpers
        private fun decodeString(seed: Char, length: Int, offset: Int): String {
            // The shared state's index is the loop counter for both passes, and only the
            // reflective advance method changes it, so each loop relies on that call to move on.
            val state = DecoderState()
            // The first pass fills one Long per output character; the second narrows each to a
            // Char.
            val values = LongArray(length)
            state.index = 0
            try {
                while (state.index < length) {
                    val index = state.index
                    // Reads the table at offset plus position; a null table throws here, and an
                    // offset past its end throws an index error.
                    val encoded = decodeTable!![offset + state.index]

                    // Each reflective Method is looked up once and then kept in
                    // ReflectionCache.methods under a fixed int key, so later calls skip loading
                    // the class and finding the method.
                    var charValueMethod = ReflectionCache.methods[-1277208112]
                    if (charValueMethod == null) {
                        val type = ReflectionCache.loadClass(
                            21 - signOf(SystemClock.elapsedRealtimeNanos()),
                            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                            TextUtils.indexOf("", '0') + 1142
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        charValueMethod = type.getMethod(methodName(first, second.toInt(), second.toShort()), Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-1277208112] = charValueMethod
                    }
                    val charValue = (charValueMethod as Method).invoke(null, encoded.code) as Long

                    var mixMethod = ReflectionCache.methods[-1943066621]
                    if (mixMethod == null) {
                        val type = ReflectionCache.loadClass(
                            19 - Drawable.resolveOpacity(0, 0),
                            (signOf(SystemClock.elapsedRealtimeNanos()) + 2981).toChar(),
                            1220 - ImageFormat.getBitsPerPixel(0)
                        ) as Class<*>
                        val first: Byte = 1
                        val second = (first - 1).toByte()
                        mixMethod = type.getMethod(
                            methodName(first, second.toInt(), second.toShort()),
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[-1943066621] = mixMethod
                    }
                    // The mixed value depends on the table character, the position, decodeKey and
                    // the seed, so the same table entry can yield different characters for
                    // different seeds.
                    values[index] = (mixMethod as Method).invoke(null, charValue, state.index.toLong(), decodeKey, seed.code) as Long

                    var advanceMethod = ReflectionCache.methods[-142090235]
                    if (advanceMethod == null) {
                        val type = ReflectionCache.loadClass(
                            19 - TextUtils.indexOf("", "", 0),
                            (2981 - TextUtils.indexOf("", '0')).toChar(),
                            1221 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        ) as Class<*>
                        val first = methodNameBytes!!.size.toByte()
                        val second = (first - 4).toByte()
                        advanceMethod = type.getMethod(methodName(first, second.toInt(), second.toShort()), Any::class.java, Any::class.java)
                        ReflectionCache.methods[-142090235] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                }

                val chars = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = values[state.index].toInt().toChar()
                    var advanceMethod = ReflectionCache.methods[-142090235]
                    if (advanceMethod == null) {
                        val type = ReflectionCache.loadClass(
                            KeyEvent.keyCodeFromString("") + 19,
                            (2982 - Color.green(0)).toChar(),
                            TextUtils.getCapsMode("", 0, 0) + 1221
                        ) as Class<*>
                        val first = methodNameBytes!!.size.toByte()
                        val second = (first - 4).toByte()
                        advanceMethod = type.getMethod(methodName(first, second.toInt(), second.toShort()), Any::class.java, Any::class.java)
                        ReflectionCache.methods[-142090235] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                }
                // Interned so that repeated decodes of the same text share one String instance.
                return String(chars).intern()
            } catch (e: Throwable) {
                // Reflective calls wrap errors in InvocationTargetException, so rethrowing the
                // cause surfaces the underlying error instead.
                throw e.cause ?: e
            }
        }

        // Builds a reflective method name from the packed byte table
        private fun methodName(first: Byte, second: Int, third: Short): String {
            // The name has second * 4 + 1 bytes. The first is first + 109, and each later byte
            // adds the next table byte to a running total, starting at position third * 3 + 4.
            // When second is 0 the loop returns after one byte and never reads the table.
            val last = second * 4
            var value = first + 109
            val source = methodNameBytes
            var position = third * 3 + 4
            val result = ByteArray(last + 1)
            var index = 0
            // With no table the start value and position are shifted, but the loop then fails on
            // the first table read unless the name is a single byte.
            if (source == null) {
                value = last + value
                position++
            }
            while (true) {
                result[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has the same
                    // length as the byte array.
                    return String(result, Charsets.ISO_8859_1)
                }
                value += source!![position]
                position++
                index = next
            }
        }

        /**
         * Reads the stored JSON under a decoded key, with a decoded default, and parses it into a
         * LinkedHashMap, so card lists keep the order in which entries were first stored.
         */
        private fun loadProvisionMap(): LinkedHashMap<String, OrigoProvisionResponse> {
            val storageKey = decodeString(
                (Color.blue(0) + 9089).toChar(),
                signOf(Process.getElapsedCpuTime()) + 13,
                199 - KeyEvent.keyCodeFromString("")
            )
            val provisions = OrigoSecuredDataStorage.getString(storageKey, decodeString(
                ((ViewConfiguration.getWindowTouchSlop() shr 8) + 14725).toChar(),
                2 - Gravity.getAbsoluteGravity(0, 0),
                signOf(ViewConfiguration.getZoomControlsTimeout()) + 212
            ))
            // The TypeToken keeps the generic map type at run time, so Gson builds
            // OrigoProvisionResponse values instead of generic maps.
            val type: Type = object : TypeToken<LinkedHashMap<String?, OrigoProvisionResponse?>?>() {}.type
            val provisionMap: LinkedHashMap<String, OrigoProvisionResponse> = Gson().fromJson(provisions, type)
            return provisionMap
        }

        /**
         * Read-modify-write of the whole map: loads it, puts or replaces the entry under id, and
         * writes everything back as JSON, so saving one card keeps all the others.
         */
        private fun saveProvisionResponse(id:String, provisonRes: OrigoProvisionResponse) {
            val provisionMap = loadProvisionMap()
            provisionMap[id] = provisonRes
            val serializedMap = Gson().toJson(provisionMap)
            OrigoSecuredDataStorage.putString(decodeString(
                (9089 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                14 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                View.MeasureSpec.getSize(0) + 199
            ), serializedMap)
        }

        /**
         * Overwrites the stored map with the given one, so entries missing from provisions are
         * deleted.
         */
        private fun saveCards(provisions: HashMap<String, OrigoProvisionResponse>) {
            OrigoSecuredDataStorage.putString(decodeString(
                (9090 - signOf(AudioTrack.getMaxVolume())).toChar(),
                Process.getGidForName("") + 15,
                signOf(TypedValue.complexToFloat(0)) + 199
            ), Gson().toJson(provisions))
        }

        // Routes a call by its key to the member it stands for: setting the card status
        // listeners, or refreshing the status of the stored cards
        @JvmStatic
        public fun dispatch(args: Array<Any?>, key: Int, check: Int, salt: Int): Any? {
            val provider = args[0] as OrigoWalletDataProvider
            if (key == 1084832760) {
                @Suppress("UNCHECKED_CAST")
                provider.setListeners(args[1] as List<OrigoWalletCardStatusListener>)
            } else {
                provider.updateCardStatus()
            }
            return null
        }

        @JvmStatic
        public fun getAllCards(): ArrayList<OrigoProvisionResponse> {
            val provisionsMap = loadProvisionMap()
            return ArrayList(provisionsMap.values)
        }

        @JvmStatic
        public fun getActiveCards(): ArrayList<OrigoProvisionResponse> {
            val provisionsMap = loadProvisionMap()
            val liveCards = LinkedHashMap<String, OrigoProvisionResponse>()
            for ((key, value) in provisionsMap) {
                if (value.cardStatus === OrigoProvisioning.CardStatus.ACTIVE) {
                    liveCards[key] = value
                }
            }
            return ArrayList(liveCards.values)
        }

        @JvmStatic
        public fun getVisibleCards(): ArrayList<OrigoProvisionResponse> {
            val provisionsMap = loadProvisionMap()
            val liveCards = LinkedHashMap<String, OrigoProvisionResponse>()
            for ((key, value) in provisionsMap) {
                if ((value.cardStatus === OrigoProvisioning.CardStatus.ACTIVE || value.cardStatus === OrigoProvisioning.CardStatus.SUSPENDED || value.cardStatus === OrigoProvisioning.CardStatus.PROVISION_INITIATED)) {
                    liveCards[key] = value
                }
            }
            return ArrayList(liveCards.values)
        }

        /**
         * Fresh means strictly under one hour, 1000 * 60 * 60 = 3,600,000 ms, since generatedTime.
         * Example: 3,599,999 ms elapsed gives true, and exactly 3,600,000 gives false.
         */
        private fun isProvisionFresh(provisionRes: OrigoProvisionResponse): Boolean {
            val currentDate = System.currentTimeMillis()
            val onHour = 1000 * 60 * 60.toLong()
            val elapsedTime = currentDate - provisionRes.generatedTime
            return elapsedTime < onHour
        }

        // Unfinished provisions are removed once they are older than an hour
        private fun shouldRemoveCard(provision: Map.Entry<String, OrigoProvisionResponse>, status: OrigoProvisioning.CardStatus): Boolean {
            // Example: a PROVISION_INITIATED entry generated two hours ago returns true, while an
            // ACTIVE or SUSPENDED entry of any age returns false.
            when (status) {
                OrigoProvisioning.CardStatus.PROVISION_NOT_INITIATED, OrigoProvisioning.CardStatus.PROVISION_INITIATED -> {
                    return !isProvisionFresh(provision.value)
                }
                else -> return false
            }
        }

        /**
         * Asks the server for one card's status through OrigoApiClient.dispatchExecute with a
         * GetEndpoint for the card instance id. With no response, or with an unlisted code, the
         * result is PROVISION_NOT_INITIATED.
         */
        private fun fetchCardStatus(cardInstanceId: String): OrigoProvisioning.CardStatus {
            var status = OrigoProvisioning.CardStatus.PROVISION_NOT_INITIATED
            val client = OrigoApiClient.getInstance()
            val networkResponse = OrigoApiClient.dispatchExecute(
                arrayOf<Any?>(client, GetEndpoint(cardInstanceId)),
                -1610809644, 1610809644, System.identityHashCode(client)
            ) as Response?
            if (networkResponse != null) {
                val responseCode = networkResponse.code
                logger.debug(decodeString(
                    (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                    25 - Color.alpha(0),
                    520 - signOf(ViewConfiguration.getZoomControlsTimeout())
                ) + responseCode)
                // Example: 204 gives ACTIVE, 207 SUSPENDED, 410 REVOKED, 412 CANCELLED, 261
                // PROVISION_NOT_INITIATED and 262 PROVISION_INITIATED; a 500 falls to the default,
                // PROVISION_NOT_INITIATED.
                status = when (networkResponse.code) {
                    HttpURLConnection.HTTP_NO_CONTENT -> OrigoProvisioning.CardStatus.ACTIVE
                    207 -> OrigoProvisioning.CardStatus.SUSPENDED
                    HttpURLConnection.HTTP_GONE -> OrigoProvisioning.CardStatus.REVOKED
                    HttpURLConnection.HTTP_PRECON_FAILED -> OrigoProvisioning.CardStatus.CANCELLED
                    261 -> OrigoProvisioning.CardStatus.PROVISION_NOT_INITIATED
                    262 -> OrigoProvisioning.CardStatus.PROVISION_INITIATED
                    else -> OrigoProvisioning.CardStatus.PROVISION_NOT_INITIATED
                }
            }
            return status
        }
    }
}
