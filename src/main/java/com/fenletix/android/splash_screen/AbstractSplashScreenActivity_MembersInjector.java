/*
 * Static setters that write a ConcernRegistry.Activity and a Handler into an
 * AbstractSplashScreenActivity's fields, one field per method. Each assigns its argument directly,
 * replacing whatever the field held before.
 */
package com.fenletix.android.splash_screen;

import android.os.Handler;

import com.fenletix.android.concerns.ConcernRegistry;

import dagger.MembersInjector;

public final class AbstractSplashScreenActivity_MembersInjector implements MembersInjector<AbstractSplashScreenActivity> {
  @Override
  public void injectMembers(AbstractSplashScreenActivity instance) {
    throw null;
  }

  public static void injectConcernRegistry(AbstractSplashScreenActivity instance,
      ConcernRegistry.Activity concernRegistry) {
    instance.concernRegistry = concernRegistry;
  }

  public static void injectMainHandler(AbstractSplashScreenActivity instance, Handler mainHandler) {
    instance.mainHandler = mainHandler;
  }
}
