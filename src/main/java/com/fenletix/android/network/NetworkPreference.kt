package com.fenletix.android.network

import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences

/** Network settings. */
object NetworkPreference {
    /** Large transfers may use a metered network, not only Wi-Fi. */
    object LargeDataWithoutWifi : BooleanPreferences("largeDataWithoutWifi", false)

    /** The app's server (ending in "/"); empty means the `server_url` resource. */
    object ServerUrl : Preferences<String>("serverUrl", "")
}
