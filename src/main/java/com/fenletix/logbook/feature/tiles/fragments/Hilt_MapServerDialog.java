/*
 * Gives MapServerDialog Hilt injection. One FragmentComponentManager is created lazily per
 * fragment, and the fragment's base context is wrapped so lookups reach the fragment component.
 * The subclass's fields are injected on first attach. Each onAttach overload calls super first, so
 * super.getContext() is set before initializeComponentContext builds the wrapper that getContext
 * and the layout inflater rely on.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.fenletix.android.ui.fragments.EnhancedDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Abstract Hilt-generated base class for the {@link MapServerDialog} fragment.
 */
public abstract class Hilt_MapServerDialog extends EnhancedDialogFragment implements GeneratedComponentManagerHolder {
        /**
         * Assigned once under componentManagerLock; volatile so a thread passing the unlocked null
         * check sees the finished manager.
         */
        public volatile FragmentComponentManager componentManager;
        public ContextWrapper componentContext;
        /**
         * False until the wrapper is built, so before the first attach getContext() returns null
         * whenever the base context is null.
         */
        public boolean disableGetContextFix;
        public final Object componentManagerLock = new Object();
        /**
         * Set before the injector runs, so repeated attaches, or both onAttach overloads during
         * one attach, inject only once.
         */
        public boolean injected = false;
        
        @Override
        public final Object generatedComponent() {
                return componentManager().generatedComponent();
        }
        
        @Override
        @CallSuper
        public final Context getContext() {
                // With the fix active, a detached fragment reports no context; with it disabled,
                // the cached wrapper from the earlier attach is returned instead.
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
                                // This second check stops two threads that both saw null from each
                                // building a manager.
                                if (componentManager == null) {
                                        componentManager = new FragmentComponentManager(this);
                                }
                        }
                        
                }
                return componentManager;
        }
        
        public final void initializeComponentContext() {
                // Runs once; later attaches keep the first wrapper and the first flag value.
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
                // Fails with this message when an existing wrapper belongs to a different activity
                // than the one now attaching.
                Preconditions.checkState(
                        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initializeComponentContext();
                // The casts need the component to implement MapServerDialog_GeneratedInjector and
                // this object to be a MapServerDialog; otherwise a ClassCastException is thrown.
                if (!injected) {
                        injected = true;
                        ((MapServerDialog_GeneratedInjector) generatedComponent()).injectMapServerDialog(
                                (MapServerDialog) this);
                }
        }
        
        @Override
        @CallSuper
        public final void onAttach(@NonNull Context context) {
                super.onAttach(context);
                initializeComponentContext();
                if (!injected) {
                        injected = true;
                        ((MapServerDialog_GeneratedInjector) generatedComponent()).injectMapServerDialog(
                                (MapServerDialog) this);
                }
        }
        
        @NonNull
        @Override
        @CallSuper
        public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
                LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
                // Cloning around a wrapper lets views inflated through this inflater resolve
                // through the fragment component.
                return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
        }
        
        @NonNull
        @Override
        public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
                // The superclass factory is handed to Hilt's DefaultViewModelFactories, which
                // builds the default factory around it.
                return DefaultViewModelFactories.getFragmentFactory(this,
                                                                    super.getDefaultViewModelProviderFactory());
        }
}
