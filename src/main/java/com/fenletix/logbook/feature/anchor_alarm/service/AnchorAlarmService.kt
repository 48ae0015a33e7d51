/*
 * Runs as a foreground location service that checks the boat's position against the stored anchor,
 * records anchor points locally and pushes them to the remote. onStartCommand goes foreground,
 * registers for NMEA fixes, starts a 2-second polling loop that refreshes the cached anchor, and
 * subscribes to a stream of fixes for remote sync. Each fix updates the notification to the in or
 * out state, may store a new AnchorPoint, then feeds a BehaviorSubject whose newest value drives a
 * throttled GraphQL synchronize mutation. The anchor field is written by the polling loop and read
 * by the location callback, while the AtomicBoolean and lastRemoteAnchorUpdate keep sync calls
 * from overlapping and space them out.
 */
package com.fenletix.logbook.feature.anchor_alarm.service

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import com.fenletix.android.network.executeLoggingErrors
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.time
import com.fenletix.android.persistence.toDate
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.logbook.feature.anchor_alarm.R
import com.fenletix.logbook.feature.anchor_alarm.REMOTE_ANCHOR_POINT_BOAT_ID
import com.fenletix.logbook.feature.anchor_alarm.fetchAnchor
import com.fenletix.logbook.feature.anchor_alarm.fetchAnchorPoints
import com.fenletix.logbook.feature.anchor_alarm.realm.Anchor
import com.fenletix.logbook.feature.anchor_alarm.realm.AnchorPoint
import com.fenletix.logbook.feature.anchor_alarm.realm.isOutside
import com.fenletix.logbook.feature.anchor_alarm.realm.isSet
import com.fenletix.logbook.graphql.SynchronizeAnchorMutation
import com.fenletix.logbook.graphql.type.AnchorPointSync
import com.fenletix.logbook.graphql.type.AnchorStateInput
import com.fenletix.logbook.graphql.type.AnchorSync
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.BackpressureStrategy
import io.reactivex.subjects.BehaviorSubject
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.reactive.asFlow

/**
 * Service for the Anchor Alarm feature - monitors the boat position against the set anchor.
 *
 * @property nmeaService NMEA service to receive location messages
 */
@AndroidEntryPoint
class AnchorAlarmService : Hilt_AnchorAlarmService(), LocationListener {
    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    lateinit var persistenceHelper: PersistenceHelper

    @Inject
    lateinit var nmeaService: NmeaService

    @Inject
    lateinit var serviceNotificationConcern: ServiceNotificationConcern

    @Inject
    lateinit var apolloClient: ApolloClient

    /**
     * Cached set anchor, refreshed by the polling loop and null when none is set; until the first
     * poll completes it is null, so fixes show the OK notification.
     */
    private var anchor: Anchor? = null

    /**
     * Stops registration of the location listener
     */
    override fun onDestroy() {
        super.onDestroy()
        // Without this the NMEA service would keep delivering fixes to a destroyed service.
        nmeaService.unregisterListener(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The startForeground overload that takes a foreground service type exists from Android Q;
        // older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                ServiceNotificationConcern.NOTIFICATION_ANCHOR_MONITOR_ID,
                serviceNotificationConcern.build(messageId = R.string.anchor_monitoring),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            startForeground(
                ServiceNotificationConcern.NOTIFICATION_ANCHOR_MONITOR_ID,
                serviceNotificationConcern.build(messageId = R.string.anchor_monitoring)
            )
        }
        // Registered after going foreground; fixes then arrive through the DataSource overload of
        // onLocationChanged.
        nmeaService.registerListener(this)

        // Polls the stored anchor every 2 seconds. When no set anchor remains, it resets the
        // notification to the OK text, removes the foreground state, stops the service and ends
        // the loop.
        ioScope.launch {
            withContext(ioDispatcher) {
                do {
                    // takeIf turns a stored but unset anchor into null, so the check below and the
                    // loop condition treat it the same as no anchor.
                    anchor = persistenceHelper.realm.fetchAnchor(distribute = null)?.takeIf { it.isSet() }
                    if (anchor == null || !anchor!!.isSet()) {
                        serviceNotificationConcern.update(R.string.anchor_monitoring_ok)
                        stopForeground(STOP_FOREGROUND_REMOVE)
                        stopSelf()
                    }
                    // The delay also runs after stopSelf; the loop condition then sees a null
                    // anchor and exits. For example, an anchor cleared at 4 s stops the service on
                    // the next poll, within about 2 s.
                    delay(2000L)
                } while (isActive && anchor?.isSet() == true)
            }
        }

        // Each emission is a position and time pair from onLocationChanged; if fetchAnchor with
        // distribute = false returns null, the fix is skipped.
        locationsForRemoteFlow
            .onEach { (latLng: LatLng, time: Long) ->
                val anchor = persistenceHelper.realm.fetchAnchor(distribute = false) ?: return@onEach
                withContext(ioDispatcher) {
                    // If id, latitude, longitude or token is missing, this fix is skipped before
                    // the running flag is touched, so the flag is not left set.
                    val id = anchor.id ?: return@withContext
                    val latitude = anchor.latitude ?: return@withContext
                    val longitude = anchor.longitude ?: return@withContext
                    val token = anchor.token ?: return@withContext
                    val radius = anchor.radius
                    val createdAt = anchor.createdAt
                    val updatedAt = anchor.updatedAt

                    // Claims the running flag atomically; if a sync is still in progress this fix
                    // is dropped rather than queued.
                    if (!isRemoteAnchorUpdateRunning.compareAndSet(false, true)) return@withContext

                    // Synchronize with the remote at most once per 5 seconds
                    if (time - lastRemoteAnchorUpdate >= 5000L) {
                        // The device model is sent as the boat name together with the current fix.
                        val state = AnchorStateInput(
                            boatName = Build.MODEL,
                            latitude = latLng.latitude,
                            longitude = latLng.longitude,
                            timestamp = Date(time),
                        )
                        val data = AnchorSync(
                            id = id.toUUID(),
                            originId = Optional.presentIfNotNull(anchor.originId.toUUID()),
                            latitude = latitude,
                            longitude = longitude,
                            radius = Optional.presentIfNotNull(radius),
                            coordinates = anchor.coordinates,
                            isActive = anchor.isActive,
                            token = token,
                            createdAt = createdAt.toDate(),
                            updatedAt = updatedAt.toDate(),
                        )
                        // Points come from fetchAnchorPoints(10); any point without an id is
                        // dropped by mapNotNull, and every kept point is tied to the anchor's id.
                        persistenceHelper.realm.fetchAnchorPoints(10)
                            .mapNotNull {
                                AnchorPointSync(
                                    id = (it.id ?: return@mapNotNull null).toUUID(),
                                    originId = Optional.presentIfNotNull(it.originId.toUUID()),
                                    anchorId = id.toUUID(),
                                    latitude = it.latitude,
                                    longitude = it.longitude,
                                    createdAt = it.createdAt.toDate(),
                                    updatedAt = it.updatedAt.toDate(),
                                )
                            }
                            .let { points ->
                                apolloClient.mutation(SynchronizeAnchorMutation(state, data, points)).executeLoggingErrors()
                            }
                        // Throws if the scope was cancelled during the mutation, so the timestamp
                        // is not advanced for a cancelled sync.
                        ensureActive()
                        lastRemoteAnchorUpdate = time
                    }
                    // Releasing the flag lets the next fix that passes the 5-second check sync
                    // again.
                    isRemoteAnchorUpdateRunning.set(false)
                }
            }
            .launchIn(ioScope)
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return Service.START_STICKY
    }

