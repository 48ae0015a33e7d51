/*
 * Declares the boolean synchronizationEnabled preference that the plugin toggles around
 * preparation.
 */
package com.fenletix.logbook.feature.synchronization

import com.fenletix.android.preferences.BooleanPreferences

class SynchronizationPreferences {
    object Enabled : BooleanPreferences("synchronizationEnabled", true)
}
