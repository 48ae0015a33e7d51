/*
 * Fills the five injected fields of a CoordinatesRadiusDialog from providers kept since
 * construction. injectMembers reads each provider once per call, in the order context, NMEA
 * service, GPS ticker, main dispatcher, I/O dispatcher, and hands each value to a static setter
 * that only assigns the field. The setters can also be called alone to set one field without any
 * provider.
 */
package com.fenletix.logbook.feature.anchor_alarm.dialogs;

import android.content.Context;

import com.fenletix.android.sensors.GpsTickerConcern;
import com.fenletix.android.sensors.NmeaService;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Sets the context, NMEA service, GPS ticker and dispatcher fields of CoordinatesRadiusDialog.
 */
public final class CoordinatesRadiusDialog_MembersInjector implements MembersInjector<CoordinatesRadiusDialog> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<NmeaService> nmeaServiceProvider;

  private final Provider<GpsTickerConcern> gpsTickerConcernProvider;

  /**
   * Main and I/O dispatchers share the type CoroutineDispatcher, so only their separate providers
   * keep them apart; swapping these two constructor arguments would swap the dispatchers without
   * any type error.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * The constructor only stores the providers and calls none of them, so nothing is resolved until
   * injectMembers runs.
   */
  public CoordinatesRadiusDialog_MembersInjector(Provider<Context> applicationContextProvider,
      Provider<NmeaService> nmeaServiceProvider, Provider<GpsTickerConcern> gpsTickerConcernProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.nmeaServiceProvider = nmeaServiceProvider;
    this.gpsTickerConcernProvider = gpsTickerConcernProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public void injectMembers(CoordinatesRadiusDialog instance) {
    // A provider that throws stops the assignments that follow, leaving the later fields unset.
    injectApplicationContext(instance, applicationContextProvider.get());
    injectNmeaService(instance, nmeaServiceProvider.get());
    injectGpsTickerConcern(instance, gpsTickerConcernProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  public static void injectApplicationContext(CoordinatesRadiusDialog instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectNmeaService(CoordinatesRadiusDialog instance, NmeaService nmeaService) {
    instance.nmeaService = nmeaService;
  }

  public static void injectGpsTickerConcern(CoordinatesRadiusDialog instance,
      GpsTickerConcern gpsTickerConcern) {
    instance.gpsTickerConcern = gpsTickerConcern;
  }

  public static void injectMainDispatcher(CoordinatesRadiusDialog instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectIoDispatcher(CoordinatesRadiusDialog instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
