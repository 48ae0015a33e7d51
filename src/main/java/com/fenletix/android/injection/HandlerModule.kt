package com.fenletix.android.injection

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/** Handlers of the main thread, of the thread sensor events arrive on and of a background thread */
object HandlerModule {
    fun provideMainHandler() = Handler(Looper.getMainLooper())
    fun provideSensorHandler() = Handler(HandlerThread("sensors").apply { start() }.looper)
    fun provideBackgroundHandler() = Handler(HandlerThread("background").apply { start() }.looper)
}
