/*
 * Drives the offline-map features end to end inside the real application: area downloads from a
 * TileServer into MBTiles, overlay tile generation and upload, adding a map server through its
 * dialog, and deletions pushed to AppServer. Each test seeds Realm, queues work or taps the UI,
 * then polls with awaitUntil. That loop also moves the main looper's clock and announces Wi-Fi
 * again, so work with constraints or a backoff can run. In start, storage, network and battery are
 * set before WorkManager is rebuilt, and the server is warmed up before any test calls it.
 */
package com.fenletix.logbook.feature.tiles

import android.accounts.AccountManager
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.fenletix.anchor_alarm.AnchorAlarmApplication
import com.fenletix.anchor_alarm.MainActivity
import com.fenletix.anchor_alarm.R
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.download.DownloadWorkItem
import com.fenletix.android.injection.injector
import com.fenletix.android.map.MapRegistry
import com.fenletix.android.mbtiles.MBTiles
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.injection.persistenceInjector
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.android.ui.model.ItemViewHolder
import com.fenletix.logbook.feature.synchronization.workers.SynchronizationWorker
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayDetailFragment
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayListFragment
import com.fenletix.logbook.feature.tiles.fragments.MapServerListFragment
import com.fenletix.logbook.feature.tiles.model.GenerateTilesWorkItem
import com.fenletix.logbook.feature.tiles.model.UploadTilesWorkItem
import com.fenletix.logbook.feature.tiles.realm.MapOverlay
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.imageFile
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import com.fenletix.logbook.graphql.FetchNewMapOverlaysQuery
import com.fenletix.logbook.graphql.FetchNewMapServersQuery
import com.fenletix.stubs.TileServer
import com.fenletix.stubs.server.AppServer
import com.fenletix.testing.assumeRealm
import com.fenletix.testing.endProcess
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmUUID
import java.awt.Color
import java.awt.image.BufferedImage
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.Date
import java.time.Duration
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mapsforge.core.util.MercatorProjection
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Offline maps through the app's component: work queued as the screens queue it runs in the app's
 * WorkManager, and the lists and the overlay screen run in MainActivity. The phone is on Wi-Fi with
 * a full battery and mounted storage; the app's server runs where the app calls it by default.
 */
@RunWith(RobolectricTestRunner::class)
// BitmapRegionDecoder works in Robolectric's native graphics only
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AnchorAlarmApplication::class)
class OfflineMapsTest {
	private val app = RuntimeEnvironment.getApplication() as AnchorAlarmApplication
	/**
	 * Lazy, so Realm is first opened in a test body, after start has run assumeRealm.
	 */
	private val realm by lazy { app.persistenceInjector().persistenceHelper().realm }
	private val connectivity by lazy { app.getSystemService(ConnectivityManager::class.java)!! }
	/**
	 * Capabilities of a validated, unmetered Wi-Fi network. start sets them once, and awaitUntil
	 * sends them again to every network callback.
	 */
	private val wifi = ShadowNetworkCapabilities.newInstance().also {
		listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
			NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { capability -> shadowOf(it).addCapability(capability) }
		shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
	}
	/**
	 * lateinit because start may stop before creating it; stop checks isInitialized before closing
	 * it.
	 */
	private lateinit var server: AppServer

