/*
 * Hilt base service that lazily creates one ServiceComponentManager using double-checked locking
 * on componentManagerLock. In onCreate, it casts the generated component to
 * ApplicationPrepareService_GeneratedInjector to fill the subclass's fields. The injected flag
 * keeps that injection to a single call.
 */
package com.fenletix.android.splash_screen;

import com.fenletix.android.services.EnhancedService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ApplicationPrepareService extends EnhancedService implements GeneratedComponentManagerHolder {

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
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	private ServiceComponentManager createComponentManager() {
		return new ServiceComponentManager(this);
	}

	private void inject() {
		if (!injected) {
			injected = true;
			((ApplicationPrepareService_GeneratedInjector) generatedComponent()).injectApplicationPrepareService(((ApplicationPrepareService) this));
		}
	}

	@Override
	public final void onCreate() {
		// Injection comes first so the fields are already set when EnhancedService's onCreate
		// runs.
		inject();
		super.onCreate();
	}
}
