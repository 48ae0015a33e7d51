/*
 * Adds Hilt injection to MapServerListFragment on top of the generic Realm-backed list fragment
 * base. A lazily created FragmentComponentManager owns the fragment component. After
 * super.onAttach has set the base context, initializeComponentContext wraps it once. The first
 * onAttach then injects the subclass through MapServerListFragment_GeneratedInjector, and
 * getContext, the layout inflater and the view-model factory all route through that component.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProvider;

import com.fenletix.android.persistence.Entity;
import com.fenletix.android.ui.fragments.DefaultRealmRecyclerViewFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import io.realm.kotlin.types.RealmObject;

/**
 * G and E pass straight through to DefaultRealmRecyclerViewFragment; E must be both an Entity and
 * a RealmObject.
 */
public abstract class Hilt_MapServerListFragment<G, E extends Entity & RealmObject> extends DefaultRealmRecyclerViewFragment<G, E>
        implements GeneratedComponentManagerHolder {
        /**
         * Volatile and written only inside componentManagerLock, so the unlocked read in
         * componentManager() sees a complete object.
         */
        public volatile FragmentComponentManager componentManager;
        public ContextWrapper componentContext;
        /**
         * Stays false until initializeComponentContext reads FragmentGetContextFix, so
         * getContext() on a fragment that was never attached returns null.
         */
        public boolean disableGetContextFix;
        public final Object componentManagerLock = new Object();
        /**
         * Guards the single injection; it is set before the injector is called, so a nested or
         * repeated onAttach skips it.
         */
        public boolean injected = false;
        
        /**
         * Only forwards the layout resource and the optional title string resource; title may be
         * null.
         */
        public Hilt_MapServerListFragment(@LayoutRes int contentLayoutId, @StringRes @Nullable Integer title) {
                super(contentLayoutId, title);
        }
        
        @Override
        public final Object generatedComponent() {
                return componentManager().generatedComponent();
        }
        
        @Override
        @CallSuper
        public final Context getContext() {
                // A null base context yields null unless the fix is disabled, in which case the
                // wrapper kept from an earlier attach is returned.
                if (super.getContext() == null && !disableGetContextFix) {
                        return null;
                }
                initializeComponentContext();
                return componentContext;
        }
        
        @Override
        public final FragmentComponentManager componentManager() {
                if (componentManager == null) {
                        synchronized (componentManagerLock) {
                                if (componentManager == null) {
                                        componentManager = new FragmentComponentManager(this);
                                }
                        }
                        
                }
                return componentManager;
        }
        
        public final void initializeComponentContext() {
                // Builds the wrapper from the current base context only on the first call; the
                // flag is read from that same context.
                if (componentContext == null) {
                        componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
                        disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(
                                super.getContext());
                }
        }
        
        @Override
        @CallSuper
        public final void onAttach(@NonNull Activity activity) {
                super.onAttach(activity);
                // A reattach to a different activity than the one behind the wrapper fails here
                // with this message.
                Preconditions.checkState(
                        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initializeComponentContext();
                // The casts need the fragment component to implement
                // MapServerListFragment_GeneratedInjector and this object to be a
                // MapServerListFragment.
                if (!injected) {
                        injected = true;
                        ((MapServerListFragment_GeneratedInjector) generatedComponent()).injectMapServerListFragment((MapServerListFragment) this);
                }
        }
        
        @Override
        @CallSuper
        public void onAttach(@NonNull Context context) {
                super.onAttach(context);
                // Same once-only injection as the Activity overload, but without the same-activity
                // check.
                initializeComponentContext();
                if (!injected) {
                        injected = true;
                        ((MapServerListFragment_GeneratedInjector) generatedComponent()).injectMapServerListFragment((MapServerListFragment) this);
                }
        }
        
        @NonNull
        @Override
        @CallSuper
        public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
                LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
                // The clone carries a component-aware wrapper, so views inflated for this list can
                // resolve from the fragment component.
                return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
        }
        
        @NonNull
        @Override
        public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
                // Hilt's DefaultViewModelFactories receives the base class's factory and returns
                // the one used by default.
                return DefaultViewModelFactories.getFragmentFactory(this,
                                                                    super.getDefaultViewModelProviderFactory());
        }
}
