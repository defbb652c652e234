package com.selbevia.origo.codec

import android.annotation.SuppressLint
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.provider.Settings

/**
 * Device facts the mobile keys facade reads at start.
 */
object MobileKeyUtils {

    /** The device's user name for the keys: its Android id. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUsername(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The package that owns the work profile the app runs in, or "" outside one. */
    @JvmStatic
    fun getWorkProfilePackage(context: Context): String {
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager? ?: return ""
        return dpm.activeAdmins?.firstOrNull { dpm.isProfileOwnerApp(it.packageName) }?.packageName ?: ""
    }
}
