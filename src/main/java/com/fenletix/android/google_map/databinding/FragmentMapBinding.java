/*
 * Binds the map screen's layout to typed fields: the map view, play button, slider, two info
 * texts, six map control icons, two spacers and a nested data panel binding. inflate loads
 * fragment_map and passes the root to bind, which looks up each required child by id in a fixed
 * order and returns a binding only when all are found. If one is missing, bind stops at that view
 * and throws with its resource name, so the first absent id in that order is the one reported.
 */
package com.fenletix.android.google_map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.fenletix.android.google_map.R;
import com.fenletix.android.map.databinding.PartMapDataBinding;

public final class FragmentMapBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final MaterialButton buttonPlay;

  /**
   * Holds a binding for the included data panel rather than a bare view; its root is the child
   * with id data.
   */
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
   * Stores the views as given without checking them; bind is the path that ensures every one is
   * present.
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

  public static FragmentMapBinding inflate(LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  public static FragmentMapBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true, so a given parent still supplies
    // the root's layout params while adding is left to the next step.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      // Adding here instead of inside inflate keeps the returned view the layout root, which bind
      // needs; inflate with attach true would return the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMapBinding bind(View rootView) {
    // Holds the id being checked, so on a miss the error message can name it.
    int id;
    // The labelled block lets any missing view break straight past the return to the throw below;
    // the block is left only by break or by that return.
    missingId: {
      id = R.id.button_play;
      // Lookups search beneath the root; example: if button_play is absent, id still equals
      // R.id.button_play at the break and the message names that resource.
      MaterialButton buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.data;
      View data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }
      // The data child is bound at once, before the remaining lookups, and PartMapDataBinding.bind
      // casts it to ConstraintLayout.
      PartMapDataBinding binding_data = PartMapDataBinding.bind(data);

      id = R.id.gradient;
      LinearLayoutCompat gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.info_bottom;
      MaterialTextView infoBottom = ViewBindings.findChildViewById(rootView, id);
      if (infoBottom == null) {
        break missingId;
      }

      id = R.id.info_top;
      MaterialTextView infoTop = ViewBindings.findChildViewById(rootView, id);
      if (infoTop == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_compass;
      AppCompatImageView mapCompass = ViewBindings.findChildViewById(rootView, id);
      if (mapCompass == null) {
        break missingId;
      }

      id = R.id.map_my_bearing;
      AppCompatImageView mapMyBearing = ViewBindings.findChildViewById(rootView, id);
      if (mapMyBearing == null) {
        break missingId;
      }

      id = R.id.map_my_location;
      AppCompatImageView mapMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (mapMyLocation == null) {
        break missingId;
      }

      id = R.id.map_my_tilt;
      AppCompatImageView mapMyTilt = ViewBindings.findChildViewById(rootView, id);
      if (mapMyTilt == null) {
        break missingId;
      }

      id = R.id.map_zoom_in;
      AppCompatImageView mapZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (mapZoomIn == null) {
        break missingId;
      }

      id = R.id.map_zoom_out;
      AppCompatImageView mapZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (mapZoomOut == null) {
        break missingId;
      }

      id = R.id.seekbar;
      Slider seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.space_controls_bottom;
      Space spaceControlsBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceControlsBottom == null) {
        break missingId;
      }

      id = R.id.space_controls_middle;
      Space spaceControlsMiddle = ViewBindings.findChildViewById(rootView, id);
      if (spaceControlsMiddle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast requires fragment_map's top
      // element to be a ConstraintLayout.
      return new FragmentMapBinding((ConstraintLayout) rootView, buttonPlay, binding_data, gradient,
          infoBottom, infoTop, map, mapCompass, mapMyBearing, mapMyLocation, mapMyTilt, mapZoomIn,
          mapZoomOut, seekbar, spaceControlsBottom, spaceControlsMiddle);
    }
    // Turns the last id assigned before the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
