/*
 * Acts as the dependency-injection component for one Service, filling the fields of three service
 * types and exposing sensor accessors. The coroutine scopes and the notification helper are built
 * on first use by SwitchingProvider, which picks what to build by an integer id. Each of these is
 * wrapped in DoubleCheck, so this component builds it at most once. Every other dependency is read
 * from the shared SingletonCImpl providers, so its lifetime follows those providers rather than
 * this component. Passing this to SwitchingProvider during construction works because the provider
 * only stores the reference and reads from it inside get().
 */
package com.fenletix.anchor_alarm

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.sensors.LightSensor
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.sensors.sensors.OrientationSensor
import com.fenletix.android.sensors.sensors.PressureSensor
import com.fenletix.android.sensors.sensors.RelativeHumiditySensor
import com.fenletix.android.sensors.sensors.TemperatureSensor
import com.fenletix.android.services.EnhancedService_MembersInjector
import com.fenletix.android.splash_screen.ApplicationPrepareService
import com.fenletix.android.splash_screen.ApplicationPrepareService_MembersInjector
import com.fenletix.logbook.feature.anchor_alarm.service.AnchorAlarmService
import com.fenletix.logbook.feature.anchor_alarm.service.AnchorAlarmService_MembersInjector
import com.fenletix.logbook.feature.anchor_alarm.service.RemoteAnchorAlarmService
import com.fenletix.logbook.feature.anchor_alarm.service.RemoteAnchorAlarmService_MembersInjector
import com.fenletix.logbook.feature.anchor_alarm.service.ServiceNotificationConcern
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob

