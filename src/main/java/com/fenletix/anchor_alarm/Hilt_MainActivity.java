/*
 * Base class for MainActivity that connects it to its activity component. The constructor
 * registers a listener that injects fields when the context becomes available, which happens
 * inside super.onCreate before subclass code runs. The lazily created component manager is shared
 * by injection, the view model factory and the SavedStateHandleHolder. onCreate stores that holder
 * and onDestroy clears it.
 */
package com.fenletix.anchor_alarm;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.util.Set;

public abstract class Hilt_MainActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // check inside the lock stops two threads from each creating a manager.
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

  public Hilt_MainActivity() {
    // Registering in the constructor puts the listener in place before ComponentActivity
    // dispatches the context-available event during onCreate.
    addOnContextAvailableListener(new Hilt_MainActivity$ContextAvailableListener(this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that Hilt view models are created by the view model component
    ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
    DefaultViewModelFactories.InternalFactoryFactory hiltInternalFactoryFactory = ((DefaultViewModelFactories.ActivityEntryPoint) EntryPoints.get(this,
        DefaultViewModelFactories.ActivityEntryPoint.class)).getHiltInternalFactoryFactory();
    // These getClass() calls act as null checks, so a null factory throws NullPointerException
    // here rather than later.
    hiltInternalFactoryFactory.getClass();
    defaultViewModelProviderFactory.getClass();
    return DefaultViewModelFactories.getActivityFactory(this, defaultViewModelProviderFactory);
  }

  /**
   * Unlike in Hilt_SplashScreenActivity, onCreate is not final, so MainActivity may override it
   * but must call super.onCreate to keep injection and the holder setup.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If the application fails this check, no holder is fetched and the field stays null, which
    // onDestroy allows for.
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
  public void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
    // The holder is null when onCreate skipped fetching it, so clear() runs only after a
    // successful fetch.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
