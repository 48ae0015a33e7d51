/*
 * Declares the service-level component. It injects ApplicationPrepareService, AnchorAlarmService
 * and RemoteAnchorAlarmService through their injector interfaces, along with the members of two
 * ServiceInjector interfaces.
 */
package com.fenletix.anchor_alarm;

import com.fenletix.android.injection.ServiceInjector;
import com.fenletix.android.splash_screen.ApplicationPrepareService_GeneratedInjector;
import com.fenletix.logbook.feature.anchor_alarm.service.AnchorAlarmService_GeneratedInjector;
import com.fenletix.logbook.feature.anchor_alarm.service.RemoteAnchorAlarmService_GeneratedInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Both ServiceInjector interfaces share a simple name, so the second is written fully qualified.
 */
public abstract class AnchorAlarmApplication_HiltComponents$ServiceC implements ServiceInjector,
    com.fenletix.android.sensors.injection.ServiceInjector, ApplicationPrepareService_GeneratedInjector,
    AnchorAlarmService_GeneratedInjector, RemoteAnchorAlarmService_GeneratedInjector, ServiceComponent, GeneratedComponent {
}
