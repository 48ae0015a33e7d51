package com.fenletix.android.preferences

/** A [Preferences] holding a flag. */
open class BooleanPreferences(key: String, defaultValue: Boolean) : Preferences<Boolean>(key, defaultValue)
