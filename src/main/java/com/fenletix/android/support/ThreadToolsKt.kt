package com.fenletix.android.support

import android.os.Handler
import android.os.Looper

/**
 * Created on first use; anything posted to it runs on the main thread, whatever the caller's
 * thread.
 */
val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
