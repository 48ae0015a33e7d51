package com.fenletix.android.injection

import android.accounts.AccountManager
import android.app.NotificationManager
import android.content.Context
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import android.net.wifi.WifiManager
import android.net.wifi.p2p.WifiP2pManager
import android.os.PowerManager
import android.view.Display
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.fenletix.android.auth.ApplicationAccount

/** The system services and the application's account */
object AndroidModule {
    fun provideApplicationAccount(context: Context, accountManager: AccountManager) = ApplicationAccount(context, accountManager)
    fun provideAccountManager(context: Context): AccountManager = AccountManager.get(context)
    fun provideDefaultDisplay(displayManager: DisplayManager): Display = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
    fun provideDisplayManager(context: Context) = context.getSystemService(DisplayManager::class.java)
    fun provideConnectivityManager(context: Context) = context.getSystemService(ConnectivityManager::class.java)
    fun provideInputMethodManager(context: Context) = context.getSystemService(InputMethodManager::class.java)
    fun provideLocationManager(context: Context) = context.getSystemService(LocationManager::class.java)
    fun provideNotificationManager(context: Context) = context.getSystemService(NotificationManager::class.java)
    fun provideNsdManager(context: Context) = context.getSystemService(NsdManager::class.java)
    fun providePowerManager(context: Context) = context.getSystemService(PowerManager::class.java)
    fun provideWifiManager(context: Context) = context.getSystemService(WifiManager::class.java)
    fun provideWifiP2pManager(context: Context): WifiP2pManager? = context.getSystemService(WifiP2pManager::class.java)
    fun provideWindowManager(context: Context) = context.getSystemService(WindowManager::class.java)
    fun provideSensorManager(context: Context) = context.getSystemService(SensorManager::class.java)
}
