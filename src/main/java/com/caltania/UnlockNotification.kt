/*
 * Builds the notification that HidService passes to startForegroundScanning. create registers the
 * "unlock" channel before building, so the channel exists whenever the notification is posted. The
 * notification is hidden on the lock screen and alerts only once while it stays shown.
 */
package com.caltania

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.facebook.react.bridge.ReactApplicationContext

class UnlockNotification() {

  val CHANNEL_ID: String = "unlock"

  fun createNotificationChannel(context: ReactApplicationContext) {

    val name: String = "HID keyapp example app " + "test"
    // IMPORTANCE_LOW lets the notification appear without making a sound.
    val importance = NotificationManager.IMPORTANCE_LOW
    val channel = NotificationChannel(CHANNEL_ID, name, importance);

    // Register the channel with the system.
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.createNotificationChannel(channel)

  }

  /**
   * Each call registers the channel again and returns a newly built notification.
   */
  fun create(context: ReactApplicationContext): Notification {
    createNotificationChannel(context)

    var notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
      .setSmallIcon(R.drawable.assa_seoslogo_white)
      .setContentTitle("KeyApp")
      .setStyle(
        NotificationCompat.BigTextStyle()
          .setBigContentTitle("Ready To Unlock")
      )
      .setOnlyAlertOnce(true)
      .setVisibility(NotificationCompat.VISIBILITY_SECRET)

    return notificationBuilder.build()
  }

  fun UnlockNotification() {}
}
