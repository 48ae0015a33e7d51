package com.fenletix.android.network_ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import dagger.hilt.android.AndroidEntryPoint

/** The Wi-Fi dialog: nothing in the app opens it, so it holds only what its injector sets */
@AndroidEntryPoint
class WifiDialog : Hilt_WifiDialog() {
    /**
     * lateinit: reading any of these before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var connectivityManager: ConnectivityManager
    lateinit var applicationContext: Context
    lateinit var wifiManager: WifiManager
}
