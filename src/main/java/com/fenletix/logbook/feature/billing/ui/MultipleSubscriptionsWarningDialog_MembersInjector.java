/*
 * Sets the activity and application Context fields of a MultipleSubscriptionsWarningDialog from
 * two Dagger providers. injectMembers reads each provider once per call and passes the values to
 * static setters that assign the fields directly. The activity is set before the application
 * context, though neither setter reads the other field.
 */
package com.fenletix.logbook.feature.billing.ui;

import android.app.Activity;
import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultipleSubscriptionsWarningDialog_MembersInjector implements MembersInjector<MultipleSubscriptionsWarningDialog> {
  private final Provider<Activity> activityProvider;

  private final Provider<Context> applicationContextProvider;

  public MultipleSubscriptionsWarningDialog_MembersInjector(Provider<Activity> activityProvider,
      Provider<Context> applicationContextProvider) {
    this.activityProvider = activityProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public void injectMembers(MultipleSubscriptionsWarningDialog instance) {
    // Each call gets a fresh value from both providers, so injecting twice replaces both fields
    // with whatever the providers now return.
    injectActivity(instance, activityProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  public static void injectActivity(MultipleSubscriptionsWarningDialog instance,
      Activity activity) {
    instance.activity = activity;
  }

  public static void injectApplicationContext(MultipleSubscriptionsWarningDialog instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }
}
