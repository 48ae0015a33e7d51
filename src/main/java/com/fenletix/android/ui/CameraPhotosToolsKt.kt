/*
 * Builds a package-based pictures provider authority and reports whether any camera exists.
 */
package com.fenletix.android.ui

import android.content.Context
import android.content.pm.PackageManager

val Context.picturesTakeAuthority get() = applicationContext.packageName + ".pictures.take.provider"

/**
 * Returns false when packageManager is null rather than throwing.
 */
fun Context.hasCamera() = packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) ?: false
