package com.fenletix.anchor_alarm

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.fenletix.android.google_map.GoogleMapFragment
import com.fenletix.android.google_map.GoogleMapPlugin
import com.fenletix.android.splash_screen.ApplicationPrepareService
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionFragment
import com.fenletix.logbook.feature.nmea.dialogs.SettingsDialog
import com.fenletix.logbook.feature.nmea.fragments.NmeaPagerFragment
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayPagerFragment
import com.fenletix.testing.endProcess
import com.fenletix.testing.assumeRealm
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start as the phone does it, and the README's start command: the launcher opens the splash
 * screen, which prepares every plugin through ApplicationPrepareService and opens MainActivity.
 * Robolectric plays the host: it runs the service the splash screen starts and binds, and opens the
 * activity it asks for. The main screen is printed and drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AnchorAlarmApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Starts the splash screen from the launcher and lets the host run the preparation service; a dialog shown meanwhile is printed and answered. */
    fun launch(): SplashScreenActivity {
        // Robolectric starts no services itself, so the preparation service is created here and
        // handed out as the binder for any bind to its component.
        val service = Robolectric.buildService(ApplicationPrepareService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ApplicationPrepareService::class.java), service.get().onBind(Intent()))
        // Built from the launcher's intent, so the splash screen starts exactly as from the home
        // screen.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val deadline = System.currentTimeMillis() + 600_000 // emulated x86_64 is slow
        // The loop ends when the splash screen finishes or the deadline passes; start() then
        // asserts it finished.
        while (!splash.isFinishing && System.currentTimeMillis() < deadline) {
            // the splash starts the service once its startup hooks let it (among others: Firebase's session service)
            generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == ApplicationPrepareService::class.java.name }
                .forEach { service.withIntent(it).startCommand(0, 1) }
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { // the user answers a dialog
                // The dialog is showing, so its window exists; its visible texts are printed
                // before it is answered.
                println("Dialog: ${it.window!!.decorView.texts().joinToString(" | ")}")
                // The positive button stands for the user agreeing, which lets the start continue.
                it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            }
            // The pause lets background work progress; idling then runs what it posted to the main
            // looper.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return splash
    }

    /** Launches the app and opens the activity the splash screen asks for, MainActivity. */
    fun start(): MainActivity {
        // Location is granted before launch, so the start runs as on a phone that already allowed
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = launch()
        assertTrue(splash.isFinishing)
        // Robolectric records the activity the splash screen asked for but does not open it; it is
        // built below from that intent.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = try {
            Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        } catch (e: Throwable) {
            println("MainActivity failed to start on ${System.getProperty("os.arch")}: $e")
            println("Its map screen reads the anchor from the Realm, whose native library exists for x86_64 only.")
            // The reason is printed first, so it shows in the output whether assumeRealm stops the
            // test or the error is rethrown.
            assumeRealm()
            throw e
        }
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Collects the texts of shown views depth-first; hidden subtrees and blank texts are dropped.
     */
    private fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        this is ViewGroup -> children.flatMap { it.texts() }.toList()
        this is TextView && text.isNotBlank() -> listOf(text.toString())
        else -> emptyList()
    }

    /**
     * Ends the application's process after each test, so the next one starts fresh.
     */
    @After
    fun end() = (app as AnchorAlarmApplication).endProcess()

    @Test
    fun launcherPreparesThePluginsAndOpensTheMap() {
        val main = start()
        val root = main.window.decorView
        println("Title: ${main.supportActionBar?.title}")
        println("Menu: ${main.toolbar!!.menu.children.filter { it.isVisible }.joinToString { it.title.toString() }}")
        println("Texts: ${root.texts().joinToString(" | ")}")
        val png = File("target/start-screen.png")
        // The bitmap takes the laid-out size of the decor view, so the picture matches the screen.
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).apply { root.draw(Canvas(this)) }
            .compress(Bitmap.CompressFormat.PNG, 100, png.outputStream())
        println("Screenshot: ${png.absolutePath}")
        // At start the main container holds the map, titled as GoogleMapPlugin names it.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is GoogleMapFragment)
        assertEquals(app.getString(GoogleMapPlugin.mapTitleId), main.supportActionBar?.title)
    }

    @Test
    fun mainMenuOpensTheScreens() {
        val main = start()
        val menu = main.toolbar!!.menu
        // Each of these menu items replaces the main container's fragment; each is checked after
        // idling.
        for ((id, screen) in listOf(R.id.action_show_nmea to NmeaPagerFragment::class,
                R.id.action_map_overlays to MapOverlayPagerFragment::class, R.id.action_premium_subscription to PremiumSubscriptionFragment::class)) {
            assertTrue(menu.performIdentifierAction(id, 0))
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(screen.isInstance(main.supportFragmentManager.findFragmentById(R.id.main_container)))
        }
        // NMEA settings opens a dialog rather than a screen, so it is looked for among all
        // fragments.
        assertTrue(menu.performIdentifierAction(R.id.action_nmea_settings, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is SettingsDialog })
    }
}
