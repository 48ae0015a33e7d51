/*
 * Holds direct references to a RelativeLayout root, a zoomable ImageViewTouch and two marker image
 * views, so callers reach them without lookups. It has no inflate or bind factory, so the caller
 * must find every view itself and pass it to the constructor. getRoot returns the RelativeLayout.
 */
package com.fenletix.logbook.feature.tiles.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class FragmentMapOverlayDetailBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final ImageViewTouch image;

  public final AppCompatImageView imageMarkerA;

  public final AppCompatImageView imageMarkerB;

  public FragmentMapOverlayDetailBinding(RelativeLayout rootView,
      ImageViewTouch image, AppCompatImageView imageMarkerA,
      AppCompatImageView imageMarkerB) {
    this.rootView = rootView;
    this.image = image;
    this.imageMarkerA = imageMarkerA;
    this.imageMarkerB = imageMarkerB;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

}
