package com.fenletix.android.map.api

/**
 * Camera start was triggered for any reason ([REASON_API_ANIMATION], [REASON_DEVELOPER_ANIMATION], [REASON_GESTURE])
 * @see OnCameraMoveListener
 * @see OnCameraIdleListener
 * @see com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
 */
interface OnCameraMoveStartedListener {
    /**
     * The reason is one of the constants in the companion object.
     */
    fun onCameraMoveStarted(reason: Int)

    companion object {
        // Values match those of the Google Maps listener this interface mirrors, so an
        // implementation can pass that reason through unchanged.
        const val REASON_GESTURE = 1
        const val REASON_API_ANIMATION = 2
        const val REASON_DEVELOPER_ANIMATION = 3
    }
}
