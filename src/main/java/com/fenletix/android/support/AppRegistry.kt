/*
 * Process-wide mutable registry shared through a singleton object. It keeps lists of activity
 * callbacks, a plugin set and a string-keyed map. The launcher icon ids, the main container id and
 * the default fragment creator each throw until they have been registered.
 */
package com.fenletix.android.support

import android.app.Activity
import androidx.fragment.app.Fragment
import com.fenletix.android.support.api.Plugin
import kotlin.reflect.KClass

object AppRegistry {
    val initializeRegistry: MutableList<(Activity) -> Unit> = mutableListOf()
    val startupRegistry: MutableList<(Activity, () -> Unit) -> Boolean> = mutableListOf()
    internal val pluginRegistry: MutableSet<Any> = mutableSetOf()
    val registry: MutableMap<String, Any> = mutableMapOf()
    /**
     * Returns the Int stored under "ic_launcher"; a missing key throws
     * StringIndexOutOfBoundsException, and a non-Int value throws ClassCastException.
     */
    val ic_launcher: Int
        get() = registry["ic_launcher"] as Int?
            ?: throw StringIndexOutOfBoundsException("AppRegistry::ic_launcher was not registered!")
    val ic_launcher_simple: Int
        get() = registry["ic_launcher_simple"] as Int?
            ?: throw StringIndexOutOfBoundsException("AppRegistry::ic_launcher_simple was not registered!")
    /**
     * Zero means unset: the getter throws IllegalArgumentException until a non-zero id is
     * assigned.
     */
    var mainActivityContainerId: Int = 0
        get() {
            if (field == 0)
                throw IllegalArgumentException("AppRegistry::mainActivityContainerId not defined")
            return field
        }

    /**
     * The unchecked cast relies on only plugins being put into pluginRegistry.
     */
    @Suppress("UNCHECKED_CAST")
    val plugins: Set<Plugin>
        get() = pluginRegistry as Set<Plugin>

    /**
     * Null until assigned.
     */
    var splashScreenActivity: KClass<out Activity>? = null
    @Suppress("UNCHECKED_CAST")
    var defaultFragmentType: KClass<out Fragment> = Fragment::class
    /**
     * The default creator throws IllegalArgumentException until it is replaced.
     */
    @Suppress("UNCHECKED_CAST")
    var defaultFragmentCreator: () -> Fragment = { throw IllegalArgumentException("AppRegistry::defaultFragmentCreator not defined!") }
}
