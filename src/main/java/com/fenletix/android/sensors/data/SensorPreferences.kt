/*
 * Groups two typed preferences, minimal GPS accuracy and coordinate display format, each tied to a
 * key string resource and a default resource.
 */
package com.fenletix.android.sensors.data

import com.fenletix.android.preferences.Preferences

class SensorPreferences {
    data object GpsMinimalAccuracy : Preferences<Int>(Int::class, R.string.preferences_min_accuracy_key, R.integer.preferences_min_accuracy_default)
    data object LocationFormat : Preferences<CoordinatesFormat>(CoordinatesFormat::class, R.string.preferences_location_format_key, R.string.preferences_location_format_default)
}
