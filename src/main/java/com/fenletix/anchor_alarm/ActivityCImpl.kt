/*
 * Supplies the objects scoped to one Activity and injects them into MainActivity and
 * SplashScreenActivity. Each provider field wraps a SwitchingProvider whose id picks a branch in
 * get(), and the DoubleCheck or SingleCheck wrapper caches the first result so later calls reuse
 * it. Objects reach each other through these fields: building the MainActivityConcern pulls in the
 * three coroutine scopes, the activity and Interaction, which in turn needs the FragmentActivity
 * and its FragmentManager. Sensors, dispatchers and other shared objects are read from
 * singletonCImpl's providers instead.
 */
package com.fenletix.anchor_alarm

import android.app.Activity

import androidx.activity.ComponentActivity
import androidx.core.view.MenuHost
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.interaction.SnackBarConcern
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.sensors.LightSensor
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.sensors.sensors.OrientationSensor
import com.fenletix.android.sensors.sensors.PressureSensor
import com.fenletix.android.sensors.sensors.RelativeHumiditySensor
import com.fenletix.android.sensors.sensors.TemperatureSensor
import com.fenletix.android.splash_screen.AbstractSplashScreenActivity_MembersInjector
import com.fenletix.android.splash_screen.MainActivityConcern

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import dagger.internal.SingleCheck

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob

