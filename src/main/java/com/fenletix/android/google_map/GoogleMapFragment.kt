package com.fenletix.android.google_map

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.google_map.databinding.FragmentMapBinding
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.api.MapInteraction
import com.fenletix.android.map.concerns.MapConcern
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.logbook.feature.help.HelpConcern
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The map screen: a map whose events go to the map concerns registered for the features in the
 * "fragmentArgumentConcernFeatures" argument (the default ones when none), with the map controls.
 */
@AndroidEntryPoint
class GoogleMapFragment : Hilt_GoogleMapFragment<FragmentMapBinding>(GoogleMapPlugin.mapTitleId), MapFragmentApi {
    @Inject lateinit var persistenceHelper: PersistenceHelper
    @Inject lateinit var helpConcern: HelpConcern
    @Inject lateinit var googleMapPlugin: GoogleMapPlugin

    override var mapConcerns: Collection<MapConcern> = emptyList()
        private set
    override val positionMarker = R.drawable.marker_me
    private var googleMapConcerns: GoogleMapConcerns? = null
    override val mapInteraction: MapInteraction get() = checkNotNull(googleMapConcerns?.mapInteraction)

    private val views get() = checkNotNull(binding)
    override val infoTop get() = views.infoTop
    override val infoBottom get() = views.infoBottom
    override val mapMyLocation get() = views.mapMyLocation
    override val mapMyBearing get() = views.mapMyBearing
    override val mapMyTilt get() = views.mapMyTilt
    override val mapCompass get() = views.mapCompass
    override val mapZoomIn get() = views.mapZoomIn
    override val mapZoomOut get() = views.mapZoomOut
    override val buttonPlay get() = views.buttonPlay
    override val seekbar get() = views.seekbar
    override val gradient get() = views.gradient
    override var clickFilter: String? = null
    override var longClickFilter: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val features = arguments?.run { getStringArray(FEATURES)?.toSet() ?: getString(FEATURES)?.let(::setOf) }
        mapConcerns = ConcernRegistry.instantiateAll(this, MapConcern::class, features ?: emptySet()).filterIsInstance<MapConcern>()
        mapConcerns.forEach {
            it.onSetMapFragmentApi(this)
            (it as? LifecycleAwareConcern)?.onAttach(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setControlsLayout()
        mapConcerns.forEach { it.setPartMapDataBinding(views.data) }
        views.map.onCreate(savedInstanceState)
        googleMapConcerns = GoogleMapConcerns(view.context, mapConcerns, this).also { views.map.getMapAsync(it) }
        helpConcern.startShowcase(false)
    }

    override fun setControlsLayout(layout: MapFragmentApi.ControlsLayout?) {
        val controlsLayout = layout ?: googleMapPlugin.mapControlsLayout
        views.spaceControlsMiddle.isVisible = controlsLayout != MapFragmentApi.ControlsLayout.ZOOM_ON_TOP
        views.gradient.isVisible = controlsLayout == MapFragmentApi.ControlsLayout.WITH_GRADIENT
        views.spaceControlsBottom.isVisible = controlsLayout == MapFragmentApi.ControlsLayout.WITH_GRADIENT
    }

    override fun onStart() {
        super.onStart()
        binding?.map?.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding?.map?.onResume()
    }

    override fun onPause() {
        binding?.map?.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding?.map?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.map?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.map?.onLowMemory()
    }

    override fun onDestroyView() {
        binding?.map?.onDestroy()
        mapConcerns.forEach { it.onMapDestroy() }
        googleMapConcerns = null
        super.onDestroyView()
    }

    companion object {
        private const val FEATURES = "fragmentArgumentConcernFeatures"
    }
}
