/*
 * Runs the anchor alarm service against a 50 m anchor at 54° N, 10° E in a fresh Realm. One test
 * checks that GPS fixes outside and then inside the circle switch the notification text and the
 * alarm sound. The other checks that confirming the reset dialog stops the service and deletes the
 * anchor. setUp calls assumeRealm first, so app may never be set, and tearDown checks for that
 * before closing it.
 */
package com.fenletix.logbook.feature.anchor_alarm.service

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.logbook.feature.anchor_alarm.AnchorAction
import com.fenletix.logbook.feature.anchor_alarm.R
import com.fenletix.logbook.feature.anchor_alarm.fetchAnchor
import com.fenletix.logbook.feature.anchor_alarm.fetchAnchorPoints
import com.fenletix.logbook.feature.anchor_alarm.setAnchor
import com.fenletix.stubs.server.AppServer
import com.fenletix.testing.assumeRealm
import com.fenletix.testing.initFirebase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AnchorAlarmServiceTest {
    private val server = AppServer()
    private lateinit var app: AnchorApp

    @Before
    fun setUp() {
        assumeRealm()
        app = AnchorApp(server, "boat")
        initFirebase(app.context)
        // a 50 m circle
        app.persistenceHelper.realm.writeBlocking { setAnchor(54.0, 10.0, 50.0, emptyList()) }
    }

    @After
    fun tearDown() {
        if (::app.isInitialized) app.close()
        server.close()
    }

    @Test
    fun fixOutsideRingsAndFixInsideSaysOk() {
        // onStartCommand is called directly, because the service object from AnchorApp has only
        // been built and injected.
        app.anchorAlarmService().onStartCommand(null, 0, 1)
        val out = app.context.getString(R.string.anchor_monitoring_out)
        // about 111 m north, given until the service watches the anchor
        val start = System.currentTimeMillis()
        // Every try passes the same time, start, so however many polls this takes, the fixes count
        // as one moment for the track.
        app.awaitUntil({ "${app.notificationText}" }) { app.fix(54.001, 10.0, start); app.notificationText == out && app.isRinging }
        // 0.0002° north is about 22 m, inside the 50 m circle. Its time, start + 1000, is 1 s
        // after the first fix, so this fix adds no second track point.
        app.fix(54.0002, 10.0, start + 1000)
        // the text changes first, then the sound stops
        app.awaitUntil({ "${app.notificationText}" }) { app.notificationText == app.context.getString(R.string.anchor_monitoring_ok) && !app.isRinging }
        // fixes less than 5 s apart leave one track point, where the boat was
        assertEquals(listOf(LatLng(54.001, 10.0)), app.persistenceHelper.realm.fetchAnchorPoints().map { it.getLatLng() })
    }

    @Test
    fun resettingTheAnchorStopsTheService() {
        val service = app.anchorAlarmService()
        service.onStartCommand(null, 0, 1)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get().apply { setTheme(com.fenletix.anchor_alarm.R.style.Theme_MaterialComponents_Light_DarkActionBar) }
        controller.setup()
        // resetDialog shows a confirmation AlertDialog, and its positive button clicked below
        // confirms the reset.
        AnchorAction.resetDialog(Interaction(app.context, activity, activity.supportFragmentManager), app.persistenceHelper)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The stop happens asynchronously, so it is polled. Afterwards the service must also have
        // left the foreground, and the Realm must hold no anchor.
        app.awaitUntil({ "still running" }) { shadowOf(service).isStoppedBySelf }
        assertTrue(shadowOf(service).isForegroundStopped)
        assertNull(app.persistenceHelper.realm.fetchAnchor())
    }
}
