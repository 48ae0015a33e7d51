/*
 * Registers DownloadWorkItem as a Jackson subtype when the plugin is created, so stored work items
 * can be read back by type name. prepare clears the "downloadIncomplete" flag on the IO
 * dispatcher.
 */
package com.fenletix.android.download

import android.content.Context

import com.fenletix.android.jackson.AndroidObjectMapper
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.sharedPreferences

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DownloadPlugin(private val context: Context,
                     private val ioDispatcher: CoroutineDispatcher) : Plugin, PluginPrepare {

    init {
        AndroidObjectMapper.registerSubtypes(DownloadWorkItem::class.java)
    }

    override suspend fun prepare() {
        withContext(context = ioDispatcher) {
            // apply queues the write in the background instead of blocking.
            context.sharedPreferences("preferences")
                    .edit()
                    .remove("downloadIncomplete")
                    .apply()
        }
    }

    /**
     * Nothing to release.
     */
    override suspend fun cleanup() {
    }
}
