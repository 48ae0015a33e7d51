/*
 * Plugin variant adding a synchronous onForeground callback to the inherited cleanup.
 */
package com.fenletix.android.support.api

interface PluginOnForeground : Plugin {
    fun onForeground()
}
