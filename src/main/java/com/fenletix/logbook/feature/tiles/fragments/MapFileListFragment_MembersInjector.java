/*
 * Fills MapFileListFragment's account, connectivityManager and searchConcern fields from three
 * providers. injectMembers pulls one value from each provider in that order and assigns it through
 * the matching static setter. The setters also let a single field be set without any provider.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import android.net.ConnectivityManager;

import com.fenletix.android.auth.ApplicationAccount;
import com.fenletix.android.concerns.SearchConcern;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MapFileListFragment_MembersInjector implements MembersInjector<MapFileListFragment> {
        /**
         * Each get() returns whatever instance the binding's scope gives, either a fresh object or
         * a shared one.
         */
        private final Provider<ApplicationAccount> accountProvider;
        
        private final Provider<ConnectivityManager> connectivityManagerProvider;
        
        private final Provider<SearchConcern> searchConcernProvider;
        
        public MapFileListFragment_MembersInjector(Provider<ApplicationAccount> accountProvider,
                Provider<ConnectivityManager> connectivityManagerProvider,
                Provider<SearchConcern> searchConcernProvider) {
                // Providers are stored, not called, so nothing is obtained until injectMembers
                // runs.
                this.accountProvider = accountProvider;
                this.connectivityManagerProvider = connectivityManagerProvider;
                this.searchConcernProvider = searchConcernProvider;
        }
        
        @Override
        public void injectMembers(MapFileListFragment instance) {
                injectAccount(instance, accountProvider.get());
                injectConnectivityManager(instance, connectivityManagerProvider.get());
                injectSearchConcern(instance, searchConcernProvider.get());
        }
        
        /**
         * A direct field write, so the target field must be non-private and non-final for this
         * assignment to compile.
         */
        public static void injectAccount(MapFileListFragment instance, ApplicationAccount account) {
                instance.account = account;
        }
        
        public static void injectConnectivityManager(MapFileListFragment instance,
                ConnectivityManager connectivityManager) {
                instance.connectivityManager = connectivityManager;
        }
        
        public static void injectSearchConcern(MapFileListFragment instance, SearchConcern searchConcern) {
                instance.searchConcern = searchConcern;
        }
}
