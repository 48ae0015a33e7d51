/*
 * Registers two navigation actions that open a GoogleMapFragment carrying the caller's arguments,
 * and adds map concern factories to the shared concern registry. Each factory gets the map
 * fragment as `it` and pulls its dependencies from that fragment's injectors when the registry
 * builds the concern, not when the plugin is constructed. The last five factories are grouped
 * under one feature key, while the first three have none. Two settings can be changed later
 * through chainable setters.
 */
package com.fenletix.android.google_map

import android.content.Context
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.injection.injector
import com.fenletix.android.interaction.Action
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.concerns.MapAssureZoomBoundariesConcern
import com.fenletix.android.map.concerns.MapConcern
import com.fenletix.android.map.concerns.MapControlsConcern
import com.fenletix.android.map.concerns.MapFixControlsConcern
import com.fenletix.android.map.concerns.MapInitialCameraPointConcern
import com.fenletix.android.map.concerns.MapNearbyVesselsConcern
import com.fenletix.android.map.concerns.MapPositionMarkerConcern
import com.fenletix.android.map.concerns.MapTargetPointerConcern
import com.fenletix.android.map.concerns.MapZoomInfoConcern
import com.fenletix.android.sensors.injection.sensorInjector
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.setArguments

/**
 * Plugin registering the Google map actions and map concerns
 */
class GoogleMapPlugin(private val context: Context) : Plugin {

    companion object {
        /**
         * This key is shared by the five factories registered under the full map feature.
         */
        private const val MAP_CONCERN_FEATURE_FULL = "mapConcernFeatureFull"

        @JvmField
        var mapTitleId = R.string.map
    }

    private var showCompassMarker = true
    /**
     * This defaults to ZOOM_AT_BOTTOM and is only changed through mapControlsLayout(layout).
     */
    internal var mapControlsLayout = MapFragmentApi.ControlsLayout.ZOOM_AT_BOTTOM

    /**
     * Actions and concerns are registered once when the plugin is constructed; the position marker
     * concern reads showCompassMarker each time it is created.
     */
    init {
        // Both actions build the same fragment from the supplied args and differ only in the
        // interaction call, startWith here and goto for show-on-map.
        Action.register(context, R.id.action_show_map) { interaction, args ->
            interaction.startWith(GoogleMapFragment().apply { setArguments(args) })
        }
        Action.register(context, R.id.action_show_on_map) { interaction, args ->
            interaction.goto(GoogleMapFragment().apply { setArguments(args) })
        }
        // These three lock defaults are registered only for the show-on-map action id, each set to
        // false.
        Action.putDefaultArgument(context, "mapFixControls.lockLocation", R.id.action_show_on_map, false)
        Action.putDefaultArgument(context, "mapFixControls.lockBearing", R.id.action_show_on_map, false)
        Action.putDefaultArgument(context, "mapFixControls.lockTilt", R.id.action_show_on_map, false)
        initializeMapConcerns()
    }

    private fun initializeMapConcerns() {
        // These three concerns are added without a feature key, unlike the five below.
        ConcernRegistry.add<MapConcern> { MapAssureZoomBoundariesConcern() }
        ConcernRegistry.add<MapConcern> { MapControlsConcern(it.injector().applicationContext()) }

        ConcernRegistry.add<MapConcern> {
            // The fragment itself is passed in along with the dispatchers, so the concern can act
            // on the map it belongs to.
            MapInitialCameraPointConcern(context = it.injector().applicationContext(),
                mainDispatcher = it.injector().mainDispatcher(),
                ioDispatcher = it.injector().ioDispatcher(),
                fragment = it)
        }
        ConcernRegistry.add<MapConcern>(MAP_CONCERN_FEATURE_FULL) {
            MapFixControlsConcern(appContext = it.injector().applicationContext(),
                mainDispatcher = it.injector().mainDispatcher(),
                nmeaService = it.sensorInjector().nmeaService(),
                orientationSensor = it.sensorInjector().orientationSensor(),
                fragmentActivity = it.injector().fragmentActivity(),
                owner = it)
        }
        ConcernRegistry.add<MapConcern>(MAP_CONCERN_FEATURE_FULL) {
            MapNearbyVesselsConcern(appContext = it.injector().applicationContext(),
                ioCoroutineScope = it.injector().ioCoroutineScope(),
                mainDispatcher = it.injector().mainDispatcher(),
                ioDispatcher = it.injector().ioDispatcher(),
                applicationAccount = it.injector().applicationAccount(),
                apolloClient = it.injector().apolloClient(),
                nmeaService = it.sensorInjector().nmeaService(),
                interaction = it.injector().interaction())
        }
        ConcernRegistry.add<MapConcern>(MAP_CONCERN_FEATURE_FULL) {
            // The compass flag is applied after construction, so a later showCompassMarker(false)
            // affects every marker concern built afterwards.
            MapPositionMarkerConcern(mainDispatcher = it.injector().mainDispatcher(),
                nmeaService = it.sensorInjector().nmeaService())
                .apply { this.showCompass = showCompassMarker }
        }
        ConcernRegistry.add<MapConcern>(MAP_CONCERN_FEATURE_FULL) {
            MapTargetPointerConcern(context = it.injector().applicationContext(),
                mainDispatcher = it.injector().mainDispatcher(),
                nmeaService = it.sensorInjector().nmeaService(),
                activity = it.injector().fragmentActivity())
        }
        ConcernRegistry.add<MapConcern>(MAP_CONCERN_FEATURE_FULL) {
            MapZoomInfoConcern(context = it.injector().applicationContext(), fragment = it)
        }
    }

    /**
     * There is nothing to release, because every dependency is resolved per fragment inside the
     * factories.
     */
    override suspend fun cleanup() = Unit

    //TODO: Documentation
    fun mapControlsLayout(layout: MapFragmentApi.ControlsLayout): GoogleMapPlugin {
        this.mapControlsLayout = layout
        // Returning the plugin allows chaining, matching showCompassMarker, which returns it
        // through apply.
        return this
    }

    //TODO: Documentation
    fun showCompassMarker(show: Boolean) = apply { this.showCompassMarker = show }
}
