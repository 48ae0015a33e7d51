/*
 * Builds and holds the app-wide object graph: the plugins, Android system services, handlers,
 * coroutine dispatchers and scopes, network clients, sensors and WorkManager worker factories. The
 * constructor wraps one SwitchingProvider per binding in a DoubleCheck or SingleCheck cache, so
 * nothing is built until the first get() and later calls return the cached instance.
 * SwitchingProvider.get picks what to build from its integer id and fetches each dependency back
 * through this component's cached provider fields, so shared objects such as the IO dispatcher or
 * the OkHttpClient exist once. injectAnchorAlarmApplication hands the plugins to the application,
 * getWorkerFactory exposes the workers to WorkManager, and the accessor and builder methods serve
 * callers and child components.
 */
package com.fenletix.anchor_alarm

import android.accounts.AccountManager
import android.app.NotificationManager
import android.content.Context
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.PowerManager
import android.view.Display

import androidx.hilt.work.HiltWorkerFactory
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.work.ListenableWorker

import com.apollographql.apollo3.ApolloClient
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.backup.workers.BackupRunner
import com.fenletix.android.backup.workers.BackupWorker
import com.fenletix.android.backup.workers.UploadWorker
import com.fenletix.android.download.DownloadPlugin
import com.fenletix.android.fs.FsPlugin
import com.fenletix.android.google_map.GoogleMapPlugin
import com.fenletix.android.injection.AndroidModule
import com.fenletix.android.injection.ApplicationModule
import com.fenletix.android.injection.CoroutineModule
import com.fenletix.android.injection.HandlerModule
import com.fenletix.android.injection.NetworkModule
import com.fenletix.android.network.AuthNetworkService
import com.fenletix.android.network.SynchronizationNetworkService
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.SensorsPlugin
import com.fenletix.android.sensors.sensors.LightSensor
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.sensors.sensors.OrientationSensor
import com.fenletix.android.sensors.sensors.PressureSensor
import com.fenletix.android.sensors.sensors.RelativeHumiditySensor
import com.fenletix.android.sensors.sensors.TemperatureSensor
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.logbook.feature.anchor_alarm.AnchorAlarmPlugin
import com.fenletix.logbook.feature.billing.BillingPlugin
import com.fenletix.logbook.feature.help.DownloadHelpZipFileWorker
import com.fenletix.logbook.feature.help.HelpPlugin
import com.fenletix.logbook.feature.ratings.RatingPlugin
import com.fenletix.logbook.feature.synchronization.SynchronizationPlugin
import com.fenletix.logbook.feature.synchronization.workers.GoogleTokenUpdateWorker
import com.fenletix.logbook.feature.synchronization.workers.SynchronizationWorker
import com.fenletix.logbook.feature.synchronization.workers.TokenUpdateWorker
import com.fenletix.logbook.feature.tiles.TilesPlugin

import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import dagger.internal.SingleCheck

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * Constructed with the module that supplies the application Context; each case that needs a
 * Context reads it from this module at get() time and passes it through checkNotNullFromProvides,
 * so a null context fails with a NullPointerException when that object is first built, not here.
 */
