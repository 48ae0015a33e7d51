/*
 * Turns a map tap into a fragment update, launched on the fragment's main scope and chosen by the
 * fragment's current mode.
 */
package com.fenletix.logbook.feature.tiles.fragments

import com.fenletix.android.sensors.data.LatLng

import kotlinx.coroutines.launch

internal class MarkerClickHandler(private val fragment: MapOverlayDetailFragment) : (LatLng) -> Unit {

    override fun invoke(latLng: LatLng) {
        fragment.mainScope.launch {
            when (fragment.mode) {
                1 -> fragment.applyFirstPoint(latLng)
                2 -> fragment.applySecondPoint(latLng)
                else -> {
                    // Any mode other than 1 or 2 is reset to 0.
                    fragment.mode = 0
                }
            }
        }
    }
}
