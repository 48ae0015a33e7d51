/*
 * Attaches HtmlPageFragment to Hilt and fixes its binding to FragmentHtmlPageBinding. The first
 * attach wraps the host context in a ViewComponentManager.FragmentContextWrapper, creates the
 * component manager on demand, and injects the fragment through the component cast to
 * HtmlPageFragment_GeneratedInjector. getContext returns that wrapper, and onGetLayoutInflater
 * clones the inflater around a wrapper. The injected flag keeps repeated attaches from injecting
 * twice, and the Activity overload throws if the fragment is attached to a different activity.
 */
package com.fenletix.logbook.feature.help;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.fenletix.android.ui.fragments.EnhancedFragment;
import com.fenletix.logbook.feature.help.databinding.FragmentHtmlPageBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import kotlin.jvm.functions.Function1;

public abstract class Hilt_HtmlPageFragment<B extends ViewBinding> extends EnhancedFragment<B> implements GeneratedComponentManagerHolder {
  @Override
  public final Context getContext() {
    // Returns null while no base context exists, unless the fix is disabled; in that case it goes
    // on to the wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  /**
   * Typed as FragmentContextWrapper, not ContextWrapper, so the cast in initializeComponentContext
   * decides its type.
   */
  public ViewComponentManager.FragmentContextWrapper componentContext;

  /**
   * The field is volatile so that the double-checked locking below hands every thread a fully
   * built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Stops the component from injecting this instance more than once.
   */
  public boolean injected = false;

  /**
   * The inflater passed up always builds a FragmentHtmlPageBinding; the raw casts only make it fit
   * the generic parameter B.
   */
  public Hilt_HtmlPageFragment(int layoutId) {
    // The binding inflater is typed to the concrete binding, hence the unchecked cast to B.
    super(layoutId, (Function1<? super LayoutInflater, ? extends B>) (Function1) (Function1<LayoutInflater, FragmentHtmlPageBinding>) FragmentHtmlPageBinding::inflate);
  }

  // Wraps the base context once and remembers whether the getContext() fix is disabled.
  public final void initializeComponentContext() {
    if (componentContext == null) {
      Context context = super.getContext();
      // The cast throws ClassCastException if createContextWrapper returns any other
      // ContextWrapper type.
      componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
      // The flag is read from the same base context just wrapped and is kept for every later
      // getContext call.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The lock is taken only while no manager exists, and the second check stops two threads that
    // both saw null from each creating one.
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
    // The flag is set before injecting, so an injection that throws is not repeated on a later
    // attach.
    if (!injected) {
      injected = true;
      ((HtmlPageFragment_GeneratedInjector) generatedComponent()).injectHtmlPageFragment((HtmlPageFragment) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrappedActivity = componentContext;
    // On a first attach componentContext is null and the check passes; afterwards the activity
    // must match the one the wrapper holds.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((HtmlPageFragment_GeneratedInjector) generatedComponent()).injectHtmlPageFragment((HtmlPageFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this clone see the wrapped inflater context, which lets them reach
    // the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt takes the framework's default factory and returns the one this fragment's view models
    // use.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Stays false until initializeComponentContext assigns it on the first attach.
   */
  public boolean disableGetContextFix;
}
