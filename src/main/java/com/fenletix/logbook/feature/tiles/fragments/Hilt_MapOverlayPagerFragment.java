/*
 * Adds dependency injection to MapOverlayPagerFragment, a PagerFragment whose tab layout is always
 * scrollable. The first attach wraps the host context. Then the flag-guarded injection casts the
 * lazily built component to MapOverlayPagerFragment_GeneratedInjector and fills the instance,
 * which must be a MapOverlayPagerFragment. Afterwards getContext, the layout inflater and the
 * default ViewModel factory expose that same component. Both onAttach overloads are final, so
 * subclasses cannot change this order.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenletix.android.ui.fragments.PagerFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_MapOverlayPagerFragment extends PagerFragment implements
    GeneratedComponentManagerHolder {
  public ContextWrapper componentContext;

  public boolean injected = false;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean disableGetContextFix;

  public Hilt_MapOverlayPagerFragment(int layoutId) {
    // Only the layout id is configurable; every instance uses
    // PagerFragment.TabLayoutType.SCROLLABLE.
    super(layoutId, PagerFragment.TabLayoutType.SCROLLABLE);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      // Returns null after detach unless the fix is disabled, in which case the kept wrapper is
      // returned.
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
      componentContext =  FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Uses super.getContext() to avoid re-entering this method through getContext().
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The volatile field plus a second check under the lock ensures only one manager is created
    // even with concurrent callers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Setting the flag before injecting keeps the Activity overload from injecting again.
    if (!injected) {
      injected = true;
      ((MapOverlayPagerFragment_GeneratedInjector) generatedComponent()).injectMapOverlayPagerFragment(((MapOverlayPagerFragment) this));
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A wrapper from an earlier attach must map to this same activity; otherwise this fails.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((MapOverlayPagerFragment_GeneratedInjector) generatedComponent()).injectMapOverlayPagerFragment(((MapOverlayPagerFragment) this));
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater's wrapper context lets views created from it reach this fragment's
    // component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
}
