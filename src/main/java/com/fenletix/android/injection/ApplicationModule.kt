package com.fenletix.android.injection

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob

/** Application-wide coroutine scopes and lifecycle */
object ApplicationModule {
    fun provideMainCoroutineScope(): CoroutineScope = MainScope()
    fun provideIoCoroutineScope(ioDispatcher: CoroutineDispatcher) = CoroutineScope(ioDispatcher + SupervisorJob())
    fun provideBackgroundCoroutineScope(backgroundDispatcher: CoroutineDispatcher) = CoroutineScope(backgroundDispatcher + SupervisorJob())
    fun provideApplicationLifecycleOwner(): LifecycleOwner = ApplicationLifecycleOwner
}
