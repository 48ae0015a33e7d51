/*
 * Hilt_MapServerListFragment casts its fragment component to this interface and calls
 * injectMapServerListFragment on first attach to fill its fields.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MapServerListFragment_GeneratedInjector {
        void injectMapServerListFragment(MapServerListFragment mapServerListFragment);
}
