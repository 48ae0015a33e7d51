package com.fenletix.android.injection

import android.app.Activity
import com.fenletix.android.interaction.Interaction
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ServiceComponent

@EntryPoint
@InstallIn(ActivityComponent::class)
interface ActivityInjector {
    fun interaction(): Interaction
}

@EntryPoint
@InstallIn(ServiceComponent::class)
interface ServiceInjector

/** Entry point lookup of a Hilt-enabled activity */
internal fun Activity.injector() = EntryPoints.get(this, ActivityInjector::class.java)
