/*
 * Drives one preparation run per service instance. Each start command puts the service in the
 * foreground with a notification, and the first one launches prepare in ioScope. When prepare
 * returns, the main dispatcher leaves the foreground, stops the service, stores the result and
 * tells finishListener. Progress goes to progressListener from the preparing coroutine.
 */
package com.fenletix.android.splash_screen

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.LocalBinder
import com.fenletix.android.support.api.PluginPreparationAware
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.api.PluginPrerequisite
import com.fenletix.android.support.preparationPart
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Prepares the registered plugins when the application starts: the prerequisites by priority
 * (their failure fails the start), then every plugin's preparation between the before and after
 * hooks (a failing step is logged and skipped). The bound splash screen hears the progress and the
 * result; a result reached before it listens is handed to it when it does.
 */
@AndroidEntryPoint
class ApplicationPrepareService : Hilt_ApplicationPrepareService() {
    lateinit var account: ApplicationAccount
    lateinit var persistenceHelper: PersistenceHelper
    lateinit var ioDispatcher: CoroutineDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Called from the preparing coroutine, not on the main thread. A prerequisite's progress is a
     * percent of 100, so 3 of 12 gives 25, and it is -1 when the total is 0.
     */
    var progressListener: (message: String, progress: Int, max: Int) -> Unit = { _, _, _ -> }
    private var result: Boolean? = null
    var finishListener: (success: Boolean) -> Unit = {}
        set(value) {
            // A listener set after the run has finished is called at once with the stored result.
            // Because result is set before finishListener is called, a listener set earlier hears
            // the result from that call instead.
            field = value
            result?.let(value)
        }
    private var job: Job? = null

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return LocalBinder(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        createNotificationChannels()
        startForeground(NotificationId.index.incrementAndGet(), NotificationCompat.Builder(this, "channel_task")
            .setSmallIcon(AppRegistry.ic_launcher_simple).setContentTitle(getString(R.string.preparing)).build())
        // Later start commands only post another foreground notification. job is never cleared, so
        // this instance prepares only once.
        if (job == null) job = ioScope.launch {
            val success = prepare(intent ?: Intent())
            withContext(mainDispatcher) {
                ServiceCompat.stopForeground(this@ApplicationPrepareService, ServiceCompat.STOP_FOREGROUND_REMOVE)
                stopSelf()
                result = success
                finishListener(success)
            }
        }
        // The system does not restart the service after killing it, so an interrupted run is not
        // resumed.
        return Service.START_NOT_STICKY
    }

    private suspend fun prepare(intent: Intent): Boolean = try {
        // Prerequisites run in ascending priority. An exception from any of them skips every later
        // step and makes the result false.
        AppRegistry.plugins.filterIsInstance<PluginPrerequisite>().sortedBy { it.priority }.forEach { plugin ->
            plugin.prerequisite(intent) { message, processed, total ->
                progressListener(message, if (total > 0) (100 * processed / total).toInt() else -1, 100)
            }
        }
        val aware = AppRegistry.plugins.filterIsInstance<PluginPreparationAware>()
        aware.forEach { it.preparationPart(this, ioDispatcher, "beforePreparationStarts") { it.beforePreparationStarts() } }
        val prepares = AppRegistry.plugins.filterIsInstance<PluginPrepare>()
        // The index is reported before each plugin runs, so with 4 plugins the reported steps are
        // 0 to 3 of 4.
        prepares.forEachIndexed { index, plugin ->
            progressListener(getString(R.string.preparing), index, prepares.size)
            plugin.preparationPart(this, ioDispatcher, "prepare") { plugin.prepare() }
        }
        aware.forEach { it.preparationPart(this, ioDispatcher, "afterPreparationFinishes") { it.afterPreparationFinishes() } }
        true
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        false
    }
}
