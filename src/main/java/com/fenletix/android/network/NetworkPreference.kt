package com.fenletix.android.network

import com.fenletix.android.preferences.BooleanPreferences

/** Network settings. */
object NetworkPreference {
    /** Large transfers may use a metered network, not only Wi-Fi. */
    object LargeDataWithoutWifi : BooleanPreferences("largeDataWithoutWifi", false)
}
