/*
 * Supplies MapServerDialog with a Context and a SnackBarConcern. injectMembers reads
 * applicationContextProvider, then snackBarConcernProvider, and passes each value to its static
 * setter, which writes the field directly.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import android.content.Context;

import com.fenletix.android.interaction.SnackBarConcern;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MapServerDialog_MembersInjector implements MembersInjector<MapServerDialog> {
        /**
         * Its binding decides which Context arrives; this class only passes the value on.
         */
        private final Provider<Context> applicationContextProvider;
        
        private final Provider<SnackBarConcern> snackBarConcernProvider;
        
        public MapServerDialog_MembersInjector(Provider<Context> applicationContextProvider,
                Provider<SnackBarConcern> snackBarConcernProvider) {
                this.applicationContextProvider = applicationContextProvider;
                this.snackBarConcernProvider = snackBarConcernProvider;
        }
        
        @Override
        public void injectMembers(MapServerDialog instance) {
                injectApplicationContext(instance, applicationContextProvider.get());
                injectSnackBarConcern(instance, snackBarConcernProvider.get());
        }
        
        /**
         * Static, so this one field can be set without building this injector or its providers.
         */
        public static void injectApplicationContext(MapServerDialog instance, Context applicationContext) {
                instance.applicationContext = applicationContext;
        }
        
        public static void injectSnackBarConcern(MapServerDialog instance,
                SnackBarConcern snackBarConcern) {
                instance.snackBarConcern = snackBarConcern;
        }
}
