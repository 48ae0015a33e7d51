/*
 * Fills an AlarmTypeDialog's applicationContext field; injectMembers asks the provider for a value
 * on each call.
 */
package com.fenletix.logbook.feature.anchor_alarm.dialogs;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the application context field of AlarmTypeDialog.
 */
public final class AlarmTypeDialog_MembersInjector implements MembersInjector<AlarmTypeDialog> {
  private final Provider<Context> applicationContextProvider;

  public AlarmTypeDialog_MembersInjector(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public void injectMembers(AlarmTypeDialog instance) {
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  /**
   * Static, so a caller that already holds a context can set the field directly without the
   * provider.
   */
  public static void injectApplicationContext(AlarmTypeDialog instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }
}
