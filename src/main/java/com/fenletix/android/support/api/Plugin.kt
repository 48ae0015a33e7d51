/*
 * Plugin contract with suspending cleanup; register() adds itself to AppRegistry.pluginRegistry.
 */
package com.fenletix.android.support.api

import com.fenletix.android.support.AppRegistry

interface Plugin {
    suspend fun cleanup()

    fun register() {
        AppRegistry.pluginRegistry.add(this)
    }
}
