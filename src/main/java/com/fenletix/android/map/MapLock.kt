package com.fenletix.android.map

import android.content.Context

/** Paused while the app animates the camera, so that following the boat does not cut in */
class MapLock private constructor() {
    /**
     * Volatile because the flag is set around camera animations and read by sensor callbacks that
     * may run on other threads.
     */
    @Volatile
    var isPaused = false

    companion object {
        /**
         * Created eagerly. getInstance ignores its context, so every caller gets this same lock.
         */
        private val instance = MapLock()

        /** One lock for the application */
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context) = instance
    }
}
