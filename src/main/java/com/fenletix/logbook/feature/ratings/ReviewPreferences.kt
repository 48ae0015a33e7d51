/*
 * Stored review flags, both false by default: prompt enabled, and rating accepted.
 */
package com.fenletix.logbook.feature.ratings

import com.fenletix.android.preferences.BooleanPreferences

object ReviewPreferences {
    object Enabled : BooleanPreferences("reviewEnabled", false)
    object Accepted : BooleanPreferences("reviewAccepted", false)
}
