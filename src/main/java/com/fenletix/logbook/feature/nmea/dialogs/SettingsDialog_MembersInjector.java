/*
 * Sets the application context on a SettingsDialog through Dagger. injectMembers pulls one value
 * from the stored provider and assigns it through the static setter, which can also be called
 * alone.
 */
package com.fenletix.logbook.feature.nmea.dialogs;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsDialog_MembersInjector implements MembersInjector<SettingsDialog> {
  private final Provider<Context> applicationContextProvider;

  public SettingsDialog_MembersInjector(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public void injectMembers(SettingsDialog instance) {
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  public static void injectApplicationContext(SettingsDialog instance, Context applicationContext) {
    // The field is assigned directly, so SettingsDialog must keep it visible to this package.
    instance.applicationContext = applicationContext;
  }
}
