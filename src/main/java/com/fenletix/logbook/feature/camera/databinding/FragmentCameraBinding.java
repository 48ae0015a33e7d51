/*
 * Holds typed references to the views of the fragment_camera layout. inflate builds the layout
 * without a parent and passes its root to bind. bind finds each required child by ID and returns a
 * binding only when all six are present.
 */
package com.fenletix.logbook.feature.camera.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import com.fenletix.logbook.feature.camera.R;

public final class FragmentCameraBinding implements ViewBinding {
  /**
   * The layout root; getRoot returns it.
   */
  public final ConstraintLayout rootView;

  public final FloatingActionButton buttonTake;

  public final View focus;

  public final SurfaceView surface;

  public final MaterialTextView textBearing;

  public final MaterialTextView textLocation;

  public final View verticalDivider;

  public FragmentCameraBinding(ConstraintLayout rootView,
      FloatingActionButton buttonTake, View focus,
      SurfaceView surface, MaterialTextView textBearing,
      MaterialTextView textLocation, View verticalDivider) {
    this.rootView = rootView;
    this.buttonTake = buttonTake;
    this.focus = focus;
    this.surface = surface;
    this.textBearing = textBearing;
    this.textLocation = textLocation;
    this.verticalDivider = verticalDivider;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static FragmentCameraBinding inflate(LayoutInflater inflater) {
    // Passing a null parent with attachToRoot false returns the inflated root itself, not attached
    // to any container.
    View root = inflater.inflate(R.layout.fragment_camera, null, false);
    return bind(root);
  }

  public static FragmentCameraBinding bind(View rootView) {
    // The first missing view is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID it was
    // looking for, which the code after the block reports.
    missingId: {
      id = R.id.button_take;
      FloatingActionButton buttonTake = ViewBindings.findChildViewById(rootView, id);
      if (buttonTake == null) {
        break missingId;
      }

      id = R.id.focus;
      View focus = ViewBindings.findChildViewById(rootView, id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.surface;
      SurfaceView surface = ViewBindings.findChildViewById(rootView, id);
      if (surface == null) {
        break missingId;
      }

      id = R.id.text_bearing;
      MaterialTextView textBearing = ViewBindings.findChildViewById(rootView, id);
      if (textBearing == null) {
        break missingId;
      }

      id = R.id.text_location;
      MaterialTextView textLocation = ViewBindings.findChildViewById(rootView, id);
      if (textLocation == null) {
        break missingId;
      }

      id = R.id.vertical_divider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root view is not a ConstraintLayout.
      return new FragmentCameraBinding((ConstraintLayout) rootView, buttonTake, focus, surface, textBearing, textLocation, verticalDivider);
    }
    // For example, if the first three lookups succeed but text_bearing is absent, id holds
    // R.id.text_bearing, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
