/*
 * Completes the two-point calibration once the second location arrives. It works out the absolute
 * pixel and coordinate spans from the first pair and passes them to applyMapOverlay. If any span
 * is zero, the user goes back to choosing the first point; on success, mode 3 is set and the
 * screen goes back.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.graphics.Point
import android.view.View
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.logbook.feature.tiles.R
import kotlinx.coroutines.withContext
import kotlin.math.abs

internal suspend fun MapOverlayDetailFragment.applySecondPoint(locationB: LatLng) {
	// Local copies let the null checks smart-cast, and they keep the values fixed across the
	// suspending call.
	val pointA = pointA
	val pointB = selectedPoint
	val locationA = locationA
	if (pointA != null && pointB != null && locationA != null) {
		val pointDiff = Point(abs(pointA.x - pointB.x), abs(pointA.y - pointB.y))
		val locationDiff =
			LatLng(abs(locationA.latitude - locationB.latitude), abs(locationA.longitude - locationB.longitude))
		// A zero span would divide by zero in applyMapOverlay, so all four spans are checked here.
		if (pointDiff.x == 0 || pointDiff.y == 0 || locationDiff.latitude == 0.0 || locationDiff.longitude == 0.0) {
			snackBarConcern.show(R.string.map_overlay_error_overlapping_points)
			binding?.imageMarkerA?.visibility = View.VISIBLE
			binding?.imageMarkerB?.visibility = View.INVISIBLE
			setMode(1)
		} else {
			withContext(backgroundDispatcher) {
				applyMapOverlay(
					pointA,
					pointB,
					pointDiff,
					locationA,
					locationB,
					locationDiff
				)
			}
			binding?.imageMarkerB?.visibility = View.INVISIBLE
			setMode(3)
			interaction.goBack()
		}
	} else if (pointA != null && locationA != null) {
		// Second point not selected yet
	} else {
		setMode(1)
	}
}
