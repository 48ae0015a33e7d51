/*
 * Holds the Int Storage preference, defaulting to 0, under its resource key.
 */
package com.fenletix.android.fs

import com.fenletix.android.preferences.Preferences

object FsPreferences {

    object Storage : Preferences<Int>(R.string.preferences_storage_key, 0)
}
