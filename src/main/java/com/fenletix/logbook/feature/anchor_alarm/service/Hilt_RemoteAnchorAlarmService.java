/*
 * Base class for RemoteAnchorAlarmService that takes a service component from Hilt and injects the
 * subclass's fields at creation, before EnhancedService's own onCreate. generatedComponent and
 * onCreate both reach the component through componentManager(). That method builds the manager
 * once per service instance.
 */
package com.fenletix.logbook.feature.anchor_alarm.service;

import com.fenletix.android.services.EnhancedService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_RemoteAnchorAlarmService extends EnhancedService implements GeneratedComponentManagerHolder {
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // The first null test skips the lock once the manager exists. The second test, made under the
    // lock, stops two racing threads from each building a manager.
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
    // Because injected is set before injecting, a second onCreate call skips straight to
    // super.onCreate().
    if (!injected) {
      injected = true;
      ((RemoteAnchorAlarmService_GeneratedInjector) generatedComponent()).injectRemoteAnchorAlarmService((RemoteAnchorAlarmService) this);
    }
    super.onCreate();
  }
}
