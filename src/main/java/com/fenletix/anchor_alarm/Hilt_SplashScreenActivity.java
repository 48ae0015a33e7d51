/*
 * Base class placed between SplashScreenActivity and AbstractSplashScreenActivity that connects
 * the activity to its activity component. Its constructor registers a listener that injects fields
 * on context availability, and the lazily created component manager serves injection, the view
 * model factory and the retained SavedStateHandleHolder. onCreate and onDestroy are final here, so
 * SplashScreenActivity cannot override them.
 */
package com.fenletix.anchor_alarm;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.fenletix.android.splash_screen.AbstractSplashScreenActivity;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.util.Set;

public abstract class Hilt_SplashScreenActivity extends AbstractSplashScreenActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final ActivityComponentManager componentManager() {
    // The volatile field and the second null check inside the lock together ensure that concurrent
    // first calls create only one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_SplashScreenActivity() {
    // The listener must be registered before onCreate dispatches the context-available event, so
    // it is added in the constructor.
    addOnContextAvailableListener(new Hilt_SplashScreenActivity$ContextAvailableListener(this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that Hilt view models are created by the view model component
    ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
    DefaultViewModelFactories.InternalFactoryFactory hiltInternalFactoryFactory = ((DefaultViewModelFactories.ActivityEntryPoint) EntryPoints.get(this,
        DefaultViewModelFactories.ActivityEntryPoint.class)).getHiltInternalFactoryFactory();
    // These getClass() calls throw NullPointerException immediately if either factory is null.
    hiltInternalFactoryFactory.getClass();
    defaultViewModelProviderFactory.getClass();
    return DefaultViewModelFactories.getActivityFactory(this, defaultViewModelProviderFactory);
  }

  /**
   * Being final, this method always runs the holder setup after the superclass onCreate, which is
   * where injection has already happened.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getApplication() instanceof GeneratedComponentManager) {
      SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      this.savedStateHandleHolder = savedStateHandleHolder;
      // The extras are only set once for the retained holder
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
    // A null holder means onCreate never fetched one, so there is nothing to clear.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
