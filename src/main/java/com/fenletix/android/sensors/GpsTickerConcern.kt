/*
 * Ties a fragment's GPS icon to NmeaService locations while the fragment is resumed. onResume
 * registers as a listener and starts a once-a-second loop on the main dispatcher, which forgets
 * the position after 20 s without a fix and redraws the icon; onPause unregisters and cancels the
 * loop. The location callback only records the position and its arrival time in volatile fields
 * that the ticker reads on another thread.
 */
package com.fenletix.android.sensors

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Keeps a GPS status icon of a fragment (given by [gpsIndicatorGetter]) up to date while the fragment
 * is resumed: a fix shows as such, and once no fix came for 20 s the icon shows none again.
 */
class GpsTickerConcern(
	private val appContext: Context,
	private val mainDispatcher: CoroutineDispatcher,
	private val nmeaService: NmeaService
) : FragmentLifecycleAwareConcern, LocationListener {

	/**
	 * Asked anew on each tick, so a view recreated between ticks is picked up; null skips the
	 * redraw.
	 */
	var gpsIndicatorGetter: () -> ImageView? = { null }

	@Volatile
	private var lastLocation: LatLng? = null
	@Volatile
	private var lastLocationTime = 0L
	private var ticker: Job? = null

	override fun onResume(owner: LifecycleOwner) {
		nmeaService.registerListener(this)
		ticker = CoroutineScope(mainDispatcher).launch {
			while (isActive) {
				// Staleness goes by arrival time, not by the fix time passed in. Before any fix
				// lastLocationTime is 0, so the first tick shows none.
				if (System.currentTimeMillis() - lastLocationTime > 20000L) lastLocation = null
				gpsIndicatorGetter()?.updateGpsStatusIcon(lastLocation)
				delay(1000L)
			}
		}
	}

	override fun onPause(owner: LifecycleOwner) {
		nmeaService.unregisterListener(this)
		// Cancelling ends the loop at its next delay; the next resume starts a fresh one.
		ticker?.cancel()
		ticker = null
	}

	override fun onViewCreated(fragment: Fragment) = Unit

	override fun onDestroyView(fragment: Fragment) = Unit

	override suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, source: DataSource) {
		lastLocation = latLng
		lastLocationTime = System.currentTimeMillis()
	}

	override suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, speed: Double?, bearing: Double?) = Unit

	override suspend fun onAltitudeChanged(meters: Double, source: DataSource) = Unit

	override suspend fun onSpeedChanged(speed: Double, reference: Reference, source: DataSource) = Unit

	override suspend fun onHeadingChanged(degrees: Double, heading: Heading, reference: Reference, source: DataSource) = Unit
}
