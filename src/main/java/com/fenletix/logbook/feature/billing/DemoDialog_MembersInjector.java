/*
 * Sets the application Context field of a DemoDialog. injectMembers reads the provider once per
 * call and passes the result to the static setter, which assigns the field directly.
 */
package com.fenletix.logbook.feature.billing;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DemoDialog_MembersInjector implements MembersInjector<DemoDialog> {
  private final Provider<Context> applicationContextProvider;

  public DemoDialog_MembersInjector(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public void injectMembers(DemoDialog instance) {
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  public static void injectApplicationContext(DemoDialog instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }
}
