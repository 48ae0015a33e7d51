package com.fenletix.android.sensors

import com.fenletix.android.preferences.CollectionPreferences
import com.fenletix.android.preferences.Preferences
import com.fenletix.android.sensors.data.Target

/** What the boat steers to, drawn on the map by the target pointer */
class TargetPreferences {
    /** Bearing to steer (degrees true); NaN: none */
    object BearingTarget : Preferences<Double>("targetBearing", Double.NaN)

    /** Points to steer to; of each priority the last counts */
    object PointTargets : CollectionPreferences<Target>(Target::class, "targetPoints")
}
