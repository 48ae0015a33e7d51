/*
 * Base class for NmeaMessagesFragment that links it to Dagger Hilt. When it is attached, it builds
 * a context wrapper for its component once and injects the fragment through
 * NmeaMessagesFragment_GeneratedInjector. The component comes from componentManager(), which
 * creates its FragmentComponentManager on first use. getContext(), onGetLayoutInflater() and
 * getDefaultViewModelProviderFactory() expose that component to views and view models. The two
 * onAttach overloads share one injected flag and one wrapper, so injection and wrapping happen
 * only on the first attach.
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
public abstract class Hilt_NmeaMessagesFragment<B extends ViewBinding> extends EnhancedFragment<B> implements GeneratedComponentManagerHolder {
  /**
   * Volatile so a thread that sees a non-null value outside the lock also sees the fully
   * constructed manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards injection: it is flipped before calling the injector, so a later onAttach call does not
   * repeat it.
   */
  public boolean injected = false;

  public Hilt_NmeaMessagesFragment(int layout) {
    // Supplies the messages inflater, cast through raw Function1 to fit the binding type B
    // unchecked.
    super(layout, (Function1<? super LayoutInflater, ? extends B>) (Function1) NmeaMessagesInflaterKt.getNmeaMessagesInflater());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public boolean disableGetContextFix;

  @Override
  public final Context getContext() {
    // Returns null after detach unless the fix is disabled. In that case the earlier wrapper keeps
    // being returned.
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
      // Read only when the wrapper is first built, from the context present at that moment.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // Only one thread can create the manager, because the null test is repeated inside the
          // lock.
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
    if (!injected) {
      injected = true;
      ((NmeaMessagesFragment_GeneratedInjector) generatedComponent()).injectNmeaMessagesFragment((NmeaMessagesFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get a wrapper around this inflater, built fresh per call, so they
    // resolve against the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Routes default view-model creation through Hilt, with the inherited factory passed along to
    // it.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Passes when no wrapper exists yet or when its activity is the one passed in. It fails on
    // re-attach to another activity, since componentContext is never rebuilt.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((NmeaMessagesFragment_GeneratedInjector) generatedComponent()).injectNmeaMessagesFragment((NmeaMessagesFragment) this);
    }
  }
}
