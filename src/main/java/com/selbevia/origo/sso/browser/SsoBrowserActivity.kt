package com.selbevia.origo.sso.browser

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract

internal class SsoBrowserActivity : ComponentActivity() {

    private lateinit var browserIntent: Intent

    internal inner class IntentResultContract : ActivityResultContract<Intent, Int>() {
        // The input is ignored; the activity's prepared browser intent is launched instead
        override fun createIntent(context: Context, input: Intent): Intent {
            return browserIntent
        }

        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): Int {
            return resultCode
        }

    }
}