class `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`(
    @JvmField val applicationContextModule: ApplicationContextModule
) : `AnchorAlarmApplication_HiltComponents$SingletonC`() {
    /**
     * Self-reference passed to each SwitchingProvider and to both child component builders, so
     * they read this component's provider fields and share its cached instances.
     */
    @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl` = this
    /**
     * Each provider field wraps a SwitchingProvider in a cache. Cases that depend on a binding
     * read it through this field rather than building it directly, which is how a dependency
     * resolves to the shared instance instead of a new one.
     */
    @JvmField val applicationPluginProvider: Provider<ApplicationPlugin>
    @JvmField val provideMainCoroutineScopeProvider: Provider<CoroutineScope>
    @JvmField val provideIoDispatcherProvider: Provider<CoroutineDispatcher>
    @JvmField val provideIoCoroutineScopeProvider: Provider<CoroutineScope>
    @JvmField val persistenceHelperProvider: Provider<PersistenceHelper>
    @JvmField val anchorAlarmPluginProvider: Provider<AnchorAlarmPlugin>
    @JvmField val billingPluginProvider: Provider<BillingPlugin>
    @JvmField val googleMapPluginProvider: Provider<GoogleMapPlugin>
    @JvmField val helpPluginProvider: Provider<HelpPlugin>
    @JvmField val sensorsPluginProvider: Provider<SensorsPlugin>
    @JvmField val provideAccountManagerProvider: Provider<AccountManager>
    @JvmField val provideApplicationAccountProvider: Provider<ApplicationAccount>
    @JvmField val provideDisplayManagerProvider: Provider<DisplayManager>
    @JvmField val provideDefaultDisplayProvider: Provider<Display>
    @JvmField val provideConnectivityManagerProvider: Provider<ConnectivityManager>
    @JvmField val provideNotificationManagerProvider: Provider<NotificationManager>
    @JvmField val providePowerManagerProvider: Provider<PowerManager>
    @JvmField val provideWifiManagerProvider: Provider<WifiManager>
    @JvmField val provideSensorManagerProvider: Provider<SensorManager>
    @JvmField val provideMainHandlerProvider: Provider<Handler>
    @JvmField val provideSensorHandlerProvider: Provider<Handler>
    @JvmField val provideBackgroundHandlerProvider: Provider<Handler>
    @JvmField val provideOkHttpClientProvider: Provider<OkHttpClient>
    @JvmField val provideApolloClientProvider: Provider<ApolloClient>
    @JvmField val provideRetrofitProvider: Provider<Retrofit>
    @JvmField val provideAuthNetworkServiceProvider: Provider<AuthNetworkService>
    @JvmField val provideSynchronizationNetworkServiceProvider: Provider<SynchronizationNetworkService>
    @JvmField val provideMainDispatcherProvider: Provider<CoroutineDispatcher>
    @JvmField val provideBackgroundDispatcherProvider: Provider<CoroutineDispatcher>
    @JvmField val lightSensorProvider: Provider<LightSensor>
    @JvmField val locationSensorProvider: Provider<LocationSensor>
    @JvmField val orientationSensorProvider: Provider<OrientationSensor>
    @JvmField val pressureSensorProvider: Provider<PressureSensor>
    @JvmField val relativeHumiditySensorProvider: Provider<RelativeHumiditySensor>
    @JvmField val temperatureSensorProvider: Provider<TemperatureSensor>
    @JvmField val nmeaServiceProvider: Provider<NmeaService>
    /**
     * Typed Provider<Any> so the seven worker factory providers can be placed in the String-keyed
     * map built by getWorkerFactory, where the whole map is cast to WorkerAssistedFactory
     * providers.
     */
    @JvmField val backupWorker_AssistedFactoryProvider: Provider<Any>
    @JvmField val downloadHelpZipFileWorker_AssistedFactoryProvider: Provider<Any>
    @JvmField val googleTokenUpdateWorker_AssistedFactoryProvider: Provider<Any>
    @JvmField val itemProcessingWorker_AssistedFactoryProvider: Provider<Any>
    @JvmField val synchronizationWorker_AssistedFactoryProvider: Provider<Any>
    @JvmField val tokenUpdateWorker_AssistedFactoryProvider: Provider<Any>
    @JvmField val uploadWorker_AssistedFactoryProvider: Provider<Any>
    /**
     * Plugin providers for ids 49 to 53; like ids 0 and 1 and 6 to 9, their cases call register()
     * on the new plugin before it is cached.
     */
    @JvmField val tilesPluginProvider: Provider<TilesPlugin>
    @JvmField val synchronizationPluginProvider: Provider<SynchronizationPlugin>
    @JvmField val ratingPluginProvider: Provider<RatingPlugin>
    @JvmField val fsPluginProvider: Provider<FsPlugin>
    @JvmField val downloadPluginProvider: Provider<DownloadPlugin>

    /**
     * Assignment order need not follow dependency order: SwitchingProvider reads the fields only
     * inside get(), and no get() runs while this block executes. For example
     * anchorAlarmPluginProvider (id 1) is assigned after ids 2 to 5, which it depends on, but
     * would work if assigned first, as long as all fields are set before the first get().
     */
    init {
        // DoubleCheck caches the first result under a lock, so each binding wrapped this way
        // yields one instance for the life of this component, and the register() call in a plugin
        // case runs only once per component.
        applicationPluginProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 0))
        provideMainCoroutineScopeProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 2))
        // Ids are case keys in SwitchingProvider.get, not positions; they need not match
        // assignment order, as ids 4 and 3 here or id 54 below show.
        provideIoDispatcherProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 4))
        provideIoCoroutineScopeProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 3))
        persistenceHelperProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 5))
        anchorAlarmPluginProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 1))
        billingPluginProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 6))
        googleMapPluginProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 7))
        helpPluginProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 8))
        sensorsPluginProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 9))
        provideAccountManagerProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 11))
        provideApplicationAccountProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 10))
        provideDisplayManagerProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 13))
        provideDefaultDisplayProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 12))
        provideConnectivityManagerProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 14))
        // Providers without a field are created but never stored
        DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 15))
        DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 16))
        provideNotificationManagerProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 17))
        DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 18))
        providePowerManagerProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 19))
        provideWifiManagerProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 20))
        DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 21))
        DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 22))
        provideSensorManagerProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 23))
        DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 24))
        provideMainHandlerProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 25))
        provideSensorHandlerProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 26))
        // Id 54 sits between 26 and 27 in assignment order; only its case in SwitchingProvider.get
        // matters, where the main, sensor and background handlers come from separate HandlerModule
        // calls.
        provideBackgroundHandlerProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 54))
        provideOkHttpClientProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 27))
        provideApolloClientProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 28))
        provideRetrofitProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 29))
        provideAuthNetworkServiceProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 30))
        provideSynchronizationNetworkServiceProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 31))
        provideMainDispatcherProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 32))
        provideBackgroundDispatcherProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 33))
        DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 34))
        lightSensorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 35))
        locationSensorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 36))
        orientationSensorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 37))
        pressureSensorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 38))
        relativeHumiditySensorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 39))
        temperatureSensorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 40))
        nmeaServiceProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 41))
        // SingleCheck caches its first result without locking. These seven wrap cases that return
        // a factory lambda; the cached value is the lambda, and each call of that lambda still
        // constructs a new worker.
        backupWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider(singletonCImpl, 42))
        downloadHelpZipFileWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider(singletonCImpl, 43))
        googleTokenUpdateWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider(singletonCImpl, 44))
        itemProcessingWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider(singletonCImpl, 45))
        synchronizationWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider(singletonCImpl, 46))
        tokenUpdateWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider(singletonCImpl, 47))
        uploadWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider(singletonCImpl, 48))
        tilesPluginProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 49))
        synchronizationPluginProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 50))
        ratingPluginProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 51))
        fsPluginProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 52))
        downloadPluginProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 53))
    }

    /**
     * A null argument fails at the non-null assertion before any field is set. Plugins are fetched
     * in this order, so on a cold start ApplicationPlugin (id 0) is built and registered first,
     * then AnchorAlarmPlugin (id 1), whose first get also builds the main scope, IO dispatcher, IO
     * scope and PersistenceHelper; the later plugins reuse those cached objects instead of
     * building their own.
     */
    override fun injectAnchorAlarmApplication(anchorAlarmApplication: AnchorAlarmApplication?) {
        val instance = anchorAlarmApplication!!
        instance.applicationPlugin = applicationPluginProvider!!.get()
        instance.anchorAlarmPlugin = anchorAlarmPluginProvider!!.get()
        instance.billingPlugin = billingPluginProvider!!.get()
        instance.googleMapPlugin = googleMapPluginProvider!!.get()
        instance.helpPlugin = helpPluginProvider!!.get()
        instance.sensorsPlugin = sensorsPluginProvider!!.get()
        instance.tilesPlugin = tilesPluginProvider!!.get()
        instance.synchronizationPlugin = synchronizationPluginProvider!!.get()
        instance.ratingPlugin = ratingPluginProvider!!.get()
        instance.fsPlugin = fsPluginProvider!!.get()
        instance.downloadPlugin = downloadPluginProvider!!.get()
    }

    /**
     * Returns an empty immutable set, so this component contributes no value for this flag.
     */
    override fun getDisableFragmentGetContextFix(): MutableSet<Boolean> = ImmutableSet.of()

    /**
     * Each call builds a new seven-entry map and a new HiltWorkerFactory, while the assisted
     * factories inside come from the SingleCheck fields and are shared across calls.
     * HiltWorkerFactory looks up the worker class name WorkManager asks for in this map, so each
     * key must be the exact fully qualified class name of its worker; renaming or moving a worker
     * class without changing its key leaves that worker without a factory here. buildOrThrow
     * throws IllegalArgumentException if two entries share a key.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getWorkerFactory(): HiltWorkerFactory =
        WorkerFactoryModule_ProvideFactoryFactory.provideFactory(
            ImmutableMap.builderWithExpectedSize<String, Provider<Any>>(7)
                .put("com.fenletix.android.backup.workers.BackupWorker", backupWorker_AssistedFactoryProvider!!)
                .put("com.fenletix.logbook.feature.help.DownloadHelpZipFileWorker", downloadHelpZipFileWorker_AssistedFactoryProvider!!)
                .put("com.fenletix.logbook.feature.synchronization.workers.GoogleTokenUpdateWorker", googleTokenUpdateWorker_AssistedFactoryProvider!!)
                .put("com.fenletix.android.services.ItemProcessingWorker", itemProcessingWorker_AssistedFactoryProvider!!)
                .put("com.fenletix.logbook.feature.synchronization.workers.SynchronizationWorker", synchronizationWorker_AssistedFactoryProvider!!)
                .put("com.fenletix.logbook.feature.synchronization.workers.TokenUpdateWorker", tokenUpdateWorker_AssistedFactoryProvider!!)
                .put("com.fenletix.android.backup.workers.UploadWorker", uploadWorker_AssistedFactoryProvider!!)
                .buildOrThrow() as Map<String, javax.inject.Provider<WorkerAssistedFactory<out ListenableWorker>>>
        )

    /**
     * These accessors return the cached singleton, building it and its whole dependency chain on
     * the first call. For example the first apolloClient() builds ids 28, 27, 10 and 11 in a
     * nested chain: Apollo needs OkHttp, OkHttp needs the application account, and the account
     * needs the AccountManager.
     */
    override fun apolloClient(): ApolloClient = provideApolloClientProvider!!.get()
    /**
     * Returns the same dispatcher that the IO scope (id 3), the plugins and the worker factories
     * receive, since all of them read provideIoDispatcherProvider.
     */
    override fun ioDispatcher(): CoroutineDispatcher = provideIoDispatcherProvider!!.get()
    override fun lightSensor(): LightSensor = lightSensorProvider!!.get()
    override fun locationSensor(): LocationSensor = locationSensorProvider!!.get()
    /**
     * The first call builds the IO dispatcher and the location, pressure, humidity and temperature
     * sensors if they do not exist yet, so NmeaService and the sensor accessors below hand out the
     * same sensor objects.
     */
    override fun nmeaService(): NmeaService = nmeaServiceProvider!!.get()
    override fun orientationSensor(): OrientationSensor = orientationSensorProvider!!.get()
    override fun persistenceHelper(): PersistenceHelper = persistenceHelperProvider!!.get()
    override fun pressureSensor(): PressureSensor = pressureSensorProvider!!.get()
    override fun relativeHumiditySensor(): RelativeHumiditySensor = relativeHumiditySensorProvider!!.get()
    override fun synchronizationNetworkService(): SynchronizationNetworkService = provideSynchronizationNetworkServiceProvider!!.get()
    override fun temperatureSensor(): TemperatureSensor = temperatureSensorProvider!!.get()
    /**
     * Returns a new builder on each call; passing this component lets the child component resolve
     * its dependencies through these cached providers.
     */
    override fun retainedComponentBuilder(): `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCBuilder` =
        `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCBuilder`(singletonCImpl)
    /**
     * Same as above for the service component: a new builder per call, sharing this component's
     * singletons.
     */
    override fun serviceComponentBuilder(): `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ServiceCBuilder` =
        `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ServiceCBuilder`(singletonCImpl)

    /**
     * One Provider class serves all bindings: the id chosen in the constructor selects a case in
     * get(). Adding a binding means a new id, a new case and a cached field in init that wraps a
     * provider with that id.
     */
    class SwitchingProvider<T>(
        @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`,
        @JvmField val id: Int
    ) : Provider<T> {
        // Builds a fresh object on each call; caching comes only from the DoubleCheck or
        // SingleCheck wrapper around it. An id with no case throws AssertionError carrying that
        // id. Dependencies are read through the component's provider fields, so they resolve to
        // cached instances.
        @Suppress("UNCHECKED_CAST")
        override fun get(): T = (when (id) {
            // Trace of the first call: reads ids 2, 3, 4 and 5 through their cached providers; id
            // 3 itself reads id 4, so the IO scope and the ioDispatcher argument share one
            // dispatcher. register() is then called on the new plugin before DoubleCheck caches
            // and returns it.
            1 -> AnchorAlarmPlugin(
                applicationContext = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                mainScope = singletonCImpl.provideMainCoroutineScopeProvider!!.get(),
                ioScope = singletonCImpl.provideIoCoroutineScopeProvider!!.get(),
                ioDispatcher = singletonCImpl.provideIoDispatcherProvider!!.get(),
                persistenceHelper = singletonCImpl.persistenceHelperProvider!!.get()).apply { register() }
            2 -> ApplicationModule.provideMainCoroutineScope()
            // Built around the dispatcher from id 4, so work launched in this IO scope runs on the
            // same dispatcher that is injected directly elsewhere.
            3 -> ApplicationModule.provideIoCoroutineScope(singletonCImpl.provideIoDispatcherProvider!!.get()) as T
            // checkNotNullFromProvides throws a NullPointerException if the module returns null;
            // the same check guards the other module results wrapped this way below.
            4 -> Preconditions.checkNotNullFromProvides(CoroutineModule.provideIoDispatcher())
            // One PersistenceHelper per component, shared by AnchorAlarmPlugin, BillingPlugin,
            // TilesPlugin, RatingPlugin and SynchronizationWorker.
            5 -> PersistenceHelper(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!))
            6 -> BillingPlugin(
                applicationContext = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                ioDispatcher = singletonCImpl.provideIoDispatcherProvider!!.get(),
                persistenceHelper = singletonCImpl.persistenceHelperProvider!!.get()).apply { register() }
            // Takes only the application Context; register() runs on the new instance before it is
            // cached.
            7 -> GoogleMapPlugin(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext)).apply { register() }
            8 -> HelpPlugin(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext)).apply { register() }
            // The result of register() is discarded by apply, so the SensorsPlugin instance itself
            // is returned and cached.
            9 -> SensorsPlugin(
                applicationContext = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                ioDispatcher = singletonCImpl.provideIoDispatcherProvider!!.get()).apply { register() } as T
            // Depends on the AccountManager from id 11. The account is shared by the OkHttpClient,
            // SynchronizationPlugin and the synchronization and token update workers.
            10 -> AndroidModule.provideApplicationAccount(
                context = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                accountManager = singletonCImpl.provideAccountManagerProvider!!.get()) as T
            11 -> Preconditions.checkNotNullFromProvides(AndroidModule.provideAccountManager(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!)))
            // Reads the DisplayManager from id 13 first, so the first get of the default display
            // also builds and caches the DisplayManager.
            12 -> Preconditions.checkNotNullFromProvides(AndroidModule.provideDefaultDisplay(singletonCImpl.provideDisplayManagerProvider!!.get()))
            13 -> Preconditions.checkNotNullFromProvides(AndroidModule.provideDisplayManager(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!)))
            14 -> Preconditions.checkNotNullFromProvides(AndroidModule.provideConnectivityManager(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!)))
            15 -> Preconditions.checkNotNullFromProvides(AndroidModule.provideInputMethodManager(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!)))
            16 -> Preconditions.checkNotNullFromProvides(AndroidModule.provideLocationManager(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!)))
            17 -> Preconditions.checkNotNullFromProvides(AndroidModule.provideNotificationManager(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!)))
            18 -> Preconditions.checkNotNullFromProvides(AndroidModule.provideNsdManager(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!)))
            19 -> Preconditions.checkNotNullFromProvides(AndroidModule.providePowerManager(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!)))
            20 -> Preconditions.checkNotNullFromProvides(AndroidModule.provideWifiManager(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!)))
            // May be null when the system service is not available
            21 -> AndroidModule.provideWifiP2pManager(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!)) as T
            22 -> Preconditions.checkNotNullFromProvides(AndroidModule.provideWindowManager(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!)))
            23 -> Preconditions.checkNotNullFromProvides(AndroidModule.provideSensorManager(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext!!)))
            24 -> ApplicationModule.provideApplicationLifecycleOwner()
            25 -> HandlerModule.provideMainHandler()
            26 -> HandlerModule.provideSensorHandler()
            54 -> HandlerModule.provideBackgroundHandler()
            // Needs the application account, so the first OkHttpClient request also builds ids 10
            // and 11. The client is cached once and shared by both Apollo (id 28) and Retrofit (id
            // 29).
            27 -> NetworkModule.provideOkHttpClient(
                context = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                account = singletonCImpl.provideApplicationAccountProvider!!.get())
            // Uses the cached OkHttpClient from id 27 rather than a new client, so Apollo and
            // Retrofit share its settings and its connection handling.
            28 -> NetworkModule.provideApolloClient(
                context = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                okHttpClient = singletonCImpl.provideOkHttpClientProvider!!.get())
            29 -> NetworkModule.provideRetrofit(
                context = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                okHttpClient = singletonCImpl.provideOkHttpClientProvider!!.get())
            // Both network services (ids 30 and 31) are created from the single cached Retrofit of
            // id 29.
            30 -> Preconditions.checkNotNullFromProvides(NetworkModule.provideAuthNetworkService(singletonCImpl.provideRetrofitProvider!!.get()))
            31 -> Preconditions.checkNotNullFromProvides(NetworkModule.provideSynchronizationNetworkService(singletonCImpl.provideRetrofitProvider!!.get()))
            32 -> Preconditions.checkNotNullFromProvides(CoroutineModule.provideMainDispatcher())
            33 -> Preconditions.checkNotNullFromProvides(CoroutineModule.provideBackgroundDispatcher())
            34 -> ApplicationModule.provideBackgroundCoroutineScope(singletonCImpl.provideBackgroundDispatcherProvider!!.get()) as T
            // The light, orientation, pressure, humidity and temperature sensors all receive the
            // same sensor Handler (id 26), background dispatcher (id 33) and SensorManager (id
            // 23); LocationSensor receives the same handler and dispatcher but the Context in
            // place of the SensorManager.
            35 -> LightSensor(
                handler = singletonCImpl.provideSensorHandlerProvider!!.get(),
                backgroundDispatcher = singletonCImpl.provideBackgroundDispatcherProvider!!.get(),
                sensorManager = singletonCImpl.provideSensorManagerProvider!!.get())
            36 -> LocationSensor(
                applicationContext = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                handler = singletonCImpl.provideSensorHandlerProvider!!.get(),
                backgroundDispatcher = singletonCImpl.provideBackgroundDispatcherProvider!!.get())
            // Besides the shared sensor handler, dispatcher and SensorManager, needs the default
            // Display, so its first build also builds ids 12 and 13.
            37 -> OrientationSensor(
                handler = singletonCImpl.provideSensorHandlerProvider!!.get(),
                backgroundDispatcher = singletonCImpl.provideBackgroundDispatcherProvider!!.get(),
                defaultDisplay = singletonCImpl.provideDefaultDisplayProvider!!.get(),
                sensorManager = singletonCImpl.provideSensorManagerProvider!!.get())
            38 -> PressureSensor(
                handler = singletonCImpl.provideSensorHandlerProvider!!.get(),
                backgroundDispatcher = singletonCImpl.provideBackgroundDispatcherProvider!!.get(),
                sensorManager = singletonCImpl.provideSensorManagerProvider!!.get())
            39 -> RelativeHumiditySensor(
                handler = singletonCImpl.provideSensorHandlerProvider!!.get(),
                backgroundDispatcher = singletonCImpl.provideBackgroundDispatcherProvider!!.get(),
                sensorManager = singletonCImpl.provideSensorManagerProvider!!.get())
            40 -> TemperatureSensor(
                handler = singletonCImpl.provideSensorHandlerProvider!!.get(),
                backgroundDispatcher = singletonCImpl.provideBackgroundDispatcherProvider!!.get(),
                sensorManager = singletonCImpl.provideSensorManagerProvider!!.get())
            // Built from the cached sensor instances of ids 36, 38, 39 and 40, so it receives the
            // same sensor objects returned by this component's sensor accessors.
            41 -> NmeaService(
                applicationContext = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                ioDispatcher = singletonCImpl.provideIoDispatcherProvider!!.get(),
                locationSensor = singletonCImpl.locationSensorProvider!!.get(),
                pressureSensor = singletonCImpl.pressureSensorProvider!!.get(),
                relativeHumiditySensor = singletonCImpl.relativeHumiditySensorProvider!!.get(),
                temperatureSensor = singletonCImpl.temperatureSensorProvider!!.get()) as T
            // Returns a factory lambda rather than a worker. WorkManager supplies context and
            // params per run; the other arguments are read from cached providers when the lambda
            // is called, and a new BackupRunner is constructed for each BackupWorker, while the
            // other arguments are shared.
            42 -> (WorkerAssistedFactory<ListenableWorker> { context, params ->
                    BackupWorker(
                        context,
                        params,
                        singletonCImpl.provideNotificationManagerProvider!!.get(),
                        singletonCImpl.provideIoDispatcherProvider!!.get(),
                        BackupRunner(Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                            singletonCImpl.provideIoDispatcherProvider!!.get()))
                }) as T
            // Same pattern: a new DownloadHelpZipFileWorker per invocation, with the IO dispatcher
            // and NotificationManager taken from their cached providers.
            43 -> (WorkerAssistedFactory<ListenableWorker> { context, params ->
                    DownloadHelpZipFileWorker(
                        context,
                        params,
                        singletonCImpl.provideIoDispatcherProvider!!.get(),
                        singletonCImpl.provideNotificationManagerProvider!!.get())
                }) as T
            // GoogleTokenUpdateWorker and TokenUpdateWorker (id 47) receive the same cached
            // account and AuthNetworkService instances.
            44 -> (WorkerAssistedFactory<ListenableWorker> { context, params ->
                    GoogleTokenUpdateWorker(
                        context,
                        params,
                        singletonCImpl.provideApplicationAccountProvider!!.get(),
                        singletonCImpl.provideAuthNetworkServiceProvider!!.get())
                }) as T
            // Also receives the cached PowerManager from id 19, alongside the shared IO dispatcher
            // and NotificationManager.
            45 -> (WorkerAssistedFactory<ListenableWorker> { context, params ->
                    ItemProcessingWorker(
                        context,
                        params,
                        singletonCImpl.provideIoDispatcherProvider!!.get(),
                        singletonCImpl.provideNotificationManagerProvider!!.get(),
                        singletonCImpl.providePowerManagerProvider!!.get())
                }) as T
            // Gets the shared account and PersistenceHelper, so it sees the same objects that
            // SynchronizationPlugin and the other plugins hold.
            46 -> (WorkerAssistedFactory<ListenableWorker> { context, params ->
                    SynchronizationWorker(
                        context,
                        params,
                        singletonCImpl.provideNotificationManagerProvider!!.get(),
                        singletonCImpl.provideApplicationAccountProvider!!.get(),
                        singletonCImpl.provideIoDispatcherProvider!!.get(),
                        singletonCImpl.persistenceHelperProvider!!.get())
                }) as T
            47 -> (WorkerAssistedFactory<ListenableWorker> { context, params ->
                    TokenUpdateWorker(
                        context,
                        params,
                        singletonCImpl.provideApplicationAccountProvider!!.get(),
                        singletonCImpl.provideAuthNetworkServiceProvider!!.get())
                }) as T
            // A new UploadWorker per invocation with the same cached dispatcher and
            // NotificationManager the other workers use.
            48 -> (WorkerAssistedFactory<ListenableWorker> { context, params ->
                    UploadWorker(
                        context,
                        params,
                        singletonCImpl.provideIoDispatcherProvider!!.get(),
                        singletonCImpl.provideNotificationManagerProvider!!.get())
                }) as T
            // Has no dependencies; register() runs on the new instance before DoubleCheck caches
            // it.
            0 -> ApplicationPlugin().apply { register() }
            49 -> TilesPlugin(
                context = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                ioDispatcher = singletonCImpl.provideIoDispatcherProvider!!.get(),
                persistenceHelper = singletonCImpl.persistenceHelperProvider!!.get()).apply { register() }
            // Needs the most shared objects of any plugin: the IO scope, both main and IO
            // dispatchers, the account and the Apollo client, so a first get here may build the
            // network chain 28, 27, 10 and 11 before register() is called.
            50 -> SynchronizationPlugin(
                context = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                ioScope = singletonCImpl.provideIoCoroutineScopeProvider!!.get(),
                mainDispatcher = singletonCImpl.provideMainDispatcherProvider!!.get(),
                ioDispatcher = singletonCImpl.provideIoDispatcherProvider!!.get(),
                account = singletonCImpl.provideApplicationAccountProvider!!.get(),
                apolloClient = singletonCImpl.provideApolloClientProvider!!.get()).apply { register() }
            // Shares the PersistenceHelper of id 5 with the other plugins that take one.
            51 -> RatingPlugin(
                context = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                persistenceHelper = singletonCImpl.persistenceHelperProvider!!.get()).apply { register() }
            52 -> FsPlugin(
                context = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                ioDispatcher = singletonCImpl.provideIoDispatcherProvider!!.get()).apply { register() }
            // Takes only the Context and the shared IO dispatcher, then registers before caching
            // like the other plugin cases.
            53 -> DownloadPlugin(
                context = Preconditions.checkNotNullFromProvides<Context>(singletonCImpl.applicationContextModule.applicationContext),
                ioDispatcher = singletonCImpl.provideIoDispatcherProvider!!.get()).apply { register() }
            else -> throw AssertionError(id)
        }) as T
    }
}