class ServiceCImpl(
    val singletonCImpl: SingletonCImpl,
    val service: Service
) : `AnchorAlarmApplication_HiltComponents$ServiceC`() {
    /**
     * The first get() builds MainScope() through id 0, and DoubleCheck returns that same scope on
     * every later call, so all injections from this component share one main scope.
     */
    val provideMainCoroutineScopeProvider: Provider<CoroutineScope> =
        DoubleCheck.provider(SwitchingProvider<CoroutineScope>(singletonCImpl, this, 0))

    /**
     * Id 1 is a scope on the singleton's background dispatcher with its own SupervisorJob, so a
     * failing child coroutine does not cancel its siblings.
     */
    val provideBackgroundCoroutineScopeProvider: Provider<CoroutineScope> =
        DoubleCheck.provider(SwitchingProvider<CoroutineScope>(singletonCImpl, this, 1))

    /**
     * Id 2 is built the same way as id 1 but on the IO dispatcher.
     */
    val provideIoCoroutineScopeProvider: Provider<CoroutineScope> =
        DoubleCheck.provider(SwitchingProvider<CoroutineScope>(singletonCImpl, this, 2))

    /**
     * get() is never called on this wrapper, so the id 3 branch and its cast of service to
     * LifecycleOwner never run from this component.
     */
    init {
        // The lifecycle owner provider is created but not kept by this component
        DoubleCheck.provider(SwitchingProvider<LifecycleOwner>(singletonCImpl, this, 3))
    }

    /**
     * Id 4 combines the application context with the singleton NotificationManager, giving at most
     * one ServiceNotificationConcern per component.
     */
    val serviceNotificationConcernProvider: Provider<ServiceNotificationConcern> =
        DoubleCheck.provider(SwitchingProvider<ServiceNotificationConcern>(singletonCImpl, this, 4))

    /**
     * The three scopes of the EnhancedService base are set first, then the service's own fields.
     * Repeated calls reuse the cached scopes rather than creating new ones.
     */
    override fun injectAnchorAlarmService(instance: AnchorAlarmService) {
        EnhancedService_MembersInjector.injectMainScope(
            instance,
            provideMainCoroutineScopeProvider.get()
        )
        EnhancedService_MembersInjector.injectBackgroundScope(
            instance,
            provideBackgroundCoroutineScopeProvider.get()
        )
        EnhancedService_MembersInjector.injectIoScope(
            instance,
            provideIoCoroutineScopeProvider.get()
        )
        // The persistence helper, NMEA service, Apollo client and IO dispatcher come from
        // SingletonCImpl. Only the notification concern comes from this component.
        AnchorAlarmService_MembersInjector.injectPersistenceHelper(
            instance,
            singletonCImpl.persistenceHelperProvider.get()
        )
        AnchorAlarmService_MembersInjector.injectNmeaService(
            instance,
            singletonCImpl.nmeaServiceProvider.get()
        )
        AnchorAlarmService_MembersInjector.injectApolloClient(
            instance,
            singletonCImpl.provideApolloClientProvider.get()
        )
        AnchorAlarmService_MembersInjector.injectServiceNotificationConcern(
            instance,
            serviceNotificationConcernProvider.get()
        )
        AnchorAlarmService_MembersInjector.injectIoDispatcher(
            instance,
            singletonCImpl.provideIoDispatcherProvider.get()
        )
    }

    /**
     * Unlike the two alarm services, this one receives an account and a main dispatcher, and it
     * gets no NMEA service, Apollo client or notification concern.
     */
    override fun injectApplicationPrepareService(instance: ApplicationPrepareService) {
        EnhancedService_MembersInjector.injectMainScope(
            instance,
            provideMainCoroutineScopeProvider.get()
        )
        EnhancedService_MembersInjector.injectBackgroundScope(
            instance,
            provideBackgroundCoroutineScopeProvider.get()
        )
        EnhancedService_MembersInjector.injectIoScope(
            instance,
            provideIoCoroutineScopeProvider.get()
        )
        ApplicationPrepareService_MembersInjector.injectAccount(
            instance,
            singletonCImpl.provideApplicationAccountProvider.get()
        )
        ApplicationPrepareService_MembersInjector.injectPersistenceHelper(
            instance,
            singletonCImpl.persistenceHelperProvider.get()
        )
        ApplicationPrepareService_MembersInjector.injectMainDispatcher(
            instance,
            singletonCImpl.provideMainDispatcherProvider.get()
        )
        ApplicationPrepareService_MembersInjector.injectIoDispatcher(
            instance,
            singletonCImpl.provideIoDispatcherProvider.get()
        )
    }

    /**
     * Receives the same dependencies as AnchorAlarmService, but the IO dispatcher is set before
     * the NMEA service and Apollo client.
     */
    override fun injectRemoteAnchorAlarmService(instance: RemoteAnchorAlarmService) {
        EnhancedService_MembersInjector.injectMainScope(
            instance,
            provideMainCoroutineScopeProvider.get()
        )
        EnhancedService_MembersInjector.injectBackgroundScope(
            instance,
            provideBackgroundCoroutineScopeProvider.get()
        )
        EnhancedService_MembersInjector.injectIoScope(
            instance,
            provideIoCoroutineScopeProvider.get()
        )
        RemoteAnchorAlarmService_MembersInjector.injectPersistenceHelper(
            instance,
            singletonCImpl.persistenceHelperProvider.get()
        )
        RemoteAnchorAlarmService_MembersInjector.injectIoDispatcher(
            instance,
            singletonCImpl.provideIoDispatcherProvider.get()
        )
        RemoteAnchorAlarmService_MembersInjector.injectNmeaService(
            instance,
            singletonCImpl.nmeaServiceProvider.get()
        )
        RemoteAnchorAlarmService_MembersInjector.injectApolloClient(
            instance,
            singletonCImpl.provideApolloClientProvider.get()
        )
        RemoteAnchorAlarmService_MembersInjector.injectServiceNotificationConcern(
            instance,
            serviceNotificationConcernProvider.get()
        )
    }

    /**
     * Each sensor accessor and nmeaService() forwards to a SingletonCImpl provider and caches
     * nothing here. Whether repeated calls return the same object is decided by those providers.
     */
    override fun lightSensor(): LightSensor =
        singletonCImpl.lightSensorProvider.get()

    override fun locationSensor(): LocationSensor =
        singletonCImpl.locationSensorProvider.get()

    override fun nmeaService(): NmeaService =
        singletonCImpl.nmeaServiceProvider.get()

    override fun orientationSensor(): OrientationSensor =
        singletonCImpl.orientationSensorProvider.get()

    override fun pressureSensor(): PressureSensor =
        singletonCImpl.pressureSensorProvider.get()

    override fun relativeHumiditySensor(): RelativeHumiditySensor =
        singletonCImpl.relativeHumiditySensorProvider.get()

    override fun temperatureSensor(): TemperatureSensor =
        singletonCImpl.temperatureSensorProvider.get()

    /**
     * Stands for five bindings in one class, with id selecting the branch that get() runs. Each
     * get() builds a new object, and only the DoubleCheck wrappers make a binding single. Ids 0 to
     * 4 match the providers above; any other id throws AssertionError carrying the id.
     */
    class SwitchingProvider<T>(
        val singletonCImpl: SingletonCImpl,
        val serviceCImpl: ServiceCImpl,
        val id: Int
    ) : Provider<T> {

        // The cast to T is unchecked because of erasure, so pairing an id with the wrong type
        // fails only where the caller uses the value.
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            return when (id) {
                0 -> MainScope() as T

                // Example: id 1 merges the background dispatcher and a fresh SupervisorJob into
                // one context, and a new scope is built on it.
                1 -> CoroutineScope(singletonCImpl.provideBackgroundDispatcherProvider.get() + SupervisorJob()) as T

                2 -> CoroutineScope(singletonCImpl.provideIoDispatcherProvider.get() + SupervisorJob()) as T

                // The cast throws ClassCastException if the bound service does not implement
                // LifecycleOwner.
                3 -> Preconditions.checkNotNullFromProvides(serviceCImpl.service as LifecycleOwner) as T

                4 -> {
                    // The context is checked before construction, so a null context throws here
                    // instead of reaching ServiceNotificationConcern.
                    val applicationContext: Context = singletonCImpl.applicationContextModule.applicationContext
                    Preconditions.checkNotNullFromProvides(applicationContext)
                    val manager: NotificationManager = singletonCImpl.provideNotificationManagerProvider.get()
                    ServiceNotificationConcern(applicationContext, manager) as T
                }

                else -> throw AssertionError(id)
            }
        }
    }
}
