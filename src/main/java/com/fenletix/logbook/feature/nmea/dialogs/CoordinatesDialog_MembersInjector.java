/*
 * Fills a CoordinatesDialog's injected fields through Dagger. The constructor stores one provider
 * per dependency. injectMembers asks each provider for a value and writes it through the matching
 * static setter, in the order NMEA service, GPS ticker, main dispatcher, IO dispatcher,
 * application context. The static setters can also be called on their own to set a single field.
 */
package com.fenletix.logbook.feature.nmea.dialogs;

import android.content.Context;

import com.fenletix.android.sensors.GpsTickerConcern;
import com.fenletix.android.sensors.NmeaService;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoordinatesDialog_MembersInjector implements MembersInjector<CoordinatesDialog> {
  // Providers are asked again on every injectMembers call, so whether a dialog gets a shared or a
  // fresh instance depends on the provider passed in.
  private final Provider<NmeaService> nmeaServiceProvider;

  private final Provider<GpsTickerConcern> gpsTickerConcernProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Context> applicationContextProvider;

  // mainDispatcherProvider and ioDispatcherProvider have the same type, so only their position
  // tells them apart. Passing them swapped would compile and give the dialog the wrong
  // dispatchers.
  public CoordinatesDialog_MembersInjector(Provider<NmeaService> nmeaServiceProvider,
      Provider<GpsTickerConcern> gpsTickerConcernProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<Context> applicationContextProvider) {
    this.nmeaServiceProvider = nmeaServiceProvider;
    this.gpsTickerConcernProvider = gpsTickerConcernProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public void injectMembers(CoordinatesDialog instance) {
    injectNmeaService(instance, nmeaServiceProvider.get());
    injectGpsTickerConcern(instance, gpsTickerConcernProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  public static void injectNmeaService(CoordinatesDialog instance, NmeaService nmeaService) {
    // Direct assignment means CoordinatesDialog must declare this field non-private so code in the
    // same package can write it.
    instance.nmeaService = nmeaService;
  }

  public static void injectGpsTickerConcern(CoordinatesDialog instance,
      GpsTickerConcern gpsTickerConcern) {
    instance.gpsTickerConcern = gpsTickerConcern;
  }

  public static void injectMainDispatcher(CoordinatesDialog instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectIoDispatcher(CoordinatesDialog instance, CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  public static void injectApplicationContext(CoordinatesDialog instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }
}
