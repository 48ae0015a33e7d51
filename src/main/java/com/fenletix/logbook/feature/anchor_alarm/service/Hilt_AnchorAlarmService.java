/*
 * Base class for AnchorAlarmService that injects the subclass's fields from a Hilt service
 * component when the service is created, before the parent's onCreate runs. The component manager
 * is created lazily with double-checked locking on componentManagerLock. The volatile field lets
 * other threads see the finished manager.
 */
package com.fenletix.logbook.feature.anchor_alarm.service;

import com.fenletix.android.services.EnhancedService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_AnchorAlarmService extends EnhancedService implements GeneratedComponentManagerHolder {
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final void onCreate() {
    // The injected flag limits injection to one pass. Fields are set before super.onCreate(), so
    // code reached from the parent's onCreate already finds them filled.
    if (!injected) {
      injected = true;
      ((AnchorAlarmService_GeneratedInjector) generatedComponent()).injectAnchorAlarmService((AnchorAlarmService) this);
    }
    super.onCreate();
  }
}
