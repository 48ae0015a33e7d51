// Stand-in of the Maps SDK for this build (Google Play services is absent): the map's view, an empty frame that hands out its GoogleMap.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

/** Nothing is drawn, so the lifecycle calls have nothing to start or stop; a destroyed map calls back no more. */
class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val map by lazy { GoogleMap(this) }
    private var destroyed = false

    /** Like the SDK, the callback comes later on the main thread. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { if (!destroyed) callback.onMapReady(map) }
    }

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() { destroyed = true }
    fun onLowMemory() {}
    fun onSaveInstanceState(outState: Bundle) {}
}
