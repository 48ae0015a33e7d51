package com.fenletix.logbook.feature.help

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.fenletix.android.preferences.Preferences
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare

/** The help zip's URL; empty means the `help_zip_url` resource */
object HelpZipUrl : Preferences<String>("helpZipUrl", "")

/** The help feature: showcase tours ([HelpConcern]) and help pages ([HtmlPageFragment]) */
class HelpPlugin(private val context: Context) : Plugin, PluginPrepare {
    /** Downloads the help pages ([DownloadHelpZipFileWorker]) while the application prepares itself */
    override suspend fun prepare() {
        val url = HelpZipUrl.get(context).ifEmpty { context.getString(R.string.help_zip_url) }
        // KEEP leaves a queued or running download alone, so preparing again starts no second one.
        // The worker reads the URL under the key "start".
        WorkManager.getInstance(context).enqueueUniqueWork("DownloadHelpZipFileWorker", ExistingWorkPolicy.KEEP,
            OneTimeWorkRequestBuilder<DownloadHelpZipFileWorker>().setInputData(workDataOf("start" to url)).build())
    }

    /**
     * Nothing to undo, since WorkManager owns the unique work.
     */
    override suspend fun cleanup() {}
}
