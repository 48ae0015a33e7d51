/*
 * Generates tiles for an overlay image with known bounds, then checks the progress reported and
 * the MBTiles file written. The image file and the Realm row are both in place before
 * GenerateTilesCallable runs, which finds them by the overlay's UUID. The expected counts come
 * from the same Mercator tile arithmetic applied to even zooms.
 */
package com.fenletix.logbook.feature.tiles.services

import android.os.Environment
import com.fenletix.android.map.MapRegistry
import com.fenletix.android.mbtiles.MBTiles
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.injection.persistenceInjector
import com.fenletix.android.persistence.toUUID
import com.fenletix.logbook.feature.tiles.TilesTestApplication
import com.fenletix.logbook.feature.tiles.realm.MapOverlay
import com.fenletix.logbook.feature.tiles.realm.imageFile
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import com.fenletix.testing.assumeRealm
import io.realm.kotlin.types.RealmUUID
import java.awt.Color
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mapsforge.core.util.MercatorProjection
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
// BitmapRegionDecoder works in Robolectric's native graphics only
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TilesTestApplication::class)
class GenerateTilesTest {
	private val context = RuntimeEnvironment.getApplication()

	@Test
	fun overlayImageWithBoundsGetsTilesAtEvenZooms() = runBlocking {
		assumeRealm()
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED) // the files' folder is on external storage
		val overlay = MapOverlay(id = RealmUUID.random(), name = "Harbour", south = 50.0, west = 14.0, north = 50.02, east = 14.03)
		ImageIO.write(BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).apply {
			createGraphics().apply { color = Color.ORANGE; fillRect(0, 0, 600, 400); dispose() }
		}, "png", overlay.imageFile(context)!!)
		context.persistenceInjector().persistenceHelper().realm.write { createOrUpdate(overlay) }
		val progress = mutableListOf<Pair<Long, Long>>()

		// Dispatchers.Unconfined keeps the work on the calling thread until it first suspends. The
		// first callback records each progress pair; the second ignores its calls.
		GenerateTilesCallable(context, Dispatchers.Unconfined, overlay.id!!.toUUID(),
			{ _, current, max, _, _, _, _ -> progress += current to max }, { _, _, _ -> }).run()

		val tilesAt = { zooms: List<Int> ->
			zooms.sumOf { zoom ->
				val z = zoom.toByte()
				(MercatorProjection.longitudeToTileX(14.03, z) - MercatorProjection.longitudeToTileX(14.0, z) + 1) *
						(MercatorProjection.latitudeToTileY(50.0, z) - MercatorProjection.latitudeToTileY(50.02, z) + 1).toLong()
			}
		}
		// Progress covers every even zoom in the map's range, including zooms that yield no tile.
		val expected = tilesAt(MapRegistry.zoomRange.filter { it % 2 == 0 })
		assertEquals(expected to expected, progress.last())
		// The stored count can be lower than the progress total, because the filter below drops
		// zooms too small for one pixel. At zoom 6 the image is 0.03 / 360 × 16384 ≈ 1.37 pixels
		// wide, so that zoom counts.
		MBTiles(overlay.tilesFile(context)!!).use { tiles ->
			// a zoom at which the image is less than a pixel wide (0.34 at zoom 4) gives no tile
			assertEquals(tilesAt(MapRegistry.zoomRange.filter { it % 2 == 0 && 0.03 / 360 * (256 shl it) >= 1 }), tiles.tileCount)
			// The bounds are stored as west, south, east, north, taken from the overlay's own
			// coordinates.
			assertEquals("14.0,50.0,14.03,50.02", tiles.metadata.keyValuePairs["bounds"])
		}
	}
}
