/*
 * Adds dependency injection to MapOverlayDetailFragment, which extends EntityFormFragment over an
 * entity type E and a view binding type B. Its constructors forward a layout id and a MapOverlay,
 * optionally together with a function from a LayoutInflater to a B. When first attached it wraps
 * the host context, creates the component manager on demand and injects the instance through
 * MapOverlayDetailFragment_GeneratedInjector only once. After that, getContext, the layout
 * inflater and the default ViewModel factory all route through that component.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.fenletix.android.persistence.Entity;
import com.fenletix.android.ui.fragments.EntityFormFragment;
import com.fenletix.logbook.feature.tiles.realm.MapOverlay;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import io.realm.kotlin.types.RealmObject;

import kotlin.jvm.functions.Function1;

public abstract class Hilt_MapOverlayDetailFragment<E extends Entity & RealmObject, B extends ViewBinding>
    extends EntityFormFragment<E, B> implements GeneratedComponentManagerHolder {
  /**
   * Created on first attach and kept afterwards; getContext returns this instead of the raw host
   * context.
   */
  public ContextWrapper componentContext;

  /**
   * Shared by both onAttach overloads, so injection happens at most once per instance.
   */
  public boolean injected = false;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean disableGetContextFix;

  @SuppressWarnings("unchecked")
  public Hilt_MapOverlayDetailFragment(int layoutId, MapOverlay entity) {
    // At runtime, the unchecked cast to E checks only against E's erased bound Entity, so the
    // subclass must pick an E that a MapOverlay really is.
    super(layoutId, (E) entity);
  }

  @SuppressWarnings("unchecked")
  public Hilt_MapOverlayDetailFragment(int layoutId, MapOverlay entity, Function1<LayoutInflater, B> viewBinding) {
    // Same cast as above; viewBinding is passed on unchanged to the superclass.
    super(layoutId, (E) entity, viewBinding);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Once the base context is gone, null is returned unless the fix is disabled, in which case
    // the old wrapper is still handed out.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      // Reads super.getContext() because getContext() would call this method again before the
      // field is set.
      componentContext =  FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Double-checked locking: the volatile read avoids the lock after creation, and the inner
      // check stops a second manager from being built by a racing thread.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      // Flag is set before the call, so a later attach skips injection even if this attempt
      // throws.
      injected = true;
      ((MapOverlayDetailFragment_GeneratedInjector) generatedComponent()).injectMapOverlayDetailFragment(((MapOverlayDetailFragment) this));
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Fails if a wrapper already exists for a different activity, which would mean the fragment
    // was reattached elsewhere.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((MapOverlayDetailFragment_GeneratedInjector) generatedComponent()).injectMapOverlayDetailFragment(((MapOverlayDetailFragment) this));
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries a wrapper context, so views built from it can reach this
    // fragment's component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
}
