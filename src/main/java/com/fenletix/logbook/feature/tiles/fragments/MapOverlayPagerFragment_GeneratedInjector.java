/*
 * Entry point in FragmentComponent; because the fragment component implements it,
 * injectMapOverlayPagerFragment can inject that fragment's fields.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MapOverlayPagerFragment_GeneratedInjector {
        void injectMapOverlayPagerFragment(MapOverlayPagerFragment mapOverlayPagerFragment);
}
