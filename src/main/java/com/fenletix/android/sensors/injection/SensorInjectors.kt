/*
 * Declares one set of accessors for the sensors and the NMEA service and exposes it as a Hilt
 * entry point in five components: singleton, activity, fragment, view and service. Code in any of
 * those scopes that cannot use constructor injection can fetch these objects through Hilt's
 * entry-point lookup on its component.
 */
package com.fenletix.android.sensors.injection

import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.sensors.LightSensor
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.sensors.sensors.OrientationSensor
import com.fenletix.android.sensors.sensors.PressureSensor
import com.fenletix.android.sensors.sensors.RelativeHumiditySensor
import com.fenletix.android.sensors.sensors.TemperatureSensor
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.components.SingletonComponent

/** The sensors and the NMEA service, the same singletons from every component */
interface SensorInjector {
    fun lightSensor(): LightSensor
    fun locationSensor(): LocationSensor
    fun nmeaService(): NmeaService
    fun orientationSensor(): OrientationSensor
    fun pressureSensor(): PressureSensor
    fun relativeHumiditySensor(): RelativeHumiditySensor
    fun temperatureSensor(): TemperatureSensor
}

/**
 * Each of these interfaces only adds the Hilt annotations and inherits its accessors from
 * SensorInjector. An accessor added there becomes available in all five components, and its
 * binding must be reachable from each of them.
 */
@EntryPoint @InstallIn(SingletonComponent::class) interface ApplicationInjector : SensorInjector
@EntryPoint @InstallIn(ActivityComponent::class) interface ActivityInjector : SensorInjector
@EntryPoint @InstallIn(FragmentComponent::class) interface FragmentInjector : SensorInjector
@EntryPoint @InstallIn(ViewComponent::class) interface ViewInjector : SensorInjector
@EntryPoint @InstallIn(ServiceComponent::class) interface ServiceInjector : SensorInjector
