package com.fenletix.android.map.api

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.fenletix.android.map.concerns.MapConcern

/**
 * Represents integration points to a map for integration fragments
 */
interface MapFragmentApi {

    /** Layout variants of the map controls */
    enum class ControlsLayout {

        /**
         * Declaration order matters wherever ordinal values are used; append new layouts at the
         * end.
         */
        ZOOM_AT_BOTTOM,
        WITH_GRADIENT,
        ZOOM_ON_TOP,
    }

    /** Integrate new concerns */
    val mapConcerns: Collection<MapConcern>

    /** Location marker to use when position is reported to the map */
    val positionMarker: Int

    /** Interaction handler with the map */
    val mapInteraction: MapInteraction

    /** Info text at the top of the map */
    val infoTop: TextView

    /** Info text at the bottom of the map */
    val infoBottom: TextView

    /** Map "My Location" button */
    val mapMyLocation: ImageView

    /** Map "My Bearing" button */
    val mapMyBearing: ImageView

    /** Map "My Tilt" button */
    val mapMyTilt: ImageView

    /** Map "Compass" button */
    val mapCompass: ImageView

    /** Map "Zoom In" button */
    val mapZoomIn: ImageView

    /** Map "Zoom Out" button */
    val mapZoomOut: ImageView

    /** Map "Play" button */
    val buttonPlay: MaterialButton

    /** Map seek bar */
    val seekbar: Slider

    /** Bottom linear layout for integrating additional controls for the base fragment */
    val gradient: LinearLayoutCompat

    /** Filter for vector tile layer click features */
    var clickFilter: String?

    /** Filter for vector tile layer long click features */
    var longClickFilter: String?

    /**
     * Sets the layout of the map controls.
     */
    fun setControlsLayout(layout: ControlsLayout? = null)
}
