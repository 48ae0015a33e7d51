/*
 * Populates five fields of MapServerListFragment: account, apolloClient, connectivityManager,
 * searchConcern and swipePullConcern. The constructor stores one provider per field. injectMembers
 * then calls each provider once, in that order, and passes the result to the static setter for
 * that field. Each setter can also be called alone to set just one field.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import android.net.ConnectivityManager;

import com.apollographql.apollo3.ApolloClient;
import com.fenletix.android.auth.ApplicationAccount;
import com.fenletix.android.concerns.SearchConcern;
import com.fenletix.logbook.feature.synchronization.concerns.SwipePullConcern;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MapServerListFragment_MembersInjector implements MembersInjector<MapServerListFragment> {
        private final Provider<ApplicationAccount> accountProvider;
        
        /**
         * The ApolloClient arrives already built; this class neither configures nor closes it.
         */
        private final Provider<ApolloClient> apolloClientProvider;
        
        private final Provider<ConnectivityManager> connectivityManagerProvider;
        
        private final Provider<SearchConcern> searchConcernProvider;
        
        private final Provider<SwipePullConcern> swipePullConcernProvider;
        
        public MapServerListFragment_MembersInjector(Provider<ApplicationAccount> accountProvider,
                Provider<ApolloClient> apolloClientProvider,
                Provider<ConnectivityManager> connectivityManagerProvider,
                Provider<SearchConcern> searchConcernProvider,
                Provider<SwipePullConcern> swipePullConcernProvider) {
                // Only references are kept; no provider is called until injectMembers.
                this.accountProvider = accountProvider;
                this.apolloClientProvider = apolloClientProvider;
                this.connectivityManagerProvider = connectivityManagerProvider;
                this.searchConcernProvider = searchConcernProvider;
                this.swipePullConcernProvider = swipePullConcernProvider;
        }
        
        @Override
        public void injectMembers(MapServerListFragment instance) {
                // Providers are invoked here rather than in the constructor, so each dependency is
                // fetched at every injection. An exception from one get() leaves the later fields
                // unset.
                injectAccount(instance, accountProvider.get());
                injectApolloClient(instance, apolloClientProvider.get());
                injectConnectivityManager(instance, connectivityManagerProvider.get());
                injectSearchConcern(instance, searchConcernProvider.get());
                injectSwipePullConcern(instance, swipePullConcernProvider.get());
        }
        
        public static void injectAccount(MapServerListFragment instance, ApplicationAccount account) {
                instance.account = account;
        }
        
        /**
         * A plain field write, so apolloClient must be non-private and non-final for this
         * package-level assignment to compile.
         */
        public static void injectApolloClient(MapServerListFragment instance, ApolloClient apolloClient) {
                instance.apolloClient = apolloClient;
        }
        
        public static void injectConnectivityManager(MapServerListFragment instance,
                ConnectivityManager connectivityManager) {
                instance.connectivityManager = connectivityManager;
        }
        
        public static void injectSearchConcern(MapServerListFragment instance,
                SearchConcern searchConcern) {
                instance.searchConcern = searchConcern;
        }
        
        public static void injectSwipePullConcern(MapServerListFragment instance,
                SwipePullConcern swipePullConcern) {
                // The last of the five writes; once it returns through injectMembers, every
                // injected field holds its provider's value.
                instance.swipePullConcern = swipePullConcern;
        }
}
