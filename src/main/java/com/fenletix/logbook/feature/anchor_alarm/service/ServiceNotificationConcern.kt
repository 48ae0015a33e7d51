/*
 * Shows the ongoing, minimum-priority anchor-monitoring notification and sounds or silences an
 * alarm ringtone based on the message shown. Call build first: it keeps the builder that update
 * reuses to change the text and re-post under NOTIFICATION_ANCHOR_MONITOR_ID; without it, update
 * still drives the ringtone but posts nothing. update keeps lastMessageId, the ringtone and the
 * alarm flag across calls, so an unchanged message is not re-posted and the sound starts and stops
 * once per change.
 */
package com.fenletix.logbook.feature.anchor_alarm.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.concerns.Concern
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.android.support.AppRegistry
import com.fenletix.logbook.feature.anchor_alarm.R

class ServiceNotificationConcern(private val context: Context,
                                 private val notificationManager: NotificationManager) : Concern {

    companion object {
        private val TAG = ServiceNotificationConcern::class.simpleName
        /**
         * Takes the shared counter's current value and advances it once, when the companion is
         * first initialized.
         */
        val NOTIFICATION_ANCHOR_MONITOR_ID = NotificationId.index.andIncrement
    }

    private var lastMessageId: Int? = null
    /**
     * Starts null, so the first non-alert update still runs the stop branch once; stopping a null
     * ringtone does nothing.
     */
    private var alarm: Boolean? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var ringtone: Ringtone? = null

    fun build(messageId: Int): Notification = NotificationCompat.Builder(context, "channel_notification")
        .apply {
            setSmallIcon(AppRegistry.ic_launcher_simple)
            setLargeIcon(BitmapFactory.decodeResource(context.resources, AppRegistry.ic_launcher))
            setContentTitle(context.getString(messageId))
            priority = NotificationCompat.PRIORITY_MIN
            setShowWhen(false)
            setAutoCancel(false)
            setOngoing(true)
            setContentIntent(Action.pendingIntent(context, R.id.action_show_map))
            // Kept so update can re-post the same notification with new content text.
            notificationBuilder = this
        }
        .build()

    fun update(messageId: Int) {
        // Any message whose resource entry name differs from the "ok" string counts as an alert.
        val alert = with(context.resources) { getResourceEntryName(messageId) != getResourceEntryName(R.string.anchor_monitoring_ok) }
        if (lastMessageId == null || lastMessageId != messageId) {
            notificationBuilder?.let {
                it.setContentText(context.getString(messageId))
                it.build()?.let { notification -> notificationManager.notify(NOTIFICATION_ANCHOR_MONITOR_ID, notification) }
            }
            lastMessageId = messageId
        }
        if (alert) {
            if (ringtone == null) {
                val setting: String = CommonPreferences.Ringtone.get(context.applicationContext)
                // An empty preference falls back to the bundled ship_bells sound, addressed by
                // package name and raw resource id.
                val uriText = if (setting.isEmpty())
                    "android.resource://${context.applicationContext.packageName}/${R.raw.ship_bells}"
                else
                    setting
                ringtone = RingtoneManager.getRingtone(context.applicationContext, Uri.parse(uriText))
            }
            // An alert repeated while the sound is playing does not restart it.
            if (ringtone?.isPlaying != true) ringtone?.play()
            alarm = true
        } else if (alarm != false) {
            try {
                ringtone?.stop()
            } catch (ex: NullPointerException) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } finally {
                // Cleared even if stop throws, so the next alert loads the ringtone again from the
                // current preference.
                ringtone = null
            }
            alarm = false
        }
    }

}
