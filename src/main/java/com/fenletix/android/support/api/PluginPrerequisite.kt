package com.fenletix.android.support.api

import android.content.Intent
import java.io.IOException

/**
 * Interface defining any Plugin that runs before / as prerequisite for another [Plugin]
 */
interface PluginPrerequisite : Plugin {

    /** Plugin's initial priority ([FIRST], [HIGHEST], [HIGH], [NORMAL], [LOW], [LOWEST], [LAST]) */
    val priority: Priority

    /**
     * Action that runs prior to a specified [Plugin] execution
     */
    @Throws(IOException::class)
    suspend fun prerequisite(intent: Intent, notify: (validTypes: String, processed: Long, total: Long) -> Unit)

    /** Registers the plugin */
    override fun register() = super.register()

    /** Cleans plugin internals */
    override suspend fun cleanup()

    /**
     * Declaration order encodes precedence, from FIRST to LAST, so reordering entries changes
     * ordinal-based sorting.
     */
    enum class Priority {
        FIRST,
        HIGHEST,
        HIGH,
        NORMAL,
        LOW,
        LOWEST,
        LAST
    }
}
