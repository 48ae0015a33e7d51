/*
 * Base class for the Firebase messaging service. It creates a ServiceComponentManager lazily and
 * injects the service's fields in onCreate, before the superclass onCreate runs.
 * componentManager() uses double-checked locking on componentManagerLock over a volatile field, so
 * concurrent first callers share one manager. generatedComponent() delegates to that manager, and
 * onCreate casts the result to ApplicationMessagingService_GeneratedInjector.
 */
package com.fenletix.logbook.feature.synchronization.services;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ApplicationMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final GeneratedComponentManager componentManager() {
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
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final void onCreate() {
    // The flag is set before injecting, so a repeated onCreate on the same instance does not
    // inject again.
    if (!injected) {
      injected = true;
      ((ApplicationMessagingService_GeneratedInjector) generatedComponent()).injectApplicationMessagingService((ApplicationMessagingService) this);
    }
    super.onCreate();
  }
}
