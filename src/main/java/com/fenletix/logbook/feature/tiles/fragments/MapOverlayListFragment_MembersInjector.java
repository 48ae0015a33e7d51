/*
 * Injects account, searchConcern and swipePullConcern into MapOverlayListFragment. The constructor
 * only keeps the three providers. injectMembers asks each provider for a value in declaration
 * order and stores it via the static setter of the same name, which other code can also call to
 * set one field alone.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import com.fenletix.android.auth.ApplicationAccount;
import com.fenletix.android.concerns.SearchConcern;
import com.fenletix.logbook.feature.synchronization.concerns.SwipePullConcern;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MapOverlayListFragment_MembersInjector implements MembersInjector<MapOverlayListFragment> {
        private final Provider<ApplicationAccount> accountProvider;
        
        private final Provider<SearchConcern> searchConcernProvider;
        
        private final Provider<SwipePullConcern> swipePullConcernProvider;
        
        public MapOverlayListFragment_MembersInjector(Provider<ApplicationAccount> accountProvider,
                Provider<SearchConcern> searchConcernProvider,
                Provider<SwipePullConcern> swipePullConcernProvider) {
                this.accountProvider = accountProvider;
                this.searchConcernProvider = searchConcernProvider;
                this.swipePullConcernProvider = swipePullConcernProvider;
        }
        
        @Override
        public void injectMembers(MapOverlayListFragment instance) {
                // Each get() runs at injection time, so a provider that throws stops injection
                // before the later fields are set.
                injectAccount(instance, accountProvider.get());
                injectSearchConcern(instance, searchConcernProvider.get());
                injectSwipePullConcern(instance, swipePullConcernProvider.get());
        }
        
        public static void injectAccount(MapOverlayListFragment instance, ApplicationAccount account) {
                instance.account = account;
        }
        
        public static void injectSearchConcern(MapOverlayListFragment instance, SearchConcern searchConcern) {
                instance.searchConcern = searchConcern;
        }
        
        public static void injectSwipePullConcern(MapOverlayListFragment instance,
                SwipePullConcern swipePullConcern) {
                // A plain assignment, which needs swipePullConcern to be a non-final field visible
                // in this package.
                instance.swipePullConcern = swipePullConcern;
        }
}
