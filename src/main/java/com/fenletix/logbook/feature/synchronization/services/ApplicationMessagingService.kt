/*
 * Receives push messages and turns their data entries into app actions: an action name goes to
 * Action.intend, a synchronization mode string picks which SynchronizationWorker scheduling call
 * runs, and a message flag forwards the whole data map to the registered listeners. The three keys
 * are checked independently, so one message can trigger all three. Token refreshes are only stored
 * in preferences and flagged as not yet synchronized.
 */
package com.fenletix.logbook.feature.synchronization.services

import androidx.collection.ArrayMap

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenletix.android.interaction.Action
import com.fenletix.android.preferences.SynchronizationPreferences.FirebaseTokenSynchronized
import com.fenletix.android.preferences.SynchronizationPreferences.FirebaseTokenUnprocessed
import com.fenletix.logbook.feature.synchronization.synchronization.SyncType
import com.fenletix.logbook.feature.synchronization.workers.SynchronizationWorker

class ApplicationMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The cast yields null when the data map is not an ArrayMap, and an empty map is also
        // turned into null, so either case skips all handling.
        val data = ((remoteMessage.data as? ArrayMap<String, String>)?.takeIf { it.isNotEmpty() })
        if (data != null) {
            if (data.containsKey("com.fenletix.logbook.message.performAction")) {
                (data["com.fenletix.logbook.message.performAction"] as? String)?.let {
                    Action.intend(applicationContext, it)
                }
            }
            if (data.containsKey("com.fenletix.logbook.message.performSynchronization")) {
                // A null or unrecognised value falls to the else branch, which schedules a
                // non-full synchronization; FULL and RESYNC differ only in allowResync.
                when ((data["com.fenletix.logbook.message.performSynchronization"] as? String)) {
                    "FULL" -> SynchronizationWorker.scheduleSynchronization(
                                applicationContext,
                                fullSynchronization = true,
                                allowResync = false
                                )
                    "PULL" -> {
                        // PULL cancels the periodic work before enqueueing an immediate one-time
                        // pull with a null push argument.
                        SynchronizationWorker.cancelPeriodic(applicationContext)
                        SynchronizationWorker.oneTimeRequest(
                                context = applicationContext,
                                type = SyncType.PULL,
                                immediately = true, push = null
                                )
                    }
                    "RESYNC" -> SynchronizationWorker.scheduleSynchronization(
                                applicationContext,
                                fullSynchronization = true,
                                allowResync = true
                                )
                    else -> SynchronizationWorker.scheduleSynchronization(
                            applicationContext,
                            fullSynchronization = false,
                            allowResync = false
                            )
                }
            }
            if (data.containsKey("com.fenletix.logbook.message.containsMessage")) {
                // Listeners get the full data map, including any action and synchronization keys.
                listeners.forEach { it(data) }
            }
        }
    }


    override fun onNewToken(token: String) {
        // The flag is reset so the newly stored token counts as unsynchronized until something
        // sets it back.
        FirebaseTokenSynchronized.set(applicationContext, false)
        FirebaseTokenUnprocessed.set(applicationContext, token)
    }


    companion object {
        private val TAG = ApplicationMessagingService::class.simpleName

        /**
         * This is a process-wide list held in the companion object, and entries stay registered
         * until they are removed.
         */
        val listeners: MutableList<(s: ArrayMap<String, String>) -> Unit> = mutableListOf()
    }
}
