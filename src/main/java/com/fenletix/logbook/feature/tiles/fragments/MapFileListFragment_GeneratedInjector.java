/*
 * Entry point installed in FragmentComponent; the fragment component implements it, and
 * injectMapFileListFragment fills that fragment's injected fields.
 */
package com.fenletix.logbook.feature.tiles.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MapFileListFragment_GeneratedInjector {
        void injectMapFileListFragment(MapFileListFragment mapFileListFragment);
}
