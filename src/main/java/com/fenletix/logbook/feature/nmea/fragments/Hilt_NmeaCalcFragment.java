/*
 * Base class for NmeaCalcFragment that connects it to Dagger Hilt: on attach it builds a context
 * wrapper bound to this fragment's component and runs member injection once. componentManager()
 * lazily creates the FragmentComponentManager that generatedComponent() reads. onAttach casts that
 * component to NmeaCalcFragment_GeneratedInjector to inject the fragment. getContext() and
 * onGetLayoutInflater() hand out wrapped contexts so views resolve against the component, and
 * getDefaultViewModelProviderFactory() routes view models through Hilt's factory. componentContext
 * is set on the first attach and never cleared.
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

/**
 * Generated base class used for handling class injection.
 *
 * @param <B> the view binding type
 */
public abstract class Hilt_NmeaCalcFragment<B extends ViewBinding> extends EnhancedFragment<B>
    implements GeneratedComponentManagerHolder {

  /**
   * Volatile so the unlocked first read in componentManager() sees a fully built manager written
   * by another thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before injecting, so whichever onAttach overload runs first injects and the other, or a
   * later re-attach, skips it.
   */
  public boolean injected = false;

  public Hilt_NmeaCalcFragment(int id) {
    // The inflater singleton is cast through raw Function1 to fit the binding type B, so the cast
    // is unchecked.
    super(id, (Function1<? super LayoutInflater, ? extends B>) (Function1) NmeaCalcFragmentBindingInflater.INSTANCE);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public boolean disableGetContextFix;

  @Override
  public final Context getContext() {
    // If super's context is gone and the fix is not disabled, this returns null. If the fix is
    // disabled, the wrapper built earlier is still returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public ContextWrapper componentContext;

  public final void initializeComponentContext() {
    // Built only once. The flag is read from the context present at that first call and is never
    // refreshed.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the lock makes sure only one manager is created, and later calls
    // skip the lock.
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
    if (!injected) {
      injected = true;
      ((NmeaCalcFragment_GeneratedInjector) generatedComponent()).injectNmeaCalcFragment((NmeaCalcFragment) this);
    }
  }


  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Because componentContext is never reset, attaching to a second activity would keep the first
    // one's wrapper. This check fails in that case and passes on the first attach, when the
    // wrapper is still null.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((NmeaCalcFragment_GeneratedInjector) generatedComponent()).injectNmeaCalcFragment((NmeaCalcFragment) this);
    }
  }


  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper around the inflater is built on each call, so views inflated by this fragment
    // resolve against its component.
    return superInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superInflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
