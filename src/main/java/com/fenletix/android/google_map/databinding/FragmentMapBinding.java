package com.fenletix.android.google_map.databinding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.fenletix.android.map.databinding.PartMapDataBinding;

/**
 * Binding for the map fragment layout; the data field is a nested binding for an included part.
 */
public final class FragmentMapBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final MaterialButton buttonPlay;

  public final PartMapDataBinding data;

  public final LinearLayoutCompat gradient;

  public final MaterialTextView infoBottom;

  public final MaterialTextView infoTop;

  public final MapView map;

  public final AppCompatImageView mapCompass;

  public final AppCompatImageView mapMyBearing;

  public final AppCompatImageView mapMyLocation;

  public final AppCompatImageView mapMyTilt;

  public final AppCompatImageView mapZoomIn;

  public final AppCompatImageView mapZoomOut;

  public final Slider seekbar;

  public final Space spaceControlsBottom;

  public final Space spaceControlsMiddle;

  /**
   * Every view is passed in already found; none is checked for null here.
   */
  public FragmentMapBinding(ConstraintLayout rootView, MaterialButton buttonPlay,
      PartMapDataBinding data, LinearLayoutCompat gradient, MaterialTextView infoBottom,
      MaterialTextView infoTop, MapView map, AppCompatImageView mapCompass,
      AppCompatImageView mapMyBearing, AppCompatImageView mapMyLocation,
      AppCompatImageView mapMyTilt, AppCompatImageView mapZoomIn, AppCompatImageView mapZoomOut,
      Slider seekbar, Space spaceControlsBottom, Space spaceControlsMiddle) {
    this.rootView = rootView;
    this.buttonPlay = buttonPlay;
    this.data = data;
    this.gradient = gradient;
    this.infoBottom = infoBottom;
    this.infoTop = infoTop;
    this.map = map;
    this.mapCompass = mapCompass;
    this.mapMyBearing = mapMyBearing;
    this.mapMyLocation = mapMyLocation;
    this.mapMyTilt = mapMyTilt;
    this.mapZoomIn = mapZoomIn;
    this.mapZoomOut = mapZoomOut;
    this.seekbar = seekbar;
    this.spaceControlsBottom = spaceControlsBottom;
    this.spaceControlsMiddle = spaceControlsMiddle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
