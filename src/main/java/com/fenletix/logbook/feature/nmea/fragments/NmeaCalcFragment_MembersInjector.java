/*
 * Fills a NmeaCalcFragment's nmeaService field. injectMembers fetches an NmeaService from the
 * Provider on each call and passes it to the static injectNmeaService. Callers can also use
 * injectNmeaService directly to assign an instance they already hold.
 */
package com.fenletix.logbook.feature.nmea.fragments;

import com.fenletix.android.sensors.NmeaService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NmeaCalcFragment_MembersInjector implements MembersInjector<NmeaCalcFragment> {

  private final Provider<NmeaService> nmeaServiceProvider;

  public NmeaCalcFragment_MembersInjector(Provider<NmeaService> nmeaServiceProvider) {
    this.nmeaServiceProvider = nmeaServiceProvider;
  }

  @Override
  public void injectMembers(NmeaCalcFragment instance) {
    injectNmeaService(instance, nmeaServiceProvider.get());
  }

  public static void injectNmeaService(NmeaCalcFragment instance, NmeaService nmeaService) {
    instance.nmeaService = nmeaService;
  }
}
