/*
 * Base fragment that both fixes PremiumSubscriptionFragment's view binding to
 * FragmentSubscriptionBinding and injects the fragment through Hilt. The constructor passes
 * FragmentSubscriptionBinding::inflate to EnhancedFragment as its binding factory. On attach, the
 * fragment's Context is wrapped once and cached in componentContext, and the fields are injected
 * once, guarded by injected. getContext, the layout inflater and the ViewModel factory all route
 * through Hilt so the fragment component is reachable from views and ViewModels.
 */
package com.fenletix.logbook.feature.billing.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.fenletix.android.ui.fragments.EnhancedFragment;
import com.fenletix.logbook.feature.billing.databinding.FragmentSubscriptionBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import kotlin.jvm.functions.Function1;

public abstract class Hilt_PremiumSubscriptionFragment<B extends ViewBinding> extends EnhancedFragment<B> implements GeneratedComponentManagerHolder {
  public ViewComponentManager.FragmentContextWrapper componentContext;

  public boolean disableGetContextFix;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @SuppressWarnings({"unchecked",
  "rawtypes"})
  public Hilt_PremiumSubscriptionFragment(int contentLayoutId) {
    // The chain of casts turns FragmentSubscriptionBinding::inflate into the Function1 the parent
    // expects for any B. This compiles and runs only because generic types are erased. A subclass
    // whose B is not FragmentSubscriptionBinding would hit a ClassCastException wherever the
    // binding is used as B.
    super(contentLayoutId, (Function1<? super LayoutInflater, ? extends B>) (Function1) (Function1<LayoutInflater, FragmentSubscriptionBinding>) FragmentSubscriptionBinding::inflate);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the outer test avoids the lock after setup, and the inner test,
    // under componentManagerLock, keeps racing threads from building two managers.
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
    // For example, if getContext is called before attach and the fix flag is false, it returns
    // null. After attach, it always returns the cached wrapper rather than the host Context.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @SuppressWarnings({"PrivateApi",
  "ApiDoesNotExist"})
  public final void initializeComponentContext() {
    // Builds the wrapper and reads the flag together, once, from the base Context. Later calls
    // change nothing, even if the base context has changed.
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
    // Throws if a retained fragment is re-attached to a different Activity, because
    // componentContext would still resolve to the old Activity.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    // The injected flag is shared with the Context overload, so injection happens exactly once per
    // instance, whichever overload the framework calls.
    if (!injected) {
      injected = true;
      ((PremiumSubscriptionFragment_GeneratedInjector) generatedComponent()).injectPremiumSubscriptionFragment((PremiumSubscriptionFragment) this);
    }
  }

  @Override
  public final void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The wrapper must exist before injection, because the component can be reached through the
    // fragment's Context.
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((PremiumSubscriptionFragment_GeneratedInjector) generatedComponent()).injectPremiumSubscriptionFragment((PremiumSubscriptionFragment) this);
    }
  }

  @NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflation through this inflater gives views a Context that can reach the fragment component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Returns a factory that serves Hilt ViewModels and falls back to the superclass factory
    // otherwise.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
