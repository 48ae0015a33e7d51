/*
 * Keeps the map camera on the boat's fix and on the device's orientation while each lock is on.
 * onCreate copies any lock arguments into the preferences. onResume registers this object with
 * nmeaService and orientationSensor, and onPause removes it from both. onMapReady wires the three
 * lock buttons. Fixes and readings arrive in suspend callbacks, which switch to mainDispatcher to
 * move the camera and skip the move while the shared MapLock is paused. The locks are read from
 * the preferences at every event, so a click applies from the next fix or reading on.
 */
package com.fenletix.android.map.concerns

import android.content.Context
import android.hardware.Sensor
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.map.MapLock
import com.fenletix.android.map.MapPreferences
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.api.MapInteraction
import com.fenletix.android.map.api.OnCameraMoveStartedListener
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Marker
import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.OrientationListener
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.sensors.OrientationSensor
import com.fenletix.android.support.getValue
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Lock buttons of the map: a locked location keeps the camera on the boat's last fix, a locked
 * bearing turns the map with the device's compass and a locked tilt tilts it with the device's
 * pitch. The locks are kept in [MapPreferences]; the fragment arguments "mapFixControls.lock*" set
 * them when present, and moving the map by hand releases the location lock.
 */
class MapFixControlsConcern(
    val appContext: Context,
    private val mainDispatcher: CoroutineDispatcher,
    private val nmeaService: NmeaService,
    private val orientationSensor: OrientationSensor,
    private val fragmentActivity: FragmentActivity,
    private val owner: Fragment,
) : MapConcern, FragmentLifecycleAwareConcern, LocationListener, OrientationListener {
    /**
     * While this lock is paused, lock-driven moves are dropped, not queued.
     */
    private val mapLock = MapLock.getInstance(appContext)
    private var mapFragmentApi: MapFragmentApi? = null
    private var mapInteraction: MapInteraction? = null
    /**
     * Last fix received, kept so that turning the location lock on can jump there at once. It is
     * null until the first fix, and the jump is then skipped.
     */
    private var location: LatLng? = null

    override fun onCreate(owner: LifecycleOwner) {
        // Only keys that give a non-null value override the stored lock. For example, arguments
        // holding only lockBearing=true set BearingLocked and leave the other two as they are.
        this.owner.arguments?.let { arguments ->
            listOf(
                "mapFixControls.lockLocation" to MapPreferences.LocationLocked,
                "mapFixControls.lockBearing" to MapPreferences.BearingLocked,
                "mapFixControls.lockTilt" to MapPreferences.TiltLocked
            ).forEach { (key, lock) -> arguments.getValue<Boolean>(key)?.let { lock.set(appContext, it) } }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Fixes and readings come only between resume and pause, so a paused screen never moves
        // the camera.
        nmeaService.registerListener(this)
        orientationSensor.start(fragmentActivity, this, 1_000_000, 1_000_000)
    }

    override fun onPause(owner: LifecycleOwner) {
        nmeaService.unregisterListener(this)
        orientationSensor.stop(this)
    }

    override fun onSetMapFragmentApi(mapFragmentApi: MapFragmentApi) {
        this.mapFragmentApi = mapFragmentApi
    }

    override fun onMapReady(mapInteraction: GoogleMapInteraction) {
        this.mapInteraction = mapInteraction
        mapFragmentApi?.apply {
            // Only the location button acts when it is locked: it moves to the last fix at once
            // instead of waiting for the next one.
            bind(mapMyLocation, MapPreferences.LocationLocked) { location?.let { mapInteraction.moveTo(it) } }
            bind(mapMyBearing, MapPreferences.BearingLocked)
            bind(mapMyTilt, MapPreferences.TiltLocked)
        }
    }

    /** The button shows the lock as activated; a click turns it over */
    private fun bind(button: ImageView, lock: BooleanPreferences, onLocked: () -> Unit = {}) {
        button.isActivated = lock.get(appContext)
        button.setOnClickListener {
            // The new state is the opposite of the stored preference, not of the button. So after
            // a gesture releases the lock in onCameraMoveStarted, the next click locks it again.
            val locked = !lock.get(appContext)
            lock.set(appContext, locked)
            button.isActivated = locked
            if (locked) onLocked()
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Only a move started by the user's gesture releases the location lock; other camera moves
        // leave it on. The button is updated here too, since bind sets it only when the map
        // becomes ready.
        if (reason == OnCameraMoveStartedListener.REASON_GESTURE && MapPreferences.LocationLocked.get(appContext)) {
            MapPreferences.LocationLocked.set(appContext, false)
            mapFragmentApi?.mapMyLocation?.isActivated = false
        }
    }

    override suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, source: DataSource) {
        location = latLng
        // The fix is stored even when the lock is off or the map is paused, so the latest position
        // is there when the lock is turned on.
        if (MapPreferences.LocationLocked.get(appContext) && !mapLock.isPaused)
            // The camera call runs on mainDispatcher, whatever thread the callback came on. A null
            // mapInteraction, before the map is ready or after it is destroyed, skips the move.
            withContext(mainDispatcher) { mapInteraction?.moveTo(latLng) }
    }

    override suspend fun onOrientationChanged(azimuth: Double, pitch: Double) {
        // Each axis is null when its lock is off, so moveTo gets only the locked axes.
        val bearing = azimuth.toFloat().takeIf { MapPreferences.BearingLocked.get(appContext) }
        // The pitch loses its sign and is capped. For example, a pitch of -45 gives a tilt of 30,
        // and a pitch of 12 gives 12.
        val tilt = pitch.absoluteValue.coerceAtMost(MAX_TILT).toFloat().takeIf { MapPreferences.TiltLocked.get(appContext) }
        // With both locks off, or the map paused, nothing moves.
        if ((bearing != null || tilt != null) && !mapLock.isPaused)
            withContext(mainDispatcher) { mapInteraction?.moveTo(bearing = bearing, tilt = tilt) }
    }

    override fun onMapDestroy() {
        // Without the map, later fix and orientation events skip the camera.
        mapInteraction = null
    }

    override suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, speed: Double?, bearing: Double?) = Unit
    override suspend fun onAltitudeChanged(meters: Double, source: DataSource) = Unit
    override suspend fun onSpeedChanged(speed: Double, reference: Reference, source: DataSource) = Unit
    override suspend fun onHeadingChanged(degrees: Double, heading: Heading, reference: Reference, source: DataSource) = Unit
    override suspend fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
    override fun onViewCreated(fragment: Fragment) = Unit
    override fun onDestroyView(fragment: Fragment) = Unit
    override fun onCameraMove() = Unit
    override fun onCameraIdle() = Unit
    override fun onInfoWindowClick(marker: Marker) = Unit
    override fun onMapClick(latLng: LatLng): Boolean = false
    override fun onMapLongClick(latLng: LatLng): Boolean = false
    override fun onMarkerClick(marker: Marker): Boolean = false
    override fun onMarkerDrag(marker: Marker) = Unit
    override fun onMarkerDragEnd(marker: Marker) = Unit
    override fun onMarkerDragStart(marker: Marker) = Unit
    override fun setTransparency(transparency: Double) = Unit
    override fun getEntityMarker(marker: Marker) = Unit
    override fun onMapClear() = Unit
    override fun setPartMapDataBinding(partMapDataBinding: PartMapDataBinding) = Unit

    companion object {
        /** Largest camera tilt the map takes at every zoom (degrees) */
        private const val MAX_TILT = 30.0
    }
}
