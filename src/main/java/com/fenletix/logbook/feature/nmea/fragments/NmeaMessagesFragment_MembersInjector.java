/*
 * Injects a NmeaMessagesFragment's nmeaService field. injectMembers gets an NmeaService from the
 * Provider on every call and hands it to the static injectNmeaService, which only assigns the
 * field. That static method can also be used directly with a service already at hand.
 */
package com.fenletix.logbook.feature.nmea.fragments;

import com.fenletix.android.sensors.NmeaService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NmeaMessagesFragment_MembersInjector implements MembersInjector<NmeaMessagesFragment> {

  private final Provider<NmeaService> nmeaServiceProvider;

  public NmeaMessagesFragment_MembersInjector(Provider<NmeaService> nmeaServiceProvider) {
    this.nmeaServiceProvider = nmeaServiceProvider;
  }

  @Override
  public void injectMembers(NmeaMessagesFragment instance) {
    injectNmeaService(instance, nmeaServiceProvider.get());
  }

  public static void injectNmeaService(NmeaMessagesFragment instance, NmeaService nmeaService) {
    instance.nmeaService = nmeaService;
  }
}
