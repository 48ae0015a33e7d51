/*
 * Drives the camera feature's two screens inside a Robolectric activity that stands in for Hilt's
 * generated components. CameraTestApplication answers only Hilt's fragment context flag.
 * CameraTestActivity hands each fragment a hand-built Component whose injectors fill the base
 * fragment fields and each screen's own collaborators. Each test first sets the main container id
 * and runs the activity's setup. It then opens a screen through the activity's Interaction, idles
 * the main looper and drives the screen from outside with a faked scanner result, a denied
 * permission or a shadow compass event.
 */
package com.fenletix.logbook.feature.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.interaction.SnackBarConcern
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.sensors.sensors.OrientationSensor
import com.fenletix.android.sensors.sensors.PressureSensor
import com.fenletix.android.sensors.sensors.RelativeHumiditySensor
import com.fenletix.android.sensors.sensors.TemperatureSensor
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.ui.fragments.EnhancedFragment
import com.fenletix.android.ui.fragments.EnhancedFragment_MembersInjector as Base
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** Answers Hilt's fragment-context flag (the app's own component comes with the start) */
class CameraTestApplication : Application(), GeneratedComponentManager<Any> {
    /**
     * Returns a fresh object on each call that implements only the fragment context flag's entry
     * point.
     */
    override fun generatedComponent(): Any = object : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
        // An empty set contributes no value to the flag.
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
    }
}

