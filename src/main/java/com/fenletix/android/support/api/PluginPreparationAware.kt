/*
 * Plugin with suspending hooks run before preparation starts and after it finishes.
 */
package com.fenletix.android.support.api

interface PluginPreparationAware : Plugin {
    suspend fun beforePreparationStarts()
    suspend fun afterPreparationFinishes()
}
