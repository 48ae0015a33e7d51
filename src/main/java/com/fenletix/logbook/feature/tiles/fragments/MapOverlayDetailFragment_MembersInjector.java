/*
 * Sets MapOverlayDetailFragment.helpConcern. injectMembers takes one value from
 * helpConcernProvider and hands it to the static injectHelpConcern, which assigns the field
 * directly.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import com.fenletix.logbook.feature.help.HelpConcern;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MapOverlayDetailFragment_MembersInjector implements MembersInjector<MapOverlayDetailFragment> {
        private final Provider<HelpConcern> helpConcernProvider;
        
        public MapOverlayDetailFragment_MembersInjector(Provider<HelpConcern> helpConcernProvider) {
                this.helpConcernProvider = helpConcernProvider;
        }
        
        @Override
        public void injectMembers(MapOverlayDetailFragment instance) {
                // The provider is asked on every call, so injecting twice may store a different
                // HelpConcern, depending on the binding's scope.
                injectHelpConcern(instance, helpConcernProvider.get());
        }
        
        public static void injectHelpConcern(MapOverlayDetailFragment instance, HelpConcern helpConcern) {
                instance.helpConcern = helpConcern;
        }
}
