/*
 * Small Context helpers for reading private shared preferences and the app's version code.
 */
package com.fenletix.android.support

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

/** The app's private shared preferences file [name]; "preferences" holds the [com.fenletix.android.preferences.Preferences]. */
fun Context.sharedPreferences(name: String = "preferences"): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)

/**
 * On P and later the long version code is narrowed with toInt, which keeps only its low 32 bits.
 */
fun Context.getApplicationVersionCode(): Int =
    packageManager.getPackageInfo(packageName, 0).run {
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            PackageInfoCompat.getLongVersionCode(this)
        else @Suppress("DEPRECATION") versionCode.toLong()).toInt()
    }
