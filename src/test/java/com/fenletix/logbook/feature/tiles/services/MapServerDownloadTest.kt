package com.fenletix.logbook.feature.tiles.services

import android.app.NotificationManager
import android.content.Context
import android.os.PowerManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.fenletix.android.download.DownloadWorkItem
import com.fenletix.android.map.MapRegistry
import com.fenletix.android.mbtiles.MBTiles
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.injection.persistenceInjector
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.logbook.feature.tiles.TilesPlugin
import com.fenletix.logbook.feature.tiles.TilesTestApplication
import com.fenletix.logbook.feature.tiles.realm.ApiKey
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import com.fenletix.stubs.TileServer
import com.fenletix.testing.assumeRealm
import com.google.common.util.concurrent.Futures
import io.realm.kotlin.types.RealmUUID
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mapsforge.core.util.MercatorProjection
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TilesTestApplication::class)
class MapServerDownloadTest {
	private val context = RuntimeEnvironment.getApplication()

	@Test
	fun areaDownloadFillsTheServersFileFromItsUrlWithItsApiKey() = runBlocking {
		assumeRealm()
		TileServer(key = "secret").use { tileServer ->
			val server = MapServer(id = RealmUUID.random(), name = "Local", url = "${tileServer.url}?key={apiKey:local}", zoomMin = 2, zoomMax = 5)
			context.persistenceInjector().persistenceHelper().realm.write {
				createOrUpdate(server)
				createOrUpdate(ApiKey(name = "local", key = "secret"))
			}
			ItemProcessingWorker.register<DownloadWorkItem> { getMapServerDownloadCallable(it) }
			ItemProcessingWorker.Running.add(context, DownloadWorkItem(TilesPlugin.DOWNLOAD_TYPE_TILES, server.id!!.toUUID(), "49.0;13.0;51.0;16.0"))
			val progress = mutableListOf<Data>()

			assertEquals(ListenableWorker.Result.success(), worker(progress).doWork())

			// zooms 3 to 5 (the map's range from 3 on), each the tiles the area touches
			val expected = (MapRegistry.zoomRange.first..5).sumOf { zoom ->
				val z = zoom.toByte()
				(MercatorProjection.longitudeToTileX(16.0, z) - MercatorProjection.longitudeToTileX(13.0, z) + 1) *
						(MercatorProjection.latitudeToTileY(49.0, z) - MercatorProjection.latitudeToTileY(51.0, z) + 1)
			}
			assertEquals(expected, tileServer.requests.size)
			assertEquals(expected.toLong(), MBTiles(server.tilesFile(context)!!).use { it.tileCount })
			assertTrue(server.tilesFile(context)!!.path.endsWith("Maps/${server.originId.toUUID()}.mbtiles"))
			assertEquals(100, progress.last().getInt("progressPercent", 0))
			assertEquals(emptyList<UUID>(), ItemProcessingWorker.Incomplete.getAll(context))
		}
	}

	private fun worker(progress: MutableList<Data>): ItemProcessingWorker {
		val executor = Executors.newSingleThreadExecutor()
		val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
			Dispatchers.Unconfined, WorkManagerTaskExecutor(executor), object : WorkerFactory() {
				override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
			}, { _, _, data -> progress += data; Futures.immediateVoidFuture() }, { _, _, _ -> Futures.immediateVoidFuture() })
		return ItemProcessingWorker(context, params, Dispatchers.Unconfined,
			context.getSystemService(NotificationManager::class.java)!!, context.getSystemService(PowerManager::class.java)!!)
	}
}
