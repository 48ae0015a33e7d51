/*
 * Base dialog fragment that hooks DemoDialog into Hilt. It wraps the fragment's Context so that
 * lookups reach the fragment component, and it injects fields the first time the fragment
 * attaches. It also routes layout inflation and ViewModel creation through Hilt-aware factories.
 * initializeComponentContext builds componentContext once, and getContext, both onAttach overloads
 * and the inflater all reuse it. componentManager is created lazily under componentManagerLock.
 */
package com.fenletix.logbook.feature.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.fenletix.android.ui.fragments.EnhancedDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_DemoDialog extends EnhancedDialogFragment implements GeneratedComponentManagerHolder {
  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean disableGetContextFix;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The check is done twice, once before and once inside the lock, so that only one
    // FragmentComponentManager is ever stored even when threads race.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @SuppressWarnings({"PrivateApi",
  "ApiDoesNotExist"})
  @Nullable
  @Override
  public final Context getContext() {
    // Before attach, the base context is null and this returns null. Once disableGetContextFix is
    // true, the fragment goes on returning the wrapper cached at attach even after its base
    // context is gone.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @SuppressWarnings({"PrivateApi",
  "ApiDoesNotExist"})
  public final void initializeComponentContext() {
    // The body runs only once. The flag is read from the same base Context that the wrapper wraps,
    // so both values come from the first attach.
    if (componentContext == null) {
      componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @SuppressWarnings({"PrivateApi",
  "ApiDoesNotExist"})
  @Override
  public final void onAttach(@Nullable Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrapper = componentContext;
    // The check passes on the first attach, when the wrapper is null, and on a later attach to the
    // same Activity. It fails if the fragment is attached to a different Activity, because the
    // cached wrapper would still point at the old one.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    // Both onAttach overloads share the injected flag, so whichever runs first injects and the
    // other skips.
    if (!injected) {
      injected = true;
      ((DemoDialog_GeneratedInjector) generatedComponent()).injectDemoDialog((DemoDialog) this);
    }
  }

  @Override
  public final void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((DemoDialog_GeneratedInjector) generatedComponent()).injectDemoDialog((DemoDialog) this);
    }
  }

  @NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the cloned inflater carry a Context tied to this fragment, which lets
    // injected views find the fragment component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that Hilt-annotated ViewModels receive their dependencies;
    // other ViewModels still go through the wrapped default factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
