/*
 * Entry point in FragmentComponent; the fragment component implements
 * injectMapOverlayListFragment, which fills that fragment's injected fields.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MapOverlayListFragment_GeneratedInjector {
        void injectMapOverlayListFragment(MapOverlayListFragment mapOverlayListFragment);
}
