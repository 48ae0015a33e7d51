/*
 * Builds a self-contained anchor alarm app state for Robolectric tests. It has a Realm in its own
 * files subdirectory, an Apollo client on the stub server's graphql endpoint, an NMEA service on
 * the emulated location provider and sensors, and alarm services injected by hand. Tests create an
 * AnchorApp and start a service with onStartCommand, then feed positions with fix. They poll
 * notificationText and isRinging through awaitUntil and call close at the end. Every service made,
 * and every background and io scope given to one, is kept so that close can destroy and join them.
 */
package com.fenletix.logbook.feature.anchor_alarm.service

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.apollographql.apollo3.ApolloClient
import com.fenletix.android.network.apolloInstantTypeAdapter
import com.fenletix.android.network.apolloUuidTypeAdapter
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmPlugin
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.sensors.sensors.PressureSensor
import com.fenletix.android.sensors.sensors.RelativeHumiditySensor
import com.fenletix.android.sensors.sensors.TemperatureSensor
import com.fenletix.android.services.EnhancedService
import com.fenletix.android.services.EnhancedService_MembersInjector
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.api.Plugin
import com.fenletix.logbook.feature.anchor_alarm.R
import com.fenletix.logbook.feature.anchor_alarm.realm.Anchor
import com.fenletix.logbook.feature.anchor_alarm.realm.AnchorPoint
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.stubs.server.AppServer
import io.realm.kotlin.types.TypedRealmObject
import java.io.File
import java.time.Duration
import kotlin.reflect.KClass
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.media.AudioManager
import android.media.MediaPlayer

/** The anchor classes in the Realm schema (the plugin that names them joins the build with the map) */
object AnchorSchema : Plugin, RealmPlugin {
    /**
     * Both the anchor and its track points are listed for the schema, and cleanup has nothing to
     * remove.
     */
    override val schema = setOf<KClass<out TypedRealmObject>>(Anchor::class, AnchorPoint::class)
    override suspend fun cleanup() {}
}

/**
 * One app state of the anchor alarm, with its own Realm directory: the services as the service
 * component injects them, the NMEA service on the device's GPS, the app's server at [server].
 */
class AnchorApp(server: AppServer, dir: String) {
    /**
     * Every AnchorApp uses the one Robolectric application, so preferences, system services and
     * the record of started services are shared between apps. Only the files directory differs.
     */
    val context: Application = RuntimeEnvironment.getApplication()
    val persistenceHelper = PersistenceHelper(object : ContextWrapper(context) {
        // Each dir names its own subdirectory of the shared files directory, created on first use,
        // so two apps in one test open separate Realms.
        override fun getFilesDir() = File(context.filesDir, dir).apply { mkdirs() }
    })
    /**
     * The custom scalar adapters map the schema's ID, UUID and Instant types through the app's own
     * adapters.
     */
    val apolloClient: ApolloClient = ApolloClient.Builder().serverUrl(server.url + "graphql")
        .addCustomScalarAdapter(GraphQLID.type, apolloUuidTypeAdapter)
        .addCustomScalarAdapter(com.fenletix.logbook.graphql.type.UUID.type, apolloUuidTypeAdapter)
        .addCustomScalarAdapter(Instant.type, apolloInstantTypeAdapter)
        .build()
    /**
     * Work posted through this handler runs only when a test idles or advances the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val sensorManager = context.getSystemService(android.hardware.SensorManager::class.java)!!
    /**
     * One NMEA service per app, handed to every alarm service this app makes.
     */
    val nmeaService = NmeaService(context, Dispatchers.IO, LocationSensor(context, handler, Dispatchers.IO),
        PressureSensor(handler, Dispatchers.IO, sensorManager), RelativeHumiditySensor(handler, Dispatchers.IO, sensorManager),
        TemperatureSensor(handler, Dispatchers.IO, sensorManager))
    val notificationManager: NotificationManager = context.getSystemService(NotificationManager::class.java)!!

    /** Media players made for the alarm sound (the bundled ship bells, made playable for Robolectric) */
    val players = CopyOnWriteArrayList<MediaPlayer>()

