/*
 * Base class that connects WifiDialog to Hilt: on attach it wraps the host context, lazily creates
 * one FragmentComponentManager and injects the dialog's fields once. getContext and
 * onGetLayoutInflater return the wrapped context in place of the host's, and the injected flag
 * stops a second injection on reattach. Both onAttach overloads are final, and the cast in them
 * requires the concrete subclass to be a WifiDialog.
 */
package com.fenletix.android.network_ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenletix.android.ui.fragments.EnhancedDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_WifiDialog extends EnhancedDialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Built on first attach from the host context and kept afterwards.
   */
  public ContextWrapper componentContext;

  /**
   * When false, getContext returns null once the dialog is detached; when true, it keeps returning
   * the wrapper.
   */
  public boolean disableGetContextFix;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards injection so that only the first attach performs it.
   */
  public boolean injected = false;

  @Override
  public final Context getContext() {
    // Mirrors a plain fragment: no host context means no context, unless the flag says otherwise.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public final void initializeComponentContext() {
    // Wrapper and flag are both taken from the context present at the first call and not rebuilt
    // afterwards.
    if (componentContext == null) {
      Context parentContext = super.getContext();
      componentContext  = FragmentComponentManager.createContextWrapper(parentContext, this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the parent's factory through Hilt so injected ViewModels can be created with the
    // default factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper exists before injection, so injected members see it through getContext.
    initializeComponentContext();
    if (!injected) {
      // The component must implement WifiDialog_GeneratedInjector for this cast to succeed.
      injected = true;
      ((WifiDialog_GeneratedInjector) generatedComponent()).injectWifiDialog(((WifiDialog) this));
    }
  }

  @SuppressWarnings({"MissingSuperCall", "deprecation"})
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // Reattaching to another activity fails here, since the existing wrapper still belongs to the
    // first one.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! "
              + "Hilt Fragments should not be retained."
    );
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((WifiDialog_GeneratedInjector) generatedComponent()).injectWifiDialog(((WifiDialog) this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    // The volatile read skips the lock once a manager exists; the second check inside the lock
    // stops a duplicate manager being created.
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
    // Views inflated through the returned inflater get a context wrapper tied to this dialog.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
}
