/*
 * Sets up the Hilt-based application when the process starts. onCreate initializes Realm through
 * App Startup outside unit tests, then takes the HiltWorkerFactory from a Hilt entry point. It
 * then registers a no-op action, runs the onConfigure hook, creates the application concerns and
 * attaches the lifecycle-aware ones to ApplicationLifecycleOwner. Only after that is the shared
 * lifecycle moved to CREATED. workManagerConfiguration reads the lateinit workerFactory, so it
 * throws UninitializedPropertyAccessException if it is read before injectApplication has run.
 */
package com.fenletix.android.splash_screen

import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.Lifecycle
import androidx.multidex.MultiDexApplication
import androidx.startup.AppInitializer
import androidx.work.Configuration
import com.fenletix.android.concerns.ApplicationConcern
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.injection.ApplicationLifecycleOwner
import com.fenletix.android.interaction.Action
import com.fenletix.android.support.RuntimeConfig
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.EarlyEntryPoint
import dagger.hilt.android.internal.Contexts
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.Preconditions
import dagger.hilt.internal.TestSingletonComponentManager
import io.realm.kotlin.internal.RealmInitializer

open class BaseApplication : MultiDexApplication(), Configuration.Provider {
    /**
     * Marked as an early entry point so that, under a TestSingletonComponentManager, it can be
     * read from the early singleton component in injectApplication.
     */
    @EarlyEntryPoint
    @InstallIn(SingletonComponent::class)
    interface ApplicationEarlyEntryPoint {
        fun getWorkerFactory(): HiltWorkerFactory
    }

    /**
     * [HiltWorkerFactory] obtained in [onCreate] to configure work manager
     */
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * On create event
     */
    override fun onCreate() {
        super.onCreate()
        // Realm is initialized only when RuntimeConfig.unitTesting is false, so unit tests run
        // without it.
        if (!RuntimeConfig.unitTesting) {
            AppInitializer.getInstance(this)
                .initializeComponent(RealmInitializer::class.java)
        }

        // Must come before anything reads workerFactory, such as workManagerConfiguration or the
        // concerns created below.
        injectApplication()

        /* Register basic actions */
        Action.register(this, R.id.action_show_application) {
            // The registered handler ignores both arguments and does nothing.
            _, _ -> }

        /* Configure implementation specific properties */
        onConfigure()

        /* Instantiate application concerns */
        val concerns = ConcernRegistry.instantiateAll(this, ApplicationConcern::class, emptySet())
            .asSequence()
            .filterIsInstance<LifecycleAwareConcern>()

        // Only concerns that implement LifecycleAwareConcern are attached; the filter is lazy and
        // runs here, while instantiateAll has already built every concern.
        concerns.forEach { it.onAttach(ApplicationLifecycleOwner) }
        // Set after every lifecycle-aware concern is attached, so observers they add to the
        // registry can see the move to CREATED.
        ApplicationLifecycleOwner.lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    private fun injectApplication() {
        val applicationContext = Contexts.getApplication(this)
        // Throws IllegalStateException, with the found class in the message, when the application
        // is not a Hilt-generated component holder.
        Preconditions.checkState(
            applicationContext is GeneratedComponentManagerHolder,
            "Expected application to implement GeneratedComponentManagerHolder. Check that you're passing in an application context that uses Hilt. Application class found: %s",
            applicationContext.javaClass
        )

        val manager = (applicationContext as GeneratedComponentManagerHolder).componentManager()

        // Two paths give the same entry point: test managers expose an early singleton component,
        // and any other manager goes through EntryPoints.get. Both end in getWorkerFactory.
        workerFactory = when (manager) {
            is TestSingletonComponentManager -> {
                // Confirms the interface carries @EarlyEntryPoint before it is read from the early
                // component.
                @Suppress("ObjectLiteralToLambda")
                Preconditions.checkState(
                    ApplicationEarlyEntryPoint::class.java.annotations.find { it.annotationClass == EarlyEntryPoint::class } != null,
                    "%s should be called with EntryPoints.get() rather than EarlyEntryPoints.get()",
                    ApplicationEarlyEntryPoint::class.java.canonicalName
                )
                // The cast throws ClassCastException if the early component does not implement the
                // entry point.
                manager.earlySingletonComponent().let(ApplicationEarlyEntryPoint::class.java::cast)
            }
            else -> {
                EntryPoints.get(
                    applicationContext,
                    ApplicationEarlyEntryPoint::class.java
                )
            }
        }.getWorkerFactory()
    }

    /**
     * Hook for implementation specific configuration, called during [onCreate]
     */
    open fun onConfigure() {}

    /**
     * Implements work manager configuration using provided [workerFactory]
     */
    final override val workManagerConfiguration: Configuration get() =
        Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
