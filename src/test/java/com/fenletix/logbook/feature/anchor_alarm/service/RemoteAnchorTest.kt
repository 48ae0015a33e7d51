/*
 * Follows one anchor from the boat that shares it to a second device that watches it through the
 * stub server. The boat and the watcher are two AnchorApps with separate Realms and one
 * Robolectric application. The boat creates a token and a QR code, and its alarm service uploads
 * the anchor, the track and the position. Later positions go up as SynchronizeAnchorMutation
 * calls, and the watcher's remote alarm service turns them into its ok and out notifications and
 * its sound. tearDown closes every app made, then the server.
 */
package com.fenletix.logbook.feature.anchor_alarm.service

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.apollographql.apollo3.api.Optional
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.logbook.feature.anchor_alarm.AnchorAction
import com.fenletix.logbook.feature.anchor_alarm.AnchorPreferences
import com.fenletix.logbook.feature.anchor_alarm.R
import com.fenletix.logbook.feature.anchor_alarm.REMOTE_ANCHOR_POINT_BOAT_ID
import com.fenletix.logbook.feature.anchor_alarm.fetchAnchor
import com.fenletix.logbook.feature.anchor_alarm.realm.AnchorPoint
import com.fenletix.logbook.feature.anchor_alarm.setAnchor
import com.fenletix.logbook.graphql.GetRemoteAnchorQuery
import com.fenletix.logbook.graphql.SynchronizeAnchorMutation
import com.fenletix.logbook.graphql.type.AnchorStateInput
import com.fenletix.logbook.graphql.type.AnchorSync
import com.fenletix.stubs.server.AppServer
import com.fenletix.testing.assumeRealm
import com.fenletix.testing.initFirebase
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.realm.kotlin.ext.query
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteAnchorTest {
    private val server = AppServer()
    private val apps = mutableListOf<AnchorApp>()

    @After
    fun tearDown() {
        apps.forEach { it.close() }
        server.close()
    }

    /**
     * Asks the server what is shared under token; the result is null until something has arrived.
     */
    private fun remote(app: AnchorApp, token: String) =
        runBlocking { app.apolloClient.query(GetRemoteAnchorQuery(token)).execute().data?.result }

    @Test
    fun sharedAnchorReachesTheServerAndItsLinkWatchesIt() {
        // assumeRealm comes before any AnchorApp is made, so a skipped test leaves apps empty for
        // tearDown.
        assumeRealm()
        val boat = AnchorApp(server, "boat").also { apps += it }
        val watcher = AnchorApp(server, "watcher").also { apps += it }
        initFirebase(boat.context)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get().apply { setTheme(com.fenletix.anchor_alarm.R.style.Theme_MaterialComponents_Light_DarkActionBar) }
        controller.setup()
        val interaction = Interaction(boat.context, activity, activity.supportFragmentManager)

        // share: the anchor gets a token, its link goes out as a QR code image
        boat.persistenceHelper.realm.writeBlocking { setAnchor(54.0, 10.0, 50.0, emptyList()) }
        // Idling lets the activity start issued by generateQrCode reach the activity's shadow.
        runBlocking { AnchorAction.generateQrCode(interaction, boat.persistenceHelper) }
        shadowOf(Looper.getMainLooper()).idle()
        // The started activity is a chooser, and its EXTRA_INTENT holds the send intent with the
        // link and the image.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val token = boat.persistenceHelper.realm.fetchAnchor()!!.token!!
        val link = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link is the prefix string followed by the token, the same shape registerRemoteAnchor
        // takes apart later.
        assertEquals(boat.context.getString(R.string.anchor_qrcode_url) + token, link)
        // The image is read back from the EXTRA_STREAM URI through the content resolver and
        // decoded with ZXing. This shows that the QR code encodes exactly the link.
        val image = boat.context.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!)
            .use { BitmapFactory.decodeStream(it) }
        // getPixels fills the array row by row with a stride of width, the layout
        // RGBLuminanceSource reads.
        val pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        assertEquals(link, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))).text)

        // while the anchor has a token, the alarm service sends it with its track and the boat's position
        val boatService = boat.anchorAlarmService().apply { onStartCommand(null, 0, 1) }
        // Each try gives a fix 0.0001° north, about 11 m from the centre and inside the circle,
        // and then asks the server again.
        boat.awaitUntil({ "nothing shared" }) { boat.fix(54.0001, 10.0); remote(boat, token) != null }
        val shared = remote(boat, token)!!
        // The upload carries the anchor's centre and radius, one track point and the boat's
        // position, which here is that same fix.
        assertEquals(listOf(54.0, 10.0, 50.0), listOf(shared.anchor.latitude, shared.anchor.longitude, shared.anchor.radius))
        assertEquals(listOf(54.0001 to 10.0), shared.points.map { it.latitude to it.longitude })
        assertEquals(54.0001 to 10.0, shared.latitude to shared.longitude)
        // From here on, only boatSends moves the boat's position on the server.
        boatService.onDestroy()

        // the boat goes on telling the server where it is, as its service does (the watcher alerts when that stops for 30 s)
        val anchor = boat.persistenceHelper.realm.fetchAnchor()!!
        // Each call reports the boat at the given latitude and 10° E at the current time, along
        // with the stored anchor: the same id, centre, 50 m radius and token.
        fun boatSends(latitude: Double) = runBlocking {
            boat.apolloClient.mutation(SynchronizeAnchorMutation(AnchorStateInput("boat", latitude, 10.0, Date()),
                AnchorSync(anchor.id!!.toUUID(), Optional.Absent, 54.0, 10.0, Optional.present(50.0), emptyList(), true, token, Date(), Date()),
                emptyList())).execute()
        }

        // the link (a deep link or the scanned code) watches the remote anchor
        AnchorAction.registerRemoteAnchor(interaction, Uri.parse(link))
        // The token is read through watcher.context, though it was registered through the boat's
        // interaction. Both apps share one application, so they share its preferences.
        assertEquals(token, AnchorPreferences.RemoteAnchorToken.get(watcher.context))
        // started among others (Firebase's session service is bound too)
        assertTrue(generateSequence { shadowOf(watcher.context).nextStartedService }.any { it.component?.className == RemoteAnchorAlarmService::class.java.name })
        // The started service is only recorded, so the test makes the watcher's own instance and
        // starts it.
        watcher.remoteAnchorAlarmService().onStartCommand(null, 0, 1)
        // The boat's position is the AnchorPoint with the fixed REMOTE_ANCHOR_POINT_BOAT_ID. The
        // lambda queries again on every call and returns null until that point exists.
        val boatPosition = { watcher.persistenceHelper.realm.query<AnchorPoint>("id == $0", REMOTE_ANCHOR_POINT_BOAT_ID.toRealmUUID()).first().find()?.getLatLng() }
        val ok = watcher.context.getString(R.string.anchor_monitoring_ok)
        // Each try sends 54.0001° N again until the watcher has stored it and shows ok.
        watcher.awaitUntil({ "${boatPosition()} ${watcher.notificationText}" }) { boatSends(54.0001); boatPosition() == LatLng(54.0001, 10.0) && watcher.notificationText == ok }
        assertTrue(watcher.persistenceHelper.realm.fetchAnchor(true)!!.radius == 50.0)

        // the boat drifts out, as its next updates tell the server
        val out = watcher.context.getString(R.string.anchor_monitoring_out)
        // (the service tells it before it stores the boat's position)
        watcher.awaitUntil({ "${boatPosition()} ${watcher.notificationText}" }) {
            // 54.001° N is about 111 m from the centre, beyond 50 m. watcher.isRinging sees the
            // new player because watcher was made last and so owns the media player create
            // listener.
            boatSends(54.001); watcher.notificationText == out && watcher.isRinging && boatPosition() == LatLng(54.001, 10.0)
        }
    }
}
