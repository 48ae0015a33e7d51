package com.fenletix.anchor_alarm

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.app.Application
import com.fenletix.android.google_map.GoogleMapFragment
import com.fenletix.android.splash_screen.ApplicationPrepareService
import com.fenletix.android.splash_screen.DoNotShowRootedWarning
import com.fenletix.testing.assumeRealm
import com.fenletix.testing.initFirebase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start as the phone does it: the launcher opens the splash screen, which prepares every plugin
 * through ApplicationPrepareService and opens MainActivity. Robolectric plays the host: it runs the
 * service the splash screen starts and binds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AnchorAlarmApplication::class)
class StartTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Starts the splash screen from the launcher and lets the host run the preparation service. */
    fun launch(): SplashScreenActivity {
        initFirebase(app)
        val service = Robolectric.buildService(ApplicationPrepareService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ApplicationPrepareService::class.java), service.get().onBind(Intent()))
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 20_000
        while (!splash.isFinishing && ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return splash
    }

    @Test
    fun launcherPreparesThePluginsAndOpensTheMap() {
        DoNotShowRootedWarning.set(app, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = launch()
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assumeRealm() // the map screen reads the anchor from the Realm
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is GoogleMapFragment)
        assertEquals(app.getString(R.string.app_name), main.supportActionBar?.title)
    }
}
