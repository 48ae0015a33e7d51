/*
 * Puts markers for the vessels near the boat on the map, fetched from the GraphQL server with
 * Apollo. A fix from nmeaService, received between resume and pause, may start a query on
 * ioCoroutineScope with ioDispatcher. The answer then replaces the earlier markers on
 * mainDispatcher. onPause cancels the running query, removes the markers and resets the timer, so
 * the first fix after the next resume queries at once.
 */
package com.fenletix.android.map.concerns

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.apollographql.apollo3.ApolloClient
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.map.R
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.api.MapInteraction
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Marker
import com.fenletix.android.network.executeLoggingErrors
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.logbook.graphql.NearbyVesselsQuery
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the vessels the server knows near the boat, asked with the boat's fix at most once a
 * [REFRESH_MS] while the map is shown and the account is signed in.
 */
class MapNearbyVesselsConcern(
    val appContext: Context,
    private val ioCoroutineScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val applicationAccount: ApplicationAccount,
    private val apolloClient: ApolloClient,
    private val nmeaService: NmeaService,
    val interaction: Interaction,
) : MapConcern, FragmentLifecycleAwareConcern, LocationListener {
    private var mapInteraction: MapInteraction? = null
    /**
     * Markers now on the map; every answer replaces the whole list, and onPause removes it.
     */
    private var markers: List<Marker> = emptyList()
    /**
     * Start time of the last query in milliseconds; 0 lets the first fix query at once.
     */
    private var lastQueryTime = 0L
    private var queryJob: Job? = null

    override fun onResume(owner: LifecycleOwner) {
        nmeaService.registerListener(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        nmeaService.unregisterListener(this)
        // Cancelling keeps an answer that arrives after the pause from adding markers again.
        queryJob?.cancel()
        lastQueryTime = 0L
        markers.forEach { mapInteraction?.removeMarker(it) }
        markers = emptyList()
    }

    override fun onMapReady(mapInteraction: GoogleMapInteraction) {
        this.mapInteraction = mapInteraction
    }

    override fun onMapDestroy() {
        mapInteraction = null
    }

    override suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, source: DataSource) {
        val now = System.currentTimeMillis()
        // Fixes that come too soon return here: with lastQueryTime = 100_000, every fix before
        // 160_000 is ignored. A signed-out account also returns, without touching the timer, so
        // after sign-in the next fix queries.
        if (now - lastQueryTime < REFRESH_MS || !applicationAccount.isSignedIn()) return
        // The timer is set when the query starts, not when it succeeds, so after a failed query
        // the next try still waits a full REFRESH_MS.
        lastQueryTime = now
        // Only the newest job is kept for onPause to cancel.
        queryJob = ioCoroutineScope.launch(ioDispatcher) {
            // If executeLoggingErrors gives null or the answer has no data, the job ends and the
            // old markers stay.
            val vessels = apolloClient.query(NearbyVesselsQuery(latLng.latitude, latLng.longitude))
                .executeLoggingErrors()?.data?.result ?: return@launch
            withContext(mainDispatcher) {
                // The old markers are removed before the new ones are added, so an answer with no
                // vessels clears every vessel marker.
                markers.forEach { mapInteraction?.removeMarker(it) }
                // Each vessel becomes a flat marker centred on its position and turned to its
                // bearing, or to 0 when the bearing is missing.
                markers = vessels.map { vessel ->
                    Marker(LatLng(vessel.latitude, vessel.longitude), R.drawable.marker_vessel, vessel.name,
                        anchor = 0.5f to 0.5f, isFlat = true)
                        .apply { rotation = vessel.bearing?.toFloat() ?: 0f }
                        .also { mapInteraction?.addMarker(it) }
                }
            }
        }
    }

    override suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, speed: Double?, bearing: Double?) = Unit
    override suspend fun onAltitudeChanged(meters: Double, source: DataSource) = Unit
    override suspend fun onSpeedChanged(speed: Double, reference: Reference, source: DataSource) = Unit
    override suspend fun onHeadingChanged(degrees: Double, heading: Heading, reference: Reference, source: DataSource) = Unit
    override fun onViewCreated(fragment: Fragment) = Unit
    override fun onDestroyView(fragment: Fragment) = Unit
    override fun onSetMapFragmentApi(mapFragmentApi: MapFragmentApi) = Unit
    override fun onCameraMoveStarted(reason: Int) = Unit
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
        private const val REFRESH_MS = 60_000L
    }
}
