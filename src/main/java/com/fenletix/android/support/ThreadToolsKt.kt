package com.fenletix.android.support

import android.os.Handler
import android.os.Looper

/**
 * Created on first use; anything posted to it runs on the main thread, whatever the caller's
 * thread.
 */
val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [action] now when called on the main thread, else posts it there. */
fun executeOnMainThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
}
