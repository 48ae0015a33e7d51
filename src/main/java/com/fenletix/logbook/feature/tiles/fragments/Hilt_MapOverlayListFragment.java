/*
 * Adds dependency injection to MapOverlayListFragment, which extends
 * DefaultRealmRecyclerViewFragment over G and an entity type E bounded by Entity and RealmObject.
 * On the first attach the host context is wrapped, a FragmentComponentManager is built lazily, and
 * the instance is injected through MapOverlayListFragment_GeneratedInjector. The injected flag
 * prevents a second injection. From then on, getContext, the layout inflater and the default
 * ViewModel factory expose that component. Subclasses may override onAttach(Context) but must call
 * super for any of this to happen.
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

public abstract class Hilt_MapOverlayListFragment<G, E extends Entity & RealmObject> extends DefaultRealmRecyclerViewFragment<G, E> implements
    GeneratedComponentManagerHolder {
  public ContextWrapper componentContext;

  public boolean injected = false;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean disableGetContextFix;

  /**
   * Forwards both values unchanged; titleResId is a boxed Integer, so it may be null.
   */
  public Hilt_MapOverlayListFragment(int layoutId, Integer titleResId) {
    super(layoutId, titleResId);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final Context getContext() {
    // When detached, this returns null instead of the stale wrapper, unless the fix flag disables
    // that check.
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
      // Both calls use super.getContext(); using getContext() here would recurse because the field
      // is still null.
      componentContext =  FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Double-checked locking around the volatile field makes concurrent first calls share one
      // manager.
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
    // Checked by both overloads, so whichever runs first injects and the other skips.
    if (!injected) {
      injected = true;
      ((MapOverlayListFragment_GeneratedInjector) generatedComponent()).injectMapOverlayListFragment(((MapOverlayListFragment) this));
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Rejects an attach to an activity other than the one the existing wrapper was built for.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((MapOverlayListFragment_GeneratedInjector) generatedComponent()).injectMapOverlayListFragment(((MapOverlayListFragment) this));
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone uses a wrapper context so inflated views can look up this fragment's component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
}
