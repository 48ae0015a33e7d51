/*
 * Extension functions fetch Hilt entry points, giving an activity, fragment or view the injector
 * from its own component, and any context the application-level injector.
 */
package com.fenletix.android.sensors.injection

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import dagger.hilt.EntryPoints
import dagger.hilt.android.EntryPointAccessors

internal fun Activity.sensorInjector() = EntryPoints.get(this, ActivityInjector::class.java)
internal fun Fragment.sensorInjector() = EntryPoints.get(this, FragmentInjector::class.java)
internal fun View.sensorInjector() = EntryPoints.get(this, ViewInjector::class.java)
internal fun Context.sensorInjector() = EntryPointAccessors.fromApplication(this, ApplicationInjector::class.java)
