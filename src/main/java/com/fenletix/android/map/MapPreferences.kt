/*
 * Each nested object is one stored setting with its key and default: four boolean switches and
 * five camera numbers whose NaN default means nothing was saved.
 */
package com.fenletix.android.map

import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences

/** The map's locks and its last camera (NaN: none stored yet) */
class MapPreferences {
    /**
     * The location lock starts on and the bearing and tilt locks start off.
     */
    object LocationLocked : BooleanPreferences("mapLocationLocked", true)
    object BearingLocked : BooleanPreferences("mapBearingLocked", false)
    object TiltLocked : BooleanPreferences("mapTiltLocked", false)
    object RotationEnabled : BooleanPreferences("mapRotationEnabled", true)
    /**
     * A stored NaN can only be found with isNaN, because NaN never equals anything, itself
     * included.
     */
    object Latitude : Preferences<Double>("mapLatitude", Double.NaN)
    object Longitude : Preferences<Double>("mapLongitude", Double.NaN)
    object Zoom : Preferences<Float>("mapZoom", Float.NaN)
    object Bearing : Preferences<Float>("mapBearing", Float.NaN)
    object Tilt : Preferences<Float>("mapTilt", Float.NaN)
}
