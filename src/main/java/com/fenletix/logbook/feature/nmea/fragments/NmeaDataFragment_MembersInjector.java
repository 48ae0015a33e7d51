/*
 * Sets the nmeaService field of a NmeaDataFragment. Each injectMembers call asks the Provider for
 * an NmeaService and assigns it through the static injectNmeaService. That static method can also
 * be called on its own with an existing service.
 */
package com.fenletix.logbook.feature.nmea.fragments;

import com.fenletix.android.sensors.NmeaService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NmeaDataFragment_MembersInjector implements MembersInjector<NmeaDataFragment> {

  private final Provider<NmeaService> nmeaServiceProvider;

  public NmeaDataFragment_MembersInjector(Provider<NmeaService> nmeaServiceProvider) {
    this.nmeaServiceProvider = nmeaServiceProvider;
  }

  @Override
  public void injectMembers(NmeaDataFragment instance) {
    injectNmeaService(instance, nmeaServiceProvider.get());
  }

  public static void injectNmeaService(NmeaDataFragment instance, NmeaService nmeaService) {
    instance.nmeaService = nmeaService;
  }
}
