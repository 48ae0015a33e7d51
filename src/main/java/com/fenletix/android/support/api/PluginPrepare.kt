/*
 * Plugin variant adding a suspending prepare step besides inherited cleanup and register.
 */
package com.fenletix.android.support.api

interface PluginPrepare : Plugin {
    suspend fun prepare()
}
