/*
 * Puts an Activity into an ApiKeyDialog's activityContext field. The constructor stores a
 * Provider, and injectMembers takes a value from it on each call and hands that value to the
 * static setter. Callers that already hold an Activity can call the setter directly.
 */
package com.fenletix.logbook.feature.tiles;

import android.app.Activity;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ApiKeyDialog_MembersInjector implements MembersInjector<ApiKeyDialog> {
  private final Provider<Activity> activityContextProvider;

  public ApiKeyDialog_MembersInjector(Provider<Activity> activityContextProvider) {
    this.activityContextProvider = activityContextProvider;
  }

  @Override
  public void injectMembers(ApiKeyDialog instance) {
    // The provider is asked on every injection, so the value comes from it at that moment rather
    // than at construction.
    injectActivityContext(instance, activityContextProvider.get());
  }

  public static void injectActivityContext(ApiKeyDialog instance, Activity activityContext) {
    instance.activityContext = activityContext;
  }
}