    /**
     * Keeps only the newest fix; with LATEST backpressure, fixes that arrive while the collector
     * is busy are dropped, so the next sync uses the most recent position.
     */
    private val locationsForRemoteSubject = BehaviorSubject.create<Pair<LatLng, Long>>()
    private val locationsForRemoteFlow = locationsForRemoteSubject.toFlowable(BackpressureStrategy.LATEST).asFlow()

    /**
     * Time of the last completed sync, compared against the fix time values.
     */
    private var lastRemoteAnchorUpdate: Long = 0

    private val isRemoteAnchorUpdateRunning = AtomicBoolean(false)

    /**
     * This overload is left empty; fixes are handled by the DataSource overload below.
     */
    override suspend fun onLocationChanged(
        latLng: LatLng,
        time: Long,
        altitude: Double?,
        speed: Double?,
        course: Double?,
    ) {
    }

    /**
     * Heading, altitude and speed updates are ignored by this service.
     */
    override suspend fun onHeadingChanged(degrees: Double, heading: Heading, reference: Reference, source: DataSource) {}
    override suspend fun onAltitudeChanged(altitude: Double, source: DataSource) {}
    override suspend fun onSpeedChanged(speed: Double, reference: Reference, source: DataSource) {}

    override suspend fun onLocationChanged(latLng: LatLng, time: Long, altitude: Double?, source: DataSource) {
        withContext(ioDispatcher) {
            // Uses the anchor cached by the polling loop; a null anchor counts as inside and shows
            // the OK text.
            val isOutside = anchor?.isOutside(latLng) == true
            serviceNotificationConcern.update(
                if (isOutside) R.string.anchor_monitoring_out
                else R.string.anchor_monitoring_ok
            )
            // Fetched fresh here, apart from the cached field, to decide which anchor the new
            // point belongs to.
            val anchor = persistenceHelper.realm.fetchAnchor(distribute = false)
            withContext(ioDispatcher) {
                persistenceHelper.realm.write {
                    val anchorId = anchor?.originId
                    // Finds the newest stored point, leaving out the one with the remote boat
                    // point id.
                    val lastPoint = persistenceHelper.realm
                        .query<AnchorPoint>("id != $0", REMOTE_ANCHOR_POINT_BOAT_ID.toRealmUUID())
                        .sort("createdAt", Sort.DESCENDING)
                        .first()
                        .find()
                    val lastPointCreatedAt = lastPoint?.createdAt

                    // A point is stored only when the anchor has an originId and the last point is
                    // missing, has no time, or is more than 5 s older than the fix. For example, a
                    // last point at 100000 skips a fix at 104000 and accepts one at 105001.
                    if (anchorId != null && (lastPoint == null || lastPointCreatedAt == null || lastPointCreatedAt.time + 5000L < time)) {
                        createOrUpdate(
                            AnchorPoint(
                                anchorId = anchorId,
                                latitude = latLng.latitude,
                                longitude = latLng.longitude
                            )
                        )
                    }
                }
            }
            // Emitted after the local write, so the sync collector runs after any new point has
            // been stored.
            locationsForRemoteSubject.onNext(latLng to time)
        }
    }
}
