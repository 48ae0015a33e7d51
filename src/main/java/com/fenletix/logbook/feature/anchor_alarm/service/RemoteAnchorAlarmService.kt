/*
 * Runs a foreground location service that polls a remote anchor over GraphQL about every two
 * seconds while a non-blank remote token is stored in preferences. onStartCommand enters the
 * foreground and launches one polling job. Each query result goes to updateAnchor, which replaces
 * the local anchor in Realm, picks the notification text and stores the boat position and remote
 * points. lastUpdate and isUpdateAlerting are shared between updateAnchor and the loop, so the
 * no-update text is posted once per stale period. When the token is blank or cleared, the loop
 * ends, the notification is removed and the service stops itself.
 */
package com.fenletix.logbook.feature.anchor_alarm.service

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import com.apollographql.apollo3.ApolloClient
import com.fenletix.android.network.executeLoggingErrors
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.toRealmInstant
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.logbook.feature.anchor_alarm.AnchorPreferences
import com.fenletix.logbook.feature.anchor_alarm.R
import com.fenletix.logbook.feature.anchor_alarm.REMOTE_ANCHOR_POINT_BOAT_ID
import com.fenletix.logbook.feature.anchor_alarm.realm.Anchor
import com.fenletix.logbook.feature.anchor_alarm.realm.AnchorPoint
import com.fenletix.logbook.feature.anchor_alarm.realm.isOutside
import com.fenletix.logbook.graphql.GetRemoteAnchorQuery
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class RemoteAnchorAlarmService : Hilt_RemoteAnchorAlarmService() {

    @Inject
    protected lateinit var apolloClient: ApolloClient

    @Inject
    protected lateinit var persistenceHelper: PersistenceHelper

    @Inject
    protected lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    protected lateinit var serviceNotificationConcern: ServiceNotificationConcern

    @Inject
    protected lateinit var nmeaService: NmeaService

    /**
     * Epoch millis of the last remote result's timestamp; 0 means no result yet, which disables
     * every staleness check.
     */
    private var lastUpdate = 0L

    /**
     * True while the no-update text is shown, so it is posted only once until a fresh result
     * clears it.
     */
    private var isUpdateAlerting = false

    /**
     * Kept so that repeated onStartCommand calls do not start a second polling loop.
     */
    private var pollingJob: Job? = null

    /**
     * The staleness test here compares the remote timestamp with the device clock, so a result
     * that has just arrived but was stamped 31 s ago still counts as stale.
     */
    private suspend fun updateAnchor(anchorQuery: GetRemoteAnchorQuery.Result) {
        val location = LatLng(anchorQuery.latitude, anchorQuery.longitude)
        lastUpdate = anchorQuery.timestamp.time
        // Removes every anchor except the one in this result, leaving the remote anchor as the
        // only local anchor.
        persistenceHelper.realm.write {
            delete(query(Anchor::class, "id != $0", anchorQuery.anchor.id.toRealmUUID()))
        }
        val anchor = persistenceHelper.realm.write {
            createOrUpdate(Anchor(
                    id = anchorQuery.anchor.id.toRealmUUID(),
                    originId = anchorQuery.anchor.originId?.toRealmUUID()
                            ?: anchorQuery.anchor.id.toRealmUUID(),
                    latitude = anchorQuery.anchor.latitude,
                    longitude = anchorQuery.anchor.longitude,
                    radius = anchorQuery.anchor.radius,
                    isActive = anchorQuery.anchor.isActive,
                    isRemote = true,
                    createdAt = anchorQuery.anchor.createdAt.toRealmInstant(),
                    updatedAt = anchorQuery.anchor.updatedAt.toRealmInstant()
            ).apply {
                // Coordinates are added to the new object before createOrUpdate writes it, so they
                // are stored in the same transaction.
                this.coordinates.addAll(anchorQuery.anchor.coordinates)
            })
        }
        // No update received from the remote side for more than 30 seconds
        if (lastUpdate > 0 && System.currentTimeMillis() - lastUpdate > 30 * 1000) {
            // Example: with lastUpdate 31 000 ms behind the clock, the no-update text is shown and
            // the boat position is not checked against the anchor radius.
            if (!isUpdateAlerting) serviceNotificationConcern
                    .update(R.string.anchor_monitoring_no_update)
            isUpdateAlerting = true
        } else {
            // Uses the anchor returned by the write block and the position reported in this
            // result.
            val isOutside = anchor.isOutside(location)
            serviceNotificationConcern.update(
                    if (isOutside) R.string.anchor_monitoring_out else R.string.anchor_monitoring_ok)
            isUpdateAlerting = false
        }
        // The boat position always uses the fixed REMOTE_ANCHOR_POINT_BOAT_ID, so each poll
        // overwrites one record instead of adding a new one.
        persistenceHelper.realm.write {
            createOrUpdate(AnchorPoint(
                    id = REMOTE_ANCHOR_POINT_BOAT_ID.toRealmUUID(),
                    anchorId = anchor.id,
                    latitude = location.latitude,
                    longitude = location.longitude,
            ))
            // Remote points are upserted by their own ids. originId falls back to the point id
            // when the server sends none.
            anchorQuery.points
                    .map { point ->
                        AnchorPoint(
                            id = point.id.toRealmUUID(),
                            originId = point.originId?.toRealmUUID()
                                    ?: point.id.toRealmUUID(),
                            anchorId = point.anchorId.toRealmUUID(),
                            latitude = point.latitude,
                            longitude = point.longitude,
                            createdAt = point.createdAt.toRealmInstant(),
                            updatedAt = point.updatedAt.toRealmInstant()
                    )
            }
                    .also { createOrUpdate(it) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        nmeaService.unregisterListener(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // From Android Q the location foreground type is passed. Older versions use the overload
        // without a type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(ServiceNotificationConcern.NOTIFICATION_ANCHOR_MONITOR_ID,
                    serviceNotificationConcern.build(R.string.anchor_monitoring_remote),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(ServiceNotificationConcern.NOTIFICATION_ANCHOR_MONITOR_ID,
                    serviceNotificationConcern.build(R.string.anchor_monitoring_remote))
        }
        // The whole loop runs on ioDispatcher, and the token is read again before every poll.
        if (pollingJob?.isActive != true) pollingJob = ioScope.launch {
            withContext(ioDispatcher) {
                val token = AnchorPreferences.RemoteAnchorToken.get(applicationContext)
                        .takeIf { it.isNotBlank() }
                token?.let { remoteToken ->
                    val anchorQuery = apolloClient.query(GetRemoteAnchorQuery(remoteToken)).executeLoggingErrors()?.data?.result
                    anchorQuery?.let { updateAnchor(it) }
                    while (true) {
                        // This is checked before each wait, so the stale state is still flagged
                        // when queries fail or return no data and updateAnchor is not called.
                        if (!isUpdateAlerting && lastUpdate > 0 && System.currentTimeMillis() - lastUpdate > 30 * 1000) {
                            serviceNotificationConcern.update(R.string.anchor_monitoring_no_update)
                            isUpdateAlerting = true
                        }
                        // Sets the poll interval. A failed or empty query just moves on to the
                        // next iteration.
                        delay(2000)
                        // Polling stops once the remote anchor token is cleared
                        val nextToken = AnchorPreferences.RemoteAnchorToken.get(applicationContext)
                                .takeIf { it.isNotBlank() } ?: break
                        val nextAnchorQuery =
                                apolloClient.query(GetRemoteAnchorQuery(nextToken)).executeLoggingErrors()?.data?.result
                        nextAnchorQuery?.let { updateAnchor(it) }
                    }
                }
                // This runs once polling ends, either because there was no token or because the
                // token was cleared. The notification is reset to the OK text and then removed, and
                // the service stops.
                serviceNotificationConcern.update(R.string.anchor_monitoring_ok)
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        // START_STICKY asks the system to restart the service if it is killed. A restart goes
        // through onStartCommand again and reads the stored token afresh.
        return Service.START_STICKY
    }
}
