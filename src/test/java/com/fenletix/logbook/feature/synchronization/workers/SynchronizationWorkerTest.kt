/*
 * Runs a full synchronization worker against the test application's server and checks both
 * directions: a map server that exists only on the server comes down into Realm, and one that
 * exists only in Realm goes up. The server is seeded through the same Apollo client the worker
 * uses. The worker then runs inline through doWork, and the results are read back from both the
 * server and Realm.
 */
package com.fenletix.logbook.feature.synchronization.workers

import androidx.work.impl.WorkManagerImpl
import android.app.NotificationManager
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.apollographql.apollo3.api.Optional
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.persistence.injection.persistenceInjector
import com.fenletix.android.injection.injector
import com.fenletix.android.support.AppRegistry
import com.fenletix.logbook.feature.synchronization.SyncTestApplication
import com.fenletix.logbook.feature.synchronization.SynchronizationRegistry
import com.fenletix.logbook.feature.synchronization.workerParameters
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.synchronization.MapServersSynchronization
import com.fenletix.logbook.graphql.FetchNewMapServersQuery
import com.fenletix.logbook.graphql.SynchronizeMapServersMutation
import com.fenletix.logbook.graphql.type.MapServerSync
import com.fenletix.logbook.graphql.type.TileServerType
import com.fenletix.testing.assumeRealm
import com.fenletix.testing.initFirebase
import io.realm.kotlin.ext.query
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SyncTestApplication::class)
class SynchronizationWorkerTest {
    private val app = RuntimeEnvironment.getApplication() as SyncTestApplication

    @After
    fun stop() = app.server.close()

    @Test
    fun pushesALocalMapServerAndPullsTheServersOne() = runBlocking {
        assumeRealm()
        initFirebase(app)
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        // The launcher icon names are mapped to a platform drawable before the worker runs, since
        // it is handed a NotificationManager.
        AppRegistry.registry["ic_launcher"] = android.R.drawable.sym_def_app_icon
        AppRegistry.registry["ic_launcher_simple"] = android.R.drawable.sym_def_app_icon
        // Registers the map servers' synchronization, so the full run covers them.
        SynchronizationRegistry.registerSynchronization(factory = ::MapServersSynchronization)
        app.account.googleIdToken = "google id"
        val apollo = app.injector().apolloClient()
        // The server-side row has no origin, and its updatedAt is a minute past now, later than
        // any time the local row gets during the test.
        val remote = MapServerSync(id = UUID.randomUUID(), originId = Optional.Absent, name = "Server side", url = "https://a.test/{z}/{x}/{y}.png",
            order = 1, type = TileServerType.BASE, zoomMin = Optional.present(2), zoomMax = Optional.present(16), downloadable = false,
            downloadUrl = Optional.Absent, mirrors = "", retina = "", attribution = "", createdAt = Date(), updatedAt = Date(System.currentTimeMillis() + 60_000),
            deletedAt = Optional.Absent)
        // Seeds the server directly, so before the worker runs this row exists only there.
        apollo.mutation(SynchronizeMapServersMutation(listOf(remote))).execute()
        val realm = app.persistenceInjector().persistenceHelper().realm
        // A row written only to Realm; its id is kept as a UUID so it can be compared with the
        // server's ids.
        val local = realm.write { createOrUpdate(MapServer(name = "Local", url = "https://b.test/{z}/{x}/{y}.png")) }.id!!.toUUID()

        // Built directly, with input type FULL, the test application's account, its IO dispatcher
        // and its persistence helper, so no WorkManager scheduling is involved.
        val worker = SynchronizationWorker(app, workerParameters(workDataOf("type" to "FULL")),
            app.getSystemService(NotificationManager::class.java)!!, app.account, app.injector().ioDispatcher(), app.persistenceInjector().persistenceHelper())
        // doWork suspends until the synchronization ends, so success here is the worker's own
        // result.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())

        // Date(0) is the epoch, the earliest date. dataAssertNoErrors fails the test on any
        // GraphQL error.
        val onServer = apollo.query(FetchNewMapServersQuery(Date(0), 0, 500)).execute().dataAssertNoErrors.result!!.nodes
        // Exactly these two ids on the server: the pulled row was not duplicated, and the pushed
        // row kept its local id.
        assertEquals(setOf(remote.id, local), onServer.map { it.id }.toSet())
        val stored = realm.query<MapServer>().find()
        assertEquals(setOf("Server side", "Local"), stored.map { it.name }.toSet())
        // A synchronizedAt on the local row shows that the push was recorded in Realm and not only
        // sent.
        assertNotNull(stored.single { it.name == "Local" }.synchronizedAt)
    }
}
