/*
 * Declares the root, application-wide component. It injects AnchorAlarmApplication and supplies
 * the early entry point declared for BaseApplication. It also exposes the builder entry points
 * from which activity-retained and service components are created. Hilt_AnchorAlarmApplication
 * builds it through its component manager.
 */
package com.fenletix.anchor_alarm;

import com.fenletix.android.injection.ApplicationInjector;
import com.fenletix.android.splash_screen.HiltWrapper_BaseApplication_ApplicationEarlyEntryPoint;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Three ApplicationInjector interfaces share a simple name, so two of them are written fully
 * qualified.
 */
public abstract class AnchorAlarmApplication_HiltComponents$SingletonC
    implements AnchorAlarmApplication_GeneratedInjector, ApplicationInjector,
    com.fenletix.android.persistence.injection.ApplicationInjector,
    com.fenletix.android.sensors.injection.ApplicationInjector,
    HiltWrapper_BaseApplication_ApplicationEarlyEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
}