class `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityCImpl`(
        @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`,
        @JvmField val activityRetainedCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`,
        @JvmField val activity: Activity
) : `AnchorAlarmApplication_HiltComponents$ActivityC`() {

    /**
     * Reference to this instance, passed to each SwitchingProvider and to new fragment builders so
     * they can read the activity and the other provider fields.
     */
    @JvmField
    val activityCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityCImpl` = this

    /**
     * DoubleCheck caches the first value under a lock, so each provider wrapped this way yields
     * one instance per activity component; id 1 casts the activity to LifecycleOwner.
     */
    @JvmField
    val provideLifecycleOwnerProvider: Provider<LifecycleOwner> =
            DoubleCheck.provider(SwitchingProvider<LifecycleOwner>(
                    singletonCImpl,
                    this,
                    1
            ))
    /**
     * Id 0 builds a ConcernRegistry.Activity and attaches it to the lifecycle owner from id 1.
     */
    @JvmField
    val activityProvider: Provider<ConcernRegistry.Activity> =
            DoubleCheck.provider(SwitchingProvider<ConcernRegistry.Activity>(singletonCImpl, this, 0))
    /**
     * Ids 3, 4 and 5 give the main, background and IO scopes; because of caching, MainActivity and
     * MainActivityConcern receive the same IO scope object.
     */
    @JvmField
    val provideMainCoroutineScopeProvider: Provider<CoroutineScope> =
            DoubleCheck.provider(SwitchingProvider<CoroutineScope>(singletonCImpl, this, 3))
    @JvmField
    val provideBackgroundCoroutineScopeProvider: Provider<CoroutineScope> =
            DoubleCheck.provider(SwitchingProvider<CoroutineScope>(singletonCImpl, this, 4))
    @JvmField
    val provideIoCoroutineScopeProvider: Provider<CoroutineScope> =
            DoubleCheck.provider(SwitchingProvider<CoroutineScope>(singletonCImpl, this, 5))
    @JvmField
    val provideFragmentActivityProvider: Provider<ComponentActivity> =
            DoubleCheck.provider(SwitchingProvider<ComponentActivity>(singletonCImpl, this, 6))
    /**
     * SingleCheck caches without locking, so concurrent first calls may run the cast more than
     * once, each time yielding the same activity object.
     */
    @JvmField
    val provideFragmentActivityProvider2: Provider<FragmentActivity> =
            SingleCheck.provider(SwitchingProvider<FragmentActivity>(singletonCImpl, this, 8))
    /**
     * Id 9 reads supportFragmentManager from the activity cast to FragmentActivity.
     */
    @JvmField
    val provideFragmentManagerProvider: Provider<FragmentManager> =
            DoubleCheck.provider(SwitchingProvider<FragmentManager>(singletonCImpl, this, 9))
    /**
     * Id 7; its first get() also forces the FragmentActivity and FragmentManager providers above.
     */
    @JvmField
    val interactionProvider: Provider<Interaction> =
            DoubleCheck.provider(SwitchingProvider<Interaction>(singletonCImpl, this, 7))
    /**
     * Id 2; its first get() also builds ids 3 to 7 and, through id 7, ids 8 and 9.
     */
    @JvmField
    val mainActivityConcernProvider: Provider<MainActivityConcern> =
            DoubleCheck.provider(SwitchingProvider<MainActivityConcern>(singletonCImpl, this, 2))

    init {
        // The MenuHost provider is created but not kept.
        DoubleCheck.provider(SwitchingProvider<MenuHost>(singletonCImpl, this, 10))
    }

    /**
     * Id 11 builds a SnackBarConcern from the application context and the activity as given, with
     * no cast.
     */
    @JvmField
    val snackBarConcernProvider: Provider<SnackBarConcern> =
            DoubleCheck.provider(SwitchingProvider<SnackBarConcern>(singletonCImpl, this, 11))

    /**
     * Each call makes a new builder; the fragment component it builds shares this activity
     * component and therefore its cached providers.
     */
    override fun fragmentComponentBuilder(): `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$FragmentCBuilder` {
        return `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$FragmentCBuilder`(
                singletonCImpl,
                activityRetainedCImpl,
                activityCImpl
        )
    }

    /**
     * Hands the view model key map and a fresh view model builder to the factory used when view
     * models are created.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                getViewModelKeys(),
                `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ViewModelCBuilder`()
        )
    }

    /**
     * Both concernRegistry and mainActivityConcern were attached, on first creation, to the same
     * lifecycle owner, the activity itself.
     */
    override fun injectMainActivity(mainActivity: MainActivity) {
        mainActivity.concernRegistry = activityProvider.get()
        mainActivity.mainActivityConcern = mainActivityConcernProvider.get()
        mainActivity.persistenceHelper = singletonCImpl.persistenceHelperProvider.get()
        mainActivity.ioScope = provideIoCoroutineScopeProvider.get()
        mainActivity.mainDispatcher = singletonCImpl.provideMainDispatcherProvider.get()
        mainActivity.locationSensor = singletonCImpl.locationSensorProvider.get()
        mainActivity.interaction = interactionProvider.get()
    }

    /**
     * Goes through the members injector of the splash base class; only the registry and main
     * handler are set.
     */
    override fun injectSplashScreenActivity(splashScreenActivity: SplashScreenActivity) {
        AbstractSplashScreenActivity_MembersInjector.injectConcernRegistry(splashScreenActivity, activityProvider.get())
        AbstractSplashScreenActivity_MembersInjector.injectMainHandler(splashScreenActivity,
                singletonCImpl.provideMainHandlerProvider.get())
    }

    /**
     * An empty immutable map, so no view model classes are keyed for this activity.
     */
    override fun getViewModelKeys(): Map<Class<*>, Boolean> = ImmutableMap.of()

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = ViewModelCBuilder()

    /**
     * Interaction comes from this component's cache; the sensors below come from singletonCImpl's
     * providers.
     */
    override fun interaction(): Interaction = interactionProvider.get()

    override fun lightSensor(): LightSensor = singletonCImpl.lightSensorProvider.get()

    override fun locationSensor(): LocationSensor = singletonCImpl.locationSensorProvider.get()

    override fun nmeaService(): NmeaService = singletonCImpl.nmeaServiceProvider.get()

    override fun orientationSensor(): OrientationSensor = singletonCImpl.orientationSensorProvider.get()

    override fun pressureSensor(): PressureSensor = singletonCImpl.pressureSensorProvider.get()

    override fun relativeHumiditySensor(): RelativeHumiditySensor =
            singletonCImpl.relativeHumiditySensorProvider.get()

    override fun temperatureSensor(): TemperatureSensor =
            singletonCImpl.temperatureSensorProvider.get()

    /**
     * One class serves every binding: the id fixed at construction selects the branch in get(),
     * and each call of get() builds a fresh object, leaving caching to the wrapper around it.
     */
    class SwitchingProvider<T>(
            @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`,
            @JvmField val activityCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityCImpl`,
            @JvmField val id: Int
    ) : Provider<T> {

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            return when (id) {
                // The registry is attached before it is returned; requesting it also creates the
                // lifecycle owner from id 1.
                0 -> {
                    val registry = ConcernRegistry.Activity()
                    registry.onAttach(activityCImpl.provideLifecycleOwnerProvider.get())
                    registry as T
                }
                // Throws ClassCastException if the activity is not a LifecycleOwner;
                // checkNotNullFromProvides throws NullPointerException on null.
                1 -> Preconditions.checkNotNullFromProvides(activityCImpl.activity as LifecycleOwner) as T
                2 -> {
                    val concern = MainActivityConcern(
                            Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.applicationContext),
                            singletonCImpl.provideApplicationAccountProvider.get(),
                            singletonCImpl.provideApolloClientProvider.get(),
                            activityCImpl.provideMainCoroutineScopeProvider.get(),
                            activityCImpl.provideBackgroundCoroutineScopeProvider.get(),
                            activityCImpl.provideIoCoroutineScopeProvider.get(),
                            singletonCImpl.provideMainDispatcherProvider.get(),
                            activityCImpl.provideFragmentActivityProvider.get(),
                            activityCImpl.interactionProvider.get())
                    // Attached after construction, as the registry is in branch 0.
                    concern.onAttach(activityCImpl.provideLifecycleOwnerProvider.get())
                    concern as T
                }
                // MainScope runs on the main dispatcher with a SupervisorJob.
                3 -> MainScope() as T
                // A SupervisorJob keeps one failing child from cancelling its siblings or the
                // scope.
                4 -> CoroutineScope(
                        singletonCImpl.provideBackgroundDispatcherProvider.get() + SupervisorJob()) as T
                5 -> CoroutineScope(
                        singletonCImpl.provideIoDispatcherProvider.get() + SupervisorJob()) as T
                6 -> Preconditions.checkNotNullFromProvides(activityCImpl.activity as ComponentActivity) as T
                7 -> Interaction(
                        Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.applicationContext),
                        activityCImpl.provideFragmentActivityProvider2.get(),
                        activityCImpl.provideFragmentManagerProvider.get()) as T
                // A failed cast is rethrown as IllegalStateException naming the activity, with the
                // ClassCastException as cause.
                8 -> {
                    val activity = activityCImpl.activity
                    val fragmentActivity = try {
                        activity as FragmentActivity
                    } catch (e: ClassCastException) {
                        throw IllegalStateException("Expected activity to be a FragmentActivity: $activity", e)
                    }
                    Preconditions.checkNotNullFromProvides(fragmentActivity) as T
                }
                9 -> Preconditions.checkNotNullFromProvides(
                        (activityCImpl.activity as FragmentActivity).supportFragmentManager) as T
                10 -> Preconditions.checkNotNullFromProvides(activityCImpl.activity as MenuHost) as T
                11 -> SnackBarConcern(
                        Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.applicationContext),
                        activityCImpl.activity) as T
                else -> throw AssertionError(id)
            }
        }
    }
}
