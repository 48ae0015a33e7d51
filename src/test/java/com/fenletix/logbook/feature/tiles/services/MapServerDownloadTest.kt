/*
 * Exercises two download paths without WorkManager: a map server's area download into its MBTiles
 * file, and the resumption of a plain file download. Each test first sets an unmetered internet
 * network. It then runs the callable inline against a TileServer and checks the requests made, the
 * file written and the callbacks.
 */
package com.fenletix.logbook.feature.tiles.services

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import com.fenletix.android.download.DownloadFileCallable
import com.fenletix.android.download.DownloadWorkItem
import com.fenletix.android.map.MapRegistry
import com.fenletix.android.mbtiles.MBTiles
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.injection.persistenceInjector
import com.fenletix.android.persistence.toUUID
import com.fenletix.logbook.feature.tiles.TilesTestApplication
import com.fenletix.logbook.feature.tiles.model.latLngBounds
import com.fenletix.logbook.feature.tiles.realm.ApiKey
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import com.fenletix.stubs.TileServer
import com.fenletix.testing.assumeRealm
import io.realm.kotlin.types.RealmUUID
import java.io.File
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mapsforge.core.util.MercatorProjection
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = TilesTestApplication::class)
class MapServerDownloadTest {
	private val context = RuntimeEnvironment.getApplication()

	/** On Wi-Fi, so a download does not wait for it */
	private fun onWifi() {
		// Sets capabilities on the active network; neither VALIDATED nor a Wi-Fi transport is
		// added here.
		val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
		shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
			shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
			shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
		})
	}

	@Test
	fun areaDownloadFillsTheServersFileFromItsUrlWithItsApiKey() = runBlocking {
		assumeRealm()
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED) // the files' folder is on external storage
		onWifi()
		TileServer(key = "secret").use { tileServer ->
			val server = MapServer(id = RealmUUID.random(), name = "Local", url = "${tileServer.url}?key={apiKey:local}", zoomMin = 2, zoomMax = 5)
			context.persistenceInjector().persistenceHelper().realm.write {
				createOrUpdate(server)
				// The URL's {apiKey:local} placeholder names this row, and the TileServer is built
				// with the same key.
				createOrUpdate(ApiKey(name = "local", key = "secret"))
			}
			// Latitudes 49 to 51 and longitudes 13 to 16, matching how the expected count below
			// reads them.
			val item = DownloadWorkItem("Tiles", server.id!!.toUUID(), "49.0;13.0;51.0;16.0")
			val progress = mutableListOf<Pair<Long?, Long?>>()
			// Set by the third callback; the test requires it to have been called by the end of
			// the run.
			var closed = false
			DownloadMapServerTilesCallable(context, item, getTilesWriter(context, item.uuid, server, item.latLngBounds)!!,
				{ _, current, max, _, _, _, _ -> progress += current to max }, { _, _, _ -> }, { closed = true }).run()

			// zooms 3 to 5 (the server's range within the map's, from 3 on), each the tiles the area touches
			val expected = (MapRegistry.zoomRange.first..5).sumOf { zoom ->
				val z = zoom.toByte()
				(MercatorProjection.longitudeToTileX(16.0, z) - MercatorProjection.longitudeToTileX(13.0, z) + 1) *
						(MercatorProjection.latitudeToTileY(49.0, z) - MercatorProjection.latitudeToTileY(51.0, z) + 1).toLong()
			}
			// One request per tile: a tile fetched twice or skipped changes the count.
			assertEquals(expected.toInt(), tileServer.requests.size)
			// The file is named after the server's originId, not its id.
			assertTrue(server.tilesFile(context)!!.path.endsWith("Maps/${server.originId.toUUID()}.mbtiles"))
			assertEquals(expected, MBTiles(server.tilesFile(context)!!).use { it.tileCount })
			// The last progress pair reports all tiles done out of all tiles.
			assertEquals(expected to expected, progress.last())
			assertTrue(closed)
		}
	}

	@Test
	fun aStoppedFileDownloadStartsOverWhenTheServerSendsTheWholeFile() = runBlocking {
		// Only the network is set here; this test touches no Realm, so it needs no assumeRealm.
		onWifi()
		// the tile server answers a range request with the whole file
		TileServer().use { tileServer ->
			val url = URL(tileServer.url.replace("{z}/{x}/{y}", "3/4/2"))
			// The whole tile, read once both to build the partial file and to compare against at
			// the end.
			val whole = url.readBytes()
			// A partial download: the first 100 bytes of the tile, left in the cache folder.
			val file = File(context.cacheDir, "server.mbtiles").apply { writeBytes(whole.copyOf(100)) }
			DownloadFileCallable(context, UUID.randomUUID(), url, file, { _, _, _, _, _, _, _ -> }, { _, _, _ -> }).run()
			// Equals the whole body, so the 100 bytes already on disk were not kept in front of
			// it.
			assertArrayEquals(whole, file.readBytes())
		}
	}
}
