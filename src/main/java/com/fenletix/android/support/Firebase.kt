package com.fenletix.android.support

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Firebase Analytics event log facade to allow log events from Java.
 * The receiver is the Android context to get the [FirebaseAnalytics] instance from.
 *
 * @param event Name of the logged event
 * @param param Optional parameters of the event
 */
fun Context.log(event: String, param: Map<String, Any?>?) {
    val applicationContext = applicationContext
    val bundle = Bundle()
    // Types with no Bundle setter are stored as their toString(), so a null value becomes the
    // string "null".
    param?.forEach { (name, data) ->
        when (data) {
            is Double -> bundle.putDouble(name, data)
            is Float -> bundle.putFloat(name, data)
            is Long -> bundle.putLong(name, data)
            is Int -> bundle.putInt(name, data)
            is Boolean -> bundle.putBoolean(name, data)
            is String -> bundle.putString(name, data)
            else -> bundle.putString(name, data.toString())
        }
    }
    FirebaseAnalytics.getInstance(applicationContext.applicationContext).logEvent(event, bundle)
}
