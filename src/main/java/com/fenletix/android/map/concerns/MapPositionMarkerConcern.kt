/*
 * Shows the device position on the map as up to three stacked markers, driven by location and
 * heading callbacks from the NMEA service: a position marker, a compass marker and a declination
 * marker. The markers are built lazily on the first location fix after onMapReady has supplied a
 * map interaction. onResume subscribes to the position-marker-enabled value, which registers or
 * unregisters this listener. onPause undoes that subscription and removes every marker. Marker
 * edits run on the main dispatcher, while the freshness timestamps are shared between the location
 * and heading callbacks.
 */
package com.fenletix.android.map.concerns

import android.hardware.GeomagneticField
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.map.MapValues
import com.fenletix.android.map.R
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.api.MapInteraction
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Marker
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.support.getValue
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanBePrivate")
class MapPositionMarkerConcern(
	private val mainDispatcher: CoroutineDispatcher,
	private val nmeaService: NmeaService
) : MapConcern, FragmentLifecycleAwareConcern, LocationListener {
	/**
	 * Set in onMapReady and cleared in onMapDestroy. While it is null, location fixes neither
	 * create nor move markers.
	 */
	private var mapInteraction: MapInteraction? = null
	private var mapFragmentApi: MapFragmentApi? = null
	private var positionMarker: Marker? = null
	private var positionMarkerEnabledDisposable: Disposable? = null

	//===   Location tracking   ==================================================================================================================================================//
	var showCompass = true
	private var positionCompassMarker: Marker? = null

	private var currentLocation: LatLng? = null
	private var currentLocationTime: Long = 0L
	/**
	 * Holds the time of the location fix that came with the last positioning-referenced true
	 * heading, not the wall-clock time it arrived.
	 */
	private var currentCogTime: Long = 0L
	private var positionDeclinationMarker: Marker? = null
	/**
	 * Builds a GeomagneticField at zero altitude for the current instant and uses its declination
	 * in degrees as the declination marker's rotation. Without a known location there is no
	 * declination, so that marker is removed.
	 */
	private fun updateDeclination() {
		val declination = currentLocation?.let { location ->
			GeomagneticField(
				location.latitude.toFloat(),
				location.longitude.toFloat(),
				0f,
				System.currentTimeMillis()
			)
		}?.declination

		if (declination != null) {
			positionDeclinationMarker?.rotation = declination
		} else {
			positionDeclinationMarker?.let { mapInteraction?.removeMarker(it) }
			positionDeclinationMarker = null
		}
	}

	/**
	 * True only when both the fix and its course-over-ground are under 20 s old. For example, a
	 * fix stamped 100000 reads fresh at a clock of 115000 (15000 < 20000) but stale at 121000.
	 */
	private val freshLocationWithCog: Boolean
		get() {
			val now = System.currentTimeMillis()
			return (now - currentLocationTime < 20000L) && (now - currentCogTime < 20000L)
		}
	//===   Location tracking   ==================================================================================================================================================//

	override fun onSetMapFragmentApi(mapFragmentApi: MapFragmentApi) {
		this.mapFragmentApi = mapFragmentApi
	}

	override fun setPartMapDataBinding(partMapDataBinding: PartMapDataBinding) {
	}

	override fun setTransparency(transparency: Double) {
	}

	/**
	 * Drops the subscription, stops updates and removes all markers, so the next onResume starts
	 * with no markers.
	 */
	override fun onPause(owner: LifecycleOwner) {
		positionMarkerEnabledDisposable?.dispose()
		positionMarkerEnabledDisposable = null
		nmeaService.unregisterListener(this)
		destroyMarker()
	}

	override fun onViewCreated(fragment: Fragment) {
	}

	override fun onDestroyView(fragment: Fragment) {
	}

	override fun onResume(owner: LifecycleOwner) {
		// A true value starts location updates; the markers then appear on the next fix. A false
		// value stops updates and removes the markers at once.
		positionMarkerEnabledDisposable = MapValues.PositionMarkerEnabled.subscribe { yes ->
			if (yes) nmeaService.registerListener(this)
			else {
				nmeaService.unregisterListener(this)
				destroyMarker()
			}
		}
	}

	override fun getEntityMarker(marker: Marker) {
	}

	override fun onMapClear() {
	}

	override fun onMapDestroy() {
		mapInteraction = null
	}

	override fun onMapReady(mapInteraction: GoogleMapInteraction) {
		this.mapInteraction = mapInteraction
	}

	override fun onInfoWindowClick(marker: Marker) {
	}

	override fun onMarkerDragStart(marker: Marker) {
	}

	override fun onMarkerDrag(marker: Marker) {
	}

	override fun onMarkerDragEnd(marker: Marker) {
	}

	override fun onMarkerClick(marker: Marker): Boolean {
		return false
	}

	override fun onMapLongClick(latLng: LatLng): Boolean {
		return false
	}

	override fun onMapClick(latLng: LatLng): Boolean {
		return false
	}

	override fun onCameraMoveStarted(reason: Int) {
	}

	override fun onCameraMove() {
	}

	override fun onCameraIdle() {
	}

	//===   Location tracking   ==================================================================================================================================================//

	override fun onAttach(fragment: Fragment) {
		super.onAttach(fragment)

		// Seeds the shared enabled value from the fragment's "mapPositionMarkerEnabled" argument.
		// The value falls back to true when there are no arguments or the key is missing.
		MapValues.PositionMarkerEnabled set (fragment.arguments?.run {
			if (containsKey("mapPositionMarkerEnabled")) getValue<Boolean>("mapPositionMarkerEnabled")
			else null
		} ?: true)
	}

	/**
	 * References are cleared even when there is no map to remove from, so the next fix rebuilds
	 * the markers.
	 */
	private fun destroyMarker() {
		positionMarker?.let { mapInteraction?.removeMarker(it) }
		positionCompassMarker?.let { mapInteraction?.removeMarker(it) }
		positionDeclinationMarker?.let { mapInteraction?.removeMarker(it) }

		positionMarker = null
		positionCompassMarker = null
		positionDeclinationMarker = null
	}

	override suspend fun onLocationChanged(location: LatLng, time: Long, altitude: Double?, speed: Double?, bearing: Double?) {
	}

	override suspend fun onLocationChanged(location: LatLng, time: Long, altitude: Double?, source: DataSource) {
		withContext(mainDispatcher) {
			// Without a map, nothing is created here. The stored location is still updated further
			// down.
			val interaction = mapInteraction ?: return@withContext

			// The compass marker is created once while showCompass is on. Turning the flag off
			// removes it on the next fix.
			if (showCompass && positionCompassMarker == null) {
				try {
					val marker = Marker(
						position = location,
						iconId = R.drawable.marker_me_compass,
						anchor = Pair(0.5f, 0.5f),
						isDraggable = false,
						zIndex = 702f
					)
					interaction.addMarker(marker = marker)
					positionCompassMarker = marker
				} catch (e: OutOfMemoryError) {
					FirebaseCrashlytics.getInstance().recordException(e)
				}
			} else if (!showCompass) {
				positionCompassMarker?.let { interaction.removeMarker(it) }
				positionCompassMarker = null
			}

			if (positionMarker == null) {
				try {
					// The z-indexes order the stack as compass 702, declination 703 and position
					// 704, so the position marker draws on top.
					val marker = Marker(
						location,
						iconId = mapFragmentApi?.positionMarker,
						anchor = Pair(0.5f, 0.5f),
						isDraggable = false,
						zIndex = 704f
					)
					interaction.addMarker(marker = marker)
					positionMarker = marker
				} catch (e: OutOfMemoryError) {
					FirebaseCrashlytics.getInstance().recordException(e)
				}
			}
		}

		// Stored after marker creation, so the freshness check below already counts this fix.
		currentLocation = location
		currentLocationTime = time

		// The declination marker exists only while the compass is shown and both the location and
		// the course are fresh.
		if (!showCompass || !freshLocationWithCog) {
			withContext(mainDispatcher) {
				positionDeclinationMarker?.let { mapInteraction?.removeMarker(it) }
			}
			positionDeclinationMarker = null
		} else if (positionDeclinationMarker == null) {
			try {
				positionDeclinationMarker = Marker(
					location,
					iconId = R.drawable.marker_me_declination,
					anchor = Pair(0.5f, 0.5f),
					isDraggable = false,
					zIndex = 703f
				)
				withContext(mainDispatcher) {
					positionDeclinationMarker?.let { mapInteraction?.addMarker(it) }
				}

			} catch (e: OutOfMemoryError) {
				FirebaseCrashlytics.getInstance().recordException(e)
			}
		}
		// Moves every existing marker to the new fix, then re-rotates the declination marker for
		// this location.
		withContext(mainDispatcher) {
			positionMarker?.let {
				it.position = location
				mapInteraction?.updateMarker(it)
			}
			positionCompassMarker?.let {
				it.position = location
				mapInteraction?.updateMarker(it)
			}
			positionDeclinationMarker?.let {
				it.position = location
				mapInteraction?.updateMarker(it)
			}
			updateDeclination()
		}
	}

	override suspend fun onSpeedChanged(speed: Double, reference: Reference, source: DataSource) {
	}

	override suspend fun onHeadingChanged(bearing: Double, heading: Heading, reference: Reference, source: DataSource) {

		// Only true headings are handled; magnetic headings are ignored.
		if (heading == Heading.TRUE) {
			if (reference == Reference.POSITIONING) {
				// Stamps the course with the current fix time, which makes freshLocationWithCog
				// true for up to 20 s afterwards.
				currentCogTime = currentLocationTime
			}
			// Because && binds tighter than ||, this accepts any positioning heading, and a
			// water-referenced heading only when no fresh course-over-ground is available.
			if (reference == Reference.POSITIONING || reference == Reference.WATER && !freshLocationWithCog) {
				withContext(mainDispatcher) {
					// A stale course means the declination marker is dropped.
					if (!freshLocationWithCog) {
						positionDeclinationMarker?.let { mapInteraction?.removeMarker(it) }
						positionDeclinationMarker = null
					}

					positionMarker?.let { marker ->
						marker.rotation = bearing.toFloat()
						mapInteraction?.updateMarker(marker)
					}
					updateDeclination()
				}
			}
		}

	}

	override suspend fun onAltitudeChanged(altitude: Double, source: DataSource) {
	}
	//===   Location tracking   ==================================================================================================================================================//
}
