package com.fenletix.android.persistence.injection

import android.content.Context
import androidx.fragment.app.Fragment
import com.fenletix.android.persistence.PersistenceHelper
import dagger.hilt.EntryPoints
import dagger.hilt.android.EntryPointAccessors

/** What the application component hands out of persistence. */
interface ApplicationInjector {
    fun persistenceHelper(): PersistenceHelper
}

/** Activity components take part in no persistence lookup yet. */
interface ActivityInjector

interface FragmentInjector {
    fun persistenceHelper(): PersistenceHelper
}

/** Hilt entry point lookups; the fragment must be Hilt-enabled, a context reaches the application's. */
fun Fragment.persistenceInjector(): FragmentInjector = EntryPoints.get(this, FragmentInjector::class.java)
fun Context.persistenceInjector(): ApplicationInjector = EntryPointAccessors.fromApplication(this, ApplicationInjector::class.java)
