package com.fenletix.android.injection

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers: main thread, input/output and computation */
object CoroutineModule {
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
    fun provideBackgroundDispatcher(): CoroutineDispatcher = Dispatchers.Default
}
