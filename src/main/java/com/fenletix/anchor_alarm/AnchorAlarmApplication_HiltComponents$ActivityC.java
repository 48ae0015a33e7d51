/*
 * Declares the activity-level component. The abstract class implements both activities' injector
 * interfaces and Hilt's view model factory and fragment builder entry points. An activity reaches
 * it through its component manager and casts it to the interface it needs.
 */
package com.fenletix.anchor_alarm;

import com.fenletix.android.injection.ActivityInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The three ActivityInjector interfaces from other packages share one simple name. Only one can be
 * imported, so the other two are written fully qualified.
 */
public abstract class AnchorAlarmApplication_HiltComponents$ActivityC implements MainActivity_GeneratedInjector,
    SplashScreenActivity_GeneratedInjector, ActivityInjector,
    com.fenletix.android.interaction.injection.ActivityInjector,
    com.fenletix.android.persistence.injection.ActivityInjector,
    com.fenletix.android.sensors.injection.ActivityInjector, DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ActivityComponent, GeneratedComponent {
}
