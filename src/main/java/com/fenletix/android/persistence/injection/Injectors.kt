/*
 * Hilt entry points that hand the PersistenceHelper to code Hilt does not inject, taken from the
 * application's singleton graph or from a fragment's graph.
 */
package com.fenletix.android.persistence.injection

import android.content.Context
import androidx.fragment.app.Fragment
import com.fenletix.android.persistence.PersistenceHelper
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ApplicationInjector {
    fun persistenceHelper(): PersistenceHelper
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface ActivityInjector

@EntryPoint
@InstallIn(FragmentComponent::class)
interface FragmentInjector {
    fun persistenceHelper(): PersistenceHelper
}

internal fun Fragment.persistenceInjector() = EntryPoints.get(this, FragmentInjector::class.java)
/**
 * Resolves through the application context, so any Context works.
 */
internal fun Context.persistenceInjector() = EntryPointAccessors.fromApplication(this, ApplicationInjector::class.java)
