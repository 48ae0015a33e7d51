/*
 * Exercises map concerns on a real MapView through GoogleMapConcerns: the boat marker from a GPS
 * fix, the camera following a locked location, the camera restored after the map is rebuilt, zoom
 * clamping, click routing and info windows. Every mapWith call builds a new map and reassigns the
 * shared map field. Tests then drive that map with simulated fixes, clicks and camera moves.
 * Main-looper idling after each step delivers callbacks and coroutine work posted to the main
 * thread.
 */
package com.fenletix.android.google_map

import android.Manifest
import android.content.Context
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.fenletix.android.map.InfoWindowRegistry
import com.fenletix.android.map.MapPreferences
import com.fenletix.android.map.MapRegistry
import com.fenletix.android.map.api.InfoWindowProducer
import com.fenletix.android.map.api.OnCameraMoveStartedListener
import com.fenletix.android.map.api.OnMapClickListener
import com.fenletix.android.map.concerns.MapAssureZoomBoundariesConcern
import com.fenletix.android.map.concerns.MapConcern
import com.fenletix.android.map.concerns.MapFixControlsConcern
import com.fenletix.android.map.concerns.MapInitialCameraPointConcern
import com.fenletix.android.map.concerns.MapPositionMarkerConcern
import com.fenletix.android.map.model.Marker
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.sensors.sensors.OrientationSensor
import com.fenletix.android.sensors.sensors.PressureSensor
import com.fenletix.android.sensors.sensors.RelativeHumiditySensor
import com.fenletix.android.sensors.sensors.TemperatureSensor
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng as GLatLng
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The map concerns on a map, joined by [GoogleMapConcerns] as the map screen joins them */
@RunWith(RobolectricTestRunner::class)
class GoogleMapConcernsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val handler = Handler(Looper.getMainLooper())
    private val sensorManager = context.getSystemService(SensorManager::class.java)!!
    private lateinit var map: GoogleMap

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The view gets a 480x800 layout, and idling runs the getMapAsync callback so map is set
     * before the concerns get onMapReady. The fragment passed as api is the one the concerns work
     * through.
     */
    private fun mapWith(vararg concerns: MapConcern, api: GoogleMapFragment = GoogleMapFragment()): GoogleMapConcerns {
        MapView(context).apply { layout(0, 0, 480, 800) }.getMapAsync { map = it }
        idle()
        return GoogleMapConcerns(context, concerns.toList(), api).also { it.onMapReady(map); idle() }
    }

    /** The sensors' service over the device's GPS, as the application builds it */
    private fun nmeaService(): NmeaService {
        // Permissions are granted before LocationSensor is built so it can receive locations.
        // Unconfined dispatchers run the sensors' work at once on the calling thread.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return NmeaService(context, Dispatchers.Unconfined, LocationSensor(context, handler, Dispatchers.Unconfined),
            PressureSensor(handler, Dispatchers.Unconfined, sensorManager),
            RelativeHumiditySensor(handler, Dispatchers.Unconfined, sensorManager),
            TemperatureSensor(handler, Dispatchers.Unconfined, sensorManager))
    }

    private fun gpsFix(latitude: Double, longitude: Double) {
        // The fix comes from the GPS provider with 5 m accuracy and the current time. Idling then
        // delivers it to the sensors and concerns.
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.accuracy = 5f
            it.time = System.currentTimeMillis()
        })
        idle()
    }

    @Test
    fun `opening the map shows the boat marker where a location fix puts it`() {
        val api = GoogleMapFragment()
        val concern = MapPositionMarkerConcern(Dispatchers.Main, nmeaService())
        // The concern gets the same fragment that mapWith uses, so the marker icon checked below
        // is that fragment's positionMarker.
        concern.onSetMapFragmentApi(api)
        mapWith(concern, api = api)
        concern.onResume(api)
        gpsFix(54.32, 10.14)
        assertEquals(GLatLng(54.32, 10.14), map.markers.single { it.icon?.resourceId == api.positionMarker }.position)
    }

    @Test
    fun `a locked location moves the camera with the next fix, until the map is moved by hand`() {
        // With the location locked, each fix moves the camera to the boat.
        MapPreferences.LocationLocked.set(context, true)
        val display = context.getSystemService(DisplayManager::class.java)!!.getDisplay(Display.DEFAULT_DISPLAY)
        val concern = MapFixControlsConcern(context, Dispatchers.Main, nmeaService(),
            OrientationSensor(handler, Dispatchers.Unconfined, display, sensorManager),
            Robolectric.buildActivity(FragmentActivity::class.java).get(), Fragment())
        val concerns = mapWith(concern)
        concern.onResume(Fragment())
        gpsFix(54.32, 10.14)
        assertEquals(GLatLng(54.32, 10.14), map.cameraPosition.target)

        // A gesture-started camera move ends the following, so the fix at 54.5, 10.5 leaves the
        // camera at the first fix.
        concerns.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE)
        gpsFix(54.5, 10.5)
        assertEquals(GLatLng(54.32, 10.14), map.cameraPosition.target)
    }

    @Test
    fun `the whole camera comes back when the map is made again`() {
        val fragment = Fragment()
        val concern = MapInitialCameraPointConcern(context, Dispatchers.Main, Dispatchers.Unconfined, fragment)
        // moveTo takes zoom, bearing, tilt, while CameraPosition takes zoom, tilt, bearing. So
        // 12f, 30f, 20f here equals CameraPosition(…, 12f, 20f, 30f) below.
        mapWith(concern).mapInteraction!!.moveTo(LatLng(54.32, 10.14), 12f, 30f, 20f)
        // Pausing and destroying the map is the step that lets the concern keep the camera for the
        // next map.
        concern.onPause(fragment)
        concern.onMapDestroy()
        val camera = CameraPosition(GLatLng(54.32, 10.14), 12f, 20f, 30f)

        mapWith(concern)
        assertEquals("the same fragment's new view", camera, map.cameraPosition)
        // A new concern with a new fragment restores the same camera, so the camera is kept beyond
        // one concern instance.
        mapWith(MapInitialCameraPointConcern(context, Dispatchers.Main, Dispatchers.Unconfined, Fragment()))
        assertEquals("a new fragment", camera, map.cameraPosition)
    }

    @Test
    fun `zoom is brought back into the registry's range`() {
        val interaction = mapWith(MapAssureZoomBoundariesConcern()).mapInteraction!!
        // Zoom 3 above the top of zoomRange is brought down to the top; zoom 1.5 below the bottom
        // is brought up to the bottom.
        interaction.zoomTo(MapRegistry.zoomRange.last + 3f)
        assertEquals(MapRegistry.zoomRange.last.toFloat(), map.cameraPosition.zoom)
        interaction.zoomTo(MapRegistry.zoomRange.first - 1.5f)
        assertEquals(MapRegistry.zoomRange.first.toFloat(), map.cameraPosition.zoom)
    }

    @Test
    fun `clicks reach the concerns, or only the listener of the filter set, and markers show their info window`() {
        val clicks = mutableListOf<String>()
        // The concern delegates everything to MapAssureZoomBoundariesConcern except the two click
        // callbacks, which record what reached it.
        val concern = object : MapConcern by MapAssureZoomBoundariesConcern() {
            override fun onMapClick(latLng: LatLng) = clicks.add("concern click")
            override fun onMapLongClick(latLng: LatLng) = clicks.add("concern long click")
        }
        val api = GoogleMapFragment()
        val interaction = mapWith(concern, api = api).mapInteraction!!
        interaction.registerMapFilteredClickListener("edit", object : OnMapClickListener {
            override fun onMapClick(latLng: LatLng) = clicks.add("edit $latLng")
        })
        map.click(GLatLng(1.0, 2.0))
        map.longClick(GLatLng(1.0, 2.0))
        // With clickFilter "edit", a click goes only to the listener registered under "edit".
        // "DISABLED" has no listener, so the second long click reaches no one and only three
        // entries are recorded.
        api.clickFilter = "edit"
        api.longClickFilter = "DISABLED"
        map.click(GLatLng(1.0, 2.0))
        map.longClick(GLatLng(1.0, 2.0))
        assertEquals(listOf("concern click", "concern long click", "edit ${LatLng(1.0, 2.0)}"), clicks)

        val window = View(context)
        // InfoWindowRegistry is global, so the finally block clears it to keep this producer out
        // of other tests.
        InfoWindowRegistry.producers[Marker::class] = object : InfoWindowProducer<Marker> {
            override fun create(context: Context, item: Marker) = window
        }
        try {
            interaction.addMarker(Marker(LatLng(1.0, 2.0), title = "boat"))
            // Clicking the marker must show exactly the View the producer returned.
            map.clickMarker(map.markers.single())
            assertSame(window, map.infoWindow)
        } finally {
            InfoWindowRegistry.producers.clear()
        }
    }
}
