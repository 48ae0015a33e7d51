/*
 * Attaches CameraFragment to Hilt and ties its view binding to FragmentCameraBinding. The first
 * attach wraps the host context, creates the component manager on demand, and injects the fragment
 * through the component cast to CameraFragment_GeneratedInjector. The wrapped context is then
 * returned from getContext and used to clone the layout inflater. The injected flag and the
 * once-only wrapper setup keep repeated attaches from injecting twice. The Activity overload
 * throws if the fragment is attached to a different activity.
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
import com.fenletix.logbook.feature.camera.databinding.FragmentCameraBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import kotlin.jvm.functions.Function1;

public abstract class Hilt_CameraFragment<B extends ViewBinding> extends EnhancedFragment<B> implements GeneratedComponentManagerHolder {
  @Override
  public final Context getContext() {
    // A fragment that was never attached has no base context; unless the fix is disabled, the
    // method returns null here instead of a wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public ContextWrapper componentContext;

  /**
   * The field is volatile so that a manager created under the lock is seen fully built by threads
   * that skip the lock.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Makes sure the component injects this instance at most once.
   */
  public boolean injected = false;

  /**
   * Fixes the inflater to FragmentCameraBinding.inflate; the chain of casts only adapts its
   * declared type to B.
   */
  public Hilt_CameraFragment(int layoutId) {
    // The binding inflater is typed to the concrete binding, hence the unchecked cast to B.
    super(layoutId, (Function1<? super LayoutInflater, ? extends B>) (Function1) (Function1<LayoutInflater, FragmentCameraBinding>) FragmentCameraBinding::inflate);
  }

  // Wraps the base context once and remembers whether the getContext() fix is disabled.
  public final void initializeComponentContext() {
    // componentContext is null only before the first call, so the wrapper is created exactly once
    // and later attaches reuse it.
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
    // The first null test avoids locking on every call, and the second, under
    // componentManagerLock, keeps racing threads from each creating a manager.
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
    // The flag is set first, so a throwing injection is not attempted again on the next attach.
    if (!injected) {
      injected = true;
      ((CameraFragment_GeneratedInjector) generatedComponent()).injectCameraFragment((CameraFragment) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // For example, if the first attach came from activity A and a later one from activity B,
    // findActivity returns A, the check fails and checkState throws.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((CameraFragment_GeneratedInjector) generatedComponent()).injectCameraFragment((CameraFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned around a wrapper of itself, so views inflated for this fragment reach
    // the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The framework's default factory is passed to Hilt, which returns the factory used for this
    // fragment's view models.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The flag is false until initializeComponentContext reads the setting from the base context.
   */
  public boolean disableGetContextFix;
}
