package com.fenletix.android.map.api

/**
 * Camera is actively moving
 * @see OnCameraIdleListener
 * @see com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
 * @see com.google.android.gms.maps.GoogleMap.OnCameraMoveListener
 */
interface OnCameraMoveListener {
    /**
     * Called repeatedly while the camera moves, so work done here should stay light.
     */
    fun onCameraMove()
}
