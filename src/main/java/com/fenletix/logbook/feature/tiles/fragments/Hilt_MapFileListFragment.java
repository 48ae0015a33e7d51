/*
 * Adds dependency injection to MapFileListFragment, which extends DefaultRealmRecyclerViewFragment
 * over G and an entity type E that is both Entity and RealmObject. The first attach wraps the host
 * context, creates the FragmentComponentManager on demand and injects the instance through
 * MapFileListFragment_GeneratedInjector once, guarded by the injected flag. After that,
 * getContext, the layout inflater and the default ViewModel factory all expose that component.
 * onAttach(Context) is left open for subclasses, which must call super to keep the wrapper and
 * injection in place.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenletix.android.persistence.Entity;
import com.fenletix.android.ui.fragments.DefaultRealmRecyclerViewFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import io.realm.kotlin.types.RealmObject;

public abstract class Hilt_MapFileListFragment<G, E extends Entity & RealmObject> extends DefaultRealmRecyclerViewFragment<G, E> implements
    GeneratedComponentManagerHolder {
  public ContextWrapper componentContext;

  public boolean injected = false;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean disableGetContextFix;

  /**
   * Passes both values on unchanged; titleResId is a boxed Integer, so null can be forwarded.
   */
  public Hilt_MapFileListFragment(int layoutId, Integer titleResId) {
    super(layoutId, titleResId);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final Context getContext() {
    // After detach the base context is null, so null is returned instead of the old wrapper unless
    // the fix is disabled.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      // Built from super.getContext(), since going through getContext() would call back into this
      // method.
      componentContext =  FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Double-checked locking: the volatile field lets later calls skip the lock, and the second
      // null check stops two threads from each creating a manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      // Setting the flag first keeps the other onAttach overload from injecting a second time.
      injected = true;
      ((MapFileListFragment_GeneratedInjector) generatedComponent()).injectMapFileListFragment(((MapFileListFragment) this));
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A wrapper from an earlier attach must point at this same activity; reattaching to another
    // activity fails instead of reusing the old component.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((MapFileListFragment_GeneratedInjector) generatedComponent()).injectMapFileListFragment(((MapFileListFragment) this));
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this clone get a context that leads back to the fragment's component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
}
