package com.selbevia.origo.wallet.device

import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter

/**
 * What the device offers for keys and wallet cards, as the provisioning requests report it.
 */
object DeviceSupport {

    /** Whether NFC is switched on right now. */
    @JvmStatic
    fun hasFeatureNow(context: Context): Boolean = NfcAdapter.getDefaultAdapter(context)?.isEnabled == true

    /** Whether the device has NFC at all. */
    @JvmStatic
    fun isSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)

    /** "tablet" for a large screen, else "phone". */
    @JvmStatic
    fun describeDevice(context: Context): String =
        if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone"

    private fun hasHostCardEmulation(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)

    // Routes a call by its key to the member it stands for: the host card emulation check
    @JvmStatic
    fun dispatch(args: Array<Any?>, key: Int, check: Int, salt: Int): Any =
        hasHostCardEmulation(args[0] as Context)
}
