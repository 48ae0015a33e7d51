/*
 * Attaches BarcodePlaceholderFragment to Hilt. On attach it wraps the host context once, creates a
 * FragmentComponentManager on first use, and injects the subclass through the component cast to
 * BarcodePlaceholderFragment_GeneratedInjector. getContext and onGetLayoutInflater both hand out
 * wrapped contexts, so code and views reach this fragment's component. The injected flag and the
 * null check on componentContext make repeated attaches harmless. The Activity overload also
 * rejects a second attach to a different activity.
 */
package com.fenletix.logbook.feature.camera;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.fenletix.android.ui.fragments.EnhancedFragment;
import com.fenletix.android.ui.databinding.EmptyBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import kotlin.jvm.functions.Function1;

public abstract class Hilt_BarcodePlaceholderFragment<B extends ViewBinding> extends EnhancedFragment<B> implements GeneratedComponentManagerHolder {
  @Override
  public final Context getContext() {
    // Before the first attach super.getContext() is null, and with the fix active the method
    // returns null instead of building a wrapper around a missing context.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public ContextWrapper componentContext;

  /**
   * The field is volatile so that the double-checked locking in componentManager() publishes a
   * fully built manager to every thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Limits injection to once per instance, even when both onAttach overloads run for the same
   * attach.
   */
  public boolean injected = false;

  /**
   * The inflater passed up always builds an EmptyBinding whatever B is; the raw Function1 cast
   * only lets it pass as a B inflater.
   */
  public Hilt_BarcodePlaceholderFragment(int layoutId) {
    // The binding inflater is typed to the concrete binding, hence the unchecked cast to B.
    super(layoutId, (Function1<? super LayoutInflater, ? extends B>) (Function1) (Function1<LayoutInflater, EmptyBinding>) EmptyBinding::inflate);
  }

  // Wraps the base context once and remembers whether the getContext() fix is disabled.
  public final void initializeComponentContext() {
    // After the first call componentContext is non-null, so the wrapper and the flag stay fixed
    // for this instance even across later attaches.
    if (componentContext == null) {
      Context context = super.getContext();
      componentContext = FragmentComponentManager.createContextWrapper(context, this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // This is a double-checked lock: the unlocked read skips synchronization once the manager
    // exists, and the second check inside the lock stops two threads from each creating one.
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
    // The flag is set before the injection call, so if injection throws, a later attach does not
    // retry it.
    if (!injected) {
      injected = true;
      ((BarcodePlaceholderFragment_GeneratedInjector) generatedComponent()).injectBarcodePlaceholderFragment((BarcodePlaceholderFragment) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // The check applies only once a wrapper exists: a later attach must come from the same
    // activity the wrapper was built around, or checkState throws.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((BarcodePlaceholderFragment_GeneratedInjector) generatedComponent()).injectBarcodePlaceholderFragment((BarcodePlaceholderFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a wrapper around it, so views it inflates resolve to this
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the framework's default factory to Hilt, which returns the factory this fragment's
    // view models are created with.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Only initializeComponentContext assigns this flag, so it reads false until the first attach.
   */
  public boolean disableGetContextFix;
}
