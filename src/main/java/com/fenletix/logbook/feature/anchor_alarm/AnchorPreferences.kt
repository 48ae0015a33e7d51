package com.fenletix.logbook.feature.anchor_alarm

import com.fenletix.android.preferences.Preferences

/** Preferences of the anchor alarm */
class AnchorPreferences {
    /** Token of the shared anchor watched from this device (blank: none) */
    object RemoteAnchorToken : Preferences<String>(key = "remoteAnchorToken", defaultValue = "")
}
