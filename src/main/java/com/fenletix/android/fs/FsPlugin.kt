/*
 * Moves and clears the app's external storage files as a plugin: prepare() deletes each existing
 * Temp directory, and prerequisite() moves every other usable external files directory into the
 * one from externalStorageAppDirectory, passing byte progress to notify. Both run on ioDispatcher;
 * cleanup() does nothing.
 */
package com.fenletix.android.fs

import android.content.Context
import android.content.Intent
import android.os.Environment

import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.api.PluginPrerequisite
import com.fenletix.android.support.formatKI

import kotlin.io.FileAlreadyExistsException
import kotlin.io.OnErrorAction
import kotlin.io.deleteRecursively

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class FsPlugin(private val context: Context,
               private val ioDispatcher: CoroutineDispatcher) : Plugin, PluginPrerequisite, PluginPrepare {

    override val priority: PluginPrerequisite.Priority
        get() = PluginPrerequisite.Priority.HIGHEST

    override suspend fun cleanup() {
        // No clean up
    }

    override suspend fun prepare() = withContext(ioDispatcher) {
        context.externalStorageAppDirectories("Temp")
            .asSequence()
            .filter { it.exists() }
            .forEach { it.deleteRecursively() }
    }

    override suspend fun prerequisite(intent: Intent, notify: (message: String, progress: Long, max: Long) -> Unit) =
        context.moveToProperExternalDirectory(notify = notify)

    private suspend fun Context.moveToProperExternalDirectory(notify: (message: String, progress: Long, max: Long) -> Unit) = withContext(ioDispatcher) {
        // Without mounted external storage, nothing is moved.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) return@withContext

        val count = externalStorageCount()
        // Storage is reset to 0 when it is not below the storage count, e.g. stored 2 with 2
        // storages becomes 0.
        if (count <= FsPreferences.Storage.get(applicationContext)) {
            FsPreferences.Storage.set(applicationContext, 0)
        }

        // With no target directory, no move is attempted.
        val newParent = externalStorageAppDirectory() ?: return@withContext
        // The target is excluded so it is never moved into itself.
        getExternalFilesDirs(null)
            .filterNotNull()
            .filter { it.exists() }
            .filter { it.isDirectory }
            .filter { it.canRead() }
            .filter { it.canWrite() }
            .filter { it.absolutePath != newParent.absolutePath }
            .forEach { path ->
                // Progress is reported at most once per 7 MiB copied
                val notifyStep = 64L * 1024 * 112
                // The first notify fires only after more than 7,340,032 bytes are copied.
                var last = notifyStep
                // With overwrite false, files already in the target are skipped; any other error
                // ends that directory's move.
                path.moveRecursively(newParent, overwrite = false, progressUpdater = { _: String?, bytesCopied: Long, bytesTotal: Long ->
                    if (bytesCopied > last) {
                        notify("Moving ${formatKI(bytesCopied)}/${formatKI(bytesTotal)} ...", bytesCopied, bytesTotal)
                        // For example, a report at 8,000,000 bytes sets the next threshold past
                        // 15,340,032.
                        last = bytesCopied + notifyStep
                    }
                }, progressInBytes = true, onError = { _, exception ->
                    when (exception) {
                        is FileAlreadyExistsException -> OnErrorAction.SKIP
                        else -> OnErrorAction.TERMINATE
                    }
                })
            }
    }
}
