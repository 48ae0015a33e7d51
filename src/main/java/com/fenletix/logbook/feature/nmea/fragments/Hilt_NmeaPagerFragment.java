/*
 * Base class for NmeaPagerFragment that connects this pager fragment to Dagger Hilt. On first
 * attach it creates componentContext, a wrapper for the fragment's component, and injects the
 * fragment through NmeaPagerFragment_GeneratedInjector. The component comes from
 * componentManager(), which creates its FragmentComponentManager once under a lock. The wrapped
 * context is returned by getContext() and used for inflation. The view-model factory is routed
 * through Hilt. The injected flag and the wrapper are shared by both onAttach overloads.
 */
package com.fenletix.logbook.feature.nmea.fragments;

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
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/** Generated base class used for handling class injection. */
public abstract class Hilt_NmeaPagerFragment extends PagerFragment implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the double-checked creation in componentManager() is seen fully built by other
   * threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_NmeaPagerFragment(int layout, PagerFragment.TabLayoutType tabLayoutType) {
    // The layout and tab layout type are passed unchanged to PagerFragment.
    super(layout, tabLayoutType);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public boolean disableGetContextFix;

  @Override
  public final Context getContext() {
    // Null once super's context is gone, unless the fix is disabled, in which case the stored
    // wrapper is still handed out.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public ContextWrapper componentContext;

  public final void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The flag is taken from the context present at the first call; later calls keep it.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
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
    // Only the first attach injects; whichever overload gets here first sets the flag.
    if (!injected) {
      injected = true;
      ((NmeaPagerFragment_GeneratedInjector) generatedComponent()).injectNmeaPagerFragment((NmeaPagerFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A fresh wrapper per call around the inflater, so pager views resolve against this fragment's
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wraps the inherited one for default view-model creation.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Fails if the fragment is re-attached to a different activity, because the wrapper built on
    // the first attach is kept. It passes on the first attach.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((NmeaPagerFragment_GeneratedInjector) generatedComponent()).injectNmeaPagerFragment((NmeaPagerFragment) this);
    }
  }
}
