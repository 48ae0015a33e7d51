/*
 * Builds the application's root component on demand and injects the application's fields once, at
 * the start of onCreate. The manager's supplier builds the singleton component around an
 * ApplicationContextModule wrapping this application.
 */
package com.fenletix.anchor_alarm;

import com.fenletix.android.splash_screen.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_AnchorAlarmApplication extends BaseApplication implements GeneratedComponentManagerHolder {
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The supplier runs only when the manager asks for the component, so it is not built at
      // field initialisation.
      return DaggerAnchorAlarmApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_AnchorAlarmApplication.this)).build();
    }
  });

  @Override
  public final GeneratedComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  public boolean injected = false;

  @Override
  public final void onCreate() {
    // Injection comes before super.onCreate() so that BaseApplication's onCreate already sees
    // injected fields. The flag keeps a repeated onCreate call from injecting twice.
    if (!injected) {
      injected = true;
      ((AnchorAlarmApplication_GeneratedInjector) componentManager.generatedComponent())
          .injectAnchorAlarmApplication((AnchorAlarmApplication) this);
    }
    super.onCreate();
  }
}