/** Activity whose fragment component injects the camera screens as the app's component does */
class CameraTestActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    /**
     * Lazy, so it is first built when a test or an injection needs it, which is after setup. The
     * tests open screens through this same instance, and inject hands it to every fragment.
     */
    val interaction by lazy { Interaction(applicationContext, this, supportFragmentManager) }
    /**
     * One main-looper handler is shared by CameraFragment and all of its sensors, so idling the
     * main looper runs whatever they post.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Lazy because an Activity cannot hand out system services before it is created. The non-null
     * assertion fails at once if there is no sensor service.
     */
    private val sensorManager by lazy { getSystemService(SensorManager::class.java)!! }
    /**
     * Built by reflection through the class's only declared constructor, with an empty map and a
     * null second argument. single() throws if that class has any other number of constructors.
     * The one factory is reused by every Component.
     */
    private val factories = DefaultViewModelFactories.InternalFactoryFactory::class.java.declaredConstructors.single()
        .apply { isAccessible = true }.newInstance(emptyMap<Class<*>, Boolean>(), null) as DefaultViewModelFactories.InternalFactoryFactory

    /**
     * Fills the fields every EnhancedFragment expects. Each fragment gets its own MainScope and
     * its own background and IO scopes. The interaction is set through its property rather than
     * through the members injector.
     */
    private fun inject(fragment: EnhancedFragment<*>) {
        Base.injectApplicationContext(fragment, applicationContext)
        fragment.interaction = interaction
        Base.injectSnackBarConcern(fragment, SnackBarConcern(applicationContext, this))
        Base.injectMainDispatcher(fragment, Dispatchers.Main)
        Base.injectMainScope(fragment, MainScope())
        Base.injectBackgroundScope(fragment, CoroutineScope(Dispatchers.Default))
        Base.injectIoScope(fragment, CoroutineScope(Dispatchers.IO))
    }

    /**
     * Inner, so its injectors reach the activity's handler, sensor manager, interaction and
     * factory. One class serves as the fragment component for both camera screens.
     */
    private inner class Component : GeneratedComponent, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
        CameraFragment_GeneratedInjector, BarcodePlaceholderFragment_GeneratedInjector {
        override fun getHiltInternalFactoryFactory() = factories
        override fun injectBarcodePlaceholderFragment(fragment: BarcodePlaceholderFragment) {
            inject(fragment)
            // The scanner concern is built with the snack bar concern that inject has just set on
            // this fragment. It is attached to the fragment at once, because Hilt injects while
            // the fragment is attaching.
            BarcodePlaceholderFragment_MembersInjector.injectBarcodeScannerConcern(fragment,
                BarcodeScannerConcern(applicationContext, interaction, fragment.snackBarConcern, fragment).also { it.onAttach(fragment) })
        }
        override fun injectCameraFragment(fragment: CameraFragment) {
            inject(fragment)
            CameraFragment_MembersInjector.injectMainHandler(fragment, handler)
            // All sensors share the main-looper handler and Dispatchers.Unconfined, which resumes
            // coroutines on the calling thread instead of dispatching them.
            CameraFragment_MembersInjector.injectOrientationSensor(fragment, OrientationSensor(handler, Dispatchers.Unconfined, windowManager.defaultDisplay, sensorManager))
            // The NMEA service gets fresh location, pressure, humidity and temperature sensors for
            // each CameraFragment injected.
            CameraFragment_MembersInjector.injectNmeaService(fragment, NmeaService(applicationContext, Dispatchers.Unconfined,
                LocationSensor(applicationContext, handler, Dispatchers.Unconfined), PressureSensor(handler, Dispatchers.Unconfined, sensorManager),
                RelativeHumiditySensor(handler, Dispatchers.Unconfined, sensorManager), TemperatureSensor(handler, Dispatchers.Unconfined, sensorManager)))
        }
    }

    /**
     * Hilt asks the activity for a fragment component builder for each fragment it injects. This
     * builder ignores which fragment it is given and makes a new Component on every build call.
     */
    override fun generatedComponent(): Any = object : GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment) = this
            override fun build(): FragmentComponent = Component()
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = CameraTestApplication::class)
class CameraTest {
    /**
     * Built but not yet created, so the theme can be set on the instance before onCreate runs in
     * start.
     */
    private val controller = Robolectric.buildActivity(CameraTestActivity::class.java)
    /**
     * A Material Components theme is set before setup so that the screens' material widgets can
     * inflate.
     */
    private val activity = controller.get().apply { setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar) }
    private val link = "https://localhost/qrcode/anchor/abc"

    /**
     * Runs every task already queued on the paused main looper, including posts made by the tasks
     * it runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun start() {
        // Set before setup so the container id is in place when the activity and its Interaction
        // use it. android.R.id.content is the activity's own content frame.
        AppRegistry.mainActivityContainerId = android.R.id.content
        controller.setup()
    }

    @Test
    fun `a code read by the scanner app reaches the screen that asked for it`() {
        // With the permission granted up front, opening the placeholder goes straight to launching
        // the scanner app.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        var scanned: String? = null
        activity.interaction.goto(BarcodePlaceholderFragment().apply { onScanned = { scanned = it } })
        idle()
        // This is null, and the next line fails, if the placeholder started nothing for a result.
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.action)
        // Delivers a RESULT_OK answer to the activity, carrying the link under SCAN_RESULT, which
        // is the extra the scanner app uses. The activity passes it on to the requesting fragment.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", link))
        idle()
        assertEquals(link, scanned)
    }

    @Test
    fun `a denied camera permission ends the scan without a crash`() {
        // Starts as a non-null marker, so the final check proves onScanned was never called, not
        // even with null.
        var scanned: String? = "none"
        val placeholder = BarcodePlaceholderFragment().apply { onScanned = { scanned = it } }
        activity.interaction.goto(placeholder)
        idle()
        // No permission was granted, so opening the placeholder asks for CAMERA and the shadow
        // records the request.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
        // Answers with the request's own code and a denial, as if the user refused.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        controller.pause().resume() // the permission dialog closes
        idle()
        // Drains every started activity queued on the shadow and checks that none was the scanner
        // app. The sequence stops at the first null.
        assertNull(generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == "com.google.zxing.client.android.SCAN" })
        // The placeholder has removed itself from the fragment manager.
        assertFalse(placeholder.isAdded)
        assertEquals("none", scanned)
    }

    @Test
    fun `bearing mode hands the compass bearing to the fragment results`() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val sensorManager = activity.getSystemService(SensorManager::class.java)!!
        // Robolectric's sensor manager has no sensors until some are added, so an orientation
        // sensor is registered for the fragment to use as its compass.
        val compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION).also { shadowOf(sensorManager).addSensor(it) }
        // The fragment's result lands in the bundle registered under its name, and the test keeps
        // a reference to read it.
        val results = Bundle().also { Interaction.fragmentResults["CameraFragment"] = it }
        activity.interaction.goto(CameraFragment().apply { isBearingRequest = true; withCompass = true })
        idle()
        val take = activity.findViewById<View>(R.id.button_take)!!
        // The take button stays disabled until a compass reading arrives.
        assertFalse(take.isEnabled)
        // Sends one reading to every registered listener. For an orientation sensor the first
        // value is the azimuth, here 123 degrees.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, floatArrayOf(123f, 0f, 0f)).build())
        idle()
        take.performClick()
        idle()
        // The bearing is stored as a double and compared with a tolerance of 0.001.
        assertEquals(123.0, results.getDouble("bearing"), 1e-3)
    }
}
