/*
 * Groups fixed preference entries as singleton objects, each bound to its key and default value;
 * one entry takes its key from a string resource.
 */
package com.fenletix.android.preferences

@Suppress("ClassName", "unused")
class CommonPreferences {

    object NavigationDrawerLearned :
        BooleanPreferences("navigationDrawerLearned", false)

    object Ringtone :
        Preferences<String>(keyResId = R.string.preferences_notification_sound_key, defaultValue = "")

    object VersionRequired : Preferences<Int>(key = "versionRequired", defaultValue = 0)

    object VersionStringRequired : Preferences<String>(key = "versionStringRequired", defaultValue = "")
}
