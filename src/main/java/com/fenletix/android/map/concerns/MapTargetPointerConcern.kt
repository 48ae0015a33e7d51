/*
 * Draws a shaded triangle and a line on the map that compare the vessel's current course with the
 * direction to a chosen target. Position, course, heading and speed arrive through the
 * `NmeaService` listener callbacks and are cached in fields, and most callbacks end in `update()`.
 * `update()` picks the target point, and `buildPolygon` swaps the old shapes for new ones on
 * `mainDispatcher`. `onResume` loads the target preferences and registers both listeners, and
 * `onPause` unregisters them. Drawing goes through the `MapInteraction` held between `onMapReady`
 * and `onMapDestroy`.
 */
package com.fenletix.android.map.concerns

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.map.R
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.api.MapInteraction
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Polygon
import com.fenletix.android.map.model.Polyline
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.TargetPreferences
import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.Target
import com.fenletix.android.sensors.data.distanceFrom
import com.fenletix.android.sensors.data.getLatLng
import com.fenletix.android.sensors.data.travel
import com.fenletix.android.support.sharedPreferences
import com.fenletix.android.units.LengthUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MapTargetPointerConcern(
    val context: Context,
    val mainDispatcher: CoroutineDispatcher,
    val nmeaService: NmeaService,
    val activity: Activity,
) :
    MapConcern,
    FragmentLifecycleAwareConcern,
    LocationListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Stays null until the first fix; while it is null, `update()` returns early and neither draws
     * nor removes shapes.
     */
    private var currentLocation: LatLng? = null
    /**
     * Holds the fix time supplied by the sensor callback, not the wall clock; the COG and SOG
     * timestamps below are copied from it.
     */
    private var currentLocationTime: Long = 0L
    private var currentCog: Double? = null
    private var currentCogTime: Long = 0L
    private var currentSpeed: Double? = null
    private var currentSog: Double? = null
    private var currentSogTime: Long = 0L
    private var currentHeading: Double? = null
    private var mapInteraction: MapInteraction? = null
    private var targetPolygon: Polygon? = null
    private var targetPolyline: Polyline? = null
    /**
     * NaN means no bearing target is set, so `update()` skips the bearing branch.
     */
    private var targetBearing: Double = Double.NaN
    /**
     * Keyed by target priority; `update()` reads only keys 2, 1 and 0.
     */
    private var targetPoints: Map<Int?, Target?> = emptyMap()

    override fun onSetMapFragmentApi(mapFragmentApi: MapFragmentApi) = Unit
    /**
     * Unregistering here pairs with the registrations in `onResume`, so no sensor or preference
     * callbacks reach this object while paused.
     */
    override fun onPause(owner: LifecycleOwner) {
        context.sharedPreferences()
            .unregisterOnSharedPreferenceChangeListener(this)
        nmeaService.unregisterListener(this)
    }

    override fun onDestroyView(fragment: Fragment) = Unit
    override fun onViewCreated(fragment: Fragment) = Unit

    override fun setPartMapDataBinding(partMapDataBinding: PartMapDataBinding) = Unit

    override fun getEntityMarker(marker: com.fenletix.android.map.model.Marker) = Unit

    override fun onInfoWindowClick(marker: com.fenletix.android.map.model.Marker) = Unit

    /**
     * Until this runs, and again after `onMapDestroy`, the `?.` calls skip drawing, but
     * `buildPolygon` still creates and stores its shapes.
     */
    override fun onMapReady(mapInteraction: GoogleMapInteraction) {
        this.mapInteraction = mapInteraction
    }

    override fun onMapDestroy() {
        mapInteraction = null
    }

    override fun onMarkerDrag(marker: com.fenletix.android.map.model.Marker) = Unit

    override fun onMarkerClick(marker: com.fenletix.android.map.model.Marker): Boolean {
        return false
    }

    override fun onMarkerDragStart(marker: com.fenletix.android.map.model.Marker) = Unit

    override fun onMarkerDragEnd(marker: com.fenletix.android.map.model.Marker) = Unit

    override fun onMapClick(latLng: LatLng): Boolean {
        return false
    }

    override fun onCameraMoveStarted(reason: Int) = Unit

    override fun onCameraMove() = Unit

    override fun onCameraIdle() = Unit

    override fun onMapLongClick(latLng: LatLng): Boolean {
        return false
    }

    override fun onMapClear() = Unit

    override fun onResume(owner: LifecycleOwner) {
        super<FragmentLifecycleAwareConcern>.onResume(owner)
        // The preferences are loaded before the listeners are registered, so the first sensor
        // callback already sees the current targets.
        targetBearing = TargetPreferences.BearingTarget.get(context)
        // Keep only the last target of each priority
        targetPoints = TargetPreferences.PointTargets.getAll(context)
            .groupBy { it.priority }
            .mapValues { it.value.lastOrNull() }
        // For example, targets with priorities [1, 2, 1] become {1: second priority-1 target, 2:
        // the priority-2 target}.
        nmeaService.registerListener(this)
        context.sharedPreferences().registerOnSharedPreferenceChangeListener(this)
    }

    override fun setTransparency(transparency: Double) = Unit

    override suspend fun onAltitudeChanged(altitude: Double, source: DataSource) = Unit

    override suspend fun onHeadingChanged(
        direction: Double,
        heading: Heading,
        reference: Reference,
        source: DataSource
    ) {
        // TRUE with POSITIONING is treated as course over ground, and TRUE with WATER as heading.
        // MAGNETIC values are dropped.
        when (heading) {
            Heading.TRUE -> when (reference) {
                Reference.POSITIONING -> {
                    currentCog = direction
                    // The COG age is measured from the last fix time, so COG received before any
                    // fix has a timestamp of 0 and always counts as stale.
                    currentCogTime = currentLocationTime
                    update()
                }
                Reference.WATER -> {
                    // The heading is stored even when no redraw follows, so the next redraw can
                    // use it if COG has gone stale.
                    currentHeading = direction
                    // Heading only drives the update while no recent COG is available
                    if (System.currentTimeMillis() - currentCogTime > 20000) {
                        update()
                    }
                }
            }
            Heading.MAGNETIC -> Unit
        }
    }

    override suspend fun onLocationChanged(
        currentLocation: LatLng,
        currentLocationTime: Long,
        altitude: Double?,
        source: DataSource
    ) {
        this.currentLocation = currentLocation
        this.currentLocationTime = currentLocationTime
        update()
    }

    override suspend fun onLocationChanged(
        latLng: LatLng,
        timestamp: Long,
        satellites: Double?,
        accuracy: Double?,
        accuracyUnitSymbol: Double?
    ) = Unit

    /**
     * Only the two target keys are handled. A change here updates the fields but does not redraw;
     * the new target shows at the next sensor callback.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            TargetPreferences.BearingTarget.getKey(context) -> {
                targetBearing = TargetPreferences.BearingTarget.get(context)
            }
            TargetPreferences.PointTargets.getKey(context) -> {
                // This uses the same last-per-priority grouping as `onResume`.
                targetPoints = TargetPreferences.PointTargets.getAll(context)
                    .groupBy { it.priority }
                    .mapValues { it.value.lastOrNull() }
            }
        }
    }

    override suspend fun onSpeedChanged(direction: Double, reference: Reference, source: DataSource) {
        when (reference) {
            Reference.POSITIONING -> {
                // SOG is stamped with the last fix time, like COG in `onHeadingChanged`.
                currentSog = direction
                currentSogTime = currentLocationTime
                update()
            }
            Reference.WATER -> {
                currentSpeed = direction
                // Speed through water triggers a redraw only when SOG is more than 20 s old. With
                // SOG stamped at t, a value at t+25 s redraws, while one at t+10 s is only stored.
                if (System.currentTimeMillis() - currentSogTime > 20000) {
                    update()
                }
            }
        }
    }

    /**
     * Order of choice: a priority-2 point, then a priority-1 point, then a projected bearing
     * target, then a priority-0 point. If none applies, the shapes are removed. The returned
     * location is the current fix, or null before any fix.
     */
    private suspend fun update(): LatLng? {
        val currentLocation = currentLocation ?: return null
        val targetLocation = targetPoints[2]?.getLatLng() ?: targetPoints[1]?.getLatLng()
        val fallbackLocation = targetPoints[0]?.getLatLng()
        when {
            targetLocation != null -> buildPolygon(currentLocation, targetLocation)
            !targetBearing.isNaN() -> {
                val currentLocation2 = LatLng(currentLocation.latitude, currentLocation.longitude)
                // Speed over ground older than 20 s is replaced by the speed value
                val speed = (if (currentSog != null && System.currentTimeMillis() - currentSogTime < 20000) currentSog
                else currentSpeed)
                // The speed value is used directly as a distance in nautical miles: speed 6 places
                // the target 6 NM from the vessel along `targetBearing`. If no speed is known or
                // `travel` returns null, nothing is drawn and the old shapes stay.
                speed?.let { currentLocation2.travel(targetBearing, it, LengthUnit.NAUTICAL_MILE) }
                    ?.let { newTargetLocation -> buildPolygon(currentLocation, newTargetLocation) }
            }
            fallbackLocation != null -> buildPolygon(currentLocation, fallbackLocation)
            else -> withContext(mainDispatcher) {
                targetPolygon?.let { mapInteraction?.removePolygon(it) }
                targetPolyline?.let { mapInteraction?.removePolyline(it) }
            }
        }
        return currentLocation
    }

    /**
     * Runs entirely on `mainDispatcher`, so the shape fields and map calls are only touched from
     * that dispatcher.
     */
    private suspend fun buildPolygon(location: LatLng, targetLocation: LatLng) {
        withContext(mainDispatcher) {
            val currentLocation = LatLng(location.latitude, location.longitude)
            // This distance sets the length of the course leg, so both sides from the vessel are
            // equally long.
            val distanceNm = currentLocation.distanceFrom(targetLocation, LengthUnit.NAUTICAL_MILE)
            // COG older than 20 s is replaced by the heading
            val direction = (
                if (currentCog != null && System.currentTimeMillis() - currentCogTime < 20000) currentCog
                else currentHeading
                ) ?: return@withContext
            // The vessel is projected along its own direction for the same distance as the target.
            // With a target 2 NM away at 90° and a course of 45°, the triangle joins a point 2 NM
            // away at 45°, the vessel and the target.
            currentLocation.travel(direction, distanceNm, LengthUnit.NAUTICAL_MILE)
                ?.let { shipLocationDirection ->
                    targetPolygon?.let { mapInteraction?.removePolygon(it) }
                    // The previous polygon is removed first, so only one triangle is on the map at
                    // a time.
                    Polygon(
                        points = mutableListOf(shipLocationDirection, location, targetLocation),
                        strokeColor = Color.TRANSPARENT,
                        fillColor = ContextCompat.getColor(activity, R.color.map_target_diff_area),
                        zIndex = 700f
                    ).also { mapInteraction?.addPolygon(it) }
                        .also { targetPolygon = it }

                    // The line width comes from a dimension resource resolved into a `TypedValue`,
                    // and its `float` field supplies the width.
                    val targetLineWidth = TypedValue()
                        .also {
                            context.resources.getValue(
                                R.dimen.map_target_line_width,
                                it,
                                true
                            )
                        }
                    targetPolyline?.let { mapInteraction?.removePolyline(it) }
                    // A z-index of 701 puts the vessel-to-target line above the 700 fill of the
                    // triangle.
                    Polyline(
                        points = mutableListOf(location, targetLocation),
                        color = ContextCompat.getColor(activity, R.color.map_target_line_color),
                        width = targetLineWidth.float,
                        zIndex = 701f
                    ).also { mapInteraction?.addPolyline(it) }
                        .also { targetPolyline = it }
                }
        }
    }
}
