/*
 * Fixes the first reference pair, keeping any point or location already set, then shows marker B
 * and switches to mode 2.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.view.View
import com.fenletix.android.sensors.data.LatLng

internal fun MapOverlayDetailFragment.applyFirstPoint(latLng: LatLng) {
	pointA = pointA ?: selectedPoint
	locationA = locationA ?: latLng
	binding?.imageMarkerA?.visibility = View.INVISIBLE
	binding?.imageMarkerB?.visibility = View.VISIBLE
	setMode(2)
}
