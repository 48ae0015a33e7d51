/*
 * Base class that connects the map fragment to Hilt: it wraps the host context in a component
 * context, lazily creates one FragmentComponentManager and injects the fragment's fields the first
 * time it is attached. onAttach builds the wrapped context before injecting, getContext and
 * onGetLayoutInflater hand out that wrapper instead of the plain context, and the injected flag
 * keeps a reattached fragment from being injected twice. The cast in onAttach means the concrete
 * subclass must be a GoogleMapFragment.
 */
package com.fenletix.android.google_map;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.fenletix.android.google_map.databinding.FragmentMapBinding;
import com.fenletix.android.ui.fragments.EnhancedFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import kotlin.jvm.functions.Function1;

public abstract class Hilt_GoogleMapFragment<B extends ViewBinding> extends EnhancedFragment<B> implements GeneratedComponentManagerHolder {
  /**
   * Wrapper around the host context; null until the first attach builds it, then reused for the
   * fragment's lifetime.
   */
  public ContextWrapper componentContext;

  /**
   * Read from the host context when the wrapper is built; when true, getContext keeps returning
   * the wrapper even after detach.
   */
  public boolean disableGetContextFix;

  public volatile FragmentComponentManager componentManager;

  /**
   * Lock object used only by the double-checked creation in componentManager().
   */
  public final Object componentManagerLock = new Object();

  /**
   * Set true just before the first injection so later onAttach calls skip it; nothing here resets
   * it.
   */
  public boolean injected = false;

  // The map fragment always inflates its views through FragmentMapBinding.
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Hilt_GoogleMapFragment(int contentLayoutId) {
    // The casts widen the FragmentMapBinding factory to the generic B the parent expects; it is
    // unchecked because B is only known to be some ViewBinding.
    super(contentLayoutId,
        (Function1<? super LayoutInflater, ? extends B>) (Function1)
            (Function1<LayoutInflater, FragmentMapBinding>) FragmentMapBinding::inflate);
  }

  @Override
  public final Context getContext() {
    // After detach super.getContext() is null, and by default null is returned then, as for a
    // plain fragment.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Example: the first call after attach builds the wrapper; every later call returns that same
    // object.
    initializeComponentContext();
    return componentContext;
  }

  public final void initializeComponentContext() {
    // Only the first call builds anything, so the wrapper and the flag are fixed by the context
    // present at that time.
    if (componentContext == null) {
      Context parentContext = super.getContext();
      componentContext  = FragmentComponentManager.createContextWrapper(parentContext, this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the parent's default factory so ViewModels requested through the default factory can
    // be supplied by Hilt.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Building the wrapper before injection means getContext already returns it while injected
    // code runs.
    initializeComponentContext();
    if (!injected) {
      // Casting the component to the injector interface works only if the component implements
      // GoogleMapFragment_GeneratedInjector.
      injected = true;
      ((GoogleMapFragment_GeneratedInjector) generatedComponent()).injectGoogleMapFragment(((GoogleMapFragment) this));
    }
  }

  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // Rejects attaching to a different activity than the one the existing wrapper was built for;
    // with no wrapper yet, the check passes.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! "
              + "Hilt Fragments should not be retained."
    );
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((GoogleMapFragment_GeneratedInjector) generatedComponent()).injectGoogleMapFragment(((GoogleMapFragment) this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field lets later callers skip the lock, and the inner
    // check stops two threads from each creating a manager.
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
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater around a wrapper tied to this fragment, so views inflated for it get a
    // context linked to the fragment's component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
}
