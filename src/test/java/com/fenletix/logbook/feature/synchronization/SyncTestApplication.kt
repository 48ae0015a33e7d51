/*
 * Supplies a hand-built Hilt application component for the synchronization tests, wired through
 * NetworkModule's providers to a local AppServer. Everything is lazy and chained. The first read
 * of the component registers MapServerSchemaPlugin, then builds the OkHttp client. That client
 * first creates the server and stores its URL as the ServerUrl preference. Apollo, Retrofit and
 * the persistence helper are then made once and served through both the network and persistence
 * injector interfaces. workerParameters builds WorkerParameters for running workers directly, with
 * no factory and with updaters that complete at once.
 */
package com.fenletix.logbook.feature.synchronization

import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import androidx.work.Data
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.injection.NetworkModule
import com.fenletix.android.network.NetworkPreference
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmPlugin
import com.fenletix.android.support.api.Plugin
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.stubs.server.AppServer
import com.google.common.util.concurrent.Futures
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import com.fenletix.android.injection.ApplicationInjector as NetworkInjector
import com.fenletix.android.persistence.injection.ApplicationInjector as PersistenceInjector

/**
 * A plugin whose Realm schema contributes the MapServer class, with nothing to clean up.
 */
object MapServerSchemaPlugin : Plugin, RealmPlugin {
    override val schema = setOf(MapServer::class)
    override suspend fun cleanup() {}
}

/** Application for the synchronization tests: its component is built by NetworkModule against [server] (the app's own component comes with the start). */
class SyncTestApplication : Application(), GeneratedComponentManager<Any> {
    /**
     * Created on first access, which the OkHttp client's setup triggers.
     */
    val server by lazy { AppServer() }
    val account by lazy { ApplicationAccount(this, AccountManager.get(this)) }
    private val okHttpClient by lazy {
        // The server URL preference is written before the client is made, so whatever
        // NetworkModule reads from it points at the local server.
        NetworkPreference.ServerUrl.set(this, server.url)
        NetworkModule.provideOkHttpClient(this, account)
    }
    /**
     * Builds its own Retrofit over the shared client, separate from the one inside the component.
     */
    val authNetworkService by lazy { NetworkModule.provideAuthNetworkService(NetworkModule.provideRetrofit(this, okHttpClient)) }

    private val component by lazy {
        // Registered first, before the clients and the helper are made.
        MapServerSchemaPlugin.register()
        val apollo = NetworkModule.provideApolloClient(this, okHttpClient)
        val retrofit = NetworkModule.provideRetrofit(this, okHttpClient)
        val helper = PersistenceHelper(this)
        object : GeneratedComponent, NetworkInjector, PersistenceInjector {
            // Apollo and the helper are single instances. A new synchronization service is made on
            // each call, over the same Retrofit.
            override fun apolloClient() = apollo
            override fun ioDispatcher() = Dispatchers.IO
            override fun synchronizationNetworkService() = NetworkModule.provideSynchronizationNetworkService(retrofit)
            override fun persistenceHelper() = helper
        }
    }

    /**
     * Hilt reads its entry points from this object, and the first call builds it.
     */
    override fun generatedComponent(): Any = component
}

/** Worker parameters with [input] (work-testing 2.9 does not match work-runtime 2.10). */
fun workerParameters(input: Data = Data.EMPTY): WorkerParameters {
    val executor = Executors.newSingleThreadExecutor()
    return WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
        Dispatchers.Unconfined, WorkManagerTaskExecutor(executor), object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }, { _, _, _ -> Futures.immediateVoidFuture() }, { _, _, _ -> Futures.immediateVoidFuture() })
}
