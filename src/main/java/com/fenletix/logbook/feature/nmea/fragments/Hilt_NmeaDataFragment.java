/*
 * Base class for NmeaDataFragment that hooks it into Dagger Hilt. The first attach creates
 * componentContext, a wrapper tied to this fragment's component, and casts the component from
 * componentManager() to NmeaDataFragment_GeneratedInjector to inject the fragment exactly once.
 * The lazily built manager, the wrapper and the injected flag are shared by both onAttach
 * overloads. getContext(), the layout inflater and the default view-model factory all go through
 * the component, so anything that looks up dependencies through this fragment reaches the same
 * graph.
 */
package com.fenletix.logbook.feature.nmea.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.fenletix.android.ui.fragments.EnhancedFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import kotlin.jvm.functions.Function1;

/** Generated base class used for handling class injection. */
public abstract class Hilt_NmeaDataFragment<B extends ViewBinding> extends EnhancedFragment<B> implements GeneratedComponentManagerHolder {
  /**
   * Volatile, paired with componentManagerLock, so the double-checked creation publishes one
   * complete manager to all threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_NmeaDataFragment(int layout) {
    // Takes the same inflater as NmeaMessagesFragment, cast through raw Function1 to the binding
    // type B without a check.
    super(layout, (Function1<? super LayoutInflater, ? extends B>) (Function1) NmeaMessagesInflaterKt.getNmeaMessagesInflater());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public boolean disableGetContextFix;

  @Override
  public final Context getContext() {
    // When super has no context and the fix is active, this returns null. Otherwise the wrapper is
    // created if needed and returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public ContextWrapper componentContext;

  public final void initializeComponentContext() {
    if (componentContext == null) {
      // Runs once; later calls keep this wrapper and the flag computed here.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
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
    // The flag is set before the injector call, so a second attach path does not inject again.
    if (!injected) {
      injected = true;
      ((NmeaDataFragment_GeneratedInjector) generatedComponent()).injectNmeaDataFragment((NmeaDataFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call clones the inflater with its own fresh wrapper; componentContext is not reused
    // here.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the inherited factory so view models are created through Hilt's fragment factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Allows the first attach, when no wrapper exists yet, and any re-attach to the same activity.
    // It fails for a different activity, because the old wrapper would otherwise stay in use.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((NmeaDataFragment_GeneratedInjector) generatedComponent()).injectNmeaDataFragment((NmeaDataFragment) this);
    }
  }
}
