package com.fenletix.android.support

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

/**
 * The long version code is truncated to Int, so only its low 32 bits are kept.
 */
fun Context.getApplicationVersionCode(): Int =
    packageManager.getPackageInfo(packageName, 0).run {
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            PackageInfoCompat.getLongVersionCode(this)
        else @Suppress("DEPRECATION") versionCode.toLong()).toInt()
    }
