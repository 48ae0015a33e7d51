/*
 * Base dialog fragment that injects MultipleSubscriptionsWarningDialog through Hilt. On attach, it
 * wraps the host Context in a fragment-scoped wrapper, caches the wrapper in componentContext, and
 * injects the dialog's fields once. The same wrapper comes back from getContext. The layout
 * inflater is cloned onto a fragment-aware Context, and the default ViewModel factory is wrapped.
 * injected, componentContext and componentManager hold state shared by these methods for the life
 * of the instance.
 */
package com.fenletix.logbook.feature.billing.ui;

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

public abstract class Hilt_MultipleSubscriptionsWarningDialog extends EnhancedDialogFragment implements GeneratedComponentManagerHolder {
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
    // The lazy creation is thread-aware: the volatile read avoids taking the lock on every call
    // after the first, and the second null test under the lock keeps a single manager.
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
    // This returns null only while the fragment has no base context and the fix flag is off. With
    // the flag on, the wrapper is built or reused even after detach.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @SuppressWarnings({"PrivateApi",
  "ApiDoesNotExist"})
  public final void initializeComponentContext() {
    // Guarded by the null test, so only the first call wraps super.getContext(). Later calls keep
    // the first wrapper and the first reading of the flag.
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
    // This catches a retained fragment being moved to a new Activity. The old wrapper's Activity
    // must equal the one now attaching, or the check fails with the message shown.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    // The flag is set before injecting, so if the other onAttach overload also runs for the same
    // attach, the fields are not injected a second time.
    if (!injected) {
      injected = true;
      ((MultipleSubscriptionsWarningDialog_GeneratedInjector) generatedComponent()).injectMultipleSubscriptionsWarningDialog((MultipleSubscriptionsWarningDialog) this);
    }
  }

  @Override
  public final void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Same steps as the Activity overload, but without the Activity identity check.
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((MultipleSubscriptionsWarningDialog_GeneratedInjector) generatedComponent()).injectMultipleSubscriptionsWarningDialog((MultipleSubscriptionsWarningDialog) this);
    }
  }

  @NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // cloneInContext keeps the inflater's settings but swaps in a wrapper Context that resolves to
    // this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The Hilt factory delegates to the parent's default factory for ViewModels it does not
    // handle.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
