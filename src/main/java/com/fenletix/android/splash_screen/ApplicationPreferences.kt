/*
 * Groups two Int preference objects, versionOpened and versionReminded, each constructed with 0.
 */
package com.fenletix.android.splash_screen

import com.fenletix.android.preferences.Preferences

object ApplicationPreferences {
    object VersionOpened : Preferences<Int>("versionOpened", 0)
    object VersionReminded : Preferences<Int>("versionReminded", 0)
}
