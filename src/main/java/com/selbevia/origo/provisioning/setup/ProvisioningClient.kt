package com.selbevia.origo.provisioning.setup

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoApplicationProperty
import com.selbevia.origo.api.OrigoMobileKeys
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.ble.OrigoBleSupportHelper
import com.selbevia.origo.network.OrigoApiClient
import com.selbevia.origo.network.apiendpoint.PostEndpoint
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.callback.ProvisionSuccessListener
import com.selbevia.origo.provisioning.data.request.Capabilities
import com.selbevia.origo.provisioning.data.request.DeviceProperties
import com.selbevia.origo.provisioning.data.request.OrigoSdkProperties
import com.selbevia.origo.provisioning.data.request.ProvisonDataRequest
import com.selbevia.origo.provisioning.data.response.OrigoProvisionErrorResponse
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import com.selbevia.origo.wallet.device.DeviceSupport
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.Response
import java.net.HttpURLConnection

/**
 * Redeems an invitation code with the provisioning server and hands the response to the
 * listener with the target it provisions; a failure goes to the setup callback through
 * [SetupFailureNotifier].
 */
class ProvisioningClient(private val context: Context) {

    companion object {
        /** The target a provisioning response is for: positioning, a wallet card, or a Seos key. */
        @JvmStatic
        fun targetOf(response: OrigoProvisionResponse): OrigoMobileKeys.Target? {
            // Gson leaves absent parts null, whatever the declared types say
            val data: OrigoProvisionResponse.ProvisioningData = response.provisioningData as OrigoProvisionResponse.ProvisioningData?
                ?: return null
            val wallet: Any? = data.googleWallet
            return when {
                data.origoPositioningResponse != null -> OrigoMobileKeys.Target.OIP
                wallet != null -> OrigoMobileKeys.Target.GOOGLE_WALLET
                data.seosTsm != null -> OrigoMobileKeys.Target.SEOS_SDK
                else -> null
            }
        }

        /** The setup status of a failed provisioning call. */
        @JvmStatic
        fun failureStatus(statusCode: Int, errorBody: String?): OrigoProvisioning.SetupStatus {
            if (statusCode == -1) return OrigoProvisioning.SetupStatus.NETWORK_ERROR
            val header = try {
                GsonBuilder().serializeNulls().create()
                    .fromJson(errorBody, OrigoProvisionErrorResponse::class.java)?.responseHeader
            } catch (e: JsonSyntaxException) {
                null
            }
            return OrigoProvisioning.SetupStatus.fromStatusCode(header?.statusCode ?: statusCode.toString())
        }
    }

    val sdkName: String
        get() = "SDK " + OrigoMobileKeysApi.getInstance().origoVersion

    fun startProvisioning(
        invitationCode: String,
        pushId: String,
        callback: OrigoEndPointSetupCallback?,
        properties: Array<out OrigoApplicationProperty>,
        listener: ProvisionSuccessListener
    ) {
        var push = pushId
        for (property in properties) {
            if (property.pushKey() === OrigoApplicationProperty.Key.PUSH_ID) {
                push = property.value() ?: ""
                break
            }
        }
        OrigoApiClient.getInstance().sendAsync(PostEndpoint(buildRequest(invitationCode, push), emptyList())) { code, response, message ->
            onResponse(code, response, message, callback, listener)
        }
    }

    private fun buildRequest(invitationCode: String, pushId: String): String {
        val capabilities = Capabilities(
            OrigoBleSupportHelper.hardwareSupportsBle(context),
            DeviceSupport.isSupported(context),
            DeviceSupport.hasFeatureNow(context),
            DeviceSupport.dispatch(arrayOf(context), 1233973806, -1233973806, 0) as Boolean,
            false
        )
        val deviceProperties = DeviceProperties(
            capabilities, DeviceSupport.describeDevice(context), Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE
        )
        val api = OrigoMobileKeysApi.getInstance()
        val request = ProvisonDataRequest(
            api.applicationId, deviceProperties, null, invitationCode, emptyList(),
            OrigoSdkProperties(api.origoVersion), pushId, null, null
        )
        return Gson().toJson(request)
    }

    private fun onResponse(
        code: Int,
        response: Response?,
        message: String?,
        callback: OrigoEndPointSetupCallback?,
        listener: ProvisionSuccessListener
    ) {
        val body = response?.body?.string()
        if (code == HttpURLConnection.HTTP_CREATED && body != null) {
            val provisionResponse = try {
                GsonBuilder().serializeNulls().create().fromJson(body, OrigoProvisionResponse::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
            val target = if (provisionResponse == null) null else targetOf(provisionResponse)
            if (target != null) {
                MainScope().launch { listener.onProvisionSuccess(target, provisionResponse) }
                return
            }
            notifyFailure(callback, OrigoProvisioning.SetupStatus.UNKNOWN_ERROR)
            return
        }
        notifyFailure(callback, failureStatus(code, body ?: message))
    }

    private fun notifyFailure(callback: OrigoEndPointSetupCallback?, status: OrigoProvisioning.SetupStatus) {
        val mobileKeys = OrigoMobileKeysApi.getInstance().origoMobileKeysImpl as OrigoMobileKeysImpl
        MainScope().launch(block = SetupFailureNotifier(mobileKeys, callback, status, this))
    }
}
