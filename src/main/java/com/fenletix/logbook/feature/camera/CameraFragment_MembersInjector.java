/*
 * Fills three CameraFragment fields, the NmeaService, the Handler stored as mainHandler and the
 * OrientationSensor. injectMembers pulls one value from each Provider and passes it to a matching
 * static setter. The order is fixed: NMEA service first, then handler, then sensor.
 */
package com.fenletix.logbook.feature.camera;

import android.os.Handler;

import com.fenletix.android.sensors.NmeaService;
import com.fenletix.android.sensors.sensors.OrientationSensor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraFragment_MembersInjector implements MembersInjector<CameraFragment> {
  private final Provider<NmeaService> nmeaServiceProvider;

  private final Provider<Handler> mainHandlerProvider;

  private final Provider<OrientationSensor> orientationSensorProvider;

  /**
   * The providers are only stored here, so no dependency is obtained until injectMembers runs.
   */
  public CameraFragment_MembersInjector(Provider<NmeaService> nmeaServiceProvider,
      Provider<Handler> mainHandlerProvider, Provider<OrientationSensor> orientationSensorProvider) {
    this.nmeaServiceProvider = nmeaServiceProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.orientationSensorProvider = orientationSensorProvider;
  }

  @Override
  public void injectMembers(CameraFragment instance) {
    // The assignments happen one after another, so if a provider throws, the fields after it stay
    // unset while those before it are already assigned.
    injectNmeaService(instance, nmeaServiceProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
    injectOrientationSensor(instance, orientationSensorProvider.get());
  }

  /**
   * Each setter is static and writes a single field, so one dependency can be set on its own.
   */
  public static void injectNmeaService(CameraFragment instance, NmeaService nmeaService) {
    instance.nmeaService = nmeaService;
  }

  public static void injectMainHandler(CameraFragment instance, Handler mainHandler) {
    instance.mainHandler = mainHandler;
  }

  public static void injectOrientationSensor(CameraFragment instance,
      OrientationSensor orientationSensor) {
    instance.orientationSensor = orientationSensor;
  }
}
