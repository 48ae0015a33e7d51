package com.fenletix.android.interaction

import android.content.Context

/** Application-wide events that plugins register handlers for */
enum class Callback {
    /** The data were detached from the server, so whatever they knew of it must go */
    CLEAR_SYNCHRONIZED_DATA;

    /**
     * Enum entries are single instances, so every caller shares this list, and handlers stay
     * registered for the life of the process.
     */
    val registry: MutableList<suspend (Context, Any?) -> Unit> = mutableListOf()
}
