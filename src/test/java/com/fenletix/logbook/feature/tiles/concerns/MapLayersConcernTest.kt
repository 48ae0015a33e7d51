/*
 * Checks that a displayed base map server takes over the Google map: the map type is cleared, and
 * one tile overlay serves tiles from the TileServer. Two rows are stored, but single() fails if
 * the hidden OVERLAY row adds an overlay of its own.
 */
package com.fenletix.logbook.feature.tiles.concerns

import android.os.Looper
import com.fenletix.android.google_map.GoogleMapConcerns
import com.fenletix.android.google_map.GoogleMapFragment
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.injection.persistenceInjector
import com.fenletix.logbook.feature.tiles.TilesTestApplication
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.stubs.TileServer
import com.fenletix.testing.assumeRealm
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import io.realm.kotlin.types.RealmUUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TilesTestApplication::class)
class MapLayersConcernTest {
	private val context = RuntimeEnvironment.getApplication()

	@Test
	fun displayedBaseServerReplacesTheDefaultMapWithItsTiles() {
		assumeRealm()
		TileServer().use { tileServer ->
			val helper = context.persistenceInjector().persistenceHelper()
			helper.realm.writeBlocking {
				createOrUpdate(MapServer(id = RealmUUID.random(), name = "Local", url = tileServer.url, _type = "BASE", displayed = true))
				createOrUpdate(MapServer(id = RealmUUID.random(), name = "Hidden", url = tileServer.url, _type = "OVERLAY"))
			}
			lateinit var map: GoogleMap
			// The map arrives through getMapAsync; idling the main looper delivers it before it is
			// used.
			MapView(context).apply { layout(0, 0, 480, 800) }.getMapAsync { map = it }
			shadowOf(Looper.getMainLooper()).idle()
			// Runs the concern through GoogleMapConcerns as the map becomes ready, then idles
			// again so any work the concern posts can run.
			GoogleMapConcerns(context, listOf(MapLayersConcern(context, helper)), GoogleMapFragment()).onMapReady(map)
			shadowOf(Looper.getMainLooper()).idle()

			assertEquals(GoogleMap.MAP_TYPE_NONE, map.mapType)
			// getTile(4, 5, 3) asks for x 4 and y 5 at zoom 3; the single request it causes shows
			// the URL's z/x/y order.
			assertNotNull(map.tileOverlays.single().tileProvider!!.getTile(4, 5, 3)?.data)
			assertEquals(listOf("/3/4/5.png"), tileServer.requests)
		}
	}
}