    init {
        AnchorSchema.register()
        AppRegistry.registry["ic_launcher"] = R.drawable.anchor
        AppRegistry.registry["ic_launcher_simple"] = R.drawable.anchor
        // Location permissions are granted and the GPS provider is enabled, so the location sensor
        // can receive the locations that fix simulates.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // the phone's ring volume: Robolectric's device starts muted, and a muted ringtone does not play
        context.getSystemService(AudioManager::class.java)!!.setStreamVolume(AudioManager.STREAM_RING, 5, 0)
        // Registering media info for the bundled bells' resource URI lets the shadow player
        // prepare and play it. The 60 000 ms length outlasts many calls to fix, since each
        // advances the clock by 1 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
            Uri.parse("android.resource://${context.packageName}/${R.raw.ship_bells}")), ShadowMediaPlayer.MediaInfo(60_000, 0)) // a minute: fixes move the clock on
        // The create listener is a single static hook, so once a second AnchorApp is built, every
        // new player goes into the later app's list.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    /**
     * Filled by scoped and emptied by nothing. close destroys every service in it.
     */
    private val services = CopyOnWriteArrayList<EnhancedService>()
    /**
     * Only background and io scopes are recorded. The main scope is not, so close never waits on
     * it.
     */
    private val scopes = CopyOnWriteArrayList<CoroutineScope>()

    /**
     * buildService(...).get() returns the service without running onCreate, and the three scopes
     * are then set on it directly. Each scope has a SupervisorJob, so one failing child does not
     * cancel the others.
     */
    private fun <S : EnhancedService> scoped(type: Class<S>): S = Robolectric.buildService(type).get().also {
        services += it
        val (background, io) = listOf(Dispatchers.Default, Dispatchers.IO).map { CoroutineScope(SupervisorJob() + it) }.also { scopes += it }
        EnhancedService_MembersInjector.injectMainScope(it, CoroutineScope(SupervisorJob() + Dispatchers.Main))
        EnhancedService_MembersInjector.injectBackgroundScope(it, background)
        EnhancedService_MembersInjector.injectIoScope(it, io)
    }

    /**
     * The injector takes one provider lambda per dependency. The notification concern is built for
     * this very service on the shared notification manager.
     */
    fun anchorAlarmService(): AnchorAlarmService = scoped(AnchorAlarmService::class.java).also { service ->
        AnchorAlarmService_MembersInjector({ apolloClient }, { persistenceHelper }, { Dispatchers.IO }, { nmeaService },
            { ServiceNotificationConcern(service, notificationManager) }).injectMembers(service)
    }

    /**
     * Injected like anchorAlarmService, with the same client, Realm, NMEA service and notification
     * manager.
     */
    fun remoteAnchorAlarmService(): RemoteAnchorAlarmService = scoped(RemoteAnchorAlarmService::class.java).also { service ->
        RemoteAnchorAlarmService_MembersInjector({ apolloClient }, { persistenceHelper }, { Dispatchers.IO }, { nmeaService },
            { ServiceNotificationConcern(service, notificationManager) }).injectMembers(service)
    }

    /** A fix of the device's GPS at [time], a second after the one before on the device's clock (the platform passes fixes at least 1 s apart) */
    fun fix(latitude: Double, longitude: Double, time: Long = System.currentTimeMillis()) {
        // Advancing the main looper by 1 s before each fix runs any work due in that second and
        // moves the device clock on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            // time is whatever wall-clock value the caller passes and may repeat between fixes.
            this.time = time
            // Read after the clock moved, so each fix is stamped 1 s after the one before.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /** The text the anchor monitor's notification shows */
    val notificationText: String?
        get() = shadowOf(notificationManager).getNotification(ServiceNotificationConcern.NOTIFICATION_ANCHOR_MONITOR_ID)
            ?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /**
     * isPlaying can throw on a player in the wrong state, for example a released one, and
     * runCatching counts such a player as silent.
     */
    val isRinging get() = players.any { runCatching { it.isPlaying }.getOrDefault(false) }

    /**
     * Checks condition first, then idles the main looper and sleeps 50 ms between tries so that
     * work on other dispatchers can progress. After 15 s of wall time it fails with the text from
     * what. Any side effect inside condition, such as a fix, repeats on every try.
     */
    fun awaitUntil(what: () -> String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out: ${what()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Destroys the services and lets their background coroutines end before the Realm closes, as the process would */
    fun close() {
        // Services are destroyed first, and then each background and io job is joined.
        services.forEach { it.onDestroy() }
        // withTimeoutOrNull stops waiting after 60 s in all, so a job that never ends delays close
        // without failing it.
        runBlocking { withTimeoutOrNull(60_000) { scopes.forEach { it.coroutineContext.job.join() } } }
        apolloClient.close()
        // The client and the Realm close last, after the joins.
        persistenceHelper.realm.close()
    }
}