	@Before
	fun start() {
		assumeRealm()
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
		// Gives the active network those Wi-Fi capabilities, which network-constrained work
		// checks.
		shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
		// A sticky battery broadcast at level 100 of scale 100, so anything reading the battery
		// sees it full.
		app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100))
		// Rebuilt with the app's own workManagerConfiguration, so workers are created the way the
		// app creates them.
		WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration))
		// Takes the port of the app's configured server URL, so the app's calls reach this server
		// without any change to the URL.
		server = AppServer(URI(app.getString(R.string.server_url)).port)
		// its first answer (graphql-java loading) can outlast the app's read timeout under emulation
		(URL(server.url + "graphql").openConnection() as HttpURLConnection).run {
			doOutput = true
			setRequestProperty("Content-Type", "application/json")
			// An empty synchronizeMapServers mutation. Only its round trip matters, and reading
			// the whole response waits until the server has answered.
			outputStream.use { it.write("""{"query":"mutation { synchronizeMapServers(items: []) { id } }"}""".toByteArray()) }
			inputStream.use { it.readBytes() }
		}
	}

	@After
	fun stop() {
		if (::server.isInitialized) server.close()
		app.endProcess()
	}

	/**
	 * Waits for [done] while the host runs: the Wi-Fi network answers WorkManager, the main thread
	 * runs and its clock goes on a second a turn (a retried work's backoff passes); [what] tells what
	 * was seen when it times out.
	 */
	private fun awaitUntil(what: () -> String, done: () -> Boolean) {
		// At most ten minutes of real time, counted from the first check.
		val end = System.currentTimeMillis() + 600_000
		while (!done()) {
			assertTrue("timed out: ${what()}", System.currentTimeMillis() < end)
			// Announces Wi-Fi again to every registered callback on each turn, including callbacks
			// added after start set the capabilities.
			shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, wifi) }
			// Moves the main looper's clock by one second per turn; for example, a ten-second
			// backoff passes in about ten turns.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
			// The real sleep gives background threads time between turns; done is checked again
			// before the next turn.
			Thread.sleep(100)
		}
	}

	/**
	 * Used only in timeout messages: each unique synchronization work shown by its dotted tags,
	 * its state and its attempt count.
	 */
	private fun synchronizations() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SynchronizationWork").get()
		.map { "${it.tags.filter { tag -> tag.contains('.') }} ${it.state} ${it.runAttemptCount}" }

	/**
	 * True when no item is listed as running and every ItemProcessingWorker work has finished. If
	 * there is no such work at all, the second check is also true, because all is true on an empty
	 * list.
	 */
	private fun queueDone() = ItemProcessingWorker.Running.getAll(app).isEmpty() &&
			WorkManager.getInstance(app).getWorkInfosForUniqueWork("ItemProcessingWorker").get().all { it.state.isFinished }

	/** MainActivity showing [screen], with its list's rows laid out once there are [rows] */
	private fun show(screen: Fragment, rows: Int = 0): Pair<MainActivity, RecyclerView?> {
		// setup takes the activity through create, start and resume before goto switches the
		// screen.
		val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		main.interaction.goto(screen)
		var list: RecyclerView? = null
		awaitUntil({ "$screen with $rows rows: ${list?.childCount}" }) {
			// Measured and laid out at 480 by 800 on every turn, so the RecyclerView creates child
			// views for its rows; childCount counts those.
			list = main.findViewById<RecyclerView>(R.id.list)?.apply { measure(0, 0); layout(0, 0, 480, 800) }
			// With rows at 0, only the fragment's resumption is awaited, and the list may then be
			// null.
			screen.isResumed && (list?.childCount ?: 0) >= rows
		}
		return main to list
	}

	/** The dialog that [open] shows, once it shows */
	private fun dialogOpenedBy(open: () -> Unit): AlertDialog {
		// The dialog shown before open runs, so a dialog left from an earlier step is not mistaken
		// for the new one.
		val before = ShadowDialog.getLatestDialog()
		open()
		awaitUntil({ "the dialog" }) { ShadowDialog.getLatestDialog().let { it != null && it != before } }
		return ShadowDialog.getLatestDialog() as AlertDialog
	}

	private fun answerYes(ask: () -> Unit) = dialogOpenedBy(ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

	private fun signIn() {
		// Writes the Google ID token through a new ApplicationAccount on the platform
		// AccountManager, not through an injected account.
		ApplicationAccount(app, AccountManager.get(app)).googleIdToken = "google id"
	}

	/**
	 * Any exception, including a failure while the server is busy, yields null, so awaitUntil
	 * simply polls again.
	 */
	private fun <T> query(block: suspend () -> T?): T? = runCatching { runBlocking { block() } }.getOrNull()

	@Test
	fun areaChosenOnTheMapIsDownloadedIntoTheServersTiles() = TileServer().use { tiles ->
		val mapServer = realm.writeBlocking { createOrUpdate(MapServer(name = "Local", url = tiles.url, _type = "BASE", zoomMin = 2, zoomMax = 5)) }
		// as the map's download button queues the visible area (MapDownloadConcern)
		ItemProcessingWorker.enqueue(app, DownloadWorkItem(TilesPlugin.DOWNLOAD_TYPE_TILES, mapServer.id!!.toUUID(), "49.0;13.0;51.0;16.0"))
		// The download runs inside ItemProcessingWorker; on timeout the message shows what is
		// still listed as running.
		awaitUntil({ "the download: ${ItemProcessingWorker.Running.getAll(app)}" }) { queueDone() }

		// Counts the tiles the area touches at each zoom, from the map's first zoom up to the
		// server's maximum of 5. Tile rows count from the north, so latitude 49 gives the larger
		// Y. At zoom 3 both longitudes fall in column 4 and both latitudes in row 2, so that zoom
		// adds 1 tile.
		val expected = (MapRegistry.zoomRange.first..5).sumOf { zoom ->
			val z = zoom.toByte()
			(MercatorProjection.longitudeToTileX(16.0, z) - MercatorProjection.longitudeToTileX(13.0, z) + 1) *
					(MercatorProjection.latitudeToTileY(49.0, z) - MercatorProjection.latitudeToTileY(51.0, z) + 1).toLong()
		}
		// The MBTiles file holds exactly that many tiles: none missing and none outside the area.
		assertEquals(expected, MBTiles(mapServer.tilesFile(app)!!).use { it.tileCount })
	}

	@Test
	fun placedOverlayGetsItsTilesGeneratedAndUploadedAndItsRowOffersItsButtons() {
		val overlay = realm.writeBlocking { createOrUpdate(MapOverlay(id = RealmUUID.random(), name = "Harbour", south = 50.0, west = 14.0, north = 50.02, east = 14.03)) }
		// A 600 by 400 solid orange PNG, written where imageFile points before the work that reads
		// it is queued.
		ImageIO.write(BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).apply {
			createGraphics().apply { color = Color.ORANGE; fillRect(0, 0, 600, 400); dispose() }
		}, "png", overlay.imageFile(app)!!)
		// as the overlay's screen queues them once its second reference point is placed (SetBounds)
		val uuid = overlay.id!!.toUUID()
		ItemProcessingWorker.enqueue(app, GenerateTilesWorkItem(uuid))
		// Queued after generation; at the end, the uploaded bytes must match the generated file.
		ItemProcessingWorker.enqueue(app, UploadTilesWorkItem(uuid))
		// Done only when the queue has finished and the server holds a file under tiles/ followed
		// by the overlay's UUID.
		awaitUntil({ "the tiles on the app's server: ${ItemProcessingWorker.Running.getAll(app)}" }) { queueDone() && server.files["tiles/$uuid"] != null }
		// The server's copy must be byte for byte the same as the local tiles file.
		assertArrayEquals(overlay.tilesFile(app)!!.readBytes(), server.files["tiles/$uuid"])

		// with no work running for it, its row offers to generate the tiles again and to delete them
		val row = show(MapOverlayListFragment(), 1).second!!.let { it.getChildViewHolder(it.getChildAt(0)) as ItemViewHolder }
		assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(row.binding.button1.visibility, row.binding.button3.visibility))
	}

	@Test
	fun serverAddedInItsDialogIsStoredOnceItHasAName() {
		// Only the activity is needed here; no rows are awaited, since the list starts empty.
		val (main, _) = show(MapServerListFragment())
		// Each call opens a new dialog, fills in the name, URL and zoom range, confirms, and idles
		// the main looper so the save it posts can run.
		fun add(name: String) {
			val dialog = dialogOpenedBy { main.findViewById<View>(R.id.action_add)!!.performClick() }
			listOf(R.id.edit_name to name, R.id.edit_url to "https://a.test/{z}/{x}/{y}.png", R.id.edit_zoom_min to "2", R.id.edit_zoom_max to "5")
				.forEach { (field, text) -> dialog.findViewById<EditText>(field)!!.setText(text) }
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
			shadowOf(Looper.getMainLooper()).idle()
		}
		// An empty name comes first; the final assertion shows that it stored nothing.
		add("")
		add("Bar tiles")
		// Storing can finish after the click, so Realm is polled until a row appears.
		awaitUntil({ "the server stored: ${realm.query<MapServer>().find().map { it.name }}" }) { realm.query<MapServer>().count().find() > 0 }
		// Exactly one row, named Bar tiles, with the zooms 2 and 5 typed into the dialog.
		assertEquals(listOf("Bar tiles" to (2 to 5)), realm.query<MapServer>().find().map { it.name to (it.zoomMin to it.zoomMax) })
	}

	@Test
	fun serverDeletedFromItsListIsPushedAndNotPulledBack() {
		signIn()
		// Created directly in Realm and no work is queued here, so a synchronizedAt set later
		// shows the app synchronized the row on its own.
		val id = realm.writeBlocking { createOrUpdate(MapServer(name = "Mine", url = "https://a.test/{z}/{x}/{y}.png", _type = "BASE")) }.id!!
		// Queried again on each call; returns null once the row has left Realm.
		val local = { realm.query<MapServer>("id == $0", id).first().find() }
		awaitUntil({ "the server synchronized: ${synchronizations()}" }) { local()?.synchronizedAt != null }
		val (main, list) = show(MapServerListFragment(), 1)

		// A long click on the row first, then the delete action, whose confirmation dialog is
		// answered yes.
		list!!.getChildAt(0).performLongClick()
		answerYes { main.findViewById<View>(R.id.action_delete)!!.performClick() }
		// the server took the deletion: the row leaves the device
		awaitUntil({ "the deletion pushed: ${local()?.deletedAt} ${synchronizations()}" }) { local() == null }
		// Goes through query, so a failing or busy server only delays the check.
		val remote = { query { app.injector().apolloClient().query(FetchNewMapServersQuery(Date(0), 0, 500)).execute().data } }
		// The server keeps the row with deletedAt set, instead of dropping it.
		awaitUntil({ "the deletion on the server" }) { remote()?.result?.nodes?.find { it.id == id.toUUID() }?.onMapServer?.deletedAt != null }
		// the next pull from the start, as a resynchronization asks for
		SynchronizationWorker.scheduleSynchronization(app, fullSynchronization = false, allowResync = true)
		// Waits on every work tagged one-time rather than on a unique name. Because all is true on
		// an empty list, this passes once no such work is pending.
		awaitUntil({ "the pull: ${synchronizations()}" }) { WorkManager.getInstance(app).getWorkInfosByTag("SynchronizationWorker.OneTime").get().all { it.state.isFinished } }
		// Only rows with no deletedAt are counted, so the server's deleted copy must not come back
		// as a live row.
		assertEquals(emptyList<MapServer>(), realm.query<MapServer>("deletedAt == nil").find().toList())
	}

	@Test
	fun overlayDeletedOnItsScreenIsPushed() {
		signIn()
		val overlay = realm.writeBlocking { createOrUpdate(MapOverlay(id = RealmUUID.random(), name = "Harbour", south = 50.0, west = 14.0, north = 50.02, east = 14.03)) }
		val local = { realm.query<MapOverlay>("id == $0", overlay.id).first().find() }
		awaitUntil({ "the overlay synchronized: ${synchronizations()}" }) { local()?.synchronizedAt != null }
		// as its list opens it for editing
		val (main, _) = show(MapOverlayDetailFragment().apply { entity = realm.copyFromRealm(overlay) })
		// Read once; the loop then polls the menu until the delete item exists and is visible.
		val menu = main.toolbar!!.menu
		// On timeout, lists every menu item's title and visibility, plus the fragment in the main
		// container.
		awaitUntil({ "its delete action: ${(0 until menu.size()).map { menu.getItem(it).run { "$title $isVisible" } }} " +
				"${main.supportFragmentManager.findFragmentById(R.id.main_container)}" }) { menu.findItem(R.id.action_delete)?.isVisible == true }

		// Fires the delete item as a tap would, then confirms the dialog it opens.
		answerYes { main.toolbar!!.menu.performIdentifierAction(R.id.action_delete, 0) }
		awaitUntil({ "the deletion pushed: ${local()?.deletedAt} ${synchronizations()}" }) { local() == null }
		val remote = { query { app.injector().apolloClient().query(FetchNewMapOverlaysQuery(Date(0), 0, 500)).execute().data } }
		// The same server-side check as for map servers, made through the overlays query.
		awaitUntil({ "the deletion on the server" }) { remote()?.result?.nodes?.find { it.id == overlay.id!!.toUUID() }?.onMapOverlay?.deletedAt != null }
	}
}
